/*
 * Encodes a certificate as PEM text, writing through JcaPEMWriter into an in-memory StringWriter.
 */
package com.soltavia.csg4.services.network

import java.io.IOException
import java.io.StringWriter
import java.security.cert.Certificate
import org.bouncycastle.openssl.jcajce.JcaMiscPEMGenerator
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.util.io.pem.PemGenerationException

fun Certificate.toPem(): String {
    val stringWriter = StringWriter()
    JcaPEMWriter(stringWriter).apply {
        try {
            writeObject(JcaMiscPEMGenerator(this@toPem))
        } catch (ex: PemGenerationException) {
            // Rethrows a wrapped IOException unwrapped, so callers see the I/O failure.
            if (ex.cause is IOException)
                throw ex.cause as IOException
            else
                throw ex
        }

        // Flushes buffered output so the returned string is complete.
        flush()
    }
    return stringWriter.toString()
}
