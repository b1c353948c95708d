/*
 * Exception raised for crypto core failures. Only the constructor taking a CoreReturnEnum sets
 * returnCode, using the constant's name as the message; the other two constructors leave
 * returnCode null.
 */
package com.prireto.sc3.crypto.exceptions;

import com.prireto.sc3.crypto.enums.CoreReturnEnum;

import java.util.HashMap;

/**
 * Generic Exception thrown relating to Crypto Core API
 */

public class CryptoCoreException extends Exception {
    private HashMap<CoreReturnEnum, String> coreReturnMap = new HashMap<CoreReturnEnum, String>();
    public CoreReturnEnum returnCode;

    public CryptoCoreException() {
        super();
    }

    public CryptoCoreException(Throwable e) {
        super(e);
    }

    public CryptoCoreException(CoreReturnEnum coreReturnEnum) {
        super(coreReturnEnum.toString());
        returnCode = coreReturnEnum;
    }
}
