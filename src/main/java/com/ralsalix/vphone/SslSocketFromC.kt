/*
 * Wraps a native TLS socket pointer as an SslSocket and turns the native callback-based read,
 * write and shutdown into suspend functions. Each async call creates a CompletableDeferred and
 * registers it with CSide.ref. It then passes the handle and a prepared callback pointer to the
 * native function and suspends on await. The matching static *_impl callback looks the deferred
 * up, completes it with the result or with an exception built from the native error string, and
 * releases the handle.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

class SslSocketFromC(ptr: Long, retain: Boolean) : SslSocket(null) {
    /**
     * Native pointer used by every call on this wrapper; it is set once in init and released by
     * finalize.
     */
    var _self: Long

    init {
        // With retain set, a fresh native reference is taken and the caller keeps theirs;
        // otherwise ptr is adopted as is, and the destruct in finalize balances the reference the
        // caller handed over.
        if(retain) {
            _self = CSide.vphone_sslsocket_retain(ptr)
        } else {
            _self = ptr
        }
    }

    /**
     * Hands out an extra native reference for code that will keep the pointer, so this wrapper's
     * own reference stays balanced.
     */
    fun _retain(): Long {
        return CSide.vphone_sslsocket_retain(_self)
    }

    override fun close(
    ) {
        return CSide.vphone_sslsocket_close(this._lock()._self)
    }

    override fun finalize() {
        CSide.vphone_sslsocket_destruct(this._lock()._self)
    }

    override suspend fun read(
    ): ByteArray {
        val completer = CompletableDeferred<ByteArray>()
        // The deferred's handle travels through native code and comes back as the first argument
        // of read_async_cb_impl, which is the only place that completes it.
        CSide.vphone_sslsocket_read(this._lock()._self,CSide.ref(completer),read_async_cb)
        return completer.await()
    }

    override suspend fun shutdown(
    ) {
        val completer = CompletableDeferred<Unit>()
        CSide.vphone_sslsocket_shutdown(this._lock()._self,CSide.ref(completer),shutdown_async_cb)
        return completer.await()
    }

    override suspend fun write(
        bs: ByteArray
    ) {
        val completer = CompletableDeferred<Unit>()
        CSide.vphone_sslsocket_write(this._lock()._self,BinaryUtils.initBinary(bs),CSide.ref(completer),write_async_cb)
        return completer.await()
    }

    /**
     * Returns this because the wrapper already owns a native object, so no lookup or creation is
     * needed.
     */
    override fun _lock(): SslSocketFromC {
        return this
    }

    companion object {
        // native callback handles, resolved by method name and JNI signature
        var shutdown_async_cb: Long = CSide.prepare(SslSocketFromC::class.java,"shutdown_async_cb_impl","(JJ)V")
        var read_async_cb: Long = CSide.prepare(SslSocketFromC::class.java,"read_async_cb_impl","(JJJ)V")
        var write_async_cb: Long = CSide.prepare(SslSocketFromC::class.java,"write_async_cb_impl","(JJ)V")

        @JvmStatic
        fun read_async_cb_impl(
            handle: Long,
            error: Long,
            ret: Long
        ) {
            // The unref sits in finally, so the registered handle is released even if the cast or
            // the completion throws.
            try {
                // A zero error means success and ret is read as binary data; a non-zero error is
                // read as a message without destructing it.
                if(error == 0L) {
                    (CSide.getref(handle) as CompletableDeferred<ByteArray>).complete(BinaryUtils.data(ret,true));
                } else {
                    (CSide.getref(handle) as CompletableDeferred<ByteArray>).completeExceptionally(Exception(StringUtils.c_str(error,false)))
                }
            } finally {
                CSide.unref(handle);
            }
        }

        @JvmStatic
        fun shutdown_async_cb_impl(
            handle: Long,
            error: Long
        ) {
            try {
                if(error == 0L) {
                    (CSide.getref(handle) as CompletableDeferred<Unit>).complete(Unit);
                } else {
                    (CSide.getref(handle) as CompletableDeferred<Unit>).completeExceptionally(Exception(StringUtils.c_str(error,false)))
                }
            } finally {
                CSide.unref(handle);
            }
        }

        @JvmStatic
        fun write_async_cb_impl(
            handle: Long,
            error: Long
        ) {
            try {
                if(error == 0L) {
                    (CSide.getref(handle) as CompletableDeferred<Unit>).complete(Unit);
                } else {
                    (CSide.getref(handle) as CompletableDeferred<Unit>).completeExceptionally(Exception(StringUtils.c_str(error,false)))
                }
            } finally {
                CSide.unref(handle);
            }
        }
    }
}
