/*
 * Fetches the user's messages with a GET to the messaging "all" URL, passing the stored user and
 * device IDs as the uid and did query parameters. A non-empty body is parsed with Gson into an
 * IncomingMessageDtoArray and handed to the messaging API's listener inside a block synchronized
 * on the MessagingAPI instance, so delivery does not overlap with other code that locks the same
 * object. An error fires onAllMessagesReceived before the error is logged. All instances compare
 * equal and share one hash code, so any collection that relies on equals and hashCode holds at
 * most one of them.
 */
package com.prireto.sc3.webservices.messaging.requests;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.soltavia.csg4.api.UrlProvider;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDtoArray;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

@Deprecated
public class MessagingAPIRequestGetAllMessages extends MessagingAPIRequest
{
    /**
     * Fetches all messages from the server.
     */
    public MessagingAPIRequestGetAllMessages()
    {
        PrivateStorage priv = KoinJavaComponent.get(PrivateStorage.class);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", priv.getString(PrivateKey.USER_UID));
        params.put("did", priv.getString(PrivateKey.USER_DID));
        UrlProvider urlProvider = KoinJavaComponent.get(UrlProvider.class);
        URL url = ApiRequest.buildUrl(urlProvider.messagingUrls.allUrl, params);
        URL monitoringUrl = ApiRequest.stripQuery(url);
        // DefaultRetryPolicy starts at a 2500 ms timeout and allows 6 retries, each growing the
        // timeout by 0.65 of itself: 2500, then 4125, then about 6806 ms.
        this.request = new ApiRequest(Request.Method.GET, monitoringUrl, url, null, this, this,
                ApiRequest.APIType.MESSAGING, new DefaultRetryPolicy(2500, 6, (float) 0.65));
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // The same callback that a finished fetch would suggest also fires on failure, before the
        // error is logged.
        MessagingAPI.Listener listener = ((MessagingAPI) this.messageListener).listener;
        if (listener != null)
        {
            listener.onAllMessagesReceived();
        }

        try
        {
            if (error.networkResponse != null)
            {
                String responseString = new String(error.networkResponse.data, "utf-8");
                Logger.log(getClass(), responseString);
            }
            else
            {
                handleError(error);
            }
        }
        catch (NullPointerException e)
        {
            Logger.logError(getClass(), "Null network response", e);
        }
        catch (UnsupportedEncodingException u)
        {
            Logger.logError(getClass(), "Unsupported encoding in response", u);
        }
    }

    @Override
    public void onResponse(String json)
    {
        // A null or whitespace-only body is ignored, and the listener is not called.
        if (json != null && !json.trim().isEmpty()) try
        {
            Logger.log(getClass(), "Response: " + json);

            IncomingMessageDtoArray messages =
                    NetworkFunctions.gson.fromJson(json, IncomingMessageDtoArray.class);

            MessagingAPI messagingAPI = (MessagingAPI) this.messageListener;
            // The inner catch logs listener failures under MessagingAPI's class; the outer catch
            // logs Gson parse failures under this class.
            synchronized (messagingAPI)
            {
                try
                {
                    MessagingAPI.Listener listener = messagingAPI.listener;
                    if (listener != null)
                    {
                        listener.onMessagesReceived(messages);
                    }
                }
                catch (Exception e)
                {
                    Logger.logError(messagingAPI.getClass(), "Unable to process received message", e);
                }
            }
        }
        catch (Exception e)
        {
            Logger.logError(getClass(), "Unable to retrieve all messages", e);
        }
    }

    /**
     * Any two instances are equal regardless of their state, and hashCode returns a constant so
     * that equal objects hash alike.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object instanceof MessagingAPIRequestGetAllMessages)
        {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return 2038264989;
    }
}
