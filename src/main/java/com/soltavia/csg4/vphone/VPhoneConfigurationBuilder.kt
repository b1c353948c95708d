/*
 * Reads the app's stored settings and turns them into configuration objects for the phone library:
 * the device-wide configuration, the SIP account configuration and the TLS configuration. Each
 * build step wraps a freshly created library object in FunctionalConfigurationBuilder and applies
 * one setter per configure block. The result is read from its value at the end. create() calls
 * createTlsConfiguration(false), so the TLS settings are built first and embedded in the device
 * configuration. Each create() call also makes a new DeviceSettings and moves the app's lifecycle,
 * headset and orientation listeners onto it. Those listeners are kept in fields between calls, so
 * the next build can remove them.
 */
package com.soltavia.csg4.vphone

import android.content.Context
import android.os.Build
import android.view.OrientationEventListener
import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.SelectableDtmfMethod
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.ApiCertificateStatusChecking
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.CrlUpdateBehavior
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsValidationMethod
import com.soltavia.csg4.services.applifecycle.ApplicationLifeCycleEvent
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.push.PushTokenRepository
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.ApplicationController
import com.soltavia.csg4.utils.CsgDestructibleData
import com.soltavia.csg4.utils.CsgSystemUtils
import com.soltavia.csg4.vphone.connection_rule.FedAllCrlDownloadedAvailabilityRule
import com.soltavia.csg4.vphone.connection_rule.FedAllCrlUpdatedAvailabilityRule
import com.soltavia.csg4.vphone.connection_rule.FedAtLeastOneCrlUpdatedAvailabilityRule
import com.soltavia.csg4.vphone.connection_rule.FedCrlAvailabilityRule
import com.ralsalix.vphone.AccountConfiguration
import com.ralsalix.vphone.CertificateList
import com.ralsalix.vphone.CertificateRevocationStrategy
import com.ralsalix.vphone.Codec
import com.ralsalix.vphone.DeviceInfo
import com.ralsalix.vphone.DeviceSettings
import com.ralsalix.vphone.DeviceType
import com.ralsalix.vphone.FrameOrientation
import com.ralsalix.vphone.PKCS12
import com.ralsalix.vphone.PushToken
import com.ralsalix.vphone.ServerCredentials
import com.ralsalix.vphone.SrtpCipher
import com.ralsalix.vphone.TlsCipher
import com.ralsalix.vphone.TlsCipherConfiguration
import com.ralsalix.vphone.TlsConfiguration
import com.ralsalix.vphone.ValidationMethod
import com.ralsalix.vphone.VPhoneConfiguration
import com.prireto.sc3.headset.CsgHeadsetState
import com.prireto.sc3.headset.HeadsetReceiver
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.get
import java.util.Locale

/**
 * Resolves on first use without holding a lock of its own while Koin resolves: the builder is used from the main
 * thread (connection set-up) and from background threads inside Koin's own resolution (HTTP clients), and a locking
 * lazy would let the two wait on each other.
 */
private inline fun <reified T : Any> KoinComponent.injectUnlocked(): Lazy<T> = lazy(LazyThreadSafetyMode.PUBLICATION) { get<T>() }

/**
 * Dependencies come from Koin through injectUnlocked, so none is resolved until a build method
 * first reads it. Listener fields carry state from one create() call to the next.
 */
class VPhoneConfigurationBuilder : KoinComponent {

    val accountConfiguration = AccountConfiguration.create()

    val vPhoneConfiguration = VPhoneConfiguration.create()

    /**
     * Holds the orientation listener enabled by the last create(), so the next call can disable it
     * before enabling one bound to the new DeviceSettings.
     */
    private var orientationListener: OrientationEventListener? = null

    /**
     * Set and read only inside create(). A non-null value means a listener is still registered
     * with ApplicationLifecycle.
     */
    private var lifeCycleListener: ((ApplicationLifeCycleEvent) -> Unit)? = null

    /**
     * Both this field and deviceSettingsListener are registered on the same
     * headsetReceiver.registrator. Each is removed by reference, so each needs its own field.
     */
    private var headsetListener: ((CsgHeadsetState) -> Unit)? = null

    private var deviceSettingsListener: ((CsgHeadsetState) -> Unit)? = null

    private val pushTokenRepository by injectUnlocked<PushTokenRepository>()

    val privateStorage by injectUnlocked<PrivateStorage>()

    val privateStorageService by injectUnlocked<PrivateStorageService>()

