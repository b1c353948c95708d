package com.prireto.sc3.crypto.struct;

import com.prireto.sc3.crypto.enums.CoreReturnEnum;

/**
 * Result of a crypto core call: a message, a key (public part and secret) or a session id, with the
 * core's return code, which callers read from the core's result instead.
 */
public class CryptoStruct {
	public final byte[] data;
	public final byte[] keyMaterial;
	public final byte[] key;
	public final byte[] secret;
	public final int id;
	public final CoreReturnEnum returnCode;

	public CryptoStruct(byte[] data, byte[] keyMaterial, byte[] key, int id, CoreReturnEnum returnCode) {
		this.data = data;
		this.keyMaterial = keyMaterial;
		this.key = key;
		// secret and key are one array, not copies, so a write through either shows in both.
		this.secret = key;
		this.id = id;
		this.returnCode = returnCode;
	}

	public byte[] getMessage() {
		// The array itself is returned, so a caller's change alters this result.
		return data;
	}

	public int getSessionId() {
		return id;
	}
}
