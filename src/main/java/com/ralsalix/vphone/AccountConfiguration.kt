/*
 * Lets Kotlin code supply an account configuration that native code can call into. A Kotlin
 * subclass implements the abstract getters and setters. On the first _lock, a native subclass
 * object is created with one prepared callback per operation. Native calls then arrive in the
 * static _impl methods, which look up the Kotlin object from the handle and convert arguments and
 * results across the boundary. _weakSelf links the Kotlin object to its native peer, so later
 * _lock calls reuse that peer while it is alive.
 */
package com.ralsalix.vphone

abstract class AccountConfiguration protected constructor() {
	/**
	 * Weak pointer to the native peer. It stays 0 until the first _lock that has to create a peer,
	 * and it is overwritten each time a new peer is created.
	 */
	var _weakSelf : Long = 0

	// Reuses the native peer while it is alive, otherwise creates a native subclass backed by this object
	open fun _lock(): AccountConfigurationFromC {
		// A nonzero result means the native peer still exists, so no new handle or subclass is
		// made and the existing pointer is wrapped.
		val ret = CSide.vphone_accountconfiguration_weak_lock(_weakSelf)
		return if (ret == 0L) {
			// Takes a handle on this object. The native side passes this handle back as this_ to
			// every callback, and it is released only by _vtable_destruct_impl.
			val obj = CSide.ref(this)
			// Callbacks are passed by position: the destructor first, then the thirteen getters,
			// then the thirteen setters. Inserting or reordering one shifts every later slot.
			val tmp = CSide.vphone_accountconfiguration_subclass(obj, _vtable_destruct, _vtable_getServerCredentials, _vtable_getTurnCredentials, _vtable_getOutboundProxies, _vtable_getKeybag, _vtable_isSuiteBEnabled, _vtable_getSipReRegisterTime, _vtable_getSrtpPort, _vtable_isSrtpKaEnabled, _vtable_getContactRewrite, _vtable_getNotificationHandler, _vtable_getPushToken, _vtable_getTrickleIceMode, _vtable_getSrtpCiphers, _vtable_setServerCredentials, _vtable_setTurnCredentials, _vtable_setOutboundProxies, _vtable_setKeybag, _vtable_setSuiteBEnabled, _vtable_setSipReRegisterTime, _vtable_setSrtpPort, _vtable_setSrtpKaEnabled, _vtable_setContactRewrite, _vtable_setNotificationHandler, _vtable_setPushToken, _vtable_setTrickleIceMode, _vtable_setSrtpCiphers)
			// Only the weak pointer is stored on this object. The strong pointer goes into the
			// returned wrapper.
			_weakSelf = CSide.vphone_accountconfiguration_weak_ptr(tmp)
			AccountConfigurationFromC(tmp, false)
		} else AccountConfigurationFromC(ret, false)
	}

	/**
	 * Destroys only the weak pointer stored by _lock, not the handle taken with CSide.ref.
	 */
	open fun finalize(){
		CSide.vphone_accountconfiguration_weak_destruct(_weakSelf)
	}

