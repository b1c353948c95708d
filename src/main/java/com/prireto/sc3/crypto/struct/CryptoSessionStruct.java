/*
 * Passes the session number and return code to the base class, with null for its three byte-array
 * values.
 */
package com.prireto.sc3.crypto.struct;

import com.prireto.sc3.crypto.enums.CoreReturnEnum;

public class CryptoSessionStruct extends CryptoStruct {
	public CryptoSessionStruct(int session, byte[] sesskey, byte[] myKeyID, byte[] peerKeyID, CoreReturnEnum returnCode) {
		super(null, null, null, session,returnCode);
	}
}
