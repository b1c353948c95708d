/*
 * Maps the user service's string codes to enum constants, each carrying a message fetched from
 * Android string resources. getResponse turns a code string into a constant and falls back to
 * ERROR_UNKNOWN_RESPONSE for any code it does not hold. UserAPI also picks constants directly for
 * request failures and for reset success before dispatching them. getMessage joins the code and
 * the text for the caller.
 */
package com.prireto.sc3.webservices.user;

import com.cellcrypt.federal.R;
import com.prireto.sc3.MainApplication;

/**
 * Pairs each server code with a localized message. All messages are resolved once, when this enum
 * is first loaded. MainApplication.getContext() must already return a context at that point.
 * Text stored this way keeps the locale that was active at load.
 */
public final class UserApiResponses {

    /**
     * The private constructor means the outer class only holds the nested enum and is never
     * instantiated.
     */
    private UserApiResponses() {
    }

/**
 * getResponse matches codes in declaration order, so if a code were repeated, only the earlier
 * constant could ever be returned for it.
 */
public enum Responses {
    //types of errors we can get
    GENERIC_INVALID_API_KEY("E0001", MainApplication.getContext().getString(R.string.user_error_e0001)),
    GENERIC_INSUFFICIENT_PRIVILEGES("E0002", MainApplication.getContext().getString(R.string.user_error_e0002)),
    GENERIC_VALIDATION_FAILED("E0003", MainApplication.getContext().getString(R.string.user_error_e0003)),

    /**
     * Success codes run E0100 to E0108, warnings E0200 to E0209, and errors start at E0300.
     */
    SUCCESS_DEVICE_ALREADY_REGISTERED("E0100", MainApplication.getContext().getString(R.string.user_error_e0100)),
    SUCCESS_REGISTER_SUCCESS("E0101", MainApplication.getContext().getString(R.string.user_error_e0101)),
    SUCCESS_REFERRAL_EMAIL_SENT("E0102", MainApplication.getContext().getString(R.string.user_error_e0102)),
    SUCCESS_SIGNUP_COMPLETE("E0103", MainApplication.getContext().getString(R.string.user_error_e0103)),
    SUCCESS_DIRECT_SIGNUP("E0104", MainApplication.getContext().getString(R.string.user_error_e0104)),
    SUCCESS_REFERRAL_ALREADY_EXISTS("E0105", MainApplication.getContext().getString(R.string.user_error_e0105)),
    SUCCESS_LOGIN_SUCCESS("E0106", MainApplication.getContext().getString(R.string.user_error_e0106)),
    SUCCESS_RESEND_VERIFICTION_EMAIL_SUCCESS("E0107", MainApplication.getContext().getString(R.string.user_error_e0107)),
    /**
     * Besides matching code E0108, this constant is what UserAPI dispatches whenever a reset reply
     * carries a non-empty UID.
     */
    SUCCESS_RESET_PASS("E0108", MainApplication.getContext().getString(R.string.user_error_e0108)),

    //Warnings class
    WARNING_FTU_EXPIRED("E0200", MainApplication.getContext().getString(R.string.user_error_e0200)),
    WARNING_INCOMPLETE_SIGNUP("E0201", MainApplication.getContext().getString(R.string.user_error_e0201)),
    WARNING_NO_VALID_REFERRALS("E0202", MainApplication.getContext().getString(R.string.user_error_e0202)),
    WARNING_REFERRAL_CODE_NOT_SENT("E0203", MainApplication.getContext().getString(R.string.user_error_e0203)),
    WARNING_REGISTRATION_SUCCESS_USER_EXISTS("E0204", MainApplication.getContext().getString(R.string.user_error_e0204)),
    WARNING_REGISTRATION_SUCCESS_VERIFY_EMAIL("E0205", MainApplication.getContext().getString(R.string.user_error_e0205)),
    WARNING_SECONDARY_DEVICE("E0206", MainApplication.getContext().getString(R.string.user_error_e0206)),
    WARNING_EMAIL_UNVERIFIED_WAITING_ON_USER("E0207", MainApplication.getContext().getString(R.string.user_error_e0207)),
    WARNING_EMAIL_UNVERIFIED_BUSY_SENDING("E0208", MainApplication.getContext().getString(R.string.user_error_e0208)),
    WARNING_STACK_WITHOUT_EMAIL("E0209", MainApplication.getContext().getString(R.string.user_error_e0209)),