	/**
	 * Every setter returns an AccountConfiguration, which the setter callbacks lock and retain
	 * before handing it back to native code. Returning this lets calls chain.
	 */
	abstract fun setServerCredentials(serverCredentials: ServerCredentials): AccountConfiguration
	abstract fun getServerCredentials(): ServerCredentials
	abstract fun setTurnCredentials(turnCredentials: ServerCredentials): AccountConfiguration
	abstract fun getTurnCredentials(): ServerCredentials
	abstract fun setOutboundProxies(outboundProxies: List<String>): AccountConfiguration
	abstract fun getOutboundProxies(): List<String>
	abstract fun setSuiteBEnabled(suiteBEnabled: Boolean): AccountConfiguration
	abstract fun isSuiteBEnabled(): Boolean
	abstract fun setKeybag(keybag: Keybag): AccountConfiguration
	abstract fun getKeybag(): Keybag
	abstract fun setSipReRegisterTime(sipReRegisterTime: Int): AccountConfiguration
	abstract fun getSipReRegisterTime(): Int
	abstract fun setSrtpPort(srtpPort: Short): AccountConfiguration
	abstract fun getSrtpPort(): Short
	abstract fun setSrtpKaEnabled(srtpKaEnabled: Boolean): AccountConfiguration
	abstract fun isSrtpKaEnabled(): Boolean
	abstract fun setContactRewrite(contactRewrite: Boolean): AccountConfiguration
	abstract fun getContactRewrite(): Boolean
	abstract fun setNotificationHandler(notificationHandler: NotificationHandler): AccountConfiguration
	abstract fun getNotificationHandler(): NotificationHandler
	abstract fun setPushToken(pushToken: PushToken): AccountConfiguration
	abstract fun getPushToken(): PushToken
	abstract fun setTrickleIceMode(trickleIceMode: TrickleIceMode): AccountConfiguration
	abstract fun getTrickleIceMode(): TrickleIceMode
	abstract fun setSrtpCiphers(srtpCiphers: List<SrtpCipher>): AccountConfiguration
	abstract fun getSrtpCiphers(): List<SrtpCipher>
	companion object {
		// Each prepare call pairs a static _impl method with a JVM type descriptor, where J is
		// Long, Z Boolean, I Int, S Short and V void. For example, (JJ)V takes two Longs and
		// returns nothing. The descriptor must agree with the Kotlin signature of the named
		// method. The extra argument goes unused in every callback.
		var _vtable_destruct = CSide.prepare(AccountConfiguration::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_destruct_impl(this_: Long, extra: Long) {
			// Drops the handle that CSide.ref took in _lock. After this, the object is no longer
			// held through that handle.
			CSide.unref(this_)
		}

		var _vtable_getServerCredentials = CSide.prepare(AccountConfiguration::class.java, "_vtable_getServerCredentials_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getServerCredentials_impl(this_: Long, extra: Long): Long {
			// Object results go back as native pointers: _lock finds or creates the result's peer,
			// and _retain adds a reference for the native caller.
			return (CSide.getref(this_) as AccountConfiguration).getServerCredentials()._lock()._retain()
		}

		var _vtable_getTurnCredentials = CSide.prepare(AccountConfiguration::class.java, "_vtable_getTurnCredentials_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getTurnCredentials_impl(this_: Long, extra: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).getTurnCredentials()._lock()._retain()
		}

		var _vtable_getOutboundProxies = CSide.prepare(AccountConfiguration::class.java, "_vtable_getOutboundProxies_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getOutboundProxies_impl(this_: Long, extra: Long): Long {
			// Lists are built into a native list by ListStringUtils.initList and returned as that
			// list's pointer.
			return ListStringUtils.initList((CSide.getref(this_) as AccountConfiguration).getOutboundProxies())
		}

		var _vtable_getKeybag = CSide.prepare(AccountConfiguration::class.java, "_vtable_getKeybag_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getKeybag_impl(this_: Long, extra: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).getKeybag()._lock()._retain()
		}

		var _vtable_isSuiteBEnabled = CSide.prepare(AccountConfiguration::class.java, "_vtable_isSuiteBEnabled_impl", "(JJ)Z")
		@JvmStatic
		fun _vtable_isSuiteBEnabled_impl(this_: Long, extra: Long): Boolean {
			// Primitive results cross unchanged, with no conversion.
			return (CSide.getref(this_) as AccountConfiguration).isSuiteBEnabled()
		}

		var _vtable_getSipReRegisterTime = CSide.prepare(AccountConfiguration::class.java, "_vtable_getSipReRegisterTime_impl", "(JJ)I")
		@JvmStatic
		fun _vtable_getSipReRegisterTime_impl(this_: Long, extra: Long): Int {
			return (CSide.getref(this_) as AccountConfiguration).getSipReRegisterTime()
		}

		var _vtable_getSrtpPort = CSide.prepare(AccountConfiguration::class.java, "_vtable_getSrtpPort_impl", "(JJ)S")
		@JvmStatic
		fun _vtable_getSrtpPort_impl(this_: Long, extra: Long): Short {
			// Short is signed, so a port above 32767 crosses as a negative value with the same
			// bits. For example, 40000 becomes -25536.
			return (CSide.getref(this_) as AccountConfiguration).getSrtpPort()
		}

		var _vtable_isSrtpKaEnabled = CSide.prepare(AccountConfiguration::class.java, "_vtable_isSrtpKaEnabled_impl", "(JJ)Z")
		@JvmStatic
		fun _vtable_isSrtpKaEnabled_impl(this_: Long, extra: Long): Boolean {
			return (CSide.getref(this_) as AccountConfiguration).isSrtpKaEnabled()
		}

		var _vtable_getContactRewrite = CSide.prepare(AccountConfiguration::class.java, "_vtable_getContactRewrite_impl", "(JJ)Z")
		@JvmStatic
		fun _vtable_getContactRewrite_impl(this_: Long, extra: Long): Boolean {
			return (CSide.getref(this_) as AccountConfiguration).getContactRewrite()
		}

		var _vtable_getNotificationHandler = CSide.prepare(AccountConfiguration::class.java, "_vtable_getNotificationHandler_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getNotificationHandler_impl(this_: Long, extra: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).getNotificationHandler()._lock()._retain()
		}

		var _vtable_getPushToken = CSide.prepare(AccountConfiguration::class.java, "_vtable_getPushToken_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getPushToken_impl(this_: Long, extra: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).getPushToken()._lock()._retain()
		}

		var _vtable_getTrickleIceMode = CSide.prepare(AccountConfiguration::class.java, "_vtable_getTrickleIceMode_impl", "(JJ)I")
		@JvmStatic
		fun _vtable_getTrickleIceMode_impl(this_: Long, extra: Long): Int {
			// Enums cross as their ordinal, which is their position in TrickleIceMode's
			// declaration order. Reordering the constants changes the numbers sent.
			return (CSide.getref(this_) as AccountConfiguration).getTrickleIceMode().ordinal
		}

		var _vtable_getSrtpCiphers = CSide.prepare(AccountConfiguration::class.java, "_vtable_getSrtpCiphers_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getSrtpCiphers_impl(this_: Long, extra: Long): Long {
			return ListSrtpCipherUtils.initList((CSide.getref(this_) as AccountConfiguration).getSrtpCiphers())
		}

		var _vtable_setServerCredentials = CSide.prepare(AccountConfiguration::class.java, "_vtable_setServerCredentials_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setServerCredentials_impl(this_: Long, extra: Long, arg0: Long): Long {
			// Incoming object pointers are wrapped with the flag true, whereas _lock and create
			// use false for pointers they obtain themselves. The setter's result is then locked
			// and retained like a getter result.
			return (CSide.getref(this_) as AccountConfiguration).setServerCredentials(ServerCredentialsFromC(arg0, true))._lock()._retain()
		}

		var _vtable_setTurnCredentials = CSide.prepare(AccountConfiguration::class.java, "_vtable_setTurnCredentials_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setTurnCredentials_impl(this_: Long, extra: Long, arg0: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).setTurnCredentials(ServerCredentialsFromC(arg0, true))._lock()._retain()
		}

		var _vtable_setOutboundProxies = CSide.prepare(AccountConfiguration::class.java, "_vtable_setOutboundProxies_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setOutboundProxies_impl(this_: Long, extra: Long, arg0: Long): Long {
			// The native list is read through ListStringUtils.at with false, unlike the object
			// arguments, which are wrapped with true.
			return (CSide.getref(this_) as AccountConfiguration).setOutboundProxies(ListStringUtils.at(arg0, false))._lock()._retain()
		}

		var _vtable_setKeybag = CSide.prepare(AccountConfiguration::class.java, "_vtable_setKeybag_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setKeybag_impl(this_: Long, extra: Long, arg0: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).setKeybag(KeybagFromC(arg0, true))._lock()._retain()
		}

		var _vtable_setSuiteBEnabled = CSide.prepare(AccountConfiguration::class.java, "_vtable_setSuiteBEnabled_impl", "(JJZ)J")
		@JvmStatic
		fun _vtable_setSuiteBEnabled_impl(this_: Long, extra: Long, arg0: Boolean): Long {
			return (CSide.getref(this_) as AccountConfiguration).setSuiteBEnabled(arg0)._lock()._retain()
		}

		var _vtable_setSipReRegisterTime = CSide.prepare(AccountConfiguration::class.java, "_vtable_setSipReRegisterTime_impl", "(JJI)J")
		@JvmStatic
		fun _vtable_setSipReRegisterTime_impl(this_: Long, extra: Long, arg0: Int): Long {
			return (CSide.getref(this_) as AccountConfiguration).setSipReRegisterTime(arg0)._lock()._retain()
		}

		var _vtable_setSrtpPort = CSide.prepare(AccountConfiguration::class.java, "_vtable_setSrtpPort_impl", "(JJS)J")
		@JvmStatic
		fun _vtable_setSrtpPort_impl(this_: Long, extra: Long, arg0: Short): Long {
			return (CSide.getref(this_) as AccountConfiguration).setSrtpPort(arg0)._lock()._retain()
		}

		var _vtable_setSrtpKaEnabled = CSide.prepare(AccountConfiguration::class.java, "_vtable_setSrtpKaEnabled_impl", "(JJZ)J")
		@JvmStatic
		fun _vtable_setSrtpKaEnabled_impl(this_: Long, extra: Long, arg0: Boolean): Long {
			return (CSide.getref(this_) as AccountConfiguration).setSrtpKaEnabled(arg0)._lock()._retain()
		}

		var _vtable_setContactRewrite = CSide.prepare(AccountConfiguration::class.java, "_vtable_setContactRewrite_impl", "(JJZ)J")
		@JvmStatic
		fun _vtable_setContactRewrite_impl(this_: Long, extra: Long, arg0: Boolean): Long {
			return (CSide.getref(this_) as AccountConfiguration).setContactRewrite(arg0)._lock()._retain()
		}

		var _vtable_setNotificationHandler = CSide.prepare(AccountConfiguration::class.java, "_vtable_setNotificationHandler_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setNotificationHandler_impl(this_: Long, extra: Long, arg0: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).setNotificationHandler(NotificationHandlerFromC(arg0, true))._lock()._retain()
		}

		var _vtable_setPushToken = CSide.prepare(AccountConfiguration::class.java, "_vtable_setPushToken_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setPushToken_impl(this_: Long, extra: Long, arg0: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).setPushToken(PushTokenFromC(arg0, true))._lock()._retain()
		}

		var _vtable_setTrickleIceMode = CSide.prepare(AccountConfiguration::class.java, "_vtable_setTrickleIceMode_impl", "(JJI)J")
		@JvmStatic
		fun _vtable_setTrickleIceMode_impl(this_: Long, extra: Long, arg0: Int): Long {
			// values()[arg0] throws ArrayIndexOutOfBoundsException for a negative or too-large
			// ordinal. With three constants, for example, only 0, 1 and 2 map to a mode.
			return (CSide.getref(this_) as AccountConfiguration).setTrickleIceMode(TrickleIceMode.values()[arg0])._lock()._retain()
		}

		var _vtable_setSrtpCiphers = CSide.prepare(AccountConfiguration::class.java, "_vtable_setSrtpCiphers_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setSrtpCiphers_impl(this_: Long, extra: Long, arg0: Long): Long {
			return (CSide.getref(this_) as AccountConfiguration).setSrtpCiphers(ListSrtpCipherUtils.at(arg0, false))._lock()._retain()
		}

		@JvmStatic
		@JvmName("create")
		fun create(): AccountConfiguration {
			// Builds the configuration in native code instead of from a Kotlin implementation, and
			// wraps the pointer with false, as _lock does.
			return AccountConfigurationFromC(CSide.vphone_accountconfiguration_create(), false)
		}
	}
}
