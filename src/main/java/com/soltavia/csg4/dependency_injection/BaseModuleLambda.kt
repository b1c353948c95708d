/*
 * Fills a Koin Module with 48 bean definitions, one per service type, all built the same way
 * inside invoke. Each definition pairs a KClass lookup key with a factory object that turns a
 * Scope into an instance. Every definition shares one Kind.Single value and an Options with eager
 * creation and overriding both switched off. Nothing is constructed here: Koin calls a factory
 * object the first time its type is requested, so the order of the declarations below does not fix
 * the order in which instances are created.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.CommonStrings
import com.soltavia.csg4.CrashReporting
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgGlobalCoroutineScope
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.api.base.RequestCreator
import com.soltavia.csg4.log.FileLogger
import com.soltavia.csg4.modules.call.CallBanner
import com.soltavia.csg4.modules.call.ProximitySensor
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.attachment.AudioOperations
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.attachment.ImageOperations
import com.soltavia.csg4.services.attachment.VideoOperations
import com.soltavia.csg4.services.authentication.AzureAdExternalCredentialsProvider
import com.soltavia.csg4.services.authentication.GoogleAuthenticationService
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.crypto.LegacyScoreAttachmentMigration
import com.soltavia.csg4.services.database.CsgDbManager
import com.soltavia.csg4.services.mdm.MdmService
import com.soltavia.csg4.services.network.HttpClientFactory
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.purchase.PurchaseService
import com.soltavia.csg4.services.push.PushTokenRepository
import com.soltavia.csg4.services.random_generator.RandomGenerator
import com.soltavia.csg4.services.setting.SettingService
import com.soltavia.csg4.services.user_api.Authenticator
import com.soltavia.csg4.services.user_api.UserApi
import com.soltavia.csg4.services.vibrator.Vibrator
import com.soltavia.csg4.services.video_transcoding.VideoTranscoder
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.ApplicationController
import com.soltavia.csg4.utils.StringProvider
import com.soltavia.csg4.utils.SystemProperties
import com.soltavia.csg4.utils.WifiLockController
import com.soltavia.csg4.vphone.KeyValueStorage
import com.soltavia.csg4.vphone.TlsCipherSelector
import com.soltavia.csg4.vphone.TrustedCertificatesProvider
import com.soltavia.csg4.vphone.VCoreInitialization
import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import com.prireto.sc3.headset.HeadsetReceiver
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.rtstack.GSMCallService
import com.prireto.sc3.utils.WakeLockController

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.DefinitionFactory
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers every application-wide service as a singleton definition in the base module.
internal object BaseModuleLambda : Function1<Module, Unit> {
  /**
   * Receives the Module to fill as _this_module. Each block below repeats four steps: create a
   * BeanDefinition keyed by one class, attach its factory object, set the shared kind, and pass it
   * to declareDefinition. A definition that is built but never declared would not reach the
   * module.
   */
  override fun invoke(_this_module: Module) {
    // The factory object is held in a typed local only so it can be assigned as the definition's
    // builder a few lines down; each later block does the same with its own object.
    val applicationControllerFactoryInstance: ApplicationControllerFactory = ApplicationControllerFactory
    val definitionFactory: DefinitionFactory = DefinitionFactory
    // One Kind.Single value is reused by all 48 definitions, so Koin keeps at most one instance
    // per definition for the container's life and returns that same object on every later lookup.
    // Setting Kind.Factory in a block would instead build a new instance on each request for that
    // type.
    val kind: Kind = Kind.Single
    // The two nulls are the qualifier and the scope name. With no qualifier the bare type is the
    // only lookup key, and with no scope name the definition belongs to no named scope. The KClass
    // is the primary type, so callers must ask for ApplicationController exactly; no secondary
    // types are bound, so a supertype lookup does not match.
    val instanceFactory: BeanDefinition<ApplicationController> = BeanDefinition<ApplicationController>(null, null, ApplicationController::class)
    // Koin invokes this object with the resolving Scope on the first lookup of
    // ApplicationController, and the Single kind caches the result for all later lookups.
    instanceFactory.definition = applicationControllerFactoryInstance
    instanceFactory.kind = kind
    // Options(false, false) means not created at start and no override. The instance therefore
    // appears only on the first get. A second ApplicationController definition loaded into the
    // same Koin setup is rejected rather than replacing this one.
    _this_module.declareDefinition(instanceFactory, Options(false, false))
    val fileLoggerFactoryInstance: FileLoggerFactory = FileLoggerFactory
    // Same four steps as the block above, keyed by FileLogger; only the class literal and the
    // factory object change from block to block.
    val instanceFactory_1: BeanDefinition<FileLogger> = BeanDefinition<FileLogger>(null, null, FileLogger::class)
    instanceFactory_1.definition = fileLoggerFactoryInstance
    instanceFactory_1.kind = kind
    _this_module.declareDefinition(instanceFactory_1, Options(false, false))
    val stringProviderFactoryInstance: StringProviderFactory = StringProviderFactory
    val instanceFactory_2: BeanDefinition<StringProvider> = BeanDefinition<StringProvider>(null, null, StringProvider::class)
    instanceFactory_2.definition = stringProviderFactoryInstance
    instanceFactory_2.kind = kind
    _this_module.declareDefinition(instanceFactory_2, Options(false, false))
    // Only the object on the right, CommonStringsFactory, decides what gets registered; the
    // local's name plays no part in the lookup.
    val commonStringFactoryInstance: CommonStringsFactory = CommonStringsFactory
    val instanceFactory_3: BeanDefinition<CommonStrings> = BeanDefinition<CommonStrings>(null, null, CommonStrings::class)
    instanceFactory_3.definition = commonStringFactoryInstance
    instanceFactory_3.kind = kind
    _this_module.declareDefinition(instanceFactory_3, Options(false, false))
    // CsgGlobalStorage is keyed by its concrete class, so code that calls get for this type keeps
    // resolving only while this class literal names the same class.
    val csgGlobalStorageFactoryInstance: CsgGlobalStorageFactory = CsgGlobalStorageFactory
    val instanceFactory_4: BeanDefinition<CsgGlobalStorage> = BeanDefinition<CsgGlobalStorage>(null, null, CsgGlobalStorage::class)
    instanceFactory_4.definition = csgGlobalStorageFactoryInstance
    instanceFactory_4.kind = kind
    _this_module.declareDefinition(instanceFactory_4, Options(false, false))
    // This block and the next three assign objects whose names end in Definition rather than
    // Factory. They go into the same definition property, so Koin treats them exactly like the
    // Factory objects.
    val pushTokenRepositoryFactoryInstance: PushTokenRepositoryDefinition = PushTokenRepositoryDefinition
    val instanceFactory_5: BeanDefinition<PushTokenRepository> = BeanDefinition<PushTokenRepository>(null, null, PushTokenRepository::class)
    instanceFactory_5.definition = pushTokenRepositoryFactoryInstance
    instanceFactory_5.kind = kind
    _this_module.declareDefinition(instanceFactory_5, Options(false, false))
    val applicationDetailsFactoryInstance: ApplicationDetailsDefinition = ApplicationDetailsDefinition
    val instanceFactory_6: BeanDefinition<ApplicationDetails> = BeanDefinition<ApplicationDetails>(null, null, ApplicationDetails::class)
    instanceFactory_6.definition = applicationDetailsFactoryInstance
    instanceFactory_6.kind = kind
    _this_module.declareDefinition(instanceFactory_6, Options(false, false))
    val crashReportingFactoryInstance: CrashReportingDefinition = CrashReportingDefinition
    val instanceFactory_7: BeanDefinition<CrashReporting> = BeanDefinition<CrashReporting>(null, null, CrashReporting::class)
    instanceFactory_7.definition = crashReportingFactoryInstance
    instanceFactory_7.kind = kind
    _this_module.declareDefinition(instanceFactory_7, Options(false, false))
    // Like every entry here, CsgDbManager is built lazily. Any work in its factory object runs on
    // the thread of the first caller that requests it, not when the module is loaded.
    val csgDbManagerFactoryInstance: CsgDbManagerDefinition = CsgDbManagerDefinition
    val instanceFactory_8: BeanDefinition<CsgDbManager> = BeanDefinition<CsgDbManager>(null, null, CsgDbManager::class)
    instanceFactory_8.definition = csgDbManagerFactoryInstance
    instanceFactory_8.kind = kind
    _this_module.declareDefinition(instanceFactory_8, Options(false, false))
    val systemPropertiesFactoryInstance: SystemPropertiesFactory = SystemPropertiesFactory
    val instanceFactory_9: BeanDefinition<SystemProperties> = BeanDefinition<SystemProperties>(null, null, SystemProperties::class)
    instanceFactory_9.definition = systemPropertiesFactoryInstance
    instanceFactory_9.kind = kind
    _this_module.declareDefinition(instanceFactory_9, Options(false, false))
    // ConnectionService and NetworkService, two blocks further down, are separate keys. Each gets
    // its own single instance, and requesting one never builds the other.
    val connectionServiceFactoryInstance: ConnectionServiceFactory = ConnectionServiceFactory
    val instanceFactory_10: BeanDefinition<ConnectionService> = BeanDefinition<ConnectionService>(null, null, ConnectionService::class)
    instanceFactory_10.definition = connectionServiceFactoryInstance
    instanceFactory_10.kind = kind
    _this_module.declareDefinition(instanceFactory_10, Options(false, false))
    val vPhoneConfigurationBuilderFactoryInstance: VPhoneConfigurationBuilderFactory = VPhoneConfigurationBuilderFactory
    val instanceFactory_11: BeanDefinition<VPhoneConfigurationBuilder> = BeanDefinition<VPhoneConfigurationBuilder>(null, null, VPhoneConfigurationBuilder::class)
    instanceFactory_11.definition = vPhoneConfigurationBuilderFactoryInstance
    instanceFactory_11.kind = kind
    _this_module.declareDefinition(instanceFactory_11, Options(false, false))
    val trustedCertificatesProviderFactoryInstance: TrustedCertificatesProviderFactory = TrustedCertificatesProviderFactory
    val instanceFactory_12: BeanDefinition<TrustedCertificatesProvider> = BeanDefinition<TrustedCertificatesProvider>(null, null, TrustedCertificatesProvider::class)
    instanceFactory_12.definition = trustedCertificatesProviderFactoryInstance
    instanceFactory_12.kind = kind
    _this_module.declareDefinition(instanceFactory_12, Options(false, false))
    val networkServiceFactoryInstance: NetworkServiceFactory = NetworkServiceFactory
    val instanceFactory_13: BeanDefinition<NetworkService> = BeanDefinition<NetworkService>(null, null, NetworkService::class)
    instanceFactory_13.definition = networkServiceFactoryInstance
    instanceFactory_13.kind = kind
    _this_module.declareDefinition(instanceFactory_13, Options(false, false))
    // Because the kind is Single, every consumer of RandomGenerator shares one instance, along
    // with any state that instance keeps between calls.
    val randomGeneratorFactoryInstance: RandomGeneratorFactory = RandomGeneratorFactory
    val instanceFactory_14: BeanDefinition<RandomGenerator> = BeanDefinition<RandomGenerator>(null, null, RandomGenerator::class)
    instanceFactory_14.definition = randomGeneratorFactoryInstance
    instanceFactory_14.kind = kind
    _this_module.declareDefinition(instanceFactory_14, Options(false, false))
    // If a factory object resolves another type through the Scope it receives, Koin builds that
    // dependency on demand at that moment. That is why Authenticator may appear here before
    // UserApi without breaking resolution.
    val authenticatorFactoryInstance: AuthenticatorFactory = AuthenticatorFactory
    val instanceFactory_15: BeanDefinition<Authenticator> = BeanDefinition<Authenticator>(null, null, Authenticator::class)
    instanceFactory_15.definition = authenticatorFactoryInstance
    instanceFactory_15.kind = kind
    _this_module.declareDefinition(instanceFactory_15, Options(false, false))
    val permissionsServiceFactoryInstance: PermissionsServiceFactory = PermissionsServiceFactory
    val instanceFactory_16: BeanDefinition<PermissionsService> = BeanDefinition<PermissionsService>(null, null, PermissionsService::class)
    instanceFactory_16.definition = permissionsServiceFactoryInstance
    instanceFactory_16.kind = kind
    _this_module.declareDefinition(instanceFactory_16, Options(false, false))
    val imageOperationsFactoryInstance: ImageOperationsFactory = ImageOperationsFactory
    val instanceFactory_17: BeanDefinition<ImageOperations> = BeanDefinition<ImageOperations>(null, null, ImageOperations::class)
    instanceFactory_17.definition = imageOperationsFactoryInstance
    instanceFactory_17.kind = kind
    _this_module.declareDefinition(instanceFactory_17, Options(false, false))
    val videoOperationsFactoryInstance: VideoOperationsFactory = VideoOperationsFactory
    val instanceFactory_18: BeanDefinition<VideoOperations> = BeanDefinition<VideoOperations>(null, null, VideoOperations::class)
    instanceFactory_18.definition = videoOperationsFactoryInstance
    instanceFactory_18.kind = kind
    _this_module.declareDefinition(instanceFactory_18, Options(false, false))
    val fileOperationsFactoryInstance: FileOperationsFactory = FileOperationsFactory
    val instanceFactory_19: BeanDefinition<FileOperations> = BeanDefinition<FileOperations>(null, null, FileOperations::class)
    instanceFactory_19.definition = fileOperationsFactoryInstance
    instanceFactory_19.kind = kind
    _this_module.declareDefinition(instanceFactory_19, Options(false, false))
    // The attachment types registered around here (image, video, file, cleaner, transcoder, audio)
    // are grouped together, but each is its own key with its own single instance.
    val fileCleanerFactoryInstance: FileCleanerFactory = FileCleanerFactory
    val instanceFactory_20: BeanDefinition<FileCleaner> = BeanDefinition<FileCleaner>(null, null, FileCleaner::class)
    instanceFactory_20.definition = fileCleanerFactoryInstance
    instanceFactory_20.kind = kind
    _this_module.declareDefinition(instanceFactory_20, Options(false, false))
    val videoTranscoderFactoryInstance: VideoTranscoderFactory = VideoTranscoderFactory
    val instanceFactory_21: BeanDefinition<VideoTranscoder> = BeanDefinition<VideoTranscoder>(null, null, VideoTranscoder::class)
    instanceFactory_21.definition = videoTranscoderFactoryInstance
    instanceFactory_21.kind = kind
    _this_module.declareDefinition(instanceFactory_21, Options(false, false))
    val audioOperationsFactoryInstance: AudioOperationsFactory = AudioOperationsFactory
    val instanceFactory_22: BeanDefinition<AudioOperations> = BeanDefinition<AudioOperations>(null, null, AudioOperations::class)
    instanceFactory_22.definition = audioOperationsFactoryInstance
    instanceFactory_22.kind = kind
    _this_module.declareDefinition(instanceFactory_22, Options(false, false))
    // UserCryptoDetails comes from the com.prireto.sc3 package but is registered in this module
    // under its own class.
    val userCryptoDetailsFactoryInstance: UserCryptoDetailsFactory = UserCryptoDetailsFactory
    val instanceFactory_23: BeanDefinition<UserCryptoDetails> = BeanDefinition<UserCryptoDetails>(null, null, UserCryptoDetails::class)
    instanceFactory_23.definition = userCryptoDetailsFactoryInstance
    instanceFactory_23.kind = kind
    _this_module.declareDefinition(instanceFactory_23, Options(false, false))
    val navigationIntentsFactoryInstance: NavigationIntentsFactory = NavigationIntentsFactory
    val instanceFactory_24: BeanDefinition<NavigationIntents> = BeanDefinition<NavigationIntents>(null, null, NavigationIntents::class)
    instanceFactory_24.definition = navigationIntentsFactoryInstance
    instanceFactory_24.kind = kind
    _this_module.declareDefinition(instanceFactory_24, Options(false, false))
    // Consumers must name the class literal GSMCallService, as capitalised here, to resolve this
    // definition; the factory object's name has no bearing on the lookup.
    val gsmCallServiceFactoryInstance: GsmCallServiceFactory = GsmCallServiceFactory
    val instanceFactory_25: BeanDefinition<GSMCallService> = BeanDefinition<GSMCallService>(null, null, GSMCallService::class)
    instanceFactory_25.definition = gsmCallServiceFactoryInstance
    instanceFactory_25.kind = kind
    _this_module.declareDefinition(instanceFactory_25, Options(false, false))
    val proximitySensorFactoryInstance: ProximitySensorFactory = ProximitySensorFactory
    val instanceFactory_26: BeanDefinition<ProximitySensor> = BeanDefinition<ProximitySensor>(null, null, ProximitySensor::class)
    instanceFactory_26.definition = proximitySensorFactoryInstance
    instanceFactory_26.kind = kind
    _this_module.declareDefinition(instanceFactory_26, Options(false, false))
    // WakeLockController, and HeadsetReceiver below it, come from the com.prireto.sc3 packages but
    // are keyed by their own classes, just like the csg4 types.
    val wakeLockControllerFactoryInstance: WakeLockControllerFactory = WakeLockControllerFactory
    val instanceFactory_27: BeanDefinition<WakeLockController> = BeanDefinition<WakeLockController>(null, null, WakeLockController::class)
    instanceFactory_27.definition = wakeLockControllerFactoryInstance
    instanceFactory_27.kind = kind
    _this_module.declareDefinition(instanceFactory_27, Options(false, false))
    val vibratorFactoryInstance: VibratorFactory = VibratorFactory
    val instanceFactory_28: BeanDefinition<Vibrator> = BeanDefinition<Vibrator>(null, null, Vibrator::class)
    instanceFactory_28.definition = vibratorFactoryInstance
    instanceFactory_28.kind = kind
    _this_module.declareDefinition(instanceFactory_28, Options(false, false))
    val headsetReceiverFactoryInstance: HeadsetReceiverFactory = HeadsetReceiverFactory
    val instanceFactory_29: BeanDefinition<HeadsetReceiver> = BeanDefinition<HeadsetReceiver>(null, null, HeadsetReceiver::class)
    instanceFactory_29.definition = headsetReceiverFactoryInstance
    instanceFactory_29.kind = kind
    _this_module.declareDefinition(instanceFactory_29, Options(false, false))
    val mdmServiceFactoryInstance: MdmServiceFactory = MdmServiceFactory
    val instanceFactory_30: BeanDefinition<MdmService> = BeanDefinition<MdmService>(null, null, MdmService::class)
    instanceFactory_30.definition = mdmServiceFactoryInstance
    instanceFactory_30.kind = kind
    _this_module.declareDefinition(instanceFactory_30, Options(false, false))
    val cryptoServiceFactoryInstance: CryptoServiceFactory = CryptoServiceFactory
    val instanceFactory_31: BeanDefinition<CryptoService> = BeanDefinition<CryptoService>(null, null, CryptoService::class)
    instanceFactory_31.definition = cryptoServiceFactoryInstance
    instanceFactory_31.kind = kind
    _this_module.declareDefinition(instanceFactory_31, Options(false, false))
    val wifiLockControllerFactoryInstance: WifiLockControllerFactory = WifiLockControllerFactory
    val instanceFactory_32: BeanDefinition<WifiLockController> = BeanDefinition<WifiLockController>(null, null, WifiLockController::class)
    instanceFactory_32.definition = wifiLockControllerFactoryInstance
    instanceFactory_32.kind = kind
    _this_module.declareDefinition(instanceFactory_32, Options(false, false))
    val callBannerFactoryInstance: CallBannerFactory = CallBannerFactory
    val instanceFactory_33: BeanDefinition<CallBanner> = BeanDefinition<CallBanner>(null, null, CallBanner::class)
    instanceFactory_33.definition = callBannerFactoryInstance
    instanceFactory_33.kind = kind
    _this_module.declareDefinition(instanceFactory_33, Options(false, false))
    // PrivateStorage and CsgGlobalStorage are distinct keys, so each is built by its own factory
    // object and neither lookup returns the other.
    val privateStorageFactoryInstance: PrivateStorageFactory = PrivateStorageFactory
    val instanceFactory_34: BeanDefinition<PrivateStorage> = BeanDefinition<PrivateStorage>(null, null, PrivateStorage::class)
    instanceFactory_34.definition = privateStorageFactoryInstance
    instanceFactory_34.kind = kind
    _this_module.declareDefinition(instanceFactory_34, Options(false, false))
    val userApiFactoryInstance: UserApiFactory = UserApiFactory
    val instanceFactory_35: BeanDefinition<UserApi> = BeanDefinition<UserApi>(null, null, UserApi::class)
    instanceFactory_35.definition = userApiFactoryInstance
    instanceFactory_35.kind = kind
    _this_module.declareDefinition(instanceFactory_35, Options(false, false))
    // The single registered here is HttpClientFactory itself, built by HttpClientFactoryFactory.
    // All consumers share that one HttpClientFactory, and whatever it produces is not itself a
    // definition in this module.
    val httpClientFactoryFactoryInstance: HttpClientFactoryFactory = HttpClientFactoryFactory
    val instanceFactory_36: BeanDefinition<HttpClientFactory> = BeanDefinition<HttpClientFactory>(null, null, HttpClientFactory::class)
    instanceFactory_36.definition = httpClientFactoryFactoryInstance
    instanceFactory_36.kind = kind
    _this_module.declareDefinition(instanceFactory_36, Options(false, false))
    val settingServiceFactoryInstance: SettingServiceFactory = SettingServiceFactory
    val instanceFactory_37: BeanDefinition<SettingService> = BeanDefinition<SettingService>(null, null, SettingService::class)
    instanceFactory_37.definition = settingServiceFactoryInstance
    instanceFactory_37.kind = kind
    _this_module.declareDefinition(instanceFactory_37, Options(false, false))
    val requestCreatorFactoryInstance: RequestCreatorFactory = RequestCreatorFactory
    val instanceFactory_38: BeanDefinition<RequestCreator> = BeanDefinition<RequestCreator>(null, null, RequestCreator::class)
    instanceFactory_38.definition = requestCreatorFactoryInstance
    instanceFactory_38.kind = kind
    _this_module.declareDefinition(instanceFactory_38, Options(false, false))
    val legacyScoreAttachmentMigrationFactoryInstance: LegacyScoreAttachmentMigrationFactory = LegacyScoreAttachmentMigrationFactory
    val instanceFactory_39: BeanDefinition<LegacyScoreAttachmentMigration> = BeanDefinition<LegacyScoreAttachmentMigration>(null, null, LegacyScoreAttachmentMigration::class)
    instanceFactory_39.definition = legacyScoreAttachmentMigrationFactoryInstance
    instanceFactory_39.kind = kind
    _this_module.declareDefinition(instanceFactory_39, Options(false, false))
    // TlsCipherSelector, KeyValueStorage and VCoreInitialization, like the other vphone types
    // above, are registered one by one; no grouping or binding ties them together in the module.
    val tlsCipherSelectorFactoryInstance: TlsCipherSelectorFactory = TlsCipherSelectorFactory
    val instanceFactory_40: BeanDefinition<TlsCipherSelector> = BeanDefinition<TlsCipherSelector>(null, null, TlsCipherSelector::class)
    instanceFactory_40.definition = tlsCipherSelectorFactoryInstance
    instanceFactory_40.kind = kind
    _this_module.declareDefinition(instanceFactory_40, Options(false, false))
    val keyValueStorageFactoryInstance: KeyValueStorageFactory = KeyValueStorageFactory
    val instanceFactory_41: BeanDefinition<KeyValueStorage> = BeanDefinition<KeyValueStorage>(null, null, KeyValueStorage::class)
    instanceFactory_41.definition = keyValueStorageFactoryInstance
    instanceFactory_41.kind = kind
    _this_module.declareDefinition(instanceFactory_41, Options(false, false))
    // VCoreInitialization is only an entry in the registry. Because creation at start is off,
    // nothing here triggers it, and its factory runs only when something first requests it.
    val vCoreInitializationFactoryInstance: VCoreInitializationFactory = VCoreInitializationFactory
    val instanceFactory_42: BeanDefinition<VCoreInitialization> = BeanDefinition<VCoreInitialization>(null, null, VCoreInitialization::class)
    instanceFactory_42.definition = vCoreInitializationFactoryInstance
    instanceFactory_42.kind = kind
    _this_module.declareDefinition(instanceFactory_42, Options(false, false))
    val googleAuthenticationServiceFactoryInstance: GoogleAuthenticationServiceFactory = GoogleAuthenticationServiceFactory
    val instanceFactory_43: BeanDefinition<GoogleAuthenticationService> = BeanDefinition<GoogleAuthenticationService>(null, null, GoogleAuthenticationService::class)
    instanceFactory_43.definition = googleAuthenticationServiceFactoryInstance
    instanceFactory_43.kind = kind
    _this_module.declareDefinition(instanceFactory_43, Options(false, false))
    val purchaseServiceFactoryInstance: PurchaseServiceFactory = PurchaseServiceFactory
    val instanceFactory_44: BeanDefinition<PurchaseService> = BeanDefinition<PurchaseService>(null, null, PurchaseService::class)
    instanceFactory_44.definition = purchaseServiceFactoryInstance
    instanceFactory_44.kind = kind
    _this_module.declareDefinition(instanceFactory_44, Options(false, false))
    // Only primary types are set. If this provider and GoogleAuthenticationService share a common
    // interface, a lookup by that interface still finds neither definition.
    val azureAdExternalCredentialsProviderFactoryInstance: AzureAdExternalCredentialsProviderFactory = AzureAdExternalCredentialsProviderFactory
    val instanceFactory_45: BeanDefinition<AzureAdExternalCredentialsProvider> = BeanDefinition<AzureAdExternalCredentialsProvider>(null, null, AzureAdExternalCredentialsProvider::class)
    instanceFactory_45.definition = azureAdExternalCredentialsProviderFactoryInstance
    instanceFactory_45.kind = kind
    _this_module.declareDefinition(instanceFactory_45, Options(false, false))
    // CsgGlobalCoroutineScope and CsgDispatchers are singles too, so every consumer shares the
    // same two instances for as long as the Koin container exists.
    val csgGlobalCoroutineScopeFactoryInstance: CsgGlobalCoroutineScopeFactory = CsgGlobalCoroutineScopeFactory
    val instanceFactory_46: BeanDefinition<CsgGlobalCoroutineScope> = BeanDefinition<CsgGlobalCoroutineScope>(null, null, CsgGlobalCoroutineScope::class)
    instanceFactory_46.definition = csgGlobalCoroutineScopeFactoryInstance
    instanceFactory_46.kind = kind
    _this_module.declareDefinition(instanceFactory_46, Options(false, false))
    val csgDispatchersFactoryInstance: CsgDispatchersFactory = CsgDispatchersFactory
    val instanceFactory_47: BeanDefinition<CsgDispatchers> = BeanDefinition<CsgDispatchers>(null, null, CsgDispatchers::class)
    instanceFactory_47.definition = csgDispatchersFactoryInstance
    instanceFactory_47.kind = kind
    // Once this last declaration returns, the module holds all 48 definitions. A type that is not
    // declared above cannot be resolved from this module and fails at lookup time.
    _this_module.declareDefinition(instanceFactory_47, Options(false, false))
  }
}
