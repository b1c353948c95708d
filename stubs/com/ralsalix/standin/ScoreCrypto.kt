// Stand-in for the crypto core of the native library "vphone" (the natives of com.prireto.sc3.crypto.sCore), doing
// real work with the JDK's providers: EC P-256 key pairs; messages sealed to the recipient's key (ECDH with an
// ephemeral key, AES-GCM) and signed with ECDSA by the sender (the engine keeps the secret keys it makes or is handed
// for the process's life, as the app opens a message naming its own public key); sessions that encrypt a stream with
// AES-CTR, keep an HMAC-SHA256 over it and export, import, wrap and check their key and tag. A wrong key or a changed
// byte fails. A public key is handed out as text ("SCPUB:" and Base64), as the app carries it in message bodies.
package com.ralsalix.standin

import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object ScoreCrypto {
    const val SUCCESS = 0
    private const val BAD_PARAM = 12
    private const val BUFFER_SIZE = 13
    private const val DECRYPT = 15
    private const val VERIFY = 32
    private const val WRONG_PEER = 36
    private const val INVALID_HANDLE = 11
    private const val IDENT = 17
    private const val TYPE_SYM1 = 2
    private const val TYPE_PW_ENC = 3
    private const val TYPE_PW_DEC = 4
    private const val TEXT_KEY = "SCPUB:"

    private val random = SecureRandom()
    private val sessions = HashMap<Int, Session>()
    private val secrets = HashMap<List<Byte>, Secret>()
    private var nextSession = 1

    private class Session {
        var key: ByteArray? = null
        var kek: ByteArray? = null
        var expectedTag: ByteArray? = null
        var tag: ByteArray? = null
        var cipher: Cipher? = null
        var mac: Mac? = null
    }

    private class Secret(val ident: ByteArray, val pub: PublicKey, val priv: PrivateKey)

    fun version(): String = "standin-3"

    fun seed(entropy: ByteArray?) {
        if (entropy != null) random.setSeed(entropy)
    }

    /** Key type 0: an EC key pair, public part to [pubOut], secret to [secretOut]; 2: random material; 3/4: password keys. */
    @Synchronized
    fun keyGen(kekIn: ByteArray, kekSize: IntArray, out: ByteArray, outSize: IntArray, seed: ByteArray, seedSize: Int, type: Int): Int {
        val result: Pair<ByteArray?, ByteArray> = when (type) {
            0 -> {
                val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1"), random) }.generateKeyPair()
                val pub = pair.public.encoded
                val ident = ident(pub)
                secrets[ident.toList()] = Secret(ident, pair.public, pair.private)
                Pair(asText(byteArrayOf('P'.code.toByte()) + ident + pub),
                    byteArrayOf('K'.code.toByte()) + ident + short(pub.size) + pub + pair.private.encoded)
            }
            TYPE_SYM1 -> Pair(null, ByteArray(out.size).also { random.nextBytes(it) })
            TYPE_PW_ENC, TYPE_PW_DEC -> {
                val kek = passwordKey(kekIn.copyOf(kekSize[0]))
                if (type == TYPE_PW_ENC) Pair(null, byteArrayOf('W'.code.toByte()) + kek)
                else Pair(null, byteArrayOf('D'.code.toByte()) + aes("AES/ECB/NoPadding", Cipher.DECRYPT_MODE, kek, seed.copyOf(seedSize)))
            }
            else -> return BAD_PARAM
        }
        result.first?.let { if (it.size > kekIn.size) return BUFFER_SIZE; it.copyInto(kekIn); kekSize[0] = it.size }
        if (result.second.size > out.size) return BUFFER_SIZE
        result.second.copyInto(out)
        outSize[0] = result.second.size
        return SUCCESS
    }

    /** Seals [message] to the recipient's public key and signs it with the sender's secret key. */
    fun signEncrypt(out: ByteArray, outSize: IntArray, message: ByteArray, messageSize: Int, senderKey: ByteArray, textRecipientKey: ByteArray): Int {
        val recipientKey = binary(textRecipientKey)
        val sender = secret(senderKey) ?: return BAD_PARAM
        val recipientIdent = recipientKey.copyOfRange(1, 1 + IDENT)
        val recipient = publicKey(recipientKey) ?: return BAD_PARAM
        val plain = message.copyOf(messageSize)
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(sender.priv); update(plain); update(recipientIdent); sign()
        }
        val eph = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1"), random) }.generateKeyPair()
        val ephPub = eph.public.encoded
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        val header = byteArrayOf('S'.code.toByte()) + sender.ident + recipientIdent + short(ephPub.size) + ephPub + nonce
        val gcm = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(shared(eph.private, recipient, ephPub), "AES"), GCMParameterSpec(128, nonce))
            updateAAD(header)
        }
        val sealed = header + gcm.doFinal(short(signature.size) + signature + plain)
        if (sealed.size > out.size) return BUFFER_SIZE
        sealed.copyInto(out)
        outSize[0] = sealed.size
        return SUCCESS
    }

    /**
     * Opens a sealed message and checks the signature against the sender's key. Of the two keys, the one whose
     * identity the message names is the recipient's: its secret key, or the secret this engine made or was handed
     * for that identity in this process.
     */
    fun decryptVerify(out: ByteArray, outSize: IntArray, sealed: ByteArray, sealedSize: Int, textKeyA: ByteArray, textKeyB: ByteArray): Int {
        val keyA = binary(textKeyA)
        val keyB = binary(textKeyB)
        val data = sealed.copyOf(sealedSize)
        if (data.size < 2 + 2 * IDENT + 2 || data[0] != 'S'.code.toByte()) return BAD_PARAM
        val senderIdent = data.copyOfRange(1, 1 + IDENT)
        val recipientIdent = data.copyOfRange(1 + IDENT, 1 + 2 * IDENT)
        val ownKey = listOf(keyA, keyB).firstOrNull { it.size > IDENT && it.copyOfRange(1, 1 + IDENT).contentEquals(recipientIdent) }
            ?: return WRONG_PEER
        val own = secret(ownKey) ?: synchronized(this) { secrets[recipientIdent.toList()] } ?: return WRONG_PEER
        val senderKey = if (ownKey === keyA) keyB else keyA
        val buffer = ByteBuffer.wrap(data, 1 + 2 * IDENT, data.size - 1 - 2 * IDENT)
        val ephPub = ByteArray(buffer.short.toInt()).also { buffer.get(it) }
        val nonce = ByteArray(12).also { buffer.get(it) }
        val inner = try {
            val eph = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(ephPub))
            Cipher.getInstance("AES/GCM/NoPadding").run {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(shared(own.priv, eph, ephPub), "AES"), GCMParameterSpec(128, nonce))
                updateAAD(data, 0, buffer.position())
                doFinal(data, buffer.position(), data.size - buffer.position())
            }
        } catch (e: Exception) {
            return DECRYPT
        }
        val signatureSize = ByteBuffer.wrap(inner).short.toInt()
        val signature = inner.copyOfRange(2, 2 + signatureSize)
        val plain = inner.copyOfRange(2 + signatureSize, inner.size)
        val sender = publicKey(senderKey)
        if (sender == null || !senderKey.copyOfRange(1, 1 + IDENT).contentEquals(senderIdent)) return VERIFY
        val valid = Signature.getInstance("SHA256withECDSA").run {
            initVerify(sender); update(plain); update(recipientIdent); verify(signature)
        }
        if (!valid) return VERIFY
        if (plain.size > out.size) return BUFFER_SIZE
        plain.copyInto(out)
        outSize[0] = plain.size
        return SUCCESS
    }

    /** The sender's identity, readable without the key, from a sealed message or one of these keys. */
    fun ident(textBlob: ByteArray, textBlobSize: Int, out: ByteArray): Int {
        val blob = binary(textBlob.copyOf(textBlobSize))
        val blobSize = blob.size
        if (blobSize < 1 + IDENT || blob[0] !in "SPK".map { it.code.toByte() }) return BAD_PARAM
        blob.copyInto(out, 0, 1, 1 + IDENT)
        return SUCCESS
    }

    @Synchronized
    fun sessionNew(session: IntArray): Int {
        session[0] = nextSession++
        sessions[session[0]] = Session()
        return SUCCESS
    }

    @Synchronized
    fun sessionFree(id: Int) {
        sessions.remove(id)
    }

    /** Gives the session its key: a password key (new random data key), an exported data key with its tag, or raw material. */
    @Synchronized
    fun keyImport(id: Int, key: ByteArray, size: Int): Int {
        val s = sessions[id] ?: return INVALID_HANDLE
        val k = key.copyOf(size)
        when {
            k.size == 33 && k[0] == 'W'.code.toByte() -> {
                s.kek = k.copyOfRange(1, 33)
                s.key = ByteArray(16).also { random.nextBytes(it) }
            }
            k.size == 33 && (k[0] == 'D'.code.toByte() || k[0] == 'A'.code.toByte()) -> {
                s.key = k.copyOfRange(1, 17)
                s.expectedTag = k.copyOfRange(17, 33)
            }
            else -> s.key = MessageDigest.getInstance("SHA-256").digest(k).copyOf(16)
        }
        return SUCCESS
    }

    @Synchronized
    fun encrypt(id: Int, input: ByteArray, inputSize: IntArray, out: ByteArray, outSize: IntArray): Int =
        stream(id, input, inputSize[0], out, outSize, Cipher.ENCRYPT_MODE)

    @Synchronized
    fun decrypt(id: Int, input: ByteArray, inputSize: IntArray, out: ByteArray, outSize: IntArray): Int =
        stream(id, input, inputSize[0], out, outSize, Cipher.DECRYPT_MODE)

    private fun stream(id: Int, input: ByteArray, size: Int, out: ByteArray, outSize: IntArray, mode: Int): Int {
        val s = sessions[id] ?: return INVALID_HANDLE
        val key = s.key ?: return BAD_PARAM
        if (size > out.size || size > input.size) return BUFFER_SIZE
        if (s.cipher == null) {
            s.cipher = Cipher.getInstance("AES/CTR/NoPadding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16))) }
            s.mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        }
        val result = s.cipher!!.update(input, 0, size) ?: ByteArray(0)
        s.mac!!.update(if (mode == Cipher.ENCRYPT_MODE) result else input.copyOf(size))
        result.copyInto(out)
        outSize[0] = result.size
        return SUCCESS
    }

    /** Closes the stream's tag; with a password key, writes the data key and tag wrapped under it. */
    @Synchronized
    fun sign(id: Int, out: ByteArray, outSize: IntArray): Int {
        val s = sessions[id] ?: return INVALID_HANDLE
        val tag = finish(s)
        val kek = s.kek
        if (kek == null) {
            outSize[0] = 0
            return SUCCESS
        }
        if (out.size < 32) return BUFFER_SIZE
        aes("AES/ECB/NoPadding", Cipher.ENCRYPT_MODE, kek, s.key!! + tag).copyInto(out)
        outSize[0] = 32
        return SUCCESS
    }

    /** Checks the stream's tag against the one that came with the key. */
    @Synchronized
    fun verify(id: Int): Int {
        val s = sessions[id] ?: return INVALID_HANDLE
        val expected = s.expectedTag ?: return VERIFY
        return if (MessageDigest.isEqual(finish(s), expected)) SUCCESS else VERIFY
    }

    /** Exports the session's data key with its tag, which keyImport takes back. */
    @Synchronized
    fun keyExport(id: Int, out: ByteArray, outSize: IntArray): Int {
        val s = sessions[id] ?: return INVALID_HANDLE
        val blob = byteArrayOf('A'.code.toByte()) + (s.key ?: return BAD_PARAM) + finish(s)
        if (blob.size > out.size) return BUFFER_SIZE
        blob.copyInto(out)
        outSize[0] = blob.size
        return SUCCESS
    }

    private fun finish(s: Session): ByteArray {
        s.tag?.let { return it }
        val mac = s.mac ?: Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(s.key, "HmacSHA256")) }
        return mac.doFinal().copyOf(16).also { s.tag = it }
    }

    private fun passwordKey(password: ByteArray): ByteArray {
        val chars = String(password, Charsets.UTF_8).toCharArray()
        val spec = PBEKeySpec(chars, "score-password-key".toByteArray(), 20000, 256)
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
    }

    private fun aes(transformation: String, mode: Int, key: ByteArray, data: ByteArray): ByteArray =
        Cipher.getInstance(transformation).run { init(mode, SecretKeySpec(key, "AES")); doFinal(data) }

    private fun shared(priv: PrivateKey, pub: PublicKey, ephPub: ByteArray): ByteArray {
        val secret = KeyAgreement.getInstance("ECDH").run { init(priv); doPhase(pub, true); generateSecret() }
        return MessageDigest.getInstance("SHA-256").run { update(secret); digest(ephPub) }
    }

    private fun asText(publicBlob: ByteArray): ByteArray = (TEXT_KEY + Base64.getEncoder().encodeToString(publicBlob)).toByteArray()

    /** A public key given as text back to its bytes; other blobs as they are. */
    private fun binary(key: ByteArray): ByteArray {
        val text = String(key, Charsets.ISO_8859_1).trim()
        return if (text.startsWith(TEXT_KEY)) Base64.getDecoder().decode(text.removePrefix(TEXT_KEY)) else key
    }

    private fun ident(pub: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(pub).copyOf(IDENT)

    private fun short(n: Int) = byteArrayOf((n shr 8).toByte(), n.toByte())

    private fun secret(key: ByteArray): Secret? = try {
        if (key.size < 3 + IDENT || key[0] != 'K'.code.toByte()) null else {
            val pubSize = ByteBuffer.wrap(key, 1 + IDENT, 2).short.toInt()
            val pubStart = 3 + IDENT
            val factory = KeyFactory.getInstance("EC")
            Secret(key.copyOfRange(1, 1 + IDENT),
                factory.generatePublic(X509EncodedKeySpec(key.copyOfRange(pubStart, pubStart + pubSize))),
                factory.generatePrivate(PKCS8EncodedKeySpec(key.copyOfRange(pubStart + pubSize, key.size))))
                .also { synchronized(this) { secrets[it.ident.toList()] = it } }
        }
    } catch (e: Exception) {
        null
    }

    private fun publicKey(key: ByteArray): PublicKey? = try {
        when (key.firstOrNull()) {
            'P'.code.toByte() -> KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(key.copyOfRange(1 + IDENT, key.size)))
            'K'.code.toByte() -> secret(key)?.pub
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
