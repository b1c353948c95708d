/*
 * Encrypts a stream chunk by chunk with a crypto-core file-data session and gives the session's
 * symmetric key to the listener. encryptStream generates a key, exports it into a new session,
 * encrypts to end of stream, then wraps and loads the key. It releases the session in finally.
 */
package com.prireto.sc3.attachments;

import com.prireto.sc3.crypto.CryptoCore;
import com.prireto.sc3.crypto.enums.CoreReturnEnum;
import com.prireto.sc3.crypto.enums.CoreKeyOptionsEnum;
import com.prireto.sc3.crypto.enums.CoreSessionOptionsEnum;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoStruct;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CryptoWorker {

  public final CryptoCore cryptoCore;

  public interface AttachmentListener {
    void reportProgress(long progressChunkSize);

    void encryptionNeedsFreshKeys(byte[] attachmentKey);

    void encryptedFileReady(byte[] attachmentID);

    void attachmentFailed(CoreReturnEnum resultCode, Exception exception);
  }

  public CryptoWorker(CryptoCore cryptoCore) {
    this.cryptoCore = cryptoCore;
  }

  /**
   * One reusable length slot per thread, so workers on different threads don't overwrite each
   * other's byte count; encryptChunk and the key wrap in encryptStream both use it.
   */
  public static final ThreadLocal<int[]> threadBuffer = new ThreadLocal<int[]>() {

    @Override
    protected int[] initialValue() {
      return new int[1];
    }
  };

  public void encryptStream(InputStream inputStream, OutputStream outputStream, AttachmentListener attachmentFileWriter) throws CryptoCoreException {
    // Stays null if setup fails before a session is created, which releaseSession treats as
    // nothing to release.
    Integer session1 = null;
    try {
      // setup key
      CryptoStruct struct = cryptoCore.generateKeyPair();

      CryptoStruct cryptoStruct1 = cryptoCore.createSession(null, null, null, true, CoreSessionOptionsEnum.SCORE_FILE_DATA);
      session1 = cryptoStruct1.id;
      cryptoCore.exportKey(session1, struct.key, CoreKeyOptionsEnum.SCORE_TYPE_SYM1);

      // Reads and encrypts in chunks of up to 256 KiB; a read may return fewer bytes, and only
      // that many are passed to encryptChunk.
      byte[] b = new byte[262144];
      while (true) {
        try {
          int numBytesRead = inputStream.read(b);
          if (numBytesRead == -1) {
            break;
          } else {
            outputStream.write(encryptChunk(b, session1, numBytesRead));
          }
        } catch (IOException e) {
          e.getMessage();
          // Read or write failures are wrapped so callers handle a single CryptoCoreException
          // type; the session is still released by finally.
          throw new CryptoCoreException(e);
        }
      }
      byte[] bArr = new byte[1];
      cryptoCore.wrapKey(session1, bArr, threadBuffer.get(), CoreKeyOptionsEnum.SCORE_TYPE_SYM1);
      attachmentFileWriter.encryptionNeedsFreshKeys(cryptoCore.loadKey(session1, CoreKeyOptionsEnum.SCORE_TYPE_SYM1).key);
    } finally {
      releaseSession(session1);
    }
  }

  public final byte[] encryptChunk(byte[] payload, int sessionID, int numBytes) throws CryptoCoreException {
    int[] numBytesPtr = threadBuffer.get();
    numBytesPtr[0] = numBytes;
    return cryptoCore.encryptData(sessionID, payload, numBytesPtr, 0);
  }

  public final void releaseSession(final Integer sessionID) {
    if (sessionID == null) {
      return;
    }
    try {
      cryptoCore.setLogLevel(sessionID);
    } catch (final Exception e) {
      // Ignored
    }
  }
}