    private val tlsCipherSelector by injectUnlocked<TlsCipherSelector>()

    val headsetReceiver by injectUnlocked<HeadsetReceiver>()

    private val keyValueStorage by injectUnlocked<KeyValueStorage>()

    private val globalStorage by injectUnlocked<CsgGlobalStorage>()

    private val applicationController by injectUnlocked<ApplicationController>()

    private val trustedCertificatesProvider by injectUnlocked<TrustedCertificatesProvider>()

    /**
     * Used only to build the OrientationEventListener, whose constructor needs a Context.
     */
    private val context by injectUnlocked<Context>()

    fun create(): VPhoneConfiguration {
        val tlsConfiguration = createTlsConfiguration(isInternalApi = false)
        val inactiveCallTimeout = privateStorageService.getInactiveCallTimeout()
        val compactSipModeEnabled = privateStorageService.storage.getBoolean(PrivateKey.COMPACT_SIP_MODE_ENABLED)
        // A missing stored value passes null to fromId. A stored string that is not an integer
        // makes toInt throw before any configuration is built.
        val dtmfMethod = SelectableDtmfMethod.fromId(privateStorage.getString(PrivateKey.DTMF_METHOD)?.toInt())
        val lowBandwidthModeEnabled = privateStorageService.storage.getBoolean(PrivateKey.LOW_BANDWIDTH_MODE)
        val forceCallAudioOnlyOnWiredHeadphones = privateStorage.getBoolean(PrivateKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES)

        // Keeps only the codecs marked selected, in the order the storage returns them, and turns
        // each id into a library Codec.
        val audioCodecs = FedAudioCodecsProvider().privateStorage.getAudioCodecs()
            .filter { codec -> codec.isSelected }
            .map { audioCodec -> audioCodec.id }
            .map { codecId -> Codec.get(codecId) }

        val factorySettings = FunctionalConfigurationBuilder(VPhoneConfiguration.create())
        // The TLS configuration is built before the factory settings object, with revocation
        // checks enabled (isInternalApi = false).
        factorySettings.configure { setTlsConfiguration(tlsConfiguration) }
        factorySettings.configure { setInactiveCallTimeout(inactiveCallTimeout) }
        factorySettings.configure { FipsModeEnforcer(this) }
        factorySettings.configure { setDeviceInfo(createDeviceInfo()) }
        factorySettings.configure { setInternalBuild(false) }
        factorySettings.configure { setCompactSipMode(compactSipModeEnabled) }
        factorySettings.configure { setLowBandwidthMode(lowBandwidthModeEnabled) }
        factorySettings.configure { setDtmfMethod(dtmfMethod.toVphoneDtmfMethod()) }
        factorySettings.configure { setCodecs(audioCodecs) }
        factorySettings.configure {
            // The starting background flag comes from the current lifecycle state, because the
            // listener registered below only reports later changes.
            val isBackground = !ApplicationLifecycle.isInForeground
            // The !! throws if the library fails to create the settings object, so create() never
            // returns a configuration without device settings.
            val deviceSettings = DeviceSettings.create()!!.also { deviceSettings ->
                deviceSettings.setBackground(isBackground)
                deviceSettings.setOrientation(FrameOrientation.ORIENTATION_0)
                // Seeds the plug state from the receiver now; the headset listeners only keep it
                // current after this point.
                deviceSettings.wiredHeadsetPlugged(headsetReceiver.isPlugged)

                // Replace the listeners registered by a previous build so only the newest settings are updated
                lifeCycleListener?.let { listener -> ApplicationLifecycle.removeLifecycleListener(listener) }
                lifeCycleListener = listenerFor(deviceSettings = deviceSettings).also { listener ->
                    ApplicationLifecycle.addLifecycleListener(listener)
                }

                headsetListener?.let { listener -> headsetReceiver.registrator.removeListener(listener) }
                headsetListener = headsetReceiverListenerFor(deviceSettings = deviceSettings).also { listener ->
                    headsetReceiver.registrator.addListener(listener)
                }

                // The old listener is disabled before the new one is enabled. Otherwise both would
                // keep writing orientations, one of them into settings that are no longer used.
                orientationListener?.disable()
                orientationListener = createOrientationListener(deviceSettings = deviceSettings).also { listener ->
                    listener.enable()
                }

                deviceSettingsListener?.let { listener -> headsetReceiver.registrator.removeListener(listener) }
                deviceSettingsListener = deviceSettingsListenerFor(deviceSettings = deviceSettings).also { listener ->
                    headsetReceiver.registrator.addListener(listener)
                }
                createOrientationListener(deviceSettings = deviceSettings)
                createOrientationListener(deviceSettings = deviceSettings)
            }

            // Only this newest DeviceSettings is attached. The listeners above were rebound to it,
            // so later events update the object the configuration holds.
            setDeviceSettings(deviceSettings)
        }
        factorySettings.configure { setWiredHeadsetEnforce(forceCallAudioOnlyOnWiredHeadphones) }
        // The same keyValueStorage instance is also handed to the TLS configuration in
        // createTlsConfiguration.
        factorySettings.configure { setDnsResolverKvStorage(keyValueStorage) }

        val stunEnabled = privateStorageService.isStunEnabled()
        val stunServers = privateStorageService.getStunServers()

        // STUN servers are set only when STUN is on and at least one server is stored. Otherwise
        // setStunServers is never called.
        if (stunEnabled && stunServers.isNotEmpty()) {
            factorySettings.configure { setStunServers(stunServers) }
        }

        return factorySettings.value
    }

