/*
 * Bundles a keypair and a public certificate with a return code, passing null and session 0 for
 * the other base values.
 */
package com.prireto.sc3.crypto.struct;

import com.prireto.sc3.crypto.enums.CoreReturnEnum;

public class CryptoKeyStruct extends CryptoStruct {
	public CryptoKeyStruct(byte[] myKeypair, byte[] myPublicCert, CoreReturnEnum returnCode) {
		super(null, myPublicCert, myKeypair,0, returnCode);
	}
}
