/*
 * Maps each key type option to a fixed integer code, read back through value(); UNKNOWN holds
 * -999.
 */
package com.prireto.sc3.crypto.enums;

public enum CoreKeyOptionsEnum {
	SCORE_TYPE_EC(0),
	SCORE_TYPE_RSA(1),
	SCORE_TYPE_SYM1(2),
	SCORE_TYPE_PW_ENC(3),
	SCORE_TYPE_PW_DEC(4),
	UNKNOWN(-999); // Unknown status.

	private int value;

	CoreKeyOptionsEnum(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
