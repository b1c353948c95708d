/*
 * Lets a Kotlin class act as a native key-value store. _lock registers the instance with the
 * native side once, passing a reference to it and nine static callbacks, and keeps only a weak
 * pointer in _weakSelf. When native code calls a vtable entry, the matching _impl gets the Kotlin
 * object back with getref. It then wraps the incoming key and observer handles as retained FromC
 * objects, converts byte and string arguments, calls the abstract method, and turns the result
 * back into a native handle.
 */
package com.ralsalix.messaging

import com.ralsalix.messaging.CSide.Companion.getref
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_subclass
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_weak_destruct
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_weak_lock
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_weak_ptr
import com.ralsalix.messaging.CSide.Companion.prepare
import com.ralsalix.messaging.CSide.Companion.ref
import com.ralsalix.messaging.CSide.Companion.unref

abstract class KvStorage() {
    /**
     * Zero until _lock registers a native subclass object; after that it holds the weak pointer to
     * that object.
     */
    var _weakSelf: Long = 0L

    open fun _lock() : KvStorageFromC {
        var __self = messaging_kvstorage_weak_lock(_weakSelf)

        // A zero lock result means no native object is reachable, so a fresh subclass object is
        // created. Its callbacks are passed destruct first, then in the same order as the abstract
        // methods declared below.
        if (__self == 0L) {
            __self = messaging_kvstorage_subclass(
                ref(this),
                _vtable_destruct,
                _vtable_store,
                _vtable_storeStr,
                _vtable_retrieve,
                _vtable_retrieveStr,
                _vtable_storeAsync,
                _vtable_storeStrAsync,
                _vtable_retrieveAsync,
                _vtable_retrieveStrAsync
            )
            _weakSelf = messaging_kvstorage_weak_ptr(__self)
            return KvStorageFromC(__self, false)
        }
        else
            return KvStorageFromC(__self, false)
    }

    /**
     * Only the weak pointer is released here; the strong reference from ref(this) is dropped
     * separately, by _vtable_destruct_impl.
     */
    open fun finalize() {
        messaging_kvstorage_weak_destruct(_weakSelf)
    }

    abstract fun store(key: Key, value: kotlin.ByteArray): kotlin.Unit

    abstract fun storeStr(key: Key, value: kotlin.String): kotlin.Unit

    abstract fun retrieve(key: Key): kotlin.ByteArray

    abstract fun retrieveStr(key: Key): kotlin.String

    abstract fun storeAsync(key: Key, value: kotlin.ByteArray, observer: Observer): JobVoid

    abstract fun storeStrAsync(key: Key, value: kotlin.String, observer: Observer): JobVoid

    abstract fun retrieveAsync(key: Key, observer: Observer): JobBinary

    abstract fun retrieveStrAsync(key: Key, observer: Observer): JobString

    companion object {

        // Static callbacks registered with the C side, invoked through the subclass vtable
        var  _vtable_destruct = prepare(KvStorage::class.java, "_vtable_destruct_impl", "(JJ)V")
        /**
         * The descriptors use JNI notation: (JJJJ)V takes self, dummy, key and value as longs and
         * returns nothing, while the retrieve entries return a long handle.
         */
        var _vtable_store = prepare(KvStorage::class.java, "_vtable_store_impl", "(JJJJ)V")
        var _vtable_storeStr = prepare(KvStorage::class.java, "_vtable_storeStr_impl", "(JJJJ)V")
        var _vtable_retrieve = prepare(KvStorage::class.java, "_vtable_retrieve_impl", "(JJJ)J")
        var _vtable_retrieveStr = prepare(KvStorage::class.java, "_vtable_retrieveStr_impl", "(JJJ)J")
        var _vtable_storeAsync = prepare(KvStorage::class.java, "_vtable_storeAsync_impl", "(JJJJJ)J")
        var _vtable_storeStrAsync = prepare(KvStorage::class.java, "_vtable_storeStrAsync_impl", "(JJJJJ)J")
        var _vtable_retrieveAsync = prepare(KvStorage::class.java, "_vtable_retrieveAsync_impl", "(JJJJ)J")
        var _vtable_retrieveStrAsync = prepare(KvStorage::class.java, "_vtable_retrieveStrAsync_impl", "(JJJJ)J")

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, dummy: Long) {
            // Releases the reference that ref(this) took in _lock.
            unref(self)
        }

        @JvmStatic
        fun _vtable_store_impl(self: Long, dummy: Long, key: Long, value: Long) {
            val _self = getref(self) as KvStorage
            // Passing true makes the KeyFromC constructor retain the key, which balances the
            // destruct in that wrapper's finalize.
            val _key = KeyFromC(key, true)
            // The flag is false here, while KvStorageFromC passes true when it converts the
            // results it gets back from native calls.
            val _value = BinaryUtils.data(value, false)
            _self.store(_key, _value)
        }

        @JvmStatic
        fun _vtable_storeStr_impl(self: Long, dummy: Long, key: Long, value: Long) {
            val _self = getref(self) as KvStorage
            val _key = KeyFromC(key, true)
            val _value = StringUtils.c_str(value, false)
            _self.storeStr(_key, _value)
        }

        @JvmStatic
        fun _vtable_retrieve_impl(self: Long, dummy: Long, key: Long): Long {
            val _self = getref(self) as KvStorage
            val _key = KeyFromC(key, true)
            // The returned array is turned into a native binary handle with initBinary, the same
            // conversion used for outgoing arguments.
            return BinaryUtils.initBinary(_self.retrieve(_key))
        }

        @JvmStatic
        fun _vtable_retrieveStr_impl(self: Long, dummy: Long, key: Long): Long {
            val _self = getref(self) as KvStorage
            val _key = KeyFromC(key, true)
            return StringUtils.initString(_self.retrieveStr(_key))
        }

        @JvmStatic
        fun _vtable_storeAsync_impl(self: Long, dummy: Long, key: Long, value: Long, observer: Long): Long {
            val _self = getref(self) as KvStorage
            val _key = KeyFromC(key, true)
            val _value = BinaryUtils.data(value, false)
            // The observer is wrapped and retained in the same way as the key.
            val _observer = ObserverFromC(observer, true)
            // The returned job is locked to a native wrapper and retained once more, so the native
            // caller gets its own reference.
            return _self.storeAsync(_key, _value, _observer)._lock()._retain()

        }

        @JvmStatic
        fun _vtable_storeStrAsync_impl(self: Long, dummy: Long, key: Long, value: Long, observer: Long): Long {
            val _self = getref(self) as KvStorage
            val _key = KeyFromC(key, true)
            val _value = StringUtils.c_str(value, false)
            val _observer = ObserverFromC(observer, true)
            return _self.storeStrAsync(_key, _value, _observer)._lock()._retain()

        }

        @JvmStatic
        fun _vtable_retrieveAsync_impl(self: Long, dummy: Long, key: Long, observer: Long): Long {
            val _self = getref(self) as KvStorage
            val _key = KeyFromC(key, true)
            val _observer = ObserverFromC(observer, true)
            return _self.retrieveAsync(_key, _observer)._lock()._retain()

        }

        @JvmStatic
        fun _vtable_retrieveStrAsync_impl(self: Long, dummy: Long, key: Long, observer: Long): Long {
            val _self = getref(self) as KvStorage
            val _key = KeyFromC(key, true)
            val _observer = ObserverFromC(observer, true)
            return _self.retrieveStrAsync(_key, _observer)._lock()._retain()

        }
    }


}
