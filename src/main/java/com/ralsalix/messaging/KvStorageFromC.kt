package com.ralsalix.messaging

import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_destruct
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_retain
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_retrieve
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_retrieve_async
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_retrieve_str
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_retrieve_str_async
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_store
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_store_async
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_store_str
import com.ralsalix.messaging.CSide.Companion.messaging_kvstorage_store_str_async

/**
 * Wraps a C storage handle; _retain = true is for borrowed handles that need their own reference.
 */
class KvStorageFromC(var _self: Long, _retain: Boolean) : KvStorage() {


    init{
        if(_retain)
            _self = messaging_kvstorage_retain(_self)
    }

    public fun _retain(): Long{
        return messaging_kvstorage_retain(_self)
    }

    override fun finalize() {
        // Releases the one reference owned by this wrapper.
        messaging_kvstorage_destruct(_lock()._self)
    }

    override public fun _lock() : KvStorageFromC {
        return this
    }

    override public fun store(key: Key, value: kotlin.ByteArray)
         : kotlin.Unit {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        // The binary is built from value just for this call and passed to C.
        val __value       = BinaryUtils.initBinary(value)

        // Call C function
        messaging_kvstorage_store(
            _lock()._self,
            __key, 
             __value 
        )
    }
    
    override public fun storeStr(key: Key, value: kotlin.String)
         : kotlin.Unit {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        val __value       = StringUtils.initString(value)

        // Call C function
        messaging_kvstorage_store_str(
            _lock()._self,
            __key, 
             __value 
        )
    }
    
    /**
     * The key may be a Kotlin subclass, so _lock gives it a C handle before the call.
     */
    override public fun retrieve(key: Key)
         : kotlin.ByteArray {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        // Call C function
        val __return = messaging_kvstorage_retrieve(
            _lock()._self,
            __key 
        )

        // Construct return
        return BinaryUtils.data(__return, true)
    }
    
    override public fun retrieveStr(key: Key)
         : kotlin.String {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        // Call C function
        val __return = messaging_kvstorage_retrieve_str(
            _lock()._self,
            __key 
        )

        // Construct return
        return StringUtils.c_str(__return, true)
    }
    
    override public fun storeAsync(key: Key, value: kotlin.ByteArray, observer: Observer)
         : JobVoid {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        val __value       = BinaryUtils.initBinary(value)
        // Observer implementations written in Kotlin also get a C object through _lock.
        var __observer     = observer._lock()._self

        // Call C function
        val __return = messaging_kvstorage_store_async(
            _lock()._self,
            __key, 
             __value , 
            __observer 
        )

        // Construct return
        return JobVoidFromC(__return, false)
    }
    
    override public fun storeStrAsync(key: Key, value: kotlin.String, observer: Observer)
         : JobVoid {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        val __value       = StringUtils.initString(value)
        var __observer     = observer._lock()._self

        // Call C function
        val __return = messaging_kvstorage_store_str_async(
            _lock()._self,
            __key, 
             __value , 
            __observer 
        )

        // Construct return
        return JobVoidFromC(__return, false)
    }
    
    override public fun retrieveAsync(key: Key, observer: Observer)
         : JobBinary {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        var __observer     = observer._lock()._self

        // Call C function
        val __return = messaging_kvstorage_retrieve_async(
            _lock()._self,
            __key, 
            __observer 
        )

        // Construct return
        return JobBinaryFromC(__return, false)
    }
    
    override public fun retrieveStrAsync(key: Key, observer: Observer)
         : JobString {
        // Get pointers (and init if not already set)

        val __key = key._lock()._self
        var __observer     = observer._lock()._self

        // Call C function
        val __return = messaging_kvstorage_retrieve_str_async(
            _lock()._self,
            __key, 
            __observer 
        )

        // Construct return
        return JobStringFromC(__return, false)
    }

    companion object
    

}
