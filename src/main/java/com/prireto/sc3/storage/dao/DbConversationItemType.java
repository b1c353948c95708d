/*
 * Lists the kinds of conversation item, each with a fixed integer code. It converts to a kind from
 * a code or from the name of a MIME type constant.
 */
package com.prireto.sc3.storage.dao;


public enum DbConversationItemType {
    KEY_EXCHANGE(0),

    MESSAGE(1),

    CALL(2),

    ATTACHMENT(3),

    ECS_NOTIFICATION(4);

    private int code;

    DbConversationItemType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Searches all constants in order. A code with no match, such as 5, yields null, so callers
     * must handle null.
     */
    public static DbConversationItemType getType(int code) {
        for (DbConversationItemType type : DbConversationItemType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public static DbConversationItemType getFromMimeType(Enum<?> mimeType){
        // Takes MessagingAPI.MimeType, matched by constant name until MessagingAPI joins the build.
        String name = mimeType == null ? "" : mimeType.name();
        if(name.equals("TEXT_PLAIN")){
            return MESSAGE;
        } else if(name.equals("ATTACHMENT")){
            return ATTACHMENT;
        }else if(name.equals("KEY_DOWN") || name.equals("KEY_UP")){
            return KEY_EXCHANGE;
        }
        else if(name.equals("TEXT_ECS_NOTIFICATION")){
            return ECS_NOTIFICATION;
        }
        return null;
    }

    public static DbConversationItemType[] getNormalMessageTypes(){
        // Returns a new array on each call, without CALL and ECS_NOTIFICATION.
        return new DbConversationItemType[]{MESSAGE, ATTACHMENT, KEY_EXCHANGE};
    }

}
