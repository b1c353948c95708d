/*
 * Maps integer codes to group and membership notification kinds and back, returning UNKNOWN for
 * any code that matches no constant.
 */
package com.prireto.sc3.storage.dao;

public enum DbEcsNotificationType {
    GROUP_CREATED(0),
    GROUP_DELETING(1),
    GROUP_DELETED(2),
    USER_ADDED(3),
    USER_LEAVING(4),
    USER_LEFT(5),
    USER_REMOVED(6),
    USER_PROMOTED(7),
    USER_DEMOTED(8),
    UNKNOWN(Integer.MAX_VALUE);

    private int code;

    private DbEcsNotificationType(int code) {
        this.code = code;
    }

    public static DbEcsNotificationType getType(int code) {
        // Linear search over values(). getType(5) returns USER_LEFT, while getType(42) or any
        // negative code falls through to UNKNOWN.
        for(DbEcsNotificationType type : values()){
            if (type.code == code)
                return type;
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }


}
