/*
 * Connects the app's CryptoCore interface to a native library that is loaded when the class
 * initializes. Most operations allocate Java buffers, pass them to a static native method together
 * with one-element size arrays that the native side can update, and turn the int status into
 * either a CryptoCoreException (positive codes) or a CoreReturnEnum. The session methods take the
 * int handle that createSession returns. Key generation and message encryption draw random input
 * through fetchEntropy, which drains the entropyQueue and refills it in 256-byte chunks from a
 * RandomGenerator looked up through Koin; reset and load pass bytes straight to the native PRNG
 * seeding call. Four methods lock on the instance: setLogLevel, encryptMessage, createSession and
 * close.
 */
package com.prireto.sc3.crypto;

import static com.prireto.sc3.crypto.enums.CoreReturnEnum.toEnum;

import android.util.Base64;

import com.soltavia.csg4.services.random_generator.RandomGenerator;
import com.soltavia.csg4.utils.CsgDestructibleData;
import com.prireto.sc3.crypto.enums.CoreKeyOptionsEnum;
import com.prireto.sc3.crypto.enums.CoreReturnEnum;
import com.prireto.sc3.crypto.enums.CoreSessionOptionsEnum;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoKeyStruct;
import com.prireto.sc3.crypto.struct.CryptoMessageStruct;
import com.prireto.sc3.crypto.struct.CryptoSessionStruct;
import com.prireto.sc3.logging.Logger;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import lombok.SneakyThrows;

import org.koin.java.KoinJavaComponent;

/**
 * Wrapper class for SCORE
 */
public class sCore implements CryptoCore {

    static {
        // The library is loaded once, during class initialization. If it cannot be found,
        // initialization fails with UnsatisfiedLinkError and none of the native methods below can
        // be called.
        System.loadLibrary("vphone");
    }

