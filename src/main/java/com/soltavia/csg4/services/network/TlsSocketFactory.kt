/*
 * Produces TLS sockets from an SSLContext built around the supplied trust manager and narrows each
 * socket before handing it out. Every createSocket overload delegates to the context's own
 * factory, casts the result to SSLSocket and runs configureSocket on it. That step limits cipher
 * suites to the ones TlsCipherSelector picks, drops TLSv1.3 and, from API 24, turns on HTTPS
 * endpoint identification. The selector is resolved lazily through Koin, so it must be registered
 * before the first socket is created.
 */
package com.soltavia.csg4.services.network

import android.os.Build
import com.soltavia.csg4.vphone.TlsCipherSelector
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * SSLSocketFactory that restricts the cipher suites and protocols of the sockets it creates.
 */
internal class TlsSocketFactory(trustManager: TrustManager):
    SSLSocketFactory(),
    KoinComponent {

    /**
     * Null key managers and a null random source leave those at their defaults, so the single
     * trust manager passed in decides on every peer certificate.
     */
    private val sslContext = SSLContext.getInstance("TLS").apply {
        init(null, arrayOf(trustManager), null)
    }

    private val cipherSelector: TlsCipherSelector by inject()

    private fun configureSocket(socket: SSLSocket) {
        val desiredCiphers = cipherSelector.selectCiphers()
        val supportedCiphers = socket.supportedCipherSuites
        // The result keeps the order of the socket's supported list and silently drops selector
        // names the socket lacks. For example, supported [A, B, C] and desired [C, X, A] gives [A,
        // C]. With no overlap the enabled set is empty.
        socket.enabledCipherSuites = supportedCiphers.toList().intersect(desiredCiphers.map { it.name }.toSet()).toTypedArray()
        // disabling TLS 1.3
        socket.enabledProtocols = socket.enabledProtocols.filter { it != "TLSv1.3" }.toTypedArray()

        // getSSLParameters hands back a separate object, so the edit below only reaches the socket
        // once it is assigned back.
        val params = socket.sslParameters
        // Below Android N the parameters are written back unchanged, with no endpoint
        // identification set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Enable hostname verification as defined in RFC 2818
            params.endpointIdentificationAlgorithm = "HTTPS"
        }
        socket.sslParameters = params
    }

    /**
     * Wraps an already connected socket in TLS, and autoClose is passed through unchanged.
     */
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = (sslContext.socketFactory.createSocket(s, host, port, autoClose) as SSLSocket).apply {
        configureSocket(this)
    }

    /**
     * @see SSLSocketFactory.getSupportedCipherSuites
     */
    override fun getDefaultCipherSuites(): Array<String> = supportedCipherSuites

    /**
     * @see SSLSocketFactory.getDefaultCipherSuites
     */
    override fun getSupportedCipherSuites(): Array<String> = sslContext.socketFactory.supportedCipherSuites

    override fun createSocket(host: String?, port: Int): Socket = (sslContext.socketFactory.createSocket(host, port) as SSLSocket).apply {
        configureSocket(this)
    }

    override fun createSocket(
        host: String?,
        port: Int,
        localHost: InetAddress?,
        localPort: Int
    ): Socket = (sslContext.socketFactory.createSocket(host, port, localHost, localPort) as SSLSocket).apply {
        configureSocket(this)
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket = (sslContext.socketFactory.createSocket(host, port) as SSLSocket).apply {
        configureSocket(this)
    }

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket = (sslContext.socketFactory.createSocket(address, port, localAddress, localPort) as SSLSocket).apply {
        configureSocket(this)
    }
}
