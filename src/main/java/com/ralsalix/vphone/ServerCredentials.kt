/*
 * Lets a Kotlin subclass act as a native server credentials object, and wraps native ones too.
 * _lock returns a native handle: it first tries to upgrade the stored weak pointer, and on 0 it
 * registers this object, via CSide.ref and the seven prepared callback pointers, through
 * vphone_servercredentials_subclass, keeping only a weak pointer back. Native code then calls the
 * static _impl methods, which resolve the Kotlin object from the _self reference, call the
 * abstract getter or setter and convert strings and results to native values. The companion init
 * fills the callback pointers when the class loads, before any _lock call.
 */
package com.ralsalix.vphone

abstract class ServerCredentials {

    /**
     * Weak native pointer to the object made for this instance; 0 until the first _lock that
     * creates one, and passed to both weak_lock and weak_destruct.
     */
    var _weakSelf = 0L

    /**
     * Each call returns a new ServerCredentialsFromC built with retain false, so that wrapper owns
     * the handle from weak_lock or subclass and destroys it when finalized.
     */
    open fun _lock(): ServerCredentialsFromC {
        val ret = CSide.vphone_servercredentials_weak_lock(_weakSelf)
        // 0 means no live native object answers to the weak pointer, either none was ever made or
        // it is gone, so a new one is registered and the weak pointer replaced.
        if (ret == 0L) {
            val ret2 = CSide.vphone_servercredentials_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getServer,
                _vtable_getUser,
                _vtable_getPass,
                _vtable_setServer,
                _vtable_setUser,
                _vtable_setPass
            )
            _weakSelf = CSide.vphone_servercredentials_weak_ptr(ret2)
            return ServerCredentialsFromC(ret2, false)
        } else {
            return ServerCredentialsFromC(ret, false)
        }
    }

    companion object {
        /**
         * Callback pointers from CSide.prepare, one per native method, shared by all instances.
         */
        var _vtable_destruct = 0L
        var _vtable_getServer = 0L
        var _vtable_getUser = 0L
        var _vtable_getPass = 0L
        var _vtable_setServer = 0L
        var _vtable_setUser = 0L
        var _vtable_setPass = 0L

        init {
            // Each descriptor must match its _impl method: (JJ)V takes self and data and returns
            // nothing, (JJ)J returns a native string handle, (JJJ)J also takes a native string
            // argument.
            _vtable_destruct = CSide.prepare(ServerCredentials::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getServer = CSide.prepare(ServerCredentials::class.java, "_vtable_getServer_impl", "(JJ)J")
            _vtable_getUser = CSide.prepare(ServerCredentials::class.java, "_vtable_getUser_impl", "(JJ)J")
            _vtable_getPass = CSide.prepare(ServerCredentials::class.java, "_vtable_getPass_impl", "(JJ)J")
            _vtable_setServer = CSide.prepare(ServerCredentials::class.java, "_vtable_setServer_impl", "(JJJ)J")
            _vtable_setUser = CSide.prepare(ServerCredentials::class.java, "_vtable_setUser_impl", "(JJJ)J")
            _vtable_setPass = CSide.prepare(ServerCredentials::class.java, "_vtable_setPass_impl", "(JJJ)J")
        }

        /**
         * Makes a purely native credentials object whose wrapper adopts the handle without
         * retaining it.
         */
        @JvmStatic
        fun create(): ServerCredentials = ServerCredentialsFromC(
            CSide.vphone_servercredentials_create(),
            false
        )

        /**
         * Runs when the registered native object is destroyed; drops the reference taken by
         * CSide.ref in _lock.
         */
        @JvmStatic
        fun _vtable_destruct_impl(_self: Long, _data: Long) {
            CSide.unref(_self)
        }

        /**
         * Getter callbacks return the Kotlin string as a new handle from StringUtils.initString.
         */
        @JvmStatic
        fun _vtable_getServer_impl(_self: Long, _data: Long): Long {

            val _primSelf = CSide.getref(_self) as ServerCredentials
            val _return = _primSelf.getServer()

            return StringUtils.initString(_return)
        }

        @JvmStatic
        fun _vtable_getUser_impl(_self: Long, _data: Long): Long {

            val _primSelf = CSide.getref(_self) as ServerCredentials
            val _return = _primSelf.getUser()

            return StringUtils.initString(_return)
        }

        @JvmStatic
        fun _vtable_getPass_impl(_self: Long, _data: Long): Long {

            val _primSelf = CSide.getref(_self) as ServerCredentials
            val _return = _primSelf.getPass()

            return StringUtils.initString(_return)
        }

        /**
         * Setter callbacks read the argument with c_str and false, run the Kotlin setter, then
         * lock and retain its result, because the temporary wrapper from _lock destroys its own
         * handle when finalized.
         */
        @JvmStatic
        fun _vtable_setServer_impl(_self: Long, _data: Long, _server: Long): Long {
            val server = StringUtils.c_str(_server, false)
            val _primSelf = CSide.getref(_self) as ServerCredentials
            val _return = _primSelf.setServer(server)

            return _return._lock()._retain()
        }

        @JvmStatic
        fun _vtable_setUser_impl(_self: Long, _data: Long, _user: Long): Long {
            val user = StringUtils.c_str(_user, false)
            val _primSelf = CSide.getref(_self) as ServerCredentials
            val _return = _primSelf.setUser(user)

            return _return._lock()._retain()
        }

        @JvmStatic
        fun _vtable_setPass_impl(_self: Long, _data: Long, _pass: Long): Long {
            val pass = StringUtils.c_str(_pass, false)
            val _primSelf = CSide.getref(_self) as ServerCredentials
            val _return = _primSelf.setPass(pass)

            return _return._lock()._retain()
        }
    }

    abstract fun getServer(): String

    abstract fun getUser(): String

    abstract fun getPass(): String

    abstract fun setServer(server: String): ServerCredentials

    abstract fun setUser(user: String): ServerCredentials

    abstract fun setPass(pass: String): ServerCredentials

    /**
     * Frees only the weak pointer, passing 0 if _lock never ran.
     */
    protected open fun finalize() {
        CSide.vphone_servercredentials_weak_destruct(_weakSelf)
    }
}
