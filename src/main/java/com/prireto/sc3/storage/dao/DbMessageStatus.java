/*
 * Enumerates message delivery states, each with a fixed integer code from 0 to 16, and groups them
 * for callers through a code lookup, a list of unsent states and three membership tests.
 */
package com.prireto.sc3.storage.dao;

/**
 * Delivery state of a message, identified by a fixed integer code.
 */
public enum DbMessageStatus
{
	PENDING(0), SENDING(1), SENT(2), DELIVERED(3), RECEIVED(4), READ(5), CRYPTOERROR(6), UNREAD(7), EXPIRED(8), PULLED(9),
	SENDFAILED(10), NONE(11), UNSUPPORTED(12), PENDING_KX(13), CANCELED(14), UNRECOVERABLE(15), FAILED_NETWORK(16);


    private int code;

    DbMessageStatus(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Scans the constants in order: getStatus(3) returns DELIVERED, while an unknown code such as
     * 17 throws InvalidStatusException rather than returning null.
     */
    public static DbMessageStatus getStatus(int code) {
        for (DbMessageStatus status : DbMessageStatus.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        throw new InvalidStatusException();
    }

    public static DbMessageStatus[] getUnsentStatuses() {
        // A new array holding PENDING and SENDING is built on each call.
        return new DbMessageStatus[] { PENDING, SENDING };
    }


	/**
	 * Check if the message has Failed
	 * @return boolean
	 */
	public boolean isFailedState() {
		return this.equals(EXPIRED)
				|| this.equals(UNRECOVERABLE)
				|| this.equals(CRYPTOERROR)
				|| this.equals(SENDFAILED)
				|| this.equals(CANCELED)
				|| this.equals(PENDING_KX)
				|| this.equals(FAILED_NETWORK);
	}

    public boolean isResendable() {
        // The same states as isFailedState, minus EXPIRED and UNRECOVERABLE.
        return this.equals(CRYPTOERROR)
                || this.equals(SENDFAILED)
                || this.equals(CANCELED)
                || this.equals(PENDING_KX)
                || this.equals(FAILED_NETWORK);
    }
    
    public boolean isSentSate() {
		return this.equals(SENT) || this.equals(DELIVERED);
	}

    public static class InvalidStatusException extends RuntimeException
    {
    }
}
