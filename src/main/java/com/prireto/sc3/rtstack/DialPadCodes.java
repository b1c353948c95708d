/*
 * Holds InvalidDtmfValueException, an unchecked exception carrying a message; the private
 * constructor blocks instantiating the holder.
 */
package com.prireto.sc3.rtstack;

/**
 * Dial pad codes.
 */
public final class DialPadCodes {
    private DialPadCodes() {
    }

    public static class InvalidDtmfValueException extends RuntimeException {
        public InvalidDtmfValueException(String message) {
            super(message);
        }
    }
}
