/*
 * Wraps a native configuration handle and exposes it through the VPhoneConfiguration API by
 * forwarding every property read and every setter to a CSide function keyed by _self. Reads that
 * return objects wrap the returned handle in another FromC wrapper with retain false, so that
 * wrapper takes over the reference it was handed. Setters never assign to this wrapper; each one
 * builds a fresh VPhoneConfigurationFromC around the handle the native set call returns, so
 * callers have to keep the returned configuration. Object arguments are converted with
 * _lock()._self, and finalize releases the reference this wrapper holds.
 */
package com.ralsalix.vphone

@Suppress("NAME_SHADOWING", "PropertyName")
class VPhoneConfigurationFromC(ptr: Long, retain: Boolean): VPhoneConfiguration() {
  /**
   * When retain is true the stored handle is whatever the native retain call returns for ptr,
   * adding a reference the wrapper owns. When it is false, ptr is adopted as is, which is how
   * every getter and setter here wraps freshly returned handles.
   */
  var _self: Long = if (retain) { CSide.vphone_vphoneconfiguration_retain(ptr) } else { ptr }

  /**
   * Returns another retained handle to the same native object, for a caller that needs its own
   * reference while this wrapper keeps _self.
   */
  fun _retain(): Long {
    return CSide.vphone_vphoneconfiguration_retain(this._self)
  }

  /**
   * Runs at garbage collection and hands _self to the native destructor, ending the reference
   * taken or adopted in the constructor, so the wrapper has to stay reachable while native calls
   * use its handle.
   */
  override fun finalize() {
    CSide.vphone_vphoneconfiguration_destruct(this._lock()._self)
  }

  /**
   * ListCodecUtils.at turns the native list handle into a Kotlin List; stunServers follows the
   * same pattern with ListStringUtils.
   */
  override val codecs: List<Codec> get() {
    return ListCodecUtils.at(CSide.vphone_vphoneconfiguration_get_codecs(this._lock()._self),
                             true)
  }

  override val compactSipMode: Boolean get() {
    return CSide.vphone_vphoneconfiguration_get_compact_sip_mode(this._lock()._self)
  }

  /**
   * DeviceInfoFromC, KvStorageFromC and TlsConfigurationFromC are built with retain false, so each
   * read yields a new wrapper that owns the handle the getter returned.
   */
  override val deviceInfo: DeviceInfo get() {
    return DeviceInfoFromC(CSide.vphone_vphoneconfiguration_get_device_info(this._lock()._self),
                           false)
  }

  override val dnsResolverKvStorage: KvStorage get() {
    return KvStorageFromC(CSide.vphone_vphoneconfiguration_get_dns_resolver_kv_storage(this._lock()._self),
                          false)
  }

  /**
   * The native integer is used as an index into DtmfMethod.values(), so the enum's declaration
   * order must match the native numbering: 0 gives the first constant, 1 the second, and a number
   * at or beyond the constant count throws ArrayIndexOutOfBoundsException. setDtmfMethod sends the
   * ordinal back the same way.
   */
  override val dtmfMethod: DtmfMethod get() {
    return DtmfMethod.values()[CSide.vphone_vphoneconfiguration_get_dtmf_method(this._lock()._self)]
  }

  override val inactiveCallTimeout: Int get() {
    return CSide.vphone_vphoneconfiguration_get_inactive_call_timeout(this._lock()._self)
  }

  override val stunServers: List<String> get() {
    return ListStringUtils.at(CSide.vphone_vphoneconfiguration_get_stun_servers(this._lock()._self),
                              true)
  }

  override val tlsConfiguration: TlsConfiguration get() {
    return TlsConfigurationFromC(CSide.vphone_vphoneconfiguration_get_tls_configuration(this._lock()._self),
                                 false)
  }

  override val wiredHeadsetEnforce: Boolean get() {
    return CSide.vphone_vphoneconfiguration_get_wired_headset_enforce(this._lock()._self)
  }

  override val isFipsModeEnforced: Boolean get() {
    return CSide.vphone_vphoneconfiguration_is_fips_mode_enforced(this._lock()._self)
  }