    /**
     * Produces the key through doKeyGen into a fixed 120-byte buffer whose size cell starts at
     * 120. A positive status throws; any other status is returned as an enum inside the struct.
     */
    @Override
    public CryptoKeyStruct generateKey(CsgDestructibleData<byte[]> keyBaseSeedInput, byte[] keyName, CoreKeyOptionsEnum keyOptions) throws CryptoCoreException {
        byte[] keyData = new byte[120];
        int[] keyDataSize = new int[1];
        final int[] keyBaseSeedSize = new int[1];
        final int keyNameSize = keyName.length;
        keyBaseSeedSize[0] = keyBaseSeedInput.getValue().length;
        keyDataSize[0] = 120;
        int rc = doKeyGen(keyBaseSeedInput.getValue(), keyBaseSeedSize, keyData, keyDataSize, keyName, keyNameSize, keyOptions.value());
        // The seed wrapper is cleared straight after the native call and before the status is
        // checked, so it is wiped on failure as well as on success.
        keyBaseSeedInput.clear();
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            // The key is trimmed to the size the native call reports; for example, a reported 64
            // keeps the first 64 of the 120 bytes. The name is copied so that the struct does not
            // share the caller's array.
            byte[] returnKeyData = new byte[keyDataSize[0]];
            byte[] returnKeyName = new byte[keyNameSize];
            System.arraycopy( keyData, 0, returnKeyData, 0, keyDataSize[0] );
            System.arraycopy(keyName, 0, returnKeyName, 0, keyNameSize);
            return new CryptoKeyStruct(returnKeyData, returnKeyName, toEnum(rc));
        }
    }

    @Override
    public synchronized void setLogLevel(int level) {
        doSessionFree(level);
    }

    @Override
    public void setSeed(byte[] data) {
        // Split the data into chunks of at most 256 bytes for the entropy queue
        for (int i = 0; i < data.length; i += 256) {
            // For a 600-byte array the chunks are [0,256), [256,512) and [512,600), so the last
            // chunk holds 88 bytes. An empty array queues nothing.
            int upperRange = Math.min(i + 256, data.length);
            byte[] selectData = Arrays.copyOfRange(data, i, upperRange);
            // offer never rejects here, because the LinkedBlockingQueue has no capacity bound.
            entropyQueue.offer(selectData);
        }
    }

    @Override
    public synchronized CryptoMessageStruct encryptMessage(String message, byte[] recipientKey, byte[] senderKey) throws CryptoCoreException {
        // The output buffer is the message length plus 4500 bytes; for example, a 100-byte message
        // gets a 4600-byte buffer and a starting size cell of 4600.
        final int MAX_MSG_LEN = 4500;
        // getBytes uses the platform default charset.
        final byte[] messageBytes = message.getBytes();
        byte[] cipherText = new byte[messageBytes.length + MAX_MSG_LEN];
        int[] cipherTextSize = new int[]{messageBytes.length + MAX_MSG_LEN};
        // Each call uses up one queued entropy chunk.
        byte[] entropy = fetchEntropy();
        int rc = doECSignEncrypt(
                cipherText,
                cipherTextSize,
                messageBytes,
                messageBytes.length,
                senderKey,
                senderKey.length,
                recipientKey,
                recipientKey.length,
                entropy,
                entropy.length);
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            // Only the prefix that the native call reports in cipherTextSize[0] is Base64-encoded,
            // without line breaks.
            return new CryptoMessageStruct(Base64.encode(cipherText, 0, cipherTextSize[0], Base64.NO_WRAP), toEnum(rc));
        }
    }

    @Override
    public CoreReturnEnum wrapKey(int sessionHandler, byte[] key, int[] originalKeySize, CoreKeyOptionsEnum options) throws CryptoCoreException {
        // A null size array is replaced by a fresh one-element array, so the native call always
        // receives a size cell. An array supplied by the caller is passed through, so any size
        // written into it is visible to the caller afterwards.
        final int[] buffersize = originalKeySize == null ? new int[1] : originalKeySize;
        int rc = doSessionSign(sessionHandler, key, buffersize, options.value());
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            return toEnum(rc);
        }
    }

    @Override
    public CoreReturnEnum unwrapKey(int sessionHandler, byte[] key, int originalKeySize, CoreKeyOptionsEnum options) throws CryptoCoreException {
        // Unlike wrapKey, the size goes in as a plain int, so nothing is written back to the
        // caller.
        final int buffersize = originalKeySize;
        int rc = doSessionVerify(sessionHandler, key, buffersize, options.value());
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            return toEnum(rc);
        }
    }

    @SneakyThrows
    @Override
    public CryptoMessageStruct parseMessage(byte[] message) throws CryptoCoreException {
        final int senderFlag = 1;
        // The sender identity is read into a 17-byte buffer, and that whole buffer is returned
        // without trimming.
        byte[] senderIdent = new byte[17];
        int rc = doGetIdent(message, message.length, senderIdent, senderFlag);
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            return new CryptoMessageStruct(senderIdent, toEnum(rc));
        }
    }

    @Override
    public synchronized CryptoSessionStruct createSession(byte[] ephEcKey, byte[] peerPublicKey, byte[] peerIdent, boolean invert, CoreSessionOptionsEnum options) throws CryptoCoreException {
        final int[] session = new int[1];
        byte[] ephEcKeySize = new byte[1];
        byte[] peerPublicKeySize = new byte[1];
        byte[] peerIdentSize = new byte[1];
        // The boolean is passed to native code as 1 for true and 0 for false.
        int inverted = 0;
        if (invert)
            inverted = 1;
        int rc = doSessionNew(session, ephEcKeySize, ephEcKeySize.length, peerPublicKeySize, peerPublicKeySize.length, peerIdentSize, peerIdentSize.length, options.value(), inverted);
        if (rc > 0) {
            Objects.toString(toEnum(rc));
            throw new CryptoCoreException(toEnum(rc));
        } else {
            // Only the handle from session[0] goes into the struct; the other three fields are
            // null. This handle is the value that wrapKey, unwrapKey, exportKey, loadKey,
            // encryptData and decryptData take.
            return new CryptoSessionStruct(session[0], null, null, null, toEnum(rc));
        }
    }

    @Override
    public byte[] decryptData(int sessionHandler, byte[] cipherText, int[] cipherTextSize, int mode) throws CryptoCoreException {

        // The output buffer is twice the ciphertext array length; for example, 48 bytes give 96.
        // The result is then trimmed to plainSize[0]. An empty input leaves a buffer with zero
        // capacity.
        byte[] plainText = new byte[cipherText.length * 2];
        int[] plainSize = new int[]{plainText.length};
        int rc = doSessionDecrypt(sessionHandler, cipherText, cipherTextSize, mode, plainText, plainSize);
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            byte[] returnBytesData = new byte[plainSize[0]];
            System.arraycopy(plainText, 0, returnBytesData, 0, plainSize[0]);
            return returnBytesData;
        }
    }

    @Override
    public CoreReturnEnum exportKey(int sessionHandler, byte[] key, CoreKeyOptionsEnum options) throws CryptoCoreException {
        // The whole key array length is passed as the key size. Only a status comes back; no
        // buffer is returned.
        int rc = doSessionKeyImport(sessionHandler, key, key.length, options.value());
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));

        } else {
            return toEnum(rc);
        }
    }

    @Override
    public byte[] encryptData(int sessionHandler, byte[] plaintext, int[] plaintextSize, int mode) throws CryptoCoreException {

        // This uses the same sizing as decryptData. For example, a 10-byte plaintext gets a
        // 20-byte buffer, and the caller's plaintextSize array and mode are passed on unchanged.
        byte[] cipherText = new byte[plaintext.length * 2];
        int[] cipherTextSize = new int[]{cipherText.length};
        int rc = doSessionEncrypt(sessionHandler, plaintext, plaintextSize, mode, cipherText, cipherTextSize);
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));

        } else {
            byte[] returnBytesData = new byte[cipherTextSize[0]];
            System.arraycopy(cipherText, 0, returnBytesData, 0, cipherTextSize[0]);
            return returnBytesData;
        }
    }

    @Override
    public CryptoKeyStruct generateSigningKey() throws CryptoCoreException {
        // Both output buffers and their size cells start at 4096. The native call receives key
        // type 0 and one queued entropy chunk.
        byte[] key_data = new byte[4096];
        int[] key_data_size = new int[]{4096};
        byte[] private_key_name = new byte[4096];
        int[] private_key_name_size = new int[]{4096};
        byte[] seed = fetchEntropy();
        int rc = doKeyGen(key_data, key_data_size, private_key_name, private_key_name_size, seed, seed.length, 0);
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));

        } else {
            byte[] returnKeyData = new byte[key_data_size[0]];
            byte[] returnPrivateKeyData = new byte[private_key_name_size[0]];
            System.arraycopy(key_data, 0, returnKeyData, 0, key_data_size[0]);
            System.arraycopy(private_key_name, 0, returnPrivateKeyData, 0, private_key_name_size[0]);
            // The trimmed copy of the name buffer becomes the struct's first argument and the
            // key-data copy its second.
            return new CryptoKeyStruct(returnPrivateKeyData, returnKeyData, toEnum(rc));
        }
    }

    @Override
    public synchronized void close() {
        // Terminates the native engine while holding the same instance lock as encryptMessage,
        // createSession and setLogLevel.
        doTerminateEngine();
    }

    @Override
    public String getVersion() {
        return doGetVersion();
    }

    @Override
    public String getName() {
        return "score";
    }

    @Override
    public String getDescription() {
        return "archiver";
    }


    @Override
    public CryptoMessageStruct signMessage(String cipherText, byte[] keyData, byte[] encryptionKey) throws CryptoCoreException {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException before any native
        // call is made.
        byte[] cipherTextAsBytes = Base64.decode(cipherText, Base64.NO_WRAP);
        // The output buffer has the same length as the decoded input and is trimmed afterwards to
        // the size the native call reports.
        byte[] plainText = new byte[cipherTextAsBytes.length];
        int[] plainTextSize = new int[]{plainText.length};
        // encryptionKey fills the native key_seid slot and keyData fills the peer public key slot.
        int rc = doECDecryptVerify(plainText, plainTextSize, cipherTextAsBytes, cipherTextAsBytes.length, encryptionKey, encryptionKey.length, keyData, keyData.length);
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));

        } else {
            byte[] cropplainText = new byte[plainTextSize[0]];
            System.arraycopy(plainText, 0, cropplainText, 0, plainTextSize[0]);
            return new CryptoMessageStruct(cropplainText, toEnum(rc));
        }
    }

    @Override
    public void reset() {
        // The 1024 bytes come directly from the generator, not from entropyQueue, so reset neither
        // uses nor refills the queue.
        byte[] seed = KoinJavaComponent.get(RandomGenerator.class).generateRandomBytes(1024);
        int lower = 0;
        int upper = 32;
        // Seed the PRNG with 32 chunks of 32 bytes each
        for (int i = 0; i < 32; i++) {
            // Chunk i covers bytes [32i, 32i+32). So i=0 takes bytes 0–31 and i=31 takes 992–1023,
            // which uses all 1024 bytes with no overlap.
            byte[] e = Arrays.copyOfRange(seed, lower, upper);
            doSeedPrng(e, 32);
            lower += 32;
            upper += 32;
        }
    }

    @Override
    public void load(byte[] data, int length) {
        // The length is passed as given; this method does not check it against data.length.
        doSeedPrng(data, length);
    }

    @Override
    public CryptoKeyStruct loadKey(int sessionHandler, CoreKeyOptionsEnum options) throws CryptoCoreException {
        // The key is exported into a 128-byte buffer and trimmed to the size the native call
        // reports.
        byte[] key = new byte[128];
        int[] keysize = new int[]{key.length};
        int rc = doSessionKeyExport(sessionHandler, key, keysize, options.value());
        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            byte[] returnKeyData = new byte[keysize[0]];
            System.arraycopy(key, 0, returnKeyData, 0, keysize[0]);
            // The same trimmed array fills both struct fields, so a change made through one field
            // shows through the other.
            return new CryptoKeyStruct(returnKeyData, returnKeyData, toEnum(rc));
        }
    }

    @Override
    public CryptoKeyStruct generateKeyPair() throws CryptoCoreException {
        byte[] key_data = new byte[112];
        byte[] kekDataInput = new byte[1];
        int[] key_kek_data_size = new int[1];
        int[] key_data_size = new int[1];
        byte[] seed = fetchEntropy();
        key_data_size[0] = key_data.length;
        key_kek_data_size[0] = kekDataInput.length;
        // Key type 2 is requested into a 112-byte buffer, with a one-byte input buffer and one
        // queued entropy chunk as the seed.
        int rc = doKeyGen(kekDataInput, key_kek_data_size, key_data, key_data_size, seed, seed.length, 2);

        // On a PRNG error, retry once with a seed taken straight from the random generator
        if (rc == CoreReturnEnum.SCORE_ERROR_PRNG.getValue()) {
            // All four buffers are recreated because the first call may already have written into
            // them. The retry seed is 256 bytes taken directly from the generator, bypassing the
            // queue. There is only one retry, and its status goes through the usual check below.
            key_data = new byte[112];
            kekDataInput = new byte[1];
            key_kek_data_size = new int[1];
            key_data_size = new int[1];
            seed = KoinJavaComponent.get(RandomGenerator.class).generateRandomBytes(256);
            key_data_size[0] = key_data.length;
            key_kek_data_size[0] = kekDataInput.length;
            rc = doKeyGen(kekDataInput, key_kek_data_size, key_data, key_data_size, seed, seed.length, 2);
        }

        if (rc > 0) {
            throw new CryptoCoreException(toEnum(rc));
        } else {
            return new CryptoKeyStruct(key_data, key_data, toEnum(rc));
        }
    }

    /**
     * An unbounded queue of entropy chunks: setSeed adds chunks and fetchEntropy removes them.
     * Because the field is public, other code can also add or drain chunks.
     */
    public final BlockingQueue<byte[]> entropyQueue = new LinkedBlockingQueue<>();

    /**
     * Takes the next entropy chunk from the queue, refilling the queue from the
     * random generator when it runs low.
     *
     * @return data that will be used as entropy and seed
     */
    public final byte[] fetchEntropy() {
        RandomGenerator randomGenerator = KoinJavaComponent.get(RandomGenerator.class);
        try {
            // When 100 or fewer chunks remain, 1,000,000 bytes are queued as 3906 chunks of 256
            // bytes plus one of 64 bytes, so a chunk returned here can be shorter than 256 bytes.
            if (entropyQueue.size() <= 100) {
                setSeed(randomGenerator.generateRandomBytes(1000000));
            }
            // take blocks only while the queue is empty. After a refill from a non-empty byte
            // array, it returns at once.
            return entropyQueue.take();
        } catch (Exception e) {
            Logger.logError(getClass(), "Unable to read from entropy buffer", e);
            // Any exception, including an interruption of take, is logged, and 256 fresh bytes are
            // returned instead of a queued chunk.
            return randomGenerator.generateRandomBytes(256);
        }

    }

    /**
     * Initialises the engine without a log file.
     */
    public void initEngine() {
        String logfile = "";
        doInitEngine(logfile);
    }

    //-------------Jni-Interface---------------------------------------------------------

    private native static int doInitEngine(String logfile);

    /*
     * Function to seed the PRNG
     */
    private native static int doSeedPrng(byte[] entropy, int entropySize);

    /**
     * Called only from close.
     */
    private native static int doTerminateEngine();

    /**
     * getVersion returns this string unchanged.
     */
    private native static String doGetVersion();

    /*
     * Function to generate keys
     */
    private native static int doKeyGen(byte[] key_kek_data_in, int[] key_kek_data_size, byte[] key_data_out, int[] key_data_size,
                                       byte[] seed, int seed_size, int key_type);

    /*
     * Function to perform an EC Signing and Encryption
     */
    static private native int doECSignEncrypt(byte[] cipherText, int[] cipherTextSize, byte[] message,
                                              int message_size, byte[] key_seid_in, int key_seid_size,
                                              byte[] peerIdent, int peerIdent_size,
                                              byte[] seed_data_in, int seed_data_size);

    /*
     * Function to get the identity from a cipherText
     */
    static private native int doGetIdent(byte[] cipherText,
                                         int cipherTextSize,
                                         byte[] senderIdent,
                                         int senderIdentSize);

    /*
     * Function to create a Session
     */
    static private native int doSessionNew(
            int[] phSession,
            byte[] key_seid_in,
            int key_seid_data_size,
            byte[] peerPublicKey,
            int peerPublicKey_size,
            byte[] peerIdent,
            int peerIdent_size,
            int session_flags,
            int invert);

    static private native void doSessionFree(int phSession);
    /*
     * Function to import a Key
     */
    static private native int doSessionKeyImport(int phSession, byte[] keyIn, int keyIn_size, int keyUsage);
    /*
     * Function to Sign an input
     */
    static private native int doSessionSign(int phSession,
                                            byte[] SessionWrappedKeyOut,
                                            int[] sessionWrappedKeyOutSize,
                                            int sessionWrappedKeyUsage);
    /*
     * Function to Verify a Signed
     */
    static private native int doSessionVerify(
            int phSession,
            byte[] SessionWrappedKeyIn,
            int SessionWrappedKeyIn_size,
            int sessionWrappedKeyUsage);


    /*
     * Function to perform Decryption and Verification
     */
    static private native int doECDecryptVerify(
            byte[] plainText,
            int[] plainTextSize,
            byte[] cipherText,
            int cipherTextSize,
            byte[] key_seid_in,
            int key_seid_size,
            byte[] peerPubkey,
            int peerPubkeySize);

    /*
     * Function to Decrypt data
     */
    static private native int doSessionDecrypt(
            int phSession,
            byte[] cipherText,
            int[] cipherTextSize,
            int plaintextSize,
            byte[] plainText,
            int[] plainTextSize);

    /*
     * Function to Encrypt data
     */
    static private native int doSessionEncrypt(
            int phSession,
            byte[] plaintext,
            int[] plaintextSize,
            int cipherTextSize,
            byte[] cipherText,
            int[] cipherTextSize2);

    /*
     * Function to Export the key
     */
    static private native int doSessionKeyExport(
            int phSession,
            byte[] secretKeyIdentityOut,
            int[] secretKeyIdentityOutSize,
            int secretKeyIdentityFlags);
}
