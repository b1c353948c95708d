/*
 * Maps CCI error codes 501 to 510 to named constants. Any other code, such as 500, gives UNKNOWN
 * through fromCode.
 */
package com.prireto.sc3.groups.cci;

public enum CciErrorCode {
    BAD_JSON_BODY(501),
    INVALID_GROUP(502),
    NO_GROUP_ADMIN(503),
    REQUESTER_NOT_IN_GROUP(504),
    REQUESTER_INSUFFICIENT_PERMS(505),
    NO_SUBSCRIBER(506),
    REQUESTER_NOT_FOUND(507),
    REQUESTER_NOT_OWNER(508),
    GROUPS_COULD_NOT_REMOVE_ALIAS(509),
    COULD_NOT_REMOVE_SOLE_GROUP_ADMIN(510),
    /**
     * Integer.MAX_VALUE keeps this sentinel clear of the real codes; fromCode of that value also
     * returns UNKNOWN.
     */
    UNKNOWN(Integer.MAX_VALUE);

    private final int code;

    private CciErrorCode(int code) {
        this.code = code;
    }

    /**
     * A linear scan over the eleven constants returns the first whose code equals the value.
     */
    public static CciErrorCode fromCode(int value) {
        for (CciErrorCode cciErrorCode : CciErrorCode.values()) {
            if (cciErrorCode.code != value) continue;
            return cciErrorCode;
        }
        return UNKNOWN;
    }
}