  override val isInternalBuild: Boolean get() {
    return CSide.vphone_vphoneconfiguration_is_internal_build(this._lock()._self)
  }

  override val isLowBandwidthMode: Boolean get() {
    return CSide.vphone_vphoneconfiguration_is_low_bandwidth_mode(this._lock()._self)
  }

  override val isNativeAudioEnabled: Boolean get() {
    return CSide.vphone_vphoneconfiguration_is_native_audio_enabled(this._lock()._self)
  }

  override val isSecureGateway: Boolean get() {
    return CSide.vphone_vphoneconfiguration_is_secure_gateway(this._lock()._self)
  }

  /**
   * ListCodecUtils.initList builds the native list handle from prioritizedCodecs before the call;
   * setStunServers does the same with ListStringUtils.
   */
  override fun setCodecs(prioritizedCodecs: List<Codec>): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_codecs(this._lock()._self,
                                                                                ListCodecUtils.initList(prioritizedCodecs)),
                                    false)
  }

  override fun setCompactSipMode(enabled: Boolean): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_compact_sip_mode(this._lock()._self,
                                                                                          enabled),
                                    false)
  }

  /**
   * Passing arg._lock()._self gives the native call the handle of a native-backed wrapper for arg.
   * The device settings, KV storage and TLS configuration setters use the same conversion.
   */
  override fun setDeviceInfo(arg: DeviceInfo): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_device_info(this._lock()._self,
                                                                                     arg._lock()._self),
                                    false)
  }

  override fun setDeviceSettings(arg: DeviceSettings): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_device_settings(this._lock()._self,
                                                                                         arg._lock()._self),
                                    false)
  }

  override fun setDnsResolverKvStorage(kvStorage: KvStorage): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_dns_resolver_kv_storage(this._lock()._self,
                                                                                                 kvStorage._lock()._self),
                                    false)
  }

  override fun setDtmfMethod(arg: DtmfMethod): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_dtmf_method(this._lock()._self,
                                                                                     arg.ordinal),
                                    false)
  }

  override fun setFipsModeEnforced(enabled: Boolean): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_fips_mode_enforced(this._lock()._self,
                                                                                            enabled),
                                    false)
  }

  /**
   * The timeout goes through as a plain Int with no range check on this side, so zero or negative
   * values reach the native call as given.
   */
  override fun setInactiveCallTimeout(timeout: Int): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_inactive_call_timeout(this._lock()._self,
                                                                                                timeout),
                                    false)
  }

  override fun setInternalBuild(enabled: Boolean): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_internal_build(this._lock()._self,
                                                                                        enabled),
                                    false)
  }

  override fun setLowBandwidthMode(enabled: Boolean): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_low_bandwidth_mode(this._lock()._self,
                                                                                            enabled),
                                    false)
  }

  override fun setNativeAudioEnabled(enabled: Boolean): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_native_audio_enabled(this._lock()._self,
                                                                                              enabled),
                                    false)
  }

  override fun setSecureGateway(enabled: Boolean): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_secure_gateway(this._lock()._self,
                                                                                        enabled),
                                    false)
  }

  override fun setStunServers(stunServers: List<String>): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_stun_servers(this._lock()._self,
                                                                                      ListStringUtils.initList(stunServers)),
                                    false)
  }

  override fun setTlsConfiguration(tlsConfiguration: TlsConfiguration): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_tls_configuration(this._lock()._self,
                                                                                           tlsConfiguration._lock()._self),
                                    false)
  }

  override fun setWiredHeadsetEnforce(enabled: Boolean): VPhoneConfiguration {
    return VPhoneConfigurationFromC(CSide.vphone_vphoneconfiguration_set_wired_headset_enforce(this._lock()._self,
                                                                                               enabled),
                                    false)
  }

  /**
   * This object is already backed by a native handle, so locking just returns this, and the
   * getters and setters read _self directly through it.
   */
  override fun _lock(): VPhoneConfigurationFromC {
    return this
  }
}
