/*
 * Lets native code call a Kotlin SSL socket implementation. _lock builds a native subclass bound
 * to the queue's native handle and registers the companion's vtable functions. shutdown, read and
 * write each launch a coroutine in GlobalScope and report through asyncCb with asyncCbData. On
 * success the callback gets a zero error string. On failure it gets the exception text, plus a
 * zero result for read. close runs directly on the calling thread.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class SslSocket(queue: AsyncQueue?) {
	/**
	 * This must be non-null when _lock creates the native subclass, because _lock dereferences it
	 * with !! to pass the queue's handle.
	 */
	var _queue: AsyncQueue?
	
	init {
		this._queue = queue
	}
	abstract suspend fun shutdown()
	abstract fun close()
	abstract suspend fun read(): ByteArray
	abstract suspend fun write(data: ByteArray)
	
	var _weakSelf: Long = 0
	// Returns a native handle, creating the native subclass on first use
	open fun _lock(): SslSocketFromC {
		val weak = CSide.vphone_sslsocket_weak_lock(_weakSelf)
		if(weak==0L) {
			val ptr = CSide.vphone_sslsocket_subclass(
				_queue!!._lock()._self,
				CSide.ref(this),
				_vtable_destruct,
				_vtable_shutdown,
				_vtable_close,
				_vtable_read,
				_vtable_write,
			)
			_weakSelf = CSide.vphone_sslsocket_weak_ptr(ptr)
			return SslSocketFromC(ptr, false)
		} else {
			return SslSocketFromC(weak, false)
		}
	}
	open fun finalize() {
		CSide.vphone_sslsocket_weak_destruct(_weakSelf)
	}
	
	companion object {
		var _vtable_destruct: Long = CSide.prepare(SslSocket::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_destruct_impl(ref: Long, _outError: Long) {
			CSide.unref(ref)
		}
		var _vtable_shutdown: Long = CSide.prepare(SslSocket::class.java, "_vtable_shutdown_impl", "(JJJJ)V")
		@JvmStatic
		fun _vtable_shutdown_impl(ref: Long, _outError: Long, asyncCbData: Long, asyncCb: Long) {
			var _djinni_locked_data = CSide.getref(ref) as SslSocket
			// The vtable call returns at once, and completion is reported only when the coroutine
			// finishes and invokes asyncCb.
			GlobalScope.launch {
				try {
					_djinni_locked_data.shutdown()
					CSide.call_void_any_string(asyncCb, asyncCbData, 0)
				} catch(_err: Exception) {
					// Only Exception is caught, and the error reaches native code as the text of
					// toString.
					CSide.call_void_any_string(asyncCb, asyncCbData, StringUtils.initString(_err.toString()))
				}
			}
		}
		
		var _vtable_close: Long = CSide.prepare(SslSocket::class.java, "_vtable_close_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_close_impl(ref: Long, _outError: Long) {
			val me = CSide.getref(ref) as SslSocket
			me.close()
		}
		var _vtable_read: Long = CSide.prepare(SslSocket::class.java, "_vtable_read_impl", "(JJJJ)V")
		@JvmStatic
		fun _vtable_read_impl(ref: Long, _outError: Long, asyncCbData: Long, asyncCb: Long) {
			var _djinni_locked_data = CSide.getref(ref) as SslSocket
			GlobalScope.launch {
				try {
					var _return_native: ByteArray
					_return_native = _djinni_locked_data.read()
					// The ByteArray is turned into a native binary before the callback, with 0 in
					// the error slot to signal success.
					val _return: Long = BinaryUtils.initBinary(_return_native)
					CSide.call_void_any_string_binary(asyncCb, asyncCbData, 0, _return)
				} catch(_err: Exception) {
					CSide.call_void_any_string_binary(asyncCb, asyncCbData, StringUtils.initString(_err.toString()), 0)
				}
			}
		}
		
		var _vtable_write: Long = CSide.prepare(SslSocket::class.java, "_vtable_write_impl", "(JJJJJ)V")
		@JvmStatic
		fun _vtable_write_impl(ref: Long, _outError: Long, data: Long, asyncCbData: Long, asyncCb: Long) {
			var _djinni_locked_data = CSide.getref(ref) as SslSocket
			// The native data is converted to a ByteArray here, on the calling thread, before the
			// coroutine starts.
			var _djinni_locked_arg: ByteArray = BinaryUtils.data(data, false)
			GlobalScope.launch {
				try {
					_djinni_locked_data.write(_djinni_locked_arg)
					CSide.call_void_any_string(asyncCb, asyncCbData, 0)
				} catch(_err: Exception) {
					CSide.call_void_any_string(asyncCb, asyncCbData, StringUtils.initString(_err.toString()))
				}
			}
		}
	}
}
