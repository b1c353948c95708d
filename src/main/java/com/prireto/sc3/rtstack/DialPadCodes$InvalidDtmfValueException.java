package com.prireto.sc3.rtstack;

/**
 * Thrown for a DTMF value that has no dial pad code.
 */
public class DialPadCodes$InvalidDtmfValueException extends RuntimeException {
    public DialPadCodes$InvalidDtmfValueException(String message) {
        super(message);
    }
}