    /**
     * Builds the SIP account: credentials first, then the account object that embeds them, then
     * the optional SRTP port, TURN and push token.
     */
    fun createAccountConfiguration(): AccountConfiguration {

        val credentialsBuilder = FunctionalConfigurationBuilder(ServerCredentials.create())
        // The !! throws when no username is stored, so an account configuration cannot be built
        // before one is saved.
        val username = globalStorage.getString(GlobalKey.USERNAME)!!
        credentialsBuilder.configure { setUser(username) }
        Logger.log(VPhoneConfigurationBuilder::class.java, "Account Configuration: setting '$username' username")
        val sipAddress = privateStorage.getString(PrivateKey.SIP_ADDRESS)
        credentialsBuilder.configure { setServer(sipAddress.toString()) }
        Logger.log(
            VPhoneConfigurationBuilder::class.java,
            "Account Configuration: setting '$sipAddress' SIP address"
        )
        // The signalling token is kept in a CsgDestructibleData wrapper and cleared right after it
        // is passed to setPass. The !! below throws if no token is stored.
        val signallingToken = CsgDestructibleData(privateStorage.getString(PrivateKey.USER_SIGNALLING_TOKEN))
        credentialsBuilder.configure { setPass(signallingToken.getValue()!!) }
        Logger.log(VPhoneConfigurationBuilder::class.java, "Account Configuration: setting authentication token")
        signallingToken.clear()

        // The stored re-register period is passed on as it is; this code does no unit conversion.
        val reRegistrationPeriod = privateStorageService.storage.getInt(PrivateKey.SIP_RE_REGISTER_TIME)
        val srtpKeepAlive = privateStorageService.storage.getBoolean(PrivateKey.SRTP_KEEP_ALIVE)
        val srtpCipherSet = privateStorageService.getSrtpSelectedCiphers()

        val accountBuilder = FunctionalConfigurationBuilder(AccountConfiguration.create())
        accountBuilder.configure { setNotificationHandler(FedNotificationHandler()) }
        accountBuilder.configure { setServerCredentials(credentialsBuilder.value) }
        accountBuilder.configure { setKeybag(FedKeybag()) }
        accountBuilder.configure { setSipReRegisterTime(reRegistrationPeriod) }
        // Each stored cipher name is looked up with SrtpCipher.get, keeping the stored order.
        accountBuilder.configure { setSrtpCiphers(srtpCipherSet.map { name -> SrtpCipher.get(name) }) }
        accountBuilder.configure { setSrtpKaEnabled(srtpKeepAlive) }
        Logger.log(
            VPhoneConfigurationBuilder::class.java,
            "Account Configuration: setting notification handler, server credentials and key bag"
        )
        Logger.log(
            VPhoneConfigurationBuilder::class.java,
            "Account Configuration: setting $reRegistrationPeriod re-register time"
        )
        Logger.log(
            VPhoneConfigurationBuilder::class.java,
            "Account Configuration: setting $srtpCipherSet SRTP ciphers"
        )
        Logger.log(
            VPhoneConfigurationBuilder::class.java,
            "Account Configuration: setting notification $srtpKeepAlive keep alive"
        )

        // The port is set only when one is stored. toShort keeps the low 16 bits, so for example
        // 40000 becomes -25536 with the same bit pattern.
        privateStorageService.getSrtpPort()?.let { port ->
            accountBuilder.configure { setSrtpPort(port.toShort()) }
            Logger.log(
                VPhoneConfigurationBuilder::class.java,
                "Account Configuration: setting $port SRTP port"
            )
        }

        val turnEnabled = privateStorageService.isTurnEnabled()
        val turn = privateStorageService.getTurn()
        // TURN needs both the enabled flag and a stored entry. Its hostname, username and password
        // go into a separate ServerCredentials object.
        if (turnEnabled && turn != null) {
            accountBuilder.configure {
                val turnCredentials = FunctionalConfigurationBuilder(ServerCredentials.create())
                turnCredentials.configure { setServer(turn.hostname) }
                turnCredentials.configure { setUser(turn.username) }
                turnCredentials.configure { setPass(turn.password) }
                setTurnCredentials(turnCredentials.value)
            }
            Logger.log(VPhoneConfigurationBuilder::class.java, "Account Configuration: setting '${turn.hostname}' turn")
        }

        // The token is read through pushTokenRepository's storage using the global key.
        val pushToken = CsgDestructibleData(pushTokenRepository.storage.getString(GlobalKey.PUSH_TOKEN))
        // If no token is stored, no push token is set on the account.
        if (pushToken.getValue() != null) {
            val pushTokenToBeApplied = FunctionalConfigurationBuilder(PushToken.create())
            pushTokenToBeApplied.configure { setProvider("com.example.app.android") }
            pushTokenToBeApplied.configure { setValue(pushToken.getValue()!!) }
            accountBuilder.configure { setPushToken(pushTokenToBeApplied.value) }
            // The wrapper is cleared only after the value has been copied into the PushToken
            // object.
            pushToken.clear()
            Logger.log(
                VPhoneConfigurationBuilder::class.java,
                "Account Configuration: setting com.example.app.android push sender and push token"
            )
        }

        return accountBuilder.value
    }

