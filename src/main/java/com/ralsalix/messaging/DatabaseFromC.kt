/*
 * Wraps a native database handle so it can be used as a Database. Each method forwards _self to
 * the matching CSide function. Messaging results are adopted with retain false, the error string
 * is read back through StringUtils, and the variant is decoded by ordinal. finalize destroys the
 * handle.
 */
package com.ralsalix.messaging

class DatabaseFromC(ptr: Long, retain: Boolean) : Database() {
    var _self: Long = if (retain) CSide.messaging_database_retain(ptr) else ptr

    fun _retain(): Long {
        return CSide.messaging_database_retain(_self)
    }

    override fun asError(): String {
        return StringUtils.c_str(CSide.messaging_database_as_error(_lock()._self), true)
    }

    override fun asFirstAccessSetup(uid: Uid): Messaging {
        return MessagingFromC(CSide.messaging_database_as_first_access_setup(_lock()._self, uid._lock()._self), false)
    }

    override fun asFirstAccessSetupWithKeyPair(uid: Uid, privateKey: String, publicKey: String): Messaging {
        return MessagingFromC(CSide.messaging_database_as_first_access_setup_with_key_pair(_lock()._self, uid._lock()._self, StringUtils.initString(privateKey), StringUtils.initString(publicKey)), false)
    }

    override fun asInitialized(): Messaging {
        return MessagingFromC(CSide.messaging_database_as_initialized(_lock()._self), false)
    }

    override fun finalize() {
        CSide.messaging_database_destruct(_lock()._self)
    }

    override fun getVariant(): DatabaseVariant {
        // The native int indexes DatabaseVariant.values(), so 2 gives INITIALIZED; a value out of
        // range throws.
        return DatabaseVariant.values()[CSide.messaging_database_get_variant(_lock()._self)]
    }

    override fun _lock(): DatabaseFromC {
        return this
    }

    companion object
}
