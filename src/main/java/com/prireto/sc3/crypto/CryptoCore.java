/*
 * Declares the operations the application calls on a crypto engine: identity strings, loading with
 * a password, closing and reset, key generation, export, wrapping and loading by integer handle,
 * data encryption and decryption, session creation, and message signing, encryption and parsing.
 * Each key, data, session and message method declares CryptoCoreException.
 */
package com.prireto.sc3.crypto;

import com.soltavia.csg4.utils.CsgDestructibleData;
import com.prireto.sc3.crypto.enums.CoreKeyOptionsEnum;
import com.prireto.sc3.crypto.enums.CoreReturnEnum;
import com.prireto.sc3.crypto.enums.CoreSessionOptionsEnum;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoKeyStruct;
import com.prireto.sc3.crypto.struct.CryptoMessageStruct;
import com.prireto.sc3.crypto.struct.CryptoSessionStruct;

/**
 * CryptoCore facade
 * Interface between application and crypto layer
 */
public interface CryptoCore {

    public String getName();

    public String getVersion();

    public String getDescription();

    /**
     * The password is a byte array, and options is a plain int rather than one of the option enums
     * that the key methods take.
     */
    public void load(byte[] password, int options);

    public void close();

    public void reset();

    public void setLogLevel(int logLevel);

    public void setSeed(byte[] seed);

    public CryptoKeyStruct generateKeyPair() throws CryptoCoreException;

    public CoreReturnEnum exportKey(int keyPair, byte[] data, CoreKeyOptionsEnum options) throws CryptoCoreException;

    /**
     * outLength is an int array, so an implementation can hand a length back to the caller through
     * it, which a plain int parameter could not do; encryptData and decryptData use the same
     * pattern.
     */
    public CoreReturnEnum wrapKey(int wrappingKeyHandle, byte[] data, int[] outLength, CoreKeyOptionsEnum options) throws CryptoCoreException;

    public CryptoKeyStruct loadKey(int keyPair, CoreKeyOptionsEnum options) throws CryptoCoreException;

    public CoreReturnEnum unwrapKey(int unwrappingKeyHandle, byte[] data, int inputLength, CoreKeyOptionsEnum options) throws CryptoCoreException;

    /**
     * keyHandle comes wrapped in CsgDestructibleData, unlike the int handles the other key methods
     * take.
     */
    public CryptoKeyStruct generateKey(CsgDestructibleData<byte[]> keyHandle, byte[] alg, CoreKeyOptionsEnum options) throws CryptoCoreException;

    public byte[] encryptData(final int keyPair, byte[] data, int[] outLength, int options) throws CryptoCoreException;

    public byte[] decryptData(int keyPair, byte[] data, int[] outLength, int options) throws CryptoCoreException;

    public CryptoSessionStruct createSession(byte[] privateKey, byte[] publicKey, byte[] sessionName, boolean isInitiator, CoreSessionOptionsEnum options) throws CryptoCoreException;

    public CryptoMessageStruct signMessage(String privateKey, byte[] publicKey, byte[] name) throws CryptoCoreException;

    public CryptoMessageStruct encryptMessage(String remoteKey, byte[] publicKey, byte[] localKeyAlias) throws CryptoCoreException;

    public CryptoMessageStruct parseMessage(byte[] data) throws CryptoCoreException;

    public CryptoKeyStruct generateSigningKey() throws CryptoCoreException;
}
