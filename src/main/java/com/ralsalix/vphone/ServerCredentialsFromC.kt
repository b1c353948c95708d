/*
 * Wraps a native credentials handle so the ServerCredentials API runs on the native side. The
 * constructor adopts ptr or retains it, and finalize destroys _self once, so each wrapper owns
 * exactly one hold. Getters decode native strings with c_str and true; setters pass an initString
 * handle and adopt the returned handle without retaining, so every setter call yields a new
 * wrapper.
 */
package com.ralsalix.vphone

class ServerCredentialsFromC(ptr: Long, retain: Boolean) : ServerCredentials() {
    var _self = 0L

    init {
        if (retain) {
            _self = CSide.vphone_servercredentials_retain(ptr)
        } else {
            _self = ptr
        }
    }

    /**
     * Adds a hold for a caller that keeps the handle beyond this wrapper, as the setter callbacks
     * do.
     */
    fun _retain(): Long = CSide.vphone_servercredentials_retain(_self)

    /**
     * Already native, so no weak lookup or registration is needed.
     */
    override fun _lock() = this

    override fun finalize() {
        CSide.vphone_servercredentials_destruct(this._lock()._self)
    }

    companion object {
    }
    override fun getServer() : String {
    
        val _return = CSide.vphone_servercredentials_get_server(this._lock()._self)

        return StringUtils.c_str(_return, true)
    }
    override fun getUser() : String {
    
        val _return = CSide.vphone_servercredentials_get_user(this._lock()._self)

        return StringUtils.c_str(_return, true)
    }
    override fun getPass() : String {
    
        val _return = CSide.vphone_servercredentials_get_pass(this._lock()._self)

        return StringUtils.c_str(_return, true)
    }
    override fun setServer(server: String) : ServerCredentials {
        val _param_server = StringUtils.initString(server)

        val _return = CSide.vphone_servercredentials_set_server(this._lock()._self, _param_server)

        return ServerCredentialsFromC(_return, false)
    }
    override fun setUser(user: String) : ServerCredentials {
        val _param_user = StringUtils.initString(user)

        val _return = CSide.vphone_servercredentials_set_user(this._lock()._self, _param_user)

        return ServerCredentialsFromC(_return, false)
    }
    override fun setPass(pass: String) : ServerCredentials {
        val _param_pass = StringUtils.initString(pass)

        val _return = CSide.vphone_servercredentials_set_pass(this._lock()._self, _param_pass)

        return ServerCredentialsFromC(_return, false)
    }
}
