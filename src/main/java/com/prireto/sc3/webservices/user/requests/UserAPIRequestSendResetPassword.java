/*
 * Posts a password-reset request, the Gson-serialized UserAPIResetPassword, to the reset URL of a
 * BasicUrlProvider built from the caller's base URL, with the inherited retry flag turned off.
 * Success bodies and error replies that carry a body both go through deliverResponse. It parses
 * them and hands the result to the shared UserAPI instance, which decides success from the UID.
 * Errors with no reply at all go to the inherited handleError.
 */
package com.prireto.sc3.webservices.user.requests;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.soltavia.csg4.api.BasicUrlProvider;
import com.google.gson.JsonParseException;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.user.UserAPI;
import com.prireto.sc3.webservices.user.structs.UserAPIResetPassword;
import com.prireto.sc3.webservices.user.structs.UserAPIResetPasswordResponse;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;

@SuppressWarnings("deprecation")
@Deprecated
public class UserAPIRequestSendResetPassword extends UserAPIRequest {
    public UserAPIRequestSendResetPassword(UserAPIResetPassword resetPassword, String urlLocalBase) {

        // This map stays empty, so no parameters are added to the reset URL.
        final HashMap<String, String> params = new HashMap<>();

        final BasicUrlProvider csgUrlProvider = new BasicUrlProvider(urlLocalBase);
        URL finalUrl = ApiRequest.buildUrl(
                csgUrlProvider.getUser().getResetUrl(),
                params
        );

        request = new ApiRequest(
                Request.Method.POST,
                ApiRequest.stripQuery(finalUrl),
                finalUrl,
                NetworkFunctions.gson.toJson(resetPassword),
                this,
                this,
                ApiRequest.APIType.USER
        );
        retryEnabled = false;
    }

    @Override
    public void onResponse(String response) {

        String responseData = response;
        if (TextUtils.isEmpty(responseData) == false) {
            deliverResponse(responseData);
        } else {
            // An empty success body is only logged, so the listener never hears back about it.
            Logger.log(getClass(), "[RESET PASS] Reset pass empty response");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // When the server did reply, its body is parsed like a success body, so its content
            // reaches UserAPI instead of only a generic failure.
            NetworkResponse errorResponse = error.networkResponse;
            if (errorResponse != null) {
                String data = new String(error.networkResponse.data, "utf-8");
                Logger.log(getClass(), "[RESET PASS] Reset pass ERROR response received" + data);
                deliverResponse(data);
            } else {
                handleError(error);
            }
        } catch (UnsupportedEncodingException e) {
            // The String constructor that takes a charset name declares this checked exception. If
            // it is thrown, nothing is dispatched.
            Logger.logError(getClass(), "[RESET PASS] Unsupported encoding in ERROR response", e);
        }
    }

    public final void deliverResponse(String responseData) {
        try {
            UserAPIResetPasswordResponse resetPasswordResponse = NetworkFunctions.gson.fromJson(
                    responseData,
                    UserAPIResetPasswordResponse.class
            );
            if (userListener == null) {
                Logger.log(getClass(), "[RESET PASS] Reset pass response received, but there is no listener");
            } else {
                Logger.log(getClass(), "[RESET PASS] Reset pass response received, notifying listener...");
                // Gson returns null for an empty body, which can arrive through the error path.
                // That case is reported as a generic error.
                if (resetPasswordResponse == null) {
                    ((UserAPI) userListener).onGenericError();
                } else {
                    ((UserAPI) userListener).onResetPasswordResponse(resetPasswordResponse);
                }
            }
        } catch (JsonParseException e) {
            // Malformed JSON, including Gson's JsonSyntaxException subclass, ends here and becomes
            // a generic error.
            Logger.logError(getClass(), "[RESET PASS] JSON parsing error", e);
            if (userListener != null) {
                ((UserAPI) userListener).onGenericError();
            }
        } catch (Exception e) {
            // Any other failure, such as one thrown from the listener, is logged with the raw body
            // and rethrown unchecked, so it leaves the Volley callback.
            Logger.logError(getClass(), "Data: " + responseData, e);
            throw new RuntimeException("JSON Exception", e);
        }
    }
}
