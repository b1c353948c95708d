/*
 * Maps the notification type codes carried in JSON, such as msg_new or call/setup, to constants;
 * NetworkFunctions' Gson reads them through fromValue.
 */
package com.prireto.sc3.webservices;

public enum NotificationType {
    MSG_NEW("msg_new"),
    MSG_STATUS("msg_status"),
    CONTACT_REQUEST("contact_request"),
    CONTACT_RESPONSE("contact_response"),
    CONTACT_UNKNOWN("contact_unknown"),
    CONTACT_BLOCK("contact_block"),
    ERROR_UNSUPPORTED("error_unsupported"),
    KEY_UP("key_up"),
    KEY_DOWN("key_down"),
    CALL_SETUP("call/setup"),
    UNKNOWN("unknown");

    private String value;

    NotificationType(String value) {
        this.value = value;
    }

    /**
     * A linear, case-sensitive scan; a null or unmatched code gives UNKNOWN.
     */
    public static NotificationType fromValue(String value){
        for (NotificationType apiNotificationType : NotificationType.values()){
            if (apiNotificationType.getValue().equals(value)){
                return apiNotificationType;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return value;
    }
}
