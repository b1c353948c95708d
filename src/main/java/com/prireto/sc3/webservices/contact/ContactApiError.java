package com.prireto.sc3.webservices.contact;

/**
 * Maps the API error codes to internal values. Lookup ignores case, and any unmatched code becomes
 * ERROR_UNKNOWN.
 */
public enum ContactApiError {
    ERROR_CONTACT_NOT_FOUND("E0401"),
    ERROR_CONTACT_RESTRICTED("E0402"),
    ERROR_UNKNOWN("UNKNOWN");

// ------------------------------------------ Attributes ------------------------------------------

    /**
     * The error code as sent by the API
     */
    public String errorCode;

// ----------------------------------------- Constructors -----------------------------------------

    ContactApiError(String errorCode) {
        this.errorCode = errorCode;
    }

// ----------------------------------------- Public Methods ---------------------------------------

    /**
     * Method will map an error code in the external format to its corresponding internal error
     *
     * @param errorCode : The error code received
     * @return : The internal error if present, else ERROR_UNKNOWN.
     */
    public static ContactApiError getErrorFromCode(String errorCode) {
        for (ContactApiError error : values()) {
            // equalsIgnoreCase returns false for a null argument, so a null code falls through to
            // ERROR_UNKNOWN.
            if (error.errorCode.equalsIgnoreCase(errorCode)) {
                return error;
            }
        }

        // This is returned for unmatched or null codes, and also for the literal string "unknown"
        // in any case.
        return ERROR_UNKNOWN;
    }

// -------------------------------------- Getters and Setters -------------------------------------

    public String getErrorCode() {
        return errorCode;
    }
}
