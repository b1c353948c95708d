/*
 * Common base for user API replies, holding the code, result and message that Gson fills in.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.webservices.user.UserApiResponses;

public class UserAPIResponse {
    public static final String UNKNOWN_ERROR_CODE = "E0000";

    /**
     * Stays E0000 when the reply has no code key, and result likewise stays Integer.MAX_VALUE
     * without a result key.
     */
    @SerializedName("code")
    private String code = UNKNOWN_ERROR_CODE;

    @SerializedName("result")
    private int result = Integer.MAX_VALUE;

    @SerializedName("message")
    private String message;

    /**
     * Returns the raw code string mapped through UserApiResponses.Responses.getResponse.
     */
    public UserApiResponses.Responses getCode() {
        return UserApiResponses.Responses.getResponse(code);
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }
}
