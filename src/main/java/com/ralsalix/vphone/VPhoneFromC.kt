/*
 * Wraps a native phone handle and turns its two asynchronous native operations, destroy and
 * signin, into suspend functions. Each call registers a CompletableDeferred behind a CSide.ref
 * handle, passes that handle and a prepared callback to the native function, and then awaits. The
 * matching companion callback later looks up the deferred by its handle, completes it with a value
 * or with an exception built from the error string, and releases the handle.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

@Suppress("NAME_SHADOWING", "PropertyName")
class VPhoneFromC(ptr: Long, retain: Boolean): VPhone(null) {
  var _self: Long = if (retain) { CSide.vphone_vphone_retain(ptr) } else { ptr }

  fun _retain(): Long {
    return CSide.vphone_vphone_retain(this._self)
  }

  override suspend fun destroy() {
    var future = CompletableDeferred<Unit>()
    // The future is registered with CSide.ref before the native call so the callback can find it;
    // await then suspends until destroy_async_cb_impl completes it.
    CSide.vphone_vphone_destroy(this._lock()._self, CSide.ref(future), VPhoneFromC.destroy_async_cb)
    future.await()
  }

  override fun finalize() {
    CSide.vphone_vphone_destruct(this._lock()._self)
  }

  override fun setNativeAudioEnabled(enabled: Boolean) {
    CSide.vphone_vphone_set_native_audio_enabled(this._lock()._self, enabled)
  }

  override suspend fun signin(configuration: AccountConfiguration): Account {
    var future = CompletableDeferred<Account>()
    CSide.vphone_vphone_signin(this._lock()._self, configuration._lock()._self, CSide.ref(future), VPhoneFromC.signin_async_cb)
    return future.await()
  }

  override fun _lock(): VPhoneFromC {
    return this
  }

  companion object {
    var destroy_async_cb = CSide.prepare(VPhoneFromC::class.java, "destroy_async_cb_impl", "(JJ)V")

    /**
     * An error_message of 0 means success; any other value is a native string read into the
     * exception message. The unref sits in finally, so the handle is released even if the lookup
     * or the cast throws.
     */
    @JvmStatic fun destroy_async_cb_impl(handle: Long, error_message: Long) {
      try {
        if (error_message == 0L) {
          @Suppress("UNCHECKED_CAST")
          (CSide.getref(handle) as CompletableDeferred<Unit>).complete(Unit)
        } else {
          @Suppress("UNCHECKED_CAST")
          (CSide.getref(handle) as CompletableDeferred<Unit>).completeExceptionally(Exception(StringUtils.c_str(error_message, false)))
        }
      } finally {
        CSide.unref(handle)
      }
    }

    /**
     * "(JJJ)V" is the JNI descriptor for three long arguments and no result: the handle, the error
     * string and the new account handle, which AccountFromC adopts without retaining.
     */
    var signin_async_cb = CSide.prepare(VPhoneFromC::class.java, "signin_async_cb_impl", "(JJJ)V")

    @JvmStatic fun signin_async_cb_impl(handle: Long, error_message: Long, value: Long) {
      try {
        if (error_message == 0L) {
          @Suppress("UNCHECKED_CAST")
          (CSide.getref(handle) as CompletableDeferred<Account>).complete(AccountFromC(value, false))
        } else {
          @Suppress("UNCHECKED_CAST")
          (CSide.getref(handle) as CompletableDeferred<Account>).completeExceptionally(Exception(StringUtils.c_str(error_message, false)))
        }
      } finally {
        CSide.unref(handle)
      }
    }
  }
}