    /**
     * isInternalApi true turns off revocation checking entirely. create() passes false, so the
     * connection configuration takes the stored-settings path.
     */
    fun createTlsConfiguration(isInternalApi: Boolean): TlsConfiguration {
        val baseTlsConfiguration = FunctionalConfigurationBuilder(TlsConfiguration.create())
        baseTlsConfiguration.configure { setKvStorage(keyValueStorage) }
        // A client certificate is attached only when P12 is enabled, both content and password are
        // stored, and PKCS12 reports the package valid. In any other case the TLS configuration
        // has no user certificate and nothing is logged.
        if (applicationController.isP12Enabled) {
            val certificateContent = privateStorage.getString(PrivateKey.P12_FILE_CONTENT)
            if (certificateContent != null) {
                val certificatePassword = privateStorage.getString(PrivateKey.P12_FILE_PASSWORD)
                if (certificatePassword != null) {
                    val certificatePackage = PKCS12.create(certificateContent, certificatePassword)
                    if (certificatePackage.isValid()) {
                        val certificate = certificatePackage.getCertificate()
                        val privateKey = certificatePackage.getPrivateKey()
                        baseTlsConfiguration.configure { setCert(certificate) }
                        baseTlsConfiguration.configure { setPvtKey(privateKey) }
                        Logger.log(
                            VPhoneConfigurationBuilder::class.java,
                            "TLS Configuration: setting user certificate and private key"
                        )
                    }
                }
            }
        }

        val trustedRoots = CertificateList.create()
        // Trusted roots come only from the provider's PEM list, added to a new CertificateList.
        trustedRoots.addList(trustedCertificatesProvider.certificatesPem)
        baseTlsConfiguration.configure { setTrustedRoots(trustedRoots) }
        Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting trusted roots")
        baseTlsConfiguration.configure { setPublicKeyPinningStorage(TlsCertificatePinning()) }
        Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting certificate pinning")

        val tlsCipherConfiguration = FunctionalConfigurationBuilder(TlsCipherConfiguration.create())
        // Every cipher in allCiphers gets an explicit flag, enabled exactly when the selector
        // picked it. For example, if allCiphers is A, B, C and the selection is B, then A and C
        // are disabled and B is enabled. The logs then report 1 enabled and 2 disabled.
        val tlsCipherSet: Collection<TlsCipher> = tlsCipherSelector.selectCiphers()
        val cipherConfigurationMap: List<Pair<TlsCipher, Boolean>> =
            tlsCipherSelector.allCiphers
                .map { cipher -> cipher to tlsCipherSet.contains(cipher) }
        cipherConfigurationMap.forEach { cipherConfiguration ->
            tlsCipherConfiguration.configure { setEnabled(cipherConfiguration.first, cipherConfiguration.second) }
        }
        baseTlsConfiguration.configure { setTlsCipherConfiguration(tlsCipherConfiguration.value) }
        Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting ${cipherConfigurationMap.filter { pair -> pair.second }.size} ciphers enabled")
        Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting ${cipherConfigurationMap.filter { pair -> !pair.second }.size} ciphers disabled")

        val certificateRevocationStrategy = FunctionalConfigurationBuilder(CertificateRevocationStrategy.create())
        val p12Enabled = applicationController.isP12Enabled
        // Three cases: internal API disables validation; P12 enabled applies the stored settings;
        // otherwise the strategy keeps whatever CertificateRevocationStrategy.create() set.
        if (isInternalApi) {
            certificateRevocationStrategy.configure { setValidationMethod(ValidationMethod.DISABLED) }
            Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: disabling certificate revocation strategy")
        } else if (p12Enabled) {
            val certificateStatusChecking = privateStorageService.getCertificateRevocationCheck()
            val requestedValidationMethod = certificateStatusChecking.toFedTlsValidationMethod()
            val osTlsValidation = privateStorageService.getTlsValidationMethod()
            // The method derived from the API status setting wins. The stored OS-level method is
            // used only when that derivation yields null.
            val tlsValidationMethod = requestedValidationMethod ?: osTlsValidation
            // OCSP settings apply only when status checking is OPTIONAL.
            val ocspBased = certificateStatusChecking == ApiCertificateStatusChecking.OPTIONAL
            // CRL settings also need the stored OS-level method to be OCSP_CRL. This checks
            // osTlsValidation, not the resolved tlsValidationMethod.
            val ocspCrlBased = ocspBased && osTlsValidation == TlsValidationMethod.OCSP_CRL

            certificateRevocationStrategy.configure { setValidationMethod(tlsValidationMethod.toValidationMethod()) }
            Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting $tlsValidationMethod certificate revocation strategy")

            if (ocspBased) {

                // The stored flag is applied to the strategy, then logged.
                privateStorageService.storage.getBoolean(PrivateKey.ALLOW_CONNECTION_VALIDATION_FAILS)
                    .also { allow -> certificateRevocationStrategy.configure { allowConnectionWhenValidationIsUnavailable(allow) } }
                    .also { allow -> Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting $allow for allow connection when validation is unavailable") }

                // The responder URL is set only when one is stored, but it is logged either way,
                // so a missing URL is logged as null.
                privateStorageService.storage.getString(PrivateKey.OCSP_URL)
                    .also { ocspUrl -> ocspUrl?.let { url -> baseTlsConfiguration.configure { setOcspResponderUrl(url) } } }
                    .also { ocspUrl -> Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting '${ocspUrl}' OCSP responder URL") }
            }

            if (ocspCrlBased) {
                val crlCondition = FedCrlAvailabilityChecker().privateStorageLazy.value
                    .storage.getInt(PrivateKey.CRL_CHECK_CONDITION)
                // The when has no else branch, so every value fromId returns must be one of these
                // three behaviours.
                val crlAvailabilityRule: FedCrlAvailabilityRule = when (CrlUpdateBehavior.fromId(crlCondition)) {
                    CrlUpdateBehavior.AT_LEAST_ONE_UPDATED -> FedAtLeastOneCrlUpdatedAvailabilityRule()
                    CrlUpdateBehavior.ALL_UPDATED -> FedAllCrlUpdatedAvailabilityRule()
                    CrlUpdateBehavior.ALL_DOWNLOADED -> FedAllCrlDownloadedAvailabilityRule()
                }
                val crlUpdateRule = crlAvailabilityRule.validate()

                // Primary and secondary CRL URLs are set only when the chosen availability rule
                // validates as Success.
                if (crlUpdateRule is FedCrlAvailabilityValidationResult.Success) {
                    val primaryCrlUrl = privateStorageService.getCrl1Url()
                    val secondaryCrlUrl = privateStorageService.getCrl2Url()
                    baseTlsConfiguration.configure { setPrimaryCrlUrl(primaryCrlUrl) }
                    baseTlsConfiguration.configure { setSecondaryCrlUrl(secondaryCrlUrl) }
                    Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting '${primaryCrlUrl}' primary CRL URL")
                    Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting '${secondaryCrlUrl}' secondary CRL URL")
                }

                // Refresh interval is stored in hours, the duration is passed in seconds
                val crlUpdateWindow = privateStorageService.getCrlRefreshInterval() * 60 * 60
                // For example, a stored interval of 24 hours gives 86400 seconds. This duration is
                // set even when the rule did not return Success.
                baseTlsConfiguration.configure { setCustomCrlDurationSeconds(crlUpdateWindow) }
                Logger.log(VPhoneConfigurationBuilder::class.java, "TLS Configuration: setting $crlUpdateWindow custom CRL duration seconds")
            }
        }

        // The strategy is attached last, after whichever branch ran has configured it.
        baseTlsConfiguration.configure { setCertificateRevocationStrategy(certificateRevocationStrategy.value) }
        return baseTlsConfiguration.value
    }

    private fun createDeviceInfo(): DeviceInfo {
        val firmwareVersion = CsgSystemUtils.getAndroidVersion()
        // Sent as a fixed string in the device info rather than read from the package.
        val applicationVersion = "4.96.0.400960000-CCF"
        // Only the language code of the default locale is sent, not a full language tag with a
        // region.
        val languageTag = Locale.getDefault().language
        val deviceType = DeviceType.ANDROID_DEVICE

        // The !! throws if the library rejects the values.
        return DeviceInfo.create(
            firmwareVersion,
            applicationVersion,
            languageTag,
            deviceType
        )!!
    }

    /**
     * Returns the listener disabled. Only the copy that create() stores in orientationListener is
     * enabled, so only that one delivers sensor updates.
     */
    private fun createOrientationListener(deviceSettings: DeviceSettings): OrientationEventListener {
        return object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // The sensor reports ORIENTATION_UNKNOWN when it cannot tell an angle, for example
                // with the device lying flat. The last orientation is then kept.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Snap the sensor angle to the nearest quarter turn
                val frameOrientation = when ((orientation + 45) / 90 % 4) {
                    // For example, 100 degrees gives (100 + 45) / 90 = 1, so 90. 350 gives 395 /
                    // 90 = 4, and % 4 wraps it to 0.
                    1 -> FrameOrientation.ORIENTATION_90
                    2 -> FrameOrientation.ORIENTATION_180
                    3 -> FrameOrientation.ORIENTATION_270
                    else -> FrameOrientation.ORIENTATION_0
                }
                // Writes into the DeviceSettings captured at creation, which is the object
                // attached by the create() call that built this listener.
                deviceSettings.setOrientation(frameOrientation)
            }
        }
    }

