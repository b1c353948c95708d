/*
 * Defines a phone configuration that Kotlin code can implement and hand to native code, along with
 * the bridge that lets native code read and update it. Kotlin subclasses supply the abstract
 * properties and the chained setters. The companion registers one static bridge per member with
 * CSide.prepare, keyed by a JVM method descriptor. When a configuration must cross to native code,
 * _lock either reuses the native peer reachable through _weakSelf or builds a native subclass from
 * a CSide.ref handle of this object and the registered bridges. Native calls then return through
 * those bridges, which recover the Kotlin object with CSide.getref and convert arguments and
 * results.
 */
package com.ralsalix.vphone

/**
 * Implementations decide whether a setter mutates and returns this or returns another
 * configuration. The bridges lock and retain whatever instance comes back, so native code receives
 * the returned object either way.
 */
abstract class VPhoneConfiguration {
    abstract val stunServers: List<String>
    abstract val tlsConfiguration: TlsConfiguration
    abstract val inactiveCallTimeout: Int
    abstract val isSecureGateway: Boolean
    abstract val isNativeAudioEnabled: Boolean
    abstract val isFipsModeEnforced: Boolean
    abstract val deviceInfo: DeviceInfo
    abstract val isInternalBuild: Boolean
    abstract val compactSipMode: Boolean
    /**
     * dtmfMethod crosses to native code as its ordinal, so reordering the DtmfMethod constants
     * changes the integers native code sees and sends back.
     */
    abstract val dtmfMethod: DtmfMethod
    abstract val codecs: List<Codec>
    abstract val wiredHeadsetEnforce: Boolean
    abstract val isLowBandwidthMode: Boolean
    /**
     * Like tlsConfiguration and deviceInfo, this object is turned into a native handle through its
     * own _lock and _retain each time native code reads it.
     */
    abstract val dnsResolverKvStorage: KvStorage

    /**
     * Runs when the JVM finalizes this object and passes _weakSelf to weak_destruct. The strong
     * handle from _lock is not touched here.
     */
    open fun finalize() {
        CSide.vphone_vphoneconfiguration_weak_destruct(_weakSelf)
    }

    abstract fun setStunServers(stunServers: List<String>): VPhoneConfiguration
    abstract fun setTlsConfiguration(tlsConfiguration: TlsConfiguration): VPhoneConfiguration
    abstract fun setInactiveCallTimeout(inactiveCallTimeout: Int): VPhoneConfiguration
    abstract fun setSecureGateway(secureGateway: Boolean): VPhoneConfiguration
    abstract fun setNativeAudioEnabled(nativeAudioEnabled: Boolean): VPhoneConfiguration
    abstract fun setFipsModeEnforced(fipsModeEnforced: Boolean): VPhoneConfiguration
    abstract fun setDeviceInfo(deviceInfo: DeviceInfo): VPhoneConfiguration
    abstract fun setInternalBuild(internalBuild: Boolean): VPhoneConfiguration
    abstract fun setCompactSipMode(compactSipMode: Boolean): VPhoneConfiguration
    abstract fun setDtmfMethod(dtmfMethod: DtmfMethod): VPhoneConfiguration
    abstract fun setCodecs(codecs: List<Codec>): VPhoneConfiguration
    /**
     * No getter bridge is registered for device settings, so native code can push them into the
     * configuration but cannot read them back through this table.
     */
    abstract fun setDeviceSettings(deviceSettings: DeviceSettings): VPhoneConfiguration
    abstract fun setWiredHeadsetEnforce(enforce: Boolean): VPhoneConfiguration
    abstract fun setLowBandwidthMode(lowBandwidthMode: Boolean): VPhoneConfiguration
    abstract fun setDnsResolverKvStorage(storage: KvStorage): VPhoneConfiguration

