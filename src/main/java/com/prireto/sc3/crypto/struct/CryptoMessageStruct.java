/*
 * Wraps message bytes and a return code; the other base-class values are null or 0.
 */
package com.prireto.sc3.crypto.struct;

import com.prireto.sc3.crypto.enums.CoreReturnEnum;

public class CryptoMessageStruct extends CryptoStruct {
	public CryptoMessageStruct(byte[] message, CoreReturnEnum returnCode) {
		super(message, null, null, 0, returnCode);
	}
}
