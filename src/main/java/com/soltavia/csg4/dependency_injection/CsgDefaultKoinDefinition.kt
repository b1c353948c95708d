/*
 * Sets up Koin dependency injection for the app. baseModule registers one singleton per service
 * type, each built with its no-argument constructor, and loggedModule is an empty module. Koin can
 * only resolve a get or inject for these types after the module holding them has been loaded into
 * a running container.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.log.FileLogger
import com.soltavia.csg4.modules.call.ProximitySensor
import com.soltavia.csg4.services.attachment.AudioOperations
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.attachment.ImageOperations
import com.soltavia.csg4.services.attachment.VideoOperations
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.random_generator.RandomGenerator
import com.soltavia.csg4.services.user_api.Authenticator
import com.soltavia.csg4.services.video_transcoding.VideoTranscoder
import com.soltavia.csg4.services.vibrator.Vibrator
import com.soltavia.csg4.utils.ApplicationController
import com.soltavia.csg4.utils.SystemProperties
import com.soltavia.csg4.vphone.TrustedCertificatesProvider
import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.rtstack.GSMCallService
import com.prireto.sc3.utils.WakeLockController
import org.koin.core.module.Module
import org.koin.dsl.module

class CsgDefaultKoinDefinition {

    @JvmField
    val baseModule: Module = module {
        // Each single definition gives one shared instance per Koin container. It is built lazily
        // on first lookup, since createdAtStart is not set, and every later lookup returns that
        // same object.
        single<ApplicationController> { ApplicationController() }
        single<FileLogger> { FileLogger() }
        single<SystemProperties> { SystemProperties() }
        single<ConnectionService> { ConnectionService() }
        single<VPhoneConfigurationBuilder> { VPhoneConfigurationBuilder()}
        single<TrustedCertificatesProvider>{TrustedCertificatesProvider()}
        single<NetworkService>{NetworkService()}
        single<RandomGenerator> { RandomGenerator() }
        single<Authenticator>{Authenticator()}
        single<PermissionsService>{PermissionsService()}
        single<ImageOperations> {ImageOperations()}
        single<VideoOperations>{VideoOperations()}
        single<FileOperations> {FileOperations()}
        single<FileCleaner> {FileCleaner()}
        single<VideoTranscoder>{VideoTranscoder()}
        single<AudioOperations>{AudioOperations()}
        // The com.prireto.sc3 types below are registered the same way, so the container keeps one
        // instance of each.
        single<UserCryptoDetails> { UserCryptoDetails() }
        single<NavigationIntents> { NavigationIntents() }
        single<GSMCallService> { GSMCallService() }
        single<ProximitySensor> { ProximitySensor() }
        single<WakeLockController> { WakeLockController() }
        single<Vibrator> { Vibrator() }

    }

    /**
     * This module declares no definitions, so loading it adds nothing to the container.
     */
    @JvmField
    val loggedModule: Module = module(false, false) { }
}
