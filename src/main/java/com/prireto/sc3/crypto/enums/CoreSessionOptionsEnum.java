/*
 * Maps each session type option to a fixed integer code, read back through value(); UNKNOWN holds
 * -999.
 */
package com.prireto.sc3.crypto.enums;

public enum CoreSessionOptionsEnum {
	SCORE_TCP_DATA(0),
	SCORE_VOICE(1),
	SCORE_TLS(2),
	SCORE_UDP_DATA(3),
	SCORE_FILE_DATA(4),
	SCORE_EMAIL_DATA(5),
	UNKNOWN(-999); // Unknown status.

	private int value;

	CoreSessionOptionsEnum(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
