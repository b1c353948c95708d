package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Interface for a KV storage
 * NOTE: this class is not a value class, it cannot be used as a map key etc
 */
abstract class KvStorage(queue: AsyncQueue?) {
  open fun finalize() {
    CSide.vphone_kvstorage_weak_destruct(_weakSelf)
  }

  /**
   * Requires a non-null queue whenever a new native wrapper must be built, otherwise the !!
   * throws; KvStorageFromC avoids this path by overriding _lock.
   */
  open fun _lock(): KvStorageFromC {
    var r = CSide.vphone_kvstorage_weak_lock(_weakSelf)
    if (r == 0L) {
      // The native wrapper is bound to the queue's own native handle.
      val p = CSide.vphone_kvstorage_subclass(_queue!!._lock()._self, CSide.ref(this), _vtable_destruct, _vtable_get, _vtable_set)
      val w = CSide.vphone_kvstorage_weak_ptr(p)
      _weakSelf = w
      return KvStorageFromC(p, false)
    } else {
      return KvStorageFromC(r, false)
    }
  }

  /**
   * Set value to the underlying storage with the specified key
   * @param key String unique key for the value
   * @param value kotlin.ByteArray value to store
   */
  abstract suspend fun set(key: String, value: ByteArray)

  /**
   * Request value from the underlying storage with the specified key
   * Value may be not available, so exception should be thrown in this case
   * @param key String unique key for the previously-stored value
   * @return kotlin.ByteArray associated value
   */
  abstract suspend fun get(key: String): ByteArray

  var _weakSelf: Long = 0
  var _queue: AsyncQueue? = null

  init {
    _queue = queue
  }
  companion object {
    var _vtable_destruct: Long

    var _vtable_get: Long

    var _vtable_set: Long

    init {
      _vtable_destruct = CSide.prepare(KvStorage::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_get = CSide.prepare(KvStorage::class.java, "_vtable_get_impl", "(JJJJJ)V")
      _vtable_set = CSide.prepare(KvStorage::class.java, "_vtable_set_impl", "(JJJJJJ)V")
    }

    @JvmStatic fun _vtable_destruct_impl(ptr: Long, data: Long) {
      CSide.unref(ptr)
    }

    /**
     * Returns at once; the result goes to asyncCb later, from a coroutine.
     */
    @JvmStatic fun _vtable_set_impl(ptr: Long, data: Long, key: Long, value: Long, asyncCbData: Long, asyncCb: Long) {
      val _djinni_locked_data = CSide.getref(ptr) as KvStorage
      val _djinni_locked_key = StringUtils.c_str(key, false)
      // Key and value are converted before launch so the native buffers are read while the call is
      // still in progress.
      val _djinni_locked_value = BinaryUtils.data(value, false)
      GlobalScope.launch {
        try {
          _djinni_locked_data.set(_djinni_locked_key, _djinni_locked_value)
          // A zero error string tells the native side the operation succeeded.
          CSide.call_void_any_string(asyncCb, asyncCbData, 0)
        } catch (e: Exception) {
          // Any Exception, including a missing key, is reported as its toString text instead of
          // being thrown across the native boundary.
          CSide.call_void_any_string(asyncCb, asyncCbData, StringUtils.initString(e.toString()))
        }
      }
    }

    @JvmStatic fun _vtable_get_impl(ptr: Long, data: Long, key: Long, asyncCbData: Long, asyncCb: Long) {
      val _djinni_locked_data = CSide.getref(ptr) as KvStorage
      val _djinni_locked_key = StringUtils.c_str(key, false)
      GlobalScope.launch {
        try {
          val res = _djinni_locked_data.get(_djinni_locked_key)
          // On success the error is zero and the result buffer is non-zero; on failure it is the
          // other way round.
          CSide.call_void_any_string_binary(asyncCb, asyncCbData, 0, BinaryUtils.initBinary(res))
        } catch (e: Exception) {
          CSide.call_void_any_string_binary(asyncCb, asyncCbData, StringUtils.initString(e.toString()), 0)
        }
      }
    }
  }
}
