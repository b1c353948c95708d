// Stand-in for the native library "vphone": Robolectric shadow of the natives of com.prireto.sc3.crypto.sCore,
// handing each on to ScoreCrypto, which does the crypto with the JDK's providers.
package com.ralsalix.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.prireto.sc3.crypto.sCore", isInAndroidSdk = false)
public class ShadowSCore {
    private static final ScoreCrypto CORE = ScoreCrypto.INSTANCE;

    @Implementation protected static int doInitEngine(String logfile) {
        return ScoreCrypto.SUCCESS;
    }

    @Implementation protected static int doSeedPrng(byte[] entropy, int entropySize) {
        CORE.seed(entropy);
        return ScoreCrypto.SUCCESS;
    }

    @Implementation protected static int doTerminateEngine() {
        return ScoreCrypto.SUCCESS;
    }

    @Implementation protected static String doGetVersion() {
        return CORE.version();
    }

    @Implementation protected static int doKeyGen(byte[] kekIn, int[] kekSize, byte[] out, int[] outSize, byte[] seed, int seedSize, int keyType) {
        return CORE.keyGen(kekIn, kekSize, out, outSize, seed, seedSize, keyType);
    }

    @Implementation protected static int doECSignEncrypt(byte[] cipherText, int[] cipherTextSize, byte[] message, int messageSize,
            byte[] senderKey, int senderKeySize, byte[] peerKey, int peerKeySize, byte[] seed, int seedSize) {
        return CORE.signEncrypt(cipherText, cipherTextSize, message, messageSize, senderKey, peerKey);
    }

    @Implementation protected static int doGetIdent(byte[] cipherText, int cipherTextSize, byte[] senderIdent, int senderIdentSize) {
        return CORE.ident(cipherText, cipherTextSize, senderIdent);
    }

    @Implementation protected static int doSessionNew(int[] session, byte[] key, int keySize, byte[] peerKey, int peerKeySize,
            byte[] peerIdent, int peerIdentSize, int flags, int invert) {
        return CORE.sessionNew(session);
    }

    @Implementation protected static void doSessionFree(int session) {
        CORE.sessionFree(session);
    }

    @Implementation protected static int doSessionKeyImport(int session, byte[] key, int keySize, int usage) {
        return CORE.keyImport(session, key, keySize);
    }

    @Implementation protected static int doSessionSign(int session, byte[] out, int[] outSize, int usage) {
        return CORE.sign(session, out, outSize);
    }

    @Implementation protected static int doSessionVerify(int session, byte[] in, int inSize, int usage) {
        return CORE.verify(session);
    }

    @Implementation protected static int doECDecryptVerify(byte[] plainText, int[] plainTextSize, byte[] cipherText, int cipherTextSize,
            byte[] key, int keySize, byte[] peerKey, int peerKeySize) {
        return CORE.decryptVerify(plainText, plainTextSize, cipherText, cipherTextSize, key, peerKey);
    }

    @Implementation protected static int doSessionDecrypt(int session, byte[] cipherText, int[] cipherTextSize, int mode,
            byte[] plainText, int[] plainTextSize) {
        return CORE.decrypt(session, cipherText, cipherTextSize, plainText, plainTextSize);
    }

    @Implementation protected static int doSessionEncrypt(int session, byte[] plainText, int[] plainTextSize, int mode,
            byte[] cipherText, int[] cipherTextSize) {
        return CORE.encrypt(session, plainText, plainTextSize, cipherText, cipherTextSize);
    }

    @Implementation protected static int doSessionKeyExport(int session, byte[] out, int[] outSize, int flags) {
        return CORE.keyExport(session, out, outSize);
    }
}