    // Native vtable entry points; each *_impl is looked up by name in prepare()
    companion object {
        /**
         * Wraps a native object from vphone_vphoneconfiguration_create in
         * VPhoneConfigurationFromC, passing the same false flag that _lock passes.
         */
        @JvmStatic fun create(): VPhoneConfiguration
        {
            return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_create(), false)
        }
        var _vtable_destruct: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic fun _vtable_destruct_impl(cref: Long, data: Long) {
            // The cref received here is the handle that _lock made with CSide.ref(this) when
            // building the native subclass, so this call balances that ref.
            CSide.unref(cref)
        }
        var _vtable_getStunServers: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getStunServers_impl", "(JJ)J")
        @JvmStatic fun _vtable_getStunServers_impl(thiz: Long, data: Long): Long {
            // initList builds a native list handle from the property as read during this call, so
            // the Kotlin getter runs again on every native read.
            return ListStringUtils.initList((CSide.getref(thiz) as VPhoneConfiguration).stunServers)
        }
        var _vtable_getTlsConfiguration: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getTlsConfiguration_impl", "(JJ)J")
        @JvmStatic fun _vtable_getTlsConfiguration_impl(thiz: Long, data: Long): Long {
            // The returned object gets its own _lock() and then _retain(), and the resulting long
            // is the native handle passed back.
            return (CSide.getref(thiz) as VPhoneConfiguration).tlsConfiguration._lock()._retain()
        }
        var _vtable_getInactiveCallTimeout: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getInactiveCallTimeout_impl", "(JJ)I")
        /**
         * thiz is the handle from CSide.ref(this). If getref maps it to an object that is not a
         * VPhoneConfiguration, the cast throws ClassCastException inside the callback.
         */
        @JvmStatic fun _vtable_getInactiveCallTimeout_impl(thiz: Long, data: Long): Int {
            return (CSide.getref(thiz) as VPhoneConfiguration).inactiveCallTimeout
        }
        var _vtable_getDeviceInfo: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getDeviceInfo_impl", "(JJ)J")
        @JvmStatic fun _vtable_getDeviceInfo_impl(thiz: Long, data: Long): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).deviceInfo._lock()._retain()
        }
        var _vtable_isSecureGateway: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_isSecureGateway_impl", "(JJ)Z")
        @JvmStatic fun _vtable_isSecureGateway_impl(thiz: Long, data: Long): Boolean {
            return (CSide.getref(thiz) as VPhoneConfiguration).isSecureGateway
        }
        var _vtable_isNativeAudioEnabled: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_isNativeAudioEnabled_impl", "(JJ)Z")
        @JvmStatic fun _vtable_isNativeAudioEnabled_impl(thiz: Long, data: Long): Boolean {
            return (CSide.getref(thiz) as VPhoneConfiguration).isNativeAudioEnabled
        }
        var _vtable_isFipsModeEnforced: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_isFipsModeEnforced_impl", "(JJ)Z")
        @JvmStatic fun _vtable_isFipsModeEnforced_impl(thiz: Long, data: Long): Boolean {
            return (CSide.getref(thiz) as VPhoneConfiguration).isFipsModeEnforced
        }
        var _vtable_isInternalBuild: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_isInternalBuild_impl", "(JJ)Z")
        @JvmStatic fun _vtable_isInternalBuild_impl(thiz: Long, data: Long): Boolean {
            return (CSide.getref(thiz) as VPhoneConfiguration).isInternalBuild
        }
        var _vtable_getCompactSipMode: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getCompactSipMode_impl", "(JJ)Z")
        @JvmStatic fun _vtable_getCompactSipMode_impl(thiz: Long, data: Long): Boolean {
            return (CSide.getref(thiz) as VPhoneConfiguration).compactSipMode
        }
        var _vtable_getDtmfMethod: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getDtmfMethod_impl", "(JJ)I")
        @JvmStatic fun _vtable_getDtmfMethod_impl(thiz: Long, data: Long): Int {
            // If the first declared DtmfMethod constant is set, this returns 0, and the second
            // returns 1. These are the same indexes that setDtmfMethod uses on the way back.
            return (CSide.getref(thiz) as VPhoneConfiguration).dtmfMethod.ordinal
        }
        var _vtable_getCodecs: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getCodecs_impl", "(JJ)J")
        @JvmStatic fun _vtable_getCodecs_impl(thiz: Long, data: Long): Long {
            // Codecs follow the same per-call conversion as the STUN server list, using
            // ListCodecUtils instead of ListStringUtils.
            return ListCodecUtils.initList((CSide.getref(thiz) as VPhoneConfiguration).codecs)
        }
        var _vtable_getWiredHeadsetEnforce: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getWiredHeadsetEnforce_impl", "(JJ)Z")
        @JvmStatic fun _vtable_getWiredHeadsetEnforce_impl(thiz: Long, data: Long): Boolean {
            return (CSide.getref(thiz) as VPhoneConfiguration).wiredHeadsetEnforce
        }
        var _vtable_isLowBandwidthMode: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_isLowBandwidthMode_impl", "(JJ)Z")
        @JvmStatic fun _vtable_isLowBandwidthMode_impl(thiz: Long, data: Long): Boolean {
            return (CSide.getref(thiz) as VPhoneConfiguration).isLowBandwidthMode
        }
        var _vtable_getDnsResolverKvStorage: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_getDnsResolverKvStorage_impl", "(JJ)J")
        @JvmStatic fun _vtable_getDnsResolverKvStorage_impl(thiz: Long, data: Long): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).dnsResolverKvStorage._lock()._retain()
        }
        /**
         * Setter descriptors add the argument's letter, so (JJJ)J takes a pointer to a native list
         * and returns the handle of the configuration the setter returned.
         */
        var _vtable_setStunServers: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setStunServers_impl", "(JJJ)J")
        @JvmStatic fun _vtable_setStunServers_impl(thiz: Long, data: Long, ptr: Long): Long {
            // The native list at ptr becomes a Kotlin List<String> before the setter sees it. The
            // setter's result is then locked and retained, just like object getter results.
            return (CSide.getref(thiz) as VPhoneConfiguration).setStunServers(ListStringUtils.at(ptr, false))._lock()._retain()
        }
        var _vtable_setTlsConfiguration: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setTlsConfiguration_impl", "(JJJ)J")
        @JvmStatic fun _vtable_setTlsConfiguration_impl(thiz: Long, data: Long, ptr: Long): Long {
            // The incoming pointer is wrapped in TlsConfigurationFromC with true, whereas list
            // arguments are read with false.
            return (CSide.getref(thiz) as VPhoneConfiguration).setTlsConfiguration(TlsConfigurationFromC(ptr, true))._lock()._retain()
        }
        var _vtable_setInactiveCallTimeout: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setInactiveCallTimeout_impl", "(JJI)J")
        @JvmStatic fun _vtable_setInactiveCallTimeout_impl(thiz: Long, data: Long, value: Int): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setInactiveCallTimeout(value)._lock()._retain()
        }
        var _vtable_setSecureGateway: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setSecureGateway_impl", "(JJZ)J")
        @JvmStatic fun _vtable_setSecureGateway_impl(thiz: Long, data: Long, value: Boolean): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setSecureGateway(value)._lock()._retain()
        }
        var _vtable_setNativeAudioEnabled: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setNativeAudioEnabled_impl", "(JJZ)J")
        @JvmStatic fun _vtable_setNativeAudioEnabled_impl(thiz: Long, data: Long, value: Boolean): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setNativeAudioEnabled(value)._lock()._retain()
        }
        var _vtable_setFipsModeEnforced: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setFipsModeEnforced_impl", "(JJZ)J")
        @JvmStatic fun _vtable_setFipsModeEnforced_impl(thiz: Long, data: Long, value: Boolean): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setFipsModeEnforced(value)._lock()._retain()
        }
        var _vtable_setDeviceInfo: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setDeviceInfo_impl", "(JJJ)J")
        @JvmStatic fun _vtable_setDeviceInfo_impl(thiz: Long, data: Long, ptr: Long): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setDeviceInfo(DeviceInfoFromC(ptr, true))._lock()._retain()
        }
        var _vtable_setInternalBuild: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setInternalBuild_impl", "(JJZ)J")
        @JvmStatic fun _vtable_setInternalBuild_impl(thiz: Long, data: Long, value: Boolean): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setInternalBuild(value)._lock()._retain()
        }
        var _vtable_setCompactSipMode: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setCompactSipMode_impl", "(JJZ)J")
        @JvmStatic fun _vtable_setCompactSipMode_impl(thiz: Long, data: Long, value: Boolean): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setCompactSipMode(value)._lock()._retain()
        }
        var _vtable_setDtmfMethod: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setDtmfMethod_impl", "(JJI)J")
        @JvmStatic fun _vtable_setDtmfMethod_impl(thiz: Long, data: Long, value: Int): Long {
            // value indexes DtmfMethod.values(), so 2 selects the third declared constant. A
            // negative value, or one past the last constant, throws ArrayIndexOutOfBoundsException
            // inside this callback.
            return (CSide.getref(thiz) as VPhoneConfiguration).setDtmfMethod(DtmfMethod.values()[value])._lock()._retain()
        }
        var _vtable_setCodecs: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setCodecs_impl", "(JJJ)J")
        @JvmStatic fun _vtable_setCodecs_impl(thiz: Long, data: Long, ptr: Long): Long {
            // The native codec list is converted with the false flag, matching setStunServers.
            return (CSide.getref(thiz) as VPhoneConfiguration).setCodecs(ListCodecUtils.at(ptr, false))._lock()._retain()
        }
        var _vtable_setDeviceSettings: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setDeviceSettings_impl", "(JJJ)J")
        @JvmStatic fun _vtable_setDeviceSettings_impl(thiz: Long, data: Long, ptr: Long): Long {
            // DeviceSettingsFromC wraps ptr with true, as the other single-object setters do.
            return (CSide.getref(thiz) as VPhoneConfiguration).setDeviceSettings(DeviceSettingsFromC(ptr, true))._lock()._retain()
        }
        var _vtable_setWiredHeadsetEnforce: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setWiredHeadsetEnforce_impl", "(JJZ)J")
        @JvmStatic fun _vtable_setWiredHeadsetEnforce_impl(thiz: Long, data: Long, value: Boolean): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setWiredHeadsetEnforce(value)._lock()._retain()
        }
        var _vtable_setLowBandwidthMode: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setLowBandwidthMode_impl", "(JJZ)J")
        @JvmStatic fun _vtable_setLowBandwidthMode_impl(thiz: Long, data: Long, value: Boolean): Long {
            return (CSide.getref(thiz) as VPhoneConfiguration).setLowBandwidthMode(value)._lock()._retain()
        }
        var _vtable_setDnsResolverKvStorage: Long = CSide.prepare(VPhoneConfiguration::class.java, "_vtable_setDnsResolverKvStorage_impl", "(JJJ)J")
        @JvmStatic fun _vtable_setDnsResolverKvStorage_impl(thiz: Long, data: Long, ptr: Long): Long {
            // The storage pointer is wrapped in KvStorageFromC before the Kotlin setter receives
            // it.
            return (CSide.getref(thiz) as VPhoneConfiguration).setDnsResolverKvStorage(KvStorageFromC(ptr, true))._lock()._retain()
        }
    }
    /**
     * Holds the weak pointer to the native peer. It stays 0 until the first _lock that builds a
     * subclass, and finalize later passes it to weak_destruct.
     */
    var _weakSelf: Long = 0
    // Returns the native peer, creating a native subclass bound to this object if none is alive
    open fun _lock(): VPhoneConfigurationFromC {
        // The code treats a 0 result as having no live native peer, which leads to building a new
        // subclass.
        var strong = CSide.vphone_vphoneconfiguration_weak_lock(_weakSelf)
        if (strong == 0L) {
            // The handles are positional, so their order must match the native function's
            // parameters. Swapping two entries would send, for example, native getCodecs calls to
            // a different bridge.
            strong = CSide.vphone_vphoneconfiguration_subclass(
                CSide.ref(this), 
                _vtable_destruct,
                _vtable_getStunServers,
                _vtable_getTlsConfiguration,
                _vtable_getInactiveCallTimeout,
                _vtable_getDeviceInfo,
                _vtable_isSecureGateway,
                _vtable_isNativeAudioEnabled,
                _vtable_isFipsModeEnforced,
                _vtable_isInternalBuild,
                _vtable_getCompactSipMode,
                _vtable_getDtmfMethod,
                _vtable_getCodecs,
                _vtable_getWiredHeadsetEnforce,
                _vtable_isLowBandwidthMode,
                _vtable_getDnsResolverKvStorage,
                _vtable_setStunServers,
                _vtable_setTlsConfiguration,
                _vtable_setInactiveCallTimeout,
                _vtable_setSecureGateway,
                _vtable_setNativeAudioEnabled,
                _vtable_setFipsModeEnforced,
                _vtable_setDeviceInfo,
                _vtable_setInternalBuild,
                _vtable_setCompactSipMode,
                _vtable_setDtmfMethod,
                _vtable_setCodecs,
                _vtable_setDeviceSettings,
                _vtable_setWiredHeadsetEnforce,
                _vtable_setLowBandwidthMode,
                _vtable_setDnsResolverKvStorage
            )
            // Only a weak pointer is kept. Later _lock calls promote it instead of building
            // another subclass for as long as it resolves.
            _weakSelf = CSide.vphone_vphoneconfiguration_weak_ptr(strong)
            return VPhoneConfigurationFromC(strong, false)
        }
        // Both branches wrap the strong handle with the false flag, so callers cannot tell whether
        // the peer was reused or newly created.
        return VPhoneConfigurationFromC(strong, false)
    }
}
