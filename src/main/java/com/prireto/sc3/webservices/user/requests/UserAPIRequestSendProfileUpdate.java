/*
 * Sends a user's profile update as an HTTP PUT whose JSON body is the Gson-serialized update. It
 * is addressed to the profile URL from the Koin-provided UrlProvider, with the uid passed to
 * buildUrl as a parameter. The constructor does all the setup and stores the ApiRequest in the
 * inherited request field. This object then receives Volley's success and error callbacks, and
 * neither of them reaches the UserAPI listener.
 */
package com.prireto.sc3.webservices.user.requests;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.soltavia.csg4.api.UrlProvider;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.user.structs.UserAPIProfileResponse;
import com.prireto.sc3.webservices.user.structs.UserAPIProfileUpdate;

import java.net.URL;
import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

@SuppressWarnings("deprecation")
@Deprecated
public class UserAPIRequestSendProfileUpdate extends UserAPIRequest {
    public UserAPIRequestSendProfileUpdate(UserAPIProfileUpdate update) {
        final HashMap<String, String> params = new HashMap<>();

        params.put("uid", update.getUid());

        URL finalUrl = null;
        final UrlProvider csgUrlProvider = KoinJavaComponent.get(
                UrlProvider.class
        );
        finalUrl = ApiRequest.buildUrl(
                csgUrlProvider.getUser().getProfileUrl(),
                params
        );

        // The URL is passed twice, once with its query stripped and once whole. This object serves
        // as both the success listener and the error listener.
        request = new ApiRequest(
                Request.Method.PUT,
                ApiRequest.stripQuery(finalUrl),
                finalUrl,
                NetworkFunctions.gson.toJson(update),
                this,
                this,
                ApiRequest.APIType.USER
        );
    }

    @Override
    public void onResponse(String response) {
        String responseData = response;
        // A null or empty reply is ignored. A body that fails to parse is only printed.
        // No listener is notified either way.
        if (TextUtils.isEmpty(responseData) == false) {
            UserAPIProfileResponse profileUpdateResponse;
            try {
                profileUpdateResponse = NetworkFunctions.gson.fromJson(responseData, UserAPIProfileResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors of every kind are only printed, and no status is dispatched.
        error.printStackTrace();
    }
}
