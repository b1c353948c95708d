/*
 * Koin definition objects, one per service. Each is a stateless Kotlin object that implements the
 * function type (Scope, DefinitionParameters) -> T. A function type with a Scope receiver accepts
 * such a value, so each object can be passed wherever Koin expects a definition lambda, and Koin
 * calls invoke when it needs an instance. No object reads the scope or the parameters, so
 * parameters given to a lookup are dropped, and none of these services receives other injected
 * services. Whether an instance is reused or rebuilt on each request depends on how the definition
 * is registered, not on these objects.
 */
package com.soltavia.csg4.dependency_injection

import com.prireto.sc3.headset.HeadsetReceiver
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.rtstack.GSMCallService
import com.prireto.sc3.utils.WakeLockController
import com.soltavia.csg4.CommonStrings
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgDispatchersImpl
import com.soltavia.csg4.CsgGlobalCoroutineScope
import com.soltavia.csg4.CsgGlobalCoroutineScopeImpl
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.api.base.RequestCreator
import com.soltavia.csg4.log.FileLogger
import com.soltavia.csg4.modules.call.CallBanner
import com.soltavia.csg4.modules.call.ProximitySensor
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
import com.soltavia.csg4.services.mdm.MdmService
import com.soltavia.csg4.services.network.HttpClientFactory
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.purchase.PurchaseService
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
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// The definition objects BaseModuleLambda registers: each creates its service with no arguments,
// ignoring the scope and the parameters, like the *Definition objects beside this file.

