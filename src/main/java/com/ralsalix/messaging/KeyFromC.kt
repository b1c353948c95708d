/*
 * Wraps a native key handle so it can be used wherever a Key is expected. Both append calls
 * forward to the native library, and each result is wrapped as a new KeyFromC without an extra
 * retain. The constructor flag decides whether the incoming handle is retained, and finalize
 * destructs it.
 */
package com.ralsalix.messaging

import com.ralsalix.messaging.CSide.Companion.messaging_key_append_bytes
import com.ralsalix.messaging.CSide.Companion.messaging_key_append_str
import com.ralsalix.messaging.CSide.Companion.messaging_key_destruct
import com.ralsalix.messaging.CSide.Companion.messaging_key_retain

class KeyFromC(var _self: Long, _retain: Boolean) : Key() {


    init{
        if(_retain)
            _self = messaging_key_retain(_self)
    }

    public fun _retain(): Long{
        return messaging_key_retain(_self)
    }

    override fun finalize() {
        messaging_key_destruct(_lock()._self)
    }

    override public fun _lock() : KeyFromC {
        // Because this returns the wrapper itself, Key._lock's subclass registration is never used
        // for wrappers, and their own handle is passed directly.
        return this
    }

    override public fun append_bytes(name: kotlin.ByteArray)
         : Key {
        // Get pointers (and init if not already set)

        val __name       = BinaryUtils.initBinary(name)

        // Call C function
        val __return = messaging_key_append_bytes(
            _lock()._self,
             __name 
        )

        // Construct return
        return KeyFromC(__return, false)
    }
    
    override public fun append_str(name: kotlin.String)
         : Key {
        // Get pointers (and init if not already set)

        val __name       = StringUtils.initString(name)

        // Call C function
        val __return = messaging_key_append_str(
            _lock()._self,
             __name 
        )

        // Construct return
        return KeyFromC(__return, false)
    }

    companion object
    

}
