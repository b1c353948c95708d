/*
 * Wraps a native account configuration handle held in _self and reads its fields through CSide
 * calls. Object-typed arguments are passed as their _lock()._self handle, enums as ordinals, and
 * lists through ListStringUtils or ListSrtpCipherUtils. Each setter does not update this object's
 * _self; it wraps the handle returned by the native setter in a new instance without retaining it
 * again. A retain in init when asked, or an already-owned handle, is balanced by the single
 * destruct in finalize.
 */
package com.ralsalix.vphone

/**
 * Pass shouldRetain true when the handle is borrowed, and false when the caller already owns a
 * reference to it.
 */
class AccountConfigurationFromC(var _self: Long, shouldRetain: Boolean): AccountConfiguration() {
    companion object {}
    init {
        if (shouldRetain) {
            // _self is replaced by the handle that retain returns, not by the original.
            _self = CSide.vphone_accountconfiguration_retain(_self)
        }
    }
    /**
     * Gives a caller who will take ownership a further reference; this wrapper's _self stays
     * unchanged.
     */
    fun _retain(): Long {
        return CSide.vphone_accountconfiguration_retain(_self)
    }
    /**
     * Already native-backed, so callers that use _lock()._self get this object's handle directly.
     */
    override fun _lock(): AccountConfigurationFromC {
        return this
    }
    override fun finalize() {
        CSide.vphone_accountconfiguration_destruct(_lock()._self)
    }
    override fun getContactRewrite(): Boolean {
        return CSide.vphone_accountconfiguration_get_contact_rewrite(_lock()._self)
    }

    override fun getKeybag(): Keybag {
        // The returned wrapper takes the handle as given, with false meaning no extra retain; the
        // same pattern holds for the other object getters.
        return KeybagFromC(CSide.vphone_accountconfiguration_get_keybag(_lock()._self), false)
    }

    override fun getNotificationHandler(): NotificationHandler {
        return NotificationHandlerFromC(CSide.vphone_accountconfiguration_get_notification_handler(_lock()._self), false)
    }

    override fun getOutboundProxies(): List<String> {
        return ListStringUtils.at(CSide.vphone_accountconfiguration_get_outbound_proxies(_lock()._self), true)
    }

    override fun getPushToken(): PushToken {
        return PushTokenFromC(CSide.vphone_accountconfiguration_get_push_token(_lock()._self), false)
    }

    override fun getServerCredentials(): ServerCredentials {
        return ServerCredentialsFromC(CSide.vphone_accountconfiguration_get_server_credentials(_lock()._self), false)
    }

    override fun getSipReRegisterTime(): Int {
        return CSide.vphone_accountconfiguration_get_sip_re_register_time(_lock()._self)
    }

    override fun getSrtpCiphers(): List<SrtpCipher> {
        return ListSrtpCipherUtils.at(CSide.vphone_accountconfiguration_get_srtp_ciphers(_lock()._self), true)
    }

    override fun isSrtpKaEnabled(): Boolean {
        return CSide.vphone_accountconfiguration_is_srtp_ka_enabled(_lock()._self)
    }

    override fun getSrtpPort(): Short {
        // The port is a signed Kotlin Short, so values above 32767 read as negative.
        return CSide.vphone_accountconfiguration_get_srtp_port(_lock()._self)
    }

    override fun isSuiteBEnabled(): Boolean {
        return CSide.vphone_accountconfiguration_is_suite_b_enabled(_lock()._self)
    }

    override fun getTrickleIceMode(): TrickleIceMode {
        // The native integer indexes the enum's declaration order: 0 gives the first constant, and
        // an out-of-range value throws ArrayIndexOutOfBoundsException.
        return TrickleIceMode.values()[CSide.vphone_accountconfiguration_get_trickle_ice_mode(_lock()._self)]
    }

    override fun getTurnCredentials(): ServerCredentials {
        return ServerCredentialsFromC(CSide.vphone_accountconfiguration_get_turn_credentials(_lock()._self), false)
    }

    override fun setContactRewrite(contactRewrite: Boolean): AccountConfiguration {
        // Use the returned configuration; this instance still wraps its old handle.
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_contact_rewrite(_lock()._self, contactRewrite), false)
    }

    override fun setKeybag(arg: Keybag): AccountConfiguration {
        // Only the argument's handle is passed, so the keybag is read through its own _lock.
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_keybag(_lock()._self, arg._lock()._self), false)
    }

    override fun setNotificationHandler(arg: NotificationHandler): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_notification_handler(_lock()._self, arg._lock()._self), false)
    }

    override fun setOutboundProxies(arg: List<String>): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_outbound_proxies(_lock()._self, ListStringUtils.initList(arg)), false)
    }

    override fun setPushToken(arg: PushToken): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_push_token(_lock()._self, arg._lock()._self), false)
    }

    override fun setServerCredentials(serverCredentials: ServerCredentials): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_server_credentials(_lock()._self, serverCredentials._lock()._self), false)
    }

    override fun setSipReRegisterTime(reRegisterTime: Int): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_sip_re_register_time(_lock()._self, reRegisterTime), false)
    }

    override fun setSrtpCiphers(arg: List<SrtpCipher>): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_srtp_ciphers(_lock()._self, ListSrtpCipherUtils.initList(arg)), false)
    }

    override fun setSrtpKaEnabled(srtpKaEnabled: Boolean): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_srtp_ka_enabled(_lock()._self, srtpKaEnabled), false)
    }

    override fun setSrtpPort(srtpPort: Short): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_srtp_port(_lock()._self, srtpPort), false)
    }

    override fun setSuiteBEnabled(suiteBEnabled: Boolean): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_suite_b_enabled(_lock()._self, suiteBEnabled), false)
    }

    override fun setTrickleIceMode(arg: TrickleIceMode): AccountConfiguration {
        // Sends the ordinal, so the order of TrickleIceMode must match what the getter above
        // decodes.
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_trickle_ice_mode(_lock()._self, arg.ordinal), false)
    }

    override fun setTurnCredentials(turnCredentials: ServerCredentials): AccountConfiguration {
        return AccountConfigurationFromC(CSide.vphone_accountconfiguration_set_turn_credentials(_lock()._self, turnCredentials._lock()._self), false)
    }
}
