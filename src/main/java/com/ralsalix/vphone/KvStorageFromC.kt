package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

/**
 * Interface for a KV storage
 * NOTE: this class is not a value class, it cannot be used as a map key etc
 */
class KvStorageFromC (ptr: Long, retain: Boolean): KvStorage(null) {
  var _self: Long = 0
  init {
    if (retain) {
      _self = CSide.vphone_kvstorage_retain(ptr)
    } else {
      _self = ptr
    }
  }

  /**
   * Destructs the owned handle rather than a weak one, because this instance holds a strong native
   * reference.
   */
  override fun finalize() {
    CSide.vphone_kvstorage_destruct(_lock()._self)
  }

  fun _retain(): Long {
    return CSide.vphone_kvstorage_retain(_self)
  }

  override fun _lock(): KvStorageFromC {
    return this
  }

  /**
   * Set value to the underlying storage with the specified key
   * @param key String unique key for the value
   * @param value kotlin.ByteArray value to store
   */
  override suspend fun set(key: String, value: ByteArray) {
    // The callback completes this deferred; CSide.ref keeps it reachable while native code holds
    // the pointer.
    val cb_data = CompletableDeferred<Unit>()
    val _self = _lock()
    val key_c_str = StringUtils.initString(key)
    val value_c_bin = BinaryUtils.initBinary(value)
    CSide.vphone_kvstorage_set(_self._self, key_c_str, value_c_bin, CSide.ref(cb_data), set_async_cb)
    // Suspends until set_async_cb_impl runs; a non-zero error resumes with an Exception carrying
    // the native message.
    return cb_data.await()
  }

  /**
   * Request value from the underlying storage with the specified key
   * Value may be not available, so exception should be thrown in this case
   * @param key String unique key for the previously-stored value
   * @return kotlin.ByteArray associated value
   */
  override suspend fun get(key: String): ByteArray {
    val cb_data = CompletableDeferred<ByteArray>()
    val _self = _lock()
    val key_c_str = StringUtils.initString(key)
    CSide.vphone_kvstorage_get(_self._self, key_c_str, CSide.ref(cb_data), get_async_cb)
    return cb_data.await()
  }

  companion object {
    var get_async_cb: Long
    var set_async_cb: Long
    init {
      get_async_cb = CSide.prepare(KvStorageFromC::class.java, "get_async_cb_impl", "(JJJ)V")
      set_async_cb = CSide.prepare(KvStorageFromC::class.java, "set_async_cb_impl", "(JJ)V")
    }

    /**
     * Runs exactly once per request; the finally releases the deferred reference even if
     * completion throws.
     */
    @JvmStatic fun set_async_cb_impl(ptr: Long, err: Long) {
      try {
        val cb_data = CSide.getref(ptr) as CompletableDeferred<Unit>
        if (err == 0L) {
          cb_data.complete(Unit)
        } else {
          cb_data.completeExceptionally(Exception(StringUtils.c_str(err, false)))
        }
      } finally {
        CSide.unref(ptr)
      }
    }

    @JvmStatic fun get_async_cb_impl(ptr: Long, err: Long, res: Long) {
      try {
        val cb_data = CSide.getref(ptr) as CompletableDeferred<ByteArray>
        if (err == 0L) {
          // Takes ownership of the result buffer because the true flag is passed.
          cb_data.complete(BinaryUtils.data(res, true))
        } else {
          cb_data.completeExceptionally(Exception(StringUtils.c_str(err, false)))
        }
      } finally {
        CSide.unref(ptr)
      }
    }
  }
}