    //Errors class
    ERROR_UNKNOWN("E0300", MainApplication.getContext().getString(R.string.user_error_e0300)),
    ERROR_REFERRAL_NOT_GENERATES("E0301", MainApplication.getContext().getString(R.string.user_error_e0301)),
    ERROR_INVALID_TID("E0302", MainApplication.getContext().getString(R.string.user_error_e0302)),
    ERROR_UNABLE_TO_CREATE_USER("E0303", MainApplication.getContext().getString(R.string.user_error_e0303)),
    ERROR_DEVICE_ALREADY_REGISTERED("E0304", MainApplication.getContext().getString(R.string.user_error_e0304)),
    ERROR_SIGNUP_ERROR("E0305", MainApplication.getContext().getString(R.string.user_error_e0305)),
    ERROR_SIGNUP_CANCELLED("E0306", MainApplication.getContext().getString(R.string.user_error_e0306)),
    ERROR_LOGIN_CANCELLED("E0307", MainApplication.getContext().getString(R.string.user_error_e0307)),
    ERROR_USER_ALREADY_EXISTS("E0308", MainApplication.getContext().getString(R.string.user_error_e0308)),
    ERROR_INVALID_CONTENT("E0309", MainApplication.getContext().getString(R.string.user_error_e0309)),
    ERROR_METHOD_NO_EXIST("E0310", MainApplication.getContext().getString(R.string.user_error_e0310)),
    ERROR_INVALID_RESPONSE("E0311", MainApplication.getContext().getString(R.string.user_error_e0311)),
    ERROR_INVALID_CONTENT_TYPE("E0312", MainApplication.getContext().getString(R.string.user_error_e0312)),
    ERROR_INVALID_DETAILS("E0313", MainApplication.getContext().getString(R.string.user_error_e0313)),
    ERROR_SIGNIN_ERROR("E0314", MainApplication.getContext().getString(R.string.user_error_e0314)),
    ERROR_INVALID_LOGIN("E0315", MainApplication.getContext().getString(R.string.user_error_e0315)),
    ERROR_TID_FORMAT("E0316", MainApplication.getContext().getString(R.string.user_error_e0316)),
    ERROR_DEVICE_NOT_FOUND("E0317", MainApplication.getContext().getString(R.string.user_error_e0317)),
    ERROR_ACCESS_DENIED("E0318", MainApplication.getContext().getString(R.string.user_error_e0318)),
    ERROR_UNABLE_TO_UPDATE_PROFILE("E0319", MainApplication.getContext().getString(R.string.user_error_e0319)),
    ERROR_UNABLE_TO_REQUEST_PASSWORD_RESET("E0320", MainApplication.getContext().getString(R.string.user_error_e0320)),
    /**
     * The resource is formatted with the app name as its argument, so this text needs a second
     * resource lookup, which is also done at class load.
     */
    ERROR_UPGRADE_ACCOUNT(
            "E0321",
            MainApplication.getContext().getString(
                    R.string.user_error_e0321,
                    MainApplication.getContext().getString(R.string.app_name)
            )
    ),
    ERROR_USER_ACCOUNT_NOT_ACTIVE("E0322", MainApplication.getContext().getString(R.string.user_error_e0322)),
    ERROR_INVALID_USER_ID("E0323", MainApplication.getContext().getString(R.string.user_error_e0323)),
    /**
     * Built the same way as ERROR_UPGRADE_ACCOUNT, with the app name filled into the resource.
     */
    ERROR_USER_ACCOUNT_ALREADY_UPGRADED(
            "E0324",
            MainApplication.getContext().getString(
                    R.string.user_error_e0324,
                    MainApplication.getContext().getString(R.string.app_name)
            )
    ),
    ERROR_UNABLE_TO_SEND_VERIFICATION_EMAIL("E0325", MainApplication.getContext().getString(R.string.user_error_e0325)),
    ERROR_USER_UNVERIFIED_HARD_BOUNCE("E0326", MainApplication.getContext().getString(R.string.user_error_e0326)),
    ERROR_USER_UNVERIFIED_SOFT_BOUNCE("E0327", MainApplication.getContext().getString(R.string.user_error_e0327)),
    ERROR_USER_UNVERIFIED("E0328", MainApplication.getContext().getString(R.string.user_error_e0328)),
    /**
     * Code E0330 keeps its own constant even though its text is shared, so getResponse still tells
     * the two apart. Their getMessage results differ only by the code prefix.
     */
    ERROR_USER_NOT_VERIFIED("E0330", MainApplication.getContext().getString(R.string.user_error_e0205)), //same message as [WARNING_REGISTRATION_SUCCESS_VERIFY_EMAIL]
    ERROR_LICENCE_EXPIRED("E0331", MainApplication.getContext().getString(R.string.user_error_e0331)),

    //Unknown...
    ERROR_UNKNOWN_RESPONSE("E0000", MainApplication.getContext().getString(R.string.user_error_e0000)),

    //Request specific exceptions
    ERROR_INVALID_CERTIFICATE("E1111", MainApplication.getContext().getString(R.string.user_error_e1111)),
    ERROR_INVALID_URL("E2222", MainApplication.getContext().getString(R.string.user_error_e2222)),
    /**
     * ERROR_CONNECTION_ERROR and ERROR_TIMEOUT, like ERROR_INVALID_CERTIFICATE, are the statuses
     * UserAPI dispatches from its no-connection, timeout and SSL callbacks.
     */
    ERROR_CONNECTION_ERROR("E3333", MainApplication.getContext().getString(R.string.user_error_e3333)),
    ERROR_TIMEOUT("E4444", MainApplication.getContext().getString(R.string.user_error_e4444));

    /**
     * code is the key that getResponse compares against. message is the text resolved at class
     * load, and it is only set by the constructor.
     */
    private String code;
    private String message;

    private Responses(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Does a linear scan over values(), which builds a fresh array on every call. Matching uses
     * equals, so it is exact and case-sensitive: "E0108" returns SUCCESS_RESET_PASS, while
     * "e0108", "E0329" or null all fall through to ERROR_UNKNOWN_RESPONSE, since equals(null) is
     * false for every code.
     */
    public static Responses getResponse(String code) {
        for (Responses response : Responses.values()) {
            if (response.code.equals(code))
                return response;
        }
        // The fallback's own code is E0000, so an unknown code and a literal "E0000" return the
        // same constant.
        return ERROR_UNKNOWN_RESPONSE;
    }


    /**
     * The code and a space always come first; for example, ERROR_TIMEOUT gives "E4444 " followed
     * by its resolved text.
     */
    public String getMessage() {
        return code + " " + message;
    }
}
}
