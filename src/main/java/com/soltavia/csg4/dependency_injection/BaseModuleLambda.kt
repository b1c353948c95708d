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
   * Adds each application-wide service to the module as a Koin singleton. Every definition repeats
   * the same four steps: pick the factory object, build a BeanDefinition for the service class,
   * apply the factory and the shared kind, then register it.
   */
  override fun invoke(_this_module: Module) {
    val applicationControllerFactoryInstance: ApplicationControllerFactory = ApplicationControllerFactory
    val definitionFactory: DefinitionFactory = DefinitionFactory.a
    // A single Kind value is shared by every definition below. Changing it changes the lifetime of
    // all forty-eight services at once. With Kind.Single, Koin keeps one instance per started Koin
    // context instead of building a new one per lookup.
    val kind: Kind = Kind.Single
    // Both nullable arguments are null, so the class literal alone keys this definition. Adding a
    // second definition for the same class in any loaded module would collide with this one.
    val instanceFactory: BeanDefinition<ApplicationController> = BeanDefinition<ApplicationController>(null, null, ApplicationController::class)
    // The factory objects are stateless singletons, so one factory object can serve every
    // resolution.
    instanceFactory.b(applicationControllerFactoryInstance)
    instanceFactory.c(kind)
    // Both Options flags are false. The service is created lazily on first resolution, not when
    // Koin starts, and this definition does not replace an existing one for the same type.
    // Registration order here therefore does not set construction order; dependencies resolve on
    // demand.
    _this_module.a(instanceFactory, Options(false, false))
    // FileLogger is registered early, but because creation is lazy it is not guaranteed to exist
    // before other services unless they request it.
    val fileLoggerFactoryInstance: FileLoggerFactory = FileLoggerFactory
    val instanceFactory_1: BeanDefinition<FileLogger> = BeanDefinition<FileLogger>(null, null, FileLogger::class)
    instanceFactory_1.b(fileLoggerFactoryInstance)
    instanceFactory_1.c(kind)
    _this_module.a(instanceFactory_1, Options(false, false))
    val stringProviderFactoryInstance: StringProviderFactory = StringProviderFactory
    val instanceFactory_2: BeanDefinition<StringProvider> = BeanDefinition<StringProvider>(null, null, StringProvider::class)
    instanceFactory_2.b(stringProviderFactoryInstance)
    instanceFactory_2.c(kind)
    _this_module.a(instanceFactory_2, Options(false, false))
    val commonStringFactoryInstance: CommonStringsFactory = CommonStringsFactory
    val instanceFactory_3: BeanDefinition<CommonStrings> = BeanDefinition<CommonStrings>(null, null, CommonStrings::class)
    instanceFactory_3.b(commonStringFactoryInstance)
    instanceFactory_3.c(kind)
    _this_module.a(instanceFactory_3, Options(false, false))
    val csgGlobalStorageFactoryInstance: CsgGlobalStorageFactory = CsgGlobalStorageFactory
    val instanceFactory_4: BeanDefinition<CsgGlobalStorage> = BeanDefinition<CsgGlobalStorage>(null, null, CsgGlobalStorage::class)
    instanceFactory_4.b(csgGlobalStorageFactoryInstance)
    instanceFactory_4.c(kind)
    _this_module.a(instanceFactory_4, Options(false, false))
    val pushTokenRepositoryFactoryInstance: PushTokenRepositoryFactory = PushTokenRepositoryFactory
    val instanceFactory_5: BeanDefinition<PushTokenRepository> = BeanDefinition<PushTokenRepository>(null, null, PushTokenRepository::class)
    instanceFactory_5.b(pushTokenRepositoryFactoryInstance)
    instanceFactory_5.c(kind)
    _this_module.a(instanceFactory_5, Options(false, false))
    val applicationDetailsFactoryInstance: ApplicationDetailsFactory = ApplicationDetailsFactory
    val instanceFactory_6: BeanDefinition<ApplicationDetails> = BeanDefinition<ApplicationDetails>(null, null, ApplicationDetails::class)
    instanceFactory_6.b(applicationDetailsFactoryInstance)
    instanceFactory_6.c(kind)
    _this_module.a(instanceFactory_6, Options(false, false))
    val crashReportingFactoryInstance: CrashReportingFactory = CrashReportingFactory
    val instanceFactory_7: BeanDefinition<CrashReporting> = BeanDefinition<CrashReporting>(null, null, CrashReporting::class)
    instanceFactory_7.b(crashReportingFactoryInstance)
    instanceFactory_7.c(kind)
    _this_module.a(instanceFactory_7, Options(false, false))
    // CsgDbManager is a single shared instance. Every consumer sees the same database manager, so
    // its lifecycle spans the whole Koin context.
    val csgDbManagerFactoryInstance: CsgDbManagerFactory = CsgDbManagerFactory
    val instanceFactory_8: BeanDefinition<CsgDbManager> = BeanDefinition<CsgDbManager>(null, null, CsgDbManager::class)
    instanceFactory_8.b(csgDbManagerFactoryInstance)
    instanceFactory_8.c(kind)
    _this_module.a(instanceFactory_8, Options(false, false))
    val systemPropertiesFactoryInstance: SystemPropertiesFactory = SystemPropertiesFactory
    val instanceFactory_9: BeanDefinition<SystemProperties> = BeanDefinition<SystemProperties>(null, null, SystemProperties::class)
    instanceFactory_9.b(systemPropertiesFactoryInstance)
    instanceFactory_9.c(kind)
    _this_module.a(instanceFactory_9, Options(false, false))
    val connectionServiceFactoryInstance: ConnectionServiceFactory = ConnectionServiceFactory
    val instanceFactory_10: BeanDefinition<ConnectionService> = BeanDefinition<ConnectionService>(null, null, ConnectionService::class)
    instanceFactory_10.b(connectionServiceFactoryInstance)
    instanceFactory_10.c(kind)
    _this_module.a(instanceFactory_10, Options(false, false))
    // VPhoneConfigurationBuilder, TrustedCertificatesProvider, TlsCipherSelector, KeyValueStorage
    // and VCoreInitialization are each registered only once here. Any code resolving them gets the
    // same instance.
    val vPhoneConfigurationBuilderFactoryInstance: VPhoneConfigurationBuilderFactory = VPhoneConfigurationBuilderFactory
    val instanceFactory_11: BeanDefinition<VPhoneConfigurationBuilder> = BeanDefinition<VPhoneConfigurationBuilder>(null, null, VPhoneConfigurationBuilder::class)
    instanceFactory_11.b(vPhoneConfigurationBuilderFactoryInstance)
    instanceFactory_11.c(kind)
    _this_module.a(instanceFactory_11, Options(false, false))
    val trustedCertificatesProviderFactoryInstance: TrustedCertificatesProviderFactory = TrustedCertificatesProviderFactory
    val instanceFactory_12: BeanDefinition<TrustedCertificatesProvider> = BeanDefinition<TrustedCertificatesProvider>(null, null, TrustedCertificatesProvider::class)
    instanceFactory_12.b(trustedCertificatesProviderFactoryInstance)
    instanceFactory_12.c(kind)
    _this_module.a(instanceFactory_12, Options(false, false))
    val networkServiceFactoryInstance: NetworkServiceFactory = NetworkServiceFactory
    val instanceFactory_13: BeanDefinition<NetworkService> = BeanDefinition<NetworkService>(null, null, NetworkService::class)
    instanceFactory_13.b(networkServiceFactoryInstance)
    instanceFactory_13.c(kind)
    _this_module.a(instanceFactory_13, Options(false, false))
    // RandomGenerator is shared. Any state it holds is shared across all callers for the life of
    // the context.
    val randomGeneratorFactoryInstance: RandomGeneratorFactory = RandomGeneratorFactory
    val instanceFactory_14: BeanDefinition<RandomGenerator> = BeanDefinition<RandomGenerator>(null, null, RandomGenerator::class)
    instanceFactory_14.b(randomGeneratorFactoryInstance)
    instanceFactory_14.c(kind)
    _this_module.a(instanceFactory_14, Options(false, false))
    val authenticatorFactoryInstance: AuthenticatorFactory = AuthenticatorFactory
    val instanceFactory_15: BeanDefinition<Authenticator> = BeanDefinition<Authenticator>(null, null, Authenticator::class)
    instanceFactory_15.b(authenticatorFactoryInstance)
    instanceFactory_15.c(kind)
    _this_module.a(instanceFactory_15, Options(false, false))
    val permissionsServiceFactoryInstance: PermissionsServiceFactory = PermissionsServiceFactory
    val instanceFactory_16: BeanDefinition<PermissionsService> = BeanDefinition<PermissionsService>(null, null, PermissionsService::class)
    instanceFactory_16.b(permissionsServiceFactoryInstance)
    instanceFactory_16.c(kind)
    _this_module.a(instanceFactory_16, Options(false, false))
    val imageOperationsFactoryInstance: ImageOperationsFactory = ImageOperationsFactory
    val instanceFactory_17: BeanDefinition<ImageOperations> = BeanDefinition<ImageOperations>(null, null, ImageOperations::class)
    instanceFactory_17.b(imageOperationsFactoryInstance)
    instanceFactory_17.c(kind)
    _this_module.a(instanceFactory_17, Options(false, false))
    val videoOperationsFactoryInstance: VideoOperationsFactory = VideoOperationsFactory
    val instanceFactory_18: BeanDefinition<VideoOperations> = BeanDefinition<VideoOperations>(null, null, VideoOperations::class)
    instanceFactory_18.b(videoOperationsFactoryInstance)
    instanceFactory_18.c(kind)
    _this_module.a(instanceFactory_18, Options(false, false))
    val fileOperationsFactoryInstance: FileOperationsFactory = FileOperationsFactory
    val instanceFactory_19: BeanDefinition<FileOperations> = BeanDefinition<FileOperations>(null, null, FileOperations::class)
    instanceFactory_19.b(fileOperationsFactoryInstance)
    instanceFactory_19.c(kind)
    _this_module.a(instanceFactory_19, Options(false, false))
    val fileCleanerFactoryInstance: FileCleanerFactory = FileCleanerFactory
    val instanceFactory_20: BeanDefinition<FileCleaner> = BeanDefinition<FileCleaner>(null, null, FileCleaner::class)
    instanceFactory_20.b(fileCleanerFactoryInstance)
    instanceFactory_20.c(kind)
    _this_module.a(instanceFactory_20, Options(false, false))
    val videoTranscoderFactoryInstance: VideoTranscoderFactory = VideoTranscoderFactory
    val instanceFactory_21: BeanDefinition<VideoTranscoder> = BeanDefinition<VideoTranscoder>(null, null, VideoTranscoder::class)
    instanceFactory_21.b(videoTranscoderFactoryInstance)
    instanceFactory_21.c(kind)
    _this_module.a(instanceFactory_21, Options(false, false))
    val audioOperationsFactoryInstance: AudioOperationsFactory = AudioOperationsFactory
    val instanceFactory_22: BeanDefinition<AudioOperations> = BeanDefinition<AudioOperations>(null, null, AudioOperations::class)
    instanceFactory_22.b(audioOperationsFactoryInstance)
    instanceFactory_22.c(kind)
    _this_module.a(instanceFactory_22, Options(false, false))
    // UserCryptoDetails comes from the com.prireto.sc3 package but is registered in this module
    // under its own class.
    val userCryptoDetailsFactoryInstance: UserCryptoDetailsFactory = UserCryptoDetailsFactory
    val instanceFactory_23: BeanDefinition<UserCryptoDetails> = BeanDefinition<UserCryptoDetails>(null, null, UserCryptoDetails::class)
    instanceFactory_23.b(userCryptoDetailsFactoryInstance)
    instanceFactory_23.c(kind)
    _this_module.a(instanceFactory_23, Options(false, false))
    val navigationIntentsFactoryInstance: NavigationIntentsFactory = NavigationIntentsFactory
    val instanceFactory_24: BeanDefinition<NavigationIntents> = BeanDefinition<NavigationIntents>(null, null, NavigationIntents::class)
    instanceFactory_24.b(navigationIntentsFactoryInstance)
    instanceFactory_24.c(kind)
    _this_module.a(instanceFactory_24, Options(false, false))
    // The factory object is named GsmCallServiceFactory, while the bound type is GSMCallService.
    // Lookups must use GSMCallService::class.
    val gsmCallServiceFactoryInstance: GsmCallServiceFactory = GsmCallServiceFactory
    val instanceFactory_25: BeanDefinition<GSMCallService> = BeanDefinition<GSMCallService>(null, null, GSMCallService::class)
    instanceFactory_25.b(gsmCallServiceFactoryInstance)
    instanceFactory_25.c(kind)
    _this_module.a(instanceFactory_25, Options(false, false))
    val proximitySensorFactoryInstance: ProximitySensorFactory = ProximitySensorFactory
    val instanceFactory_26: BeanDefinition<ProximitySensor> = BeanDefinition<ProximitySensor>(null, null, ProximitySensor::class)
    instanceFactory_26.b(proximitySensorFactoryInstance)
    instanceFactory_26.c(kind)
    _this_module.a(instanceFactory_26, Options(false, false))
    // WakeLockController and WifiLockController are singletons, so acquire and release calls from
    // different callers act on one shared object.
    val wakeLockControllerFactoryInstance: WakeLockControllerFactory = WakeLockControllerFactory
    val instanceFactory_27: BeanDefinition<WakeLockController> = BeanDefinition<WakeLockController>(null, null, WakeLockController::class)
    instanceFactory_27.b(wakeLockControllerFactoryInstance)
    instanceFactory_27.c(kind)
    _this_module.a(instanceFactory_27, Options(false, false))
    val vibratorFactoryInstance: VibratorFactory = VibratorFactory
    val instanceFactory_28: BeanDefinition<Vibrator> = BeanDefinition<Vibrator>(null, null, Vibrator::class)
    instanceFactory_28.b(vibratorFactoryInstance)
    instanceFactory_28.c(kind)
    _this_module.a(instanceFactory_28, Options(false, false))
    val headsetReceiverFactoryInstance: HeadsetReceiverFactory = HeadsetReceiverFactory
    val instanceFactory_29: BeanDefinition<HeadsetReceiver> = BeanDefinition<HeadsetReceiver>(null, null, HeadsetReceiver::class)
    instanceFactory_29.b(headsetReceiverFactoryInstance)
    instanceFactory_29.c(kind)
    _this_module.a(instanceFactory_29, Options(false, false))
    val mdmServiceFactoryInstance: MdmServiceFactory = MdmServiceFactory
    val instanceFactory_30: BeanDefinition<MdmService> = BeanDefinition<MdmService>(null, null, MdmService::class)
    instanceFactory_30.b(mdmServiceFactoryInstance)
    instanceFactory_30.c(kind)
    _this_module.a(instanceFactory_30, Options(false, false))
    // CryptoService is one instance per context. Callers must not assume isolated state.
    val cryptoServiceFactoryInstance: CryptoServiceFactory = CryptoServiceFactory
    val instanceFactory_31: BeanDefinition<CryptoService> = BeanDefinition<CryptoService>(null, null, CryptoService::class)
    instanceFactory_31.b(cryptoServiceFactoryInstance)
    instanceFactory_31.c(kind)
    _this_module.a(instanceFactory_31, Options(false, false))
    val wifiLockControllerFactoryInstance: WifiLockControllerFactory = WifiLockControllerFactory
    val instanceFactory_32: BeanDefinition<WifiLockController> = BeanDefinition<WifiLockController>(null, null, WifiLockController::class)
    instanceFactory_32.b(wifiLockControllerFactoryInstance)
    instanceFactory_32.c(kind)
    _this_module.a(instanceFactory_32, Options(false, false))
    val callBannerFactoryInstance: CallBannerFactory = CallBannerFactory
    val instanceFactory_33: BeanDefinition<CallBanner> = BeanDefinition<CallBanner>(null, null, CallBanner::class)
    instanceFactory_33.b(callBannerFactoryInstance)
    instanceFactory_33.c(kind)
    _this_module.a(instanceFactory_33, Options(false, false))
    val privateStorageFactoryInstance: PrivateStorageFactory = PrivateStorageFactory
    val instanceFactory_34: BeanDefinition<PrivateStorage> = BeanDefinition<PrivateStorage>(null, null, PrivateStorage::class)
    instanceFactory_34.b(privateStorageFactoryInstance)
    instanceFactory_34.c(kind)
    _this_module.a(instanceFactory_34, Options(false, false))
    val userApiFactoryInstance: UserApiFactory = UserApiFactory
    val instanceFactory_35: BeanDefinition<UserApi> = BeanDefinition<UserApi>(null, null, UserApi::class)
    instanceFactory_35.b(userApiFactoryInstance)
    instanceFactory_35.c(kind)
    _this_module.a(instanceFactory_35, Options(false, false))
    // The HttpClientFactory type is itself produced by HttpClientFactoryFactory. The registered
    // type is the factory class, not a client.
    val httpClientFactoryFactoryInstance: HttpClientFactoryFactory = HttpClientFactoryFactory
    val instanceFactory_36: BeanDefinition<HttpClientFactory> = BeanDefinition<HttpClientFactory>(null, null, HttpClientFactory::class)
    instanceFactory_36.b(httpClientFactoryFactoryInstance)
    instanceFactory_36.c(kind)
    _this_module.a(instanceFactory_36, Options(false, false))
    val settingServiceFactoryInstance: SettingServiceFactory = SettingServiceFactory
    val instanceFactory_37: BeanDefinition<SettingService> = BeanDefinition<SettingService>(null, null, SettingService::class)
    instanceFactory_37.b(settingServiceFactoryInstance)
    instanceFactory_37.c(kind)
    _this_module.a(instanceFactory_37, Options(false, false))
    val requestCreatorFactoryInstance: RequestCreatorFactory = RequestCreatorFactory
    val instanceFactory_38: BeanDefinition<RequestCreator> = BeanDefinition<RequestCreator>(null, null, RequestCreator::class)
    instanceFactory_38.b(requestCreatorFactoryInstance)
    instanceFactory_38.c(kind)
    _this_module.a(instanceFactory_38, Options(false, false))
    // LegacyScoreAttachmentMigration is a singleton, so resolving it repeatedly never creates a
    // second migration object.
    val legacyScoreAttachmentMigrationFactoryInstance: LegacyScoreAttachmentMigrationFactory = LegacyScoreAttachmentMigrationFactory
    val instanceFactory_39: BeanDefinition<LegacyScoreAttachmentMigration> = BeanDefinition<LegacyScoreAttachmentMigration>(null, null, LegacyScoreAttachmentMigration::class)
    instanceFactory_39.b(legacyScoreAttachmentMigrationFactoryInstance)
    instanceFactory_39.c(kind)
    _this_module.a(instanceFactory_39, Options(false, false))
    val tlsCipherSelectorFactoryInstance: TlsCipherSelectorFactory = TlsCipherSelectorFactory
    val instanceFactory_40: BeanDefinition<TlsCipherSelector> = BeanDefinition<TlsCipherSelector>(null, null, TlsCipherSelector::class)
    instanceFactory_40.b(tlsCipherSelectorFactoryInstance)
    instanceFactory_40.c(kind)
    _this_module.a(instanceFactory_40, Options(false, false))
    val keyValueStorageFactoryInstance: KeyValueStorageFactory = KeyValueStorageFactory
    val instanceFactory_41: BeanDefinition<KeyValueStorage> = BeanDefinition<KeyValueStorage>(null, null, KeyValueStorage::class)
    instanceFactory_41.b(keyValueStorageFactoryInstance)
    instanceFactory_41.c(kind)
    _this_module.a(instanceFactory_41, Options(false, false))
    val vCoreInitializationFactoryInstance: VCoreInitializationFactory = VCoreInitializationFactory
    val instanceFactory_42: BeanDefinition<VCoreInitialization> = BeanDefinition<VCoreInitialization>(null, null, VCoreInitialization::class)
    instanceFactory_42.b(vCoreInitializationFactoryInstance)
    instanceFactory_42.c(kind)
    _this_module.a(instanceFactory_42, Options(false, false))
    val googleAuthenticationServiceFactoryInstance: GoogleAuthenticationServiceFactory = GoogleAuthenticationServiceFactory
    val instanceFactory_43: BeanDefinition<GoogleAuthenticationService> = BeanDefinition<GoogleAuthenticationService>(null, null, GoogleAuthenticationService::class)
    instanceFactory_43.b(googleAuthenticationServiceFactoryInstance)
    instanceFactory_43.c(kind)
    _this_module.a(instanceFactory_43, Options(false, false))
    val purchaseServiceFactoryInstance: PurchaseServiceFactory = PurchaseServiceFactory
    val instanceFactory_44: BeanDefinition<PurchaseService> = BeanDefinition<PurchaseService>(null, null, PurchaseService::class)
    instanceFactory_44.b(purchaseServiceFactoryInstance)
    instanceFactory_44.c(kind)
    _this_module.a(instanceFactory_44, Options(false, false))
    val azureAdExternalCredentialsProviderFactoryInstance: AzureAdExternalCredentialsProviderFactory = AzureAdExternalCredentialsProviderFactory
    val instanceFactory_45: BeanDefinition<AzureAdExternalCredentialsProvider> = BeanDefinition<AzureAdExternalCredentialsProvider>(null, null, AzureAdExternalCredentialsProvider::class)
    instanceFactory_45.b(azureAdExternalCredentialsProviderFactoryInstance)
    instanceFactory_45.c(kind)
    _this_module.a(instanceFactory_45, Options(false, false))
    // CsgGlobalCoroutineScope lives as long as the Koin context. Work launched in it is not tied
    // to any screen.
    val csgGlobalCoroutineScopeFactoryInstance: CsgGlobalCoroutineScopeFactory = CsgGlobalCoroutineScopeFactory
    val instanceFactory_46: BeanDefinition<CsgGlobalCoroutineScope> = BeanDefinition<CsgGlobalCoroutineScope>(null, null, CsgGlobalCoroutineScope::class)
    instanceFactory_46.b(csgGlobalCoroutineScopeFactoryInstance)
    instanceFactory_46.c(kind)
    _this_module.a(instanceFactory_46, Options(false, false))
    // CsgDispatchers is the last registration. Appending new services after it keeps the existing
    // pattern; each still needs its own unique class.
    val csgDispatchersFactoryInstance: CsgDispatchersFactory = CsgDispatchersFactory
    val instanceFactory_47: BeanDefinition<CsgDispatchers> = BeanDefinition<CsgDispatchers>(null, null, CsgDispatchers::class)
    instanceFactory_47.b(csgDispatchersFactoryInstance)
    instanceFactory_47.c(kind)
    _this_module.a(instanceFactory_47, Options(false, false))
  }
}
