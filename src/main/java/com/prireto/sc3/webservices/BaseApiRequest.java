/*
 * Maps a Volley error to one ApiListener callback. SSL handshake or peer failures inside a
 * NoConnectionError go to onSslError, other connection failures first consult the attached
 * request's retry policy, timeouts go to onTimeoutError and everything else goes to
 * onGenericError. Nothing happens when listener is null.
 */
package com.prireto.sc3.webservices;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.prireto.sc3.logging.Logger;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Used to unify error handling in the application.
 */
@Deprecated
public class BaseApiRequest {

    public ApiListener listener;
    /**
     * Optional; only the no-connection path uses it, together with retryEnabled, to consult the
     * retry policy.
     */
    public ApiRequest request;
    public boolean retryEnabled = true;

    public BaseApiRequest(final ApiListener listener) {
        this.listener = listener;
    }

    public void handleError(VolleyError error) {
        if (listener != null) {
            if (error instanceof NoConnectionError) {
                Throwable generalException = error.getCause();
                if (generalException instanceof SSLHandshakeException || generalException instanceof SSLPeerUnverifiedException) {
                    // Reports the SSL exception's own cause when it has one, else the SSL
                    // exception itself.
                    Throwable sslException = generalException.getCause() != null
                            ? generalException.getCause() : generalException;
                    listener.onSslError(error.getMessage(), sslException);
                    Logger.log(getClass(), "SSL certificate error: " + generalException.getMessage());
                } else {
                    try {
                        if (request != null && request.getRetryPolicy() != null && retryEnabled) {
                            Logger.log(getClass(), "Applying retry policy for " + request);
                            // This only advances the policy's retry count and returns without
                            // notifying the listener; it does not resend the request. If the
                            // policy throws, the listener gets onNoConnectionError.
                            request.getRetryPolicy().retry(new NoConnectionError());
                            return;
                        }
                    } catch (VolleyError e) {
                        Logger.log(getClass(), "Retry failed");
                    }
                    listener.onNoConnectionError();
                    Logger.log(getClass(), "No connection error response");
                }
            } else if (error instanceof TimeoutError) {
                listener.onTimeoutError();
                Logger.log(getClass(), "Timeout error response");
            } else {
                listener.onGenericError();
            }
        }
    }
}