    /**
     * Maps lifecycle events onto the background flag of the given settings.
     */
    private fun listenerFor(deviceSettings: DeviceSettings): (ApplicationLifeCycleEvent) -> Unit {
        return { lifeCycleEvent ->
            when (lifeCycleEvent) {
                ApplicationLifeCycleEvent.APP_BACKGROUNDED -> {
                    deviceSettings.setBackground(true)
                }
                ApplicationLifeCycleEvent.APP_FOREGROUNDED -> {
                    deviceSettings.setBackground(false)
                }
                // Other events leave the settings unchanged.
                else -> Unit
            }
        }
    }

    private fun headsetReceiverListenerFor(deviceSettings: DeviceSettings): (CsgHeadsetState) -> Unit {
        return { csgHeadsetState ->
            if (csgHeadsetState.id == CsgHeadsetState.PLUGGED.id) {
                deviceSettings.wiredHeadsetPlugged(true)
            } else if (csgHeadsetState.id == CsgHeadsetState.UNPLUGGED.id) {
                deviceSettings.wiredHeadsetPlugged(false)
            }
        }
    }

    /**
     * Applies the same PLUGGED and UNPLUGGED mapping as headsetReceiverListenerFor. It is stored
     * in its own field, so create() removes and re-registers it separately.
     */
    private fun deviceSettingsListenerFor(deviceSettings: DeviceSettings): (CsgHeadsetState) -> Unit {
        return { csgHeadsetState ->
            if (csgHeadsetState.id == CsgHeadsetState.PLUGGED.id) {
                deviceSettings.wiredHeadsetPlugged(true)
            } else if (csgHeadsetState.id == CsgHeadsetState.UNPLUGGED.id) {
                deviceSettings.wiredHeadsetPlugged(false)
            }
        }
    }

}
