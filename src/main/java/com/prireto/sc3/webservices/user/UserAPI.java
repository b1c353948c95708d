/*
 * Turns the outcomes of user web requests into UserApiResponses.Responses values and passes each
 * one to the UserApi fetched from Koin through dispatchResponse. ourInstance is the listener that
 * every UserAPIRequest registers, so reset-password replies and certificate, connection, timeout
 * and generic failures all end here. Each failure kind maps to one fixed status.
 */
package com.prireto.sc3.webservices.user;

import android.text.TextUtils;

import com.soltavia.csg4.services.user_api.UserApi;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.webservices.user.requests.UserAPIRequest;
import com.prireto.sc3.webservices.user.structs.UserAPIResetPasswordResponse;

import org.koin.java.KoinJavaComponent;

public final class UserAPI implements UserAPIRequest.UserAPIListener {
    public static final UserAPI ourInstance = new UserAPI();

    public void onResetPasswordResponse(UserAPIResetPasswordResponse response) {
        final UserApiResponses.Responses responseStatus;
        // Success is judged by the UID, not by the code. Any non-empty UID yields
        // SUCCESS_RESET_PASS, while a null or empty UID forwards whatever getCode returns.
        if (TextUtils.isEmpty(response.getUID())) {
            responseStatus = response.getCode();
        } else {
            responseStatus = UserApiResponses.Responses.SUCCESS_RESET_PASS;
        }
        Logger.log(UserAPI.class, "[RESET PASS] Reset pass response received, notifying listener...");
        // The UserApi is looked up again on every call rather than held in a field, here and in
        // each error callback.
        KoinJavaComponent.get(
                UserApi.class
        ).dispatchResponse(responseStatus);
    }

    @Override
    public void onTimeoutError() {
        KoinJavaComponent.get(
                UserApi.class
        ).dispatchResponse(UserApiResponses.Responses.ERROR_TIMEOUT);
    }

    @Override
    public void onNoConnectionError() {
        KoinJavaComponent.get(
                UserApi.class
        ).dispatchResponse(UserApiResponses.Responses.ERROR_CONNECTION_ERROR);
    }

    @Override
    public void onSslError(String serverObjToValidate, Throwable e) {
        KoinJavaComponent.get(
                UserApi.class
        ).dispatchResponse(UserApiResponses.Responses.ERROR_INVALID_CERTIFICATE);
    }

    @Override
    public void onGenericError() {
        KoinJavaComponent.get(
                UserApi.class
        ).dispatchResponse(UserApiResponses.Responses.ERROR_UNKNOWN_RESPONSE);
    }
}
