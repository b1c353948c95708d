/*
 * Represents an opened database through a native handle. The static open function is the entry
 * point and returns a native-backed DatabaseFromC. A Kotlin subclass can also back a native
 * database: _lock registers it once with the callback table built in the companion init, and later
 * calls reuse it through the weak pointer in _weakSelf. Native calls come back through the static
 * _impl functions, which find the object via its ref, forward to the abstract methods and turn
 * each result into a handle or an ordinal.
 */
package com.ralsalix.messaging

abstract class Database {
    /**
     * Weak native pointer, 0 until the first _lock call.
     */
    var _weakSelf: Long = 0;

    open fun _lock(): DatabaseFromC {
        var weakLock = CSide.messaging_database_weak_lock(_weakSelf)
        // A result of 0 means no live native subclass exists, so one is created and its weak
        // pointer stored.
        if (weakLock == 0L) {
            var subclass = CSide.messaging_database_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_getVariant,
                    _vtable_asError,
                    _vtable_asFirstAccessSetup,
                    _vtable_asFirstAccessSetupWithKeyPair,
                    _vtable_asInitialized
                )
            _weakSelf = CSide.messaging_database_weak_ptr(subclass)
            return DatabaseFromC(subclass, false)
        } else {
            return DatabaseFromC(weakLock, false)
        }
    }

    /**
     * Releases only the weak pointer held by this object.
     */
    open fun finalize() {
        CSide.messaging_database_weak_destruct(_weakSelf)
    }

    companion object {
        @JvmStatic
        fun open(url: String, password: String): Database {
            return DatabaseFromC(
                CSide.messaging_database_open(
                    StringUtils.initString(url),
                    StringUtils.initString(password)
                ),
                false
            )
        }

        @JvmStatic
        fun _vtable_asError_impl(ref: Long, vtable: Long): Long {
            val _this = (CSide.getref(ref) as Database)
            // Returns the error text to native code as a new native string handle.
            return StringUtils.initString(_this.asError())
        }

        var _vtable_asError: Long = 0

        /**
         * The uid is wrapped with retain true because native code keeps its own reference. The key
         * strings are read with the flag false, unlike the true used when reading strings returned
         * by native getters. The resulting Messaging is _retain'd for native code.
         */
        @JvmStatic
        fun _vtable_asFirstAccessSetupWithKeyPair_impl(
            ref: Long,
	    vtable: Long,
            uid: Long,
            privateKey: Long,
            publicKey: Long
        ): Long {
            val _this = (CSide.getref(ref) as Database)
            val wrappedUid = UidFromC(uid, true)
            return _this.asFirstAccessSetupWithKeyPair(
                wrappedUid,
                StringUtils.c_str(privateKey, false),
                StringUtils.c_str(publicKey, false)
            )._lock()._retain()
        }

        var _vtable_asFirstAccessSetupWithKeyPair: Long = 0

        @JvmStatic
        fun _vtable_asFirstAccessSetup_impl(
            ref: Long,
	    vtable: Long,
            uid: Long
        ): Long {
            // Same pattern with just the uid: wrap it with a retain, forward the call, and return
            // a retained Messaging handle.
            return (CSide.getref(ref) as Database).asFirstAccessSetup(UidFromC(uid, true))._lock()._retain()
        }

        var _vtable_asFirstAccessSetup: Long = 0

        @JvmStatic
        fun _vtable_asInitialized_impl(
            ref: Long,
	    vtable: Long
        ): Long {
            return (CSide.getref(ref) as Database).asInitialized()._lock()._retain()
        }

        var _vtable_asInitialized: Long = 0

        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, vtable: Long) {
            CSide.unref(ref)
        }

        var _vtable_destruct: Long = 0

        @JvmStatic
        fun _vtable_getVariant_impl(ref: Long, vtable: Long): Int {
            return (CSide.getref(ref) as Database).getVariant().ordinal
        }

        var _vtable_getVariant: Long = 0

        /**
         * The signatures count ref and vtable first. For example, (JJJJJ)J is ref, vtable, uid,
         * privateKey and publicKey, returning a handle.
         */
        init {
            _vtable_destruct = CSide.prepare(
                    Database::class.java,
                    "_vtable_destruct_impl", "(JJ)V"
            )
            _vtable_getVariant = CSide.prepare(
                    Database::class.java,
                    "_vtable_getVariant_impl", "(JJ)I"
            )
            _vtable_asError = CSide.prepare(
                    Database::class.java,
                    "_vtable_asError_impl", "(JJ)J"
            )
            _vtable_asFirstAccessSetup = CSide.prepare(
                    Database::class.java,
                    "_vtable_asFirstAccessSetup_impl", "(JJJ)J"
            )
            _vtable_asFirstAccessSetupWithKeyPair = CSide.prepare(
                    Database::class.java,
                    "_vtable_asFirstAccessSetupWithKeyPair_impl", "(JJJJJ)J"
            )
            _vtable_asInitialized = CSide.prepare(
                    Database::class.java,
                    "_vtable_asInitialized_impl", "(JJ)J"
            )
        }
    }

    abstract fun asError(): String

    abstract fun asFirstAccessSetup(uid: Uid): Messaging

    abstract fun asFirstAccessSetupWithKeyPair(uid: Uid, privateKey: String, publicKey: String): Messaging

    abstract fun asInitialized(): Messaging

    abstract fun getVariant(): DatabaseVariant
}