internal object ApplicationControllerFactory : (Scope, DefinitionParameters) -> ApplicationController {
    /**
     * Because this is an object, the factory itself is one shared value. Each invoke still
     * constructs a new ApplicationController.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ApplicationController()
}

internal object FileLoggerFactory : (Scope, DefinitionParameters) -> FileLogger {
    /**
     * FileLogger is built with its no-argument constructor, so nothing configured in the Koin
     * scope reaches it through this path.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FileLogger()
}

internal object StringProviderFactory : (Scope, DefinitionParameters) -> StringProvider {
    /**
     * The Scope argument is required by the function type but unused. StringProvider receives no
     * Context or other dependency from here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = StringProvider()
}

internal object CommonStringsFactory : (Scope, DefinitionParameters) -> CommonStrings {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CommonStrings()
}

internal object CsgGlobalStorageFactory : (Scope, DefinitionParameters) -> CsgGlobalStorage {
    /**
     * Two invoke calls yield two separate CsgGlobalStorage objects. Their state is shared only if
     * the definition is registered as a single.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CsgGlobalStorage()
}

internal object SystemPropertiesFactory : (Scope, DefinitionParameters) -> SystemProperties {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SystemProperties()
}

internal object ConnectionServiceFactory : (Scope, DefinitionParameters) -> ConnectionService {
    /**
     * ConnectionService and NetworkService come from the same package, but each has its own
     * definition and its own constructor call.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ConnectionService()
}

internal object VPhoneConfigurationBuilderFactory : (Scope, DefinitionParameters) -> VPhoneConfigurationBuilder {
    /**
     * The return type is inferred from the constructor call. It must be
     * VPhoneConfigurationBuilder, or a subtype of it, to override invoke of the declared function
     * type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = VPhoneConfigurationBuilder()
}

internal object TrustedCertificatesProviderFactory : (Scope, DefinitionParameters) -> TrustedCertificatesProvider {
    /**
     * TrustedCertificatesProvider gets no configuration from the parameters. Any value a caller
     * passes in a lookup is ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = TrustedCertificatesProvider()
}

internal object NetworkServiceFactory : (Scope, DefinitionParameters) -> NetworkService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = NetworkService()
}

internal object RandomGeneratorFactory : (Scope, DefinitionParameters) -> RandomGenerator {
    /**
     * RandomGenerator is created without a seed or source argument from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = RandomGenerator()
}

internal object AuthenticatorFactory : (Scope, DefinitionParameters) -> Authenticator {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = Authenticator()
}

internal object PermissionsServiceFactory : (Scope, DefinitionParameters) -> PermissionsService {
    /**
     * PermissionsService receives no Activity or Context from this definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PermissionsService()
}

internal object ImageOperationsFactory : (Scope, DefinitionParameters) -> ImageOperations {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ImageOperations()
}

internal object VideoOperationsFactory : (Scope, DefinitionParameters) -> VideoOperations {
    /**
     * The attachment services (image, video, file, cleaner, audio) each have their own factory, so
     * asking for one never constructs another.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = VideoOperations()
}

internal object FileOperationsFactory : (Scope, DefinitionParameters) -> FileOperations {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FileOperations()
}

internal object FileCleanerFactory : (Scope, DefinitionParameters) -> FileCleaner {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FileCleaner()
}

internal object VideoTranscoderFactory : (Scope, DefinitionParameters) -> VideoTranscoder {
    /**
     * VideoTranscoder is built the same way as the attachment operations, but from the
     * video_transcoding package.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = VideoTranscoder()
}

internal object AudioOperationsFactory : (Scope, DefinitionParameters) -> AudioOperations {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = AudioOperations()
}

internal object UserCryptoDetailsFactory : (Scope, DefinitionParameters) -> UserCryptoDetails {
    /**
     * UserCryptoDetails comes from a package outside com.soltavia.csg4, yet it is created exactly
     * like the local services.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = UserCryptoDetails()
}

internal object NavigationIntentsFactory : (Scope, DefinitionParameters) -> NavigationIntents {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = NavigationIntents()
}

internal object GsmCallServiceFactory : (Scope, DefinitionParameters) -> GSMCallService {
    /**
     * The object name spells Gsm while the type it builds is GSMCallService. A search for one
     * spelling does not find the other.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GSMCallService()
}

internal object ProximitySensorFactory : (Scope, DefinitionParameters) -> ProximitySensor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProximitySensor()
}

internal object WakeLockControllerFactory : (Scope, DefinitionParameters) -> WakeLockController {
    /**
     * WakeLockController also comes from the com.prireto package, like HeadsetReceiver and
     * GSMCallService.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = WakeLockController()
}

internal object VibratorFactory : (Scope, DefinitionParameters) -> Vibrator {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = Vibrator()
}

internal object HeadsetReceiverFactory : (Scope, DefinitionParameters) -> HeadsetReceiver {
    /**
     * HeadsetReceiver is only constructed here. Nothing in this definition registers it with the
     * system.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = HeadsetReceiver()
}

internal object MdmServiceFactory : (Scope, DefinitionParameters) -> MdmService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MdmService()
}

internal object CryptoServiceFactory : (Scope, DefinitionParameters) -> CryptoService {
    /**
     * CryptoService gets no keys or settings from the scope or the parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CryptoService()
}

internal object WifiLockControllerFactory : (Scope, DefinitionParameters) -> WifiLockController {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = WifiLockController()
}

internal object CallBannerFactory : (Scope, DefinitionParameters) -> CallBanner {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CallBanner()
}

internal object PrivateStorageFactory : (Scope, DefinitionParameters) -> PrivateStorage {
    /**
     * PrivateStorage and CsgGlobalStorage are separate definitions with separate constructor
     * calls.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PrivateStorage()
}

internal object UserApiFactory : (Scope, DefinitionParameters) -> UserApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = UserApi()
}

internal object HttpClientFactoryFactory : (Scope, DefinitionParameters) -> HttpClientFactory {
    /**
     * This object only creates the HttpClientFactory instance itself. Nothing that instance
     * produces is built here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = HttpClientFactory()
}

internal object SettingServiceFactory : (Scope, DefinitionParameters) -> SettingService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SettingService()
}

internal object RequestCreatorFactory : (Scope, DefinitionParameters) -> RequestCreator {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = RequestCreator()
}

internal object LegacyScoreAttachmentMigrationFactory : (Scope, DefinitionParameters) -> LegacyScoreAttachmentMigration {
    /**
     * LegacyScoreAttachmentMigration is created like any other service. Nothing here runs it.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LegacyScoreAttachmentMigration()
}

internal object TlsCipherSelectorFactory : (Scope, DefinitionParameters) -> TlsCipherSelector {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = TlsCipherSelector()
}

internal object KeyValueStorageFactory : (Scope, DefinitionParameters) -> KeyValueStorage {
    /**
     * KeyValueStorage is constructed without a file name or any other argument.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = KeyValueStorage()
}

internal object VCoreInitializationFactory : (Scope, DefinitionParameters) -> VCoreInitialization {
    /**
     * Constructing VCoreInitialization here only creates the object. Nothing in this definition
     * calls any of its methods.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = VCoreInitialization()
}

internal object GoogleAuthenticationServiceFactory : (Scope, DefinitionParameters) -> GoogleAuthenticationService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GoogleAuthenticationService()
}

internal object PurchaseServiceFactory : (Scope, DefinitionParameters) -> PurchaseService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PurchaseService()
}

internal object AzureAdExternalCredentialsProviderFactory : (Scope, DefinitionParameters) -> AzureAdExternalCredentialsProvider {
    /**
     * AzureAdExternalCredentialsProvider is built with no credentials or parameters from the
     * lookup.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = AzureAdExternalCredentialsProvider()
}

internal object CsgGlobalCoroutineScopeFactory : (Scope, DefinitionParameters) -> CsgGlobalCoroutineScope {
    /**
     * Declared as CsgGlobalCoroutineScope but returns CsgGlobalCoroutineScopeImpl. The inferred
     * Impl return type is a valid override because it is a subtype, so a definition typed by the
     * interface yields the Impl instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CsgGlobalCoroutineScopeImpl()
}

internal object CsgDispatchersFactory : (Scope, DefinitionParameters) -> CsgDispatchers {
    /**
     * Like the coroutine scope factory, this one exposes CsgDispatchersImpl under the
     * CsgDispatchers type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CsgDispatchersImpl()
}
