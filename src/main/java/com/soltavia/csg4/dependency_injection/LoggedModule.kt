/*
 * Builds the Koin module for objects tied to the logged-in session. Every singleIf and factoryIf
 * entry shares one condition that asks StorageAgent whether its database is loaded. Two entries,
 * the message sync manager and the call metric report factory, delegate construction to definition
 * objects that receive the current Koin scope. The four parameterised entries use Koin's own
 * factory and hand the scope and caller parameters to factory objects built with
 * DatabaseLoadedCondition. The module does nothing until it is loaded into a Koin container.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.CommonValidations
import com.soltavia.csg4.ConversationOperations
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.api.SendController
import com.soltavia.csg4.api.UrlProvider
import com.soltavia.csg4.api.vault.VaultClient
import com.soltavia.csg4.modules.messaging.MessagingListDataSource
import com.soltavia.csg4.modules.messaging.MessagingScrollPositionPersistence
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioPlayer
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioRecorder
import com.soltavia.csg4.modules.messaging.helpers.MessagingIntentCreator
import com.soltavia.csg4.modules.messaging.presenters.AudioMessagingPresenter
import com.soltavia.csg4.modules.messaging.presenters.MessageReadStateUpdaterFactory
import com.soltavia.csg4.modules.messaging.presenters.MessagingScrollPresenter
import com.soltavia.csg4.modules.messaging.presenters.MessagingSelectionPresenter
import com.soltavia.csg4.modules.messaging.presenters.PlayableAudioFileLoader
import com.soltavia.csg4.services.app_settings.ApplicationSettingsUpdater
import com.soltavia.csg4.services.application.ApplicationEventHandler
import com.soltavia.csg4.services.application.KeepApplicationAliveService
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.attachment.AttachmentExportCommand
import com.soltavia.csg4.services.attachment.AttachmentProcessor
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.call.CallActivityStarter
import com.soltavia.csg4.services.call.CallHelper
import com.soltavia.csg4.services.call.CallHistory
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CallVideoDeviceService
import com.soltavia.csg4.services.call.metrics.CallMetricReportFactory
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.PbxContactService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.crl.CrlDownloadService
import com.soltavia.csg4.services.message.MessageService
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.network.HttpClientHolder
import com.soltavia.csg4.services.notification.NotificationService
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.services.system_details.SystemDetails
import com.soltavia.csg4.services.user_details.UserDetails
import com.prireto.sc3.audio.AudioService
import com.prireto.sc3.bluetooth.BluetoothService
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.groups.GroupManager
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.profile.UserProfileUpdater
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.webservices.messaging.MessageSyncManager
import com.prireto.sc3.webservices.messaging.MessagingAPI
import org.koin.dsl.module

/**
 * Being held in an internal object, the module value is created once, on first access to
 * LoggedModule, and is visible only inside this Kotlin module.
 */
internal object LoggedModule {
    // User-scoped module: every definition requires the database to be loaded.
    val loggedModule = module {
        // This is a lambda rather than a Boolean, so StorageAgent.isDatabaseLoaded() is asked
        // again each time the condition is invoked. A plain val would freeze the answer from the
        // moment the module is built; if that answer was false, it would stay false after the
        // database loads.
        val databaseLoadedCondition: () -> Boolean = { StorageAgent.isDatabaseLoaded() }

        // Storage
        singleIf(databaseLoadedCondition) { StorageAgent() }

        // Each entry here builds its class through a no-argument constructor, so none of them
        // receives dependencies from Koin at this point. Reordering these lines does not change
        // what any constructor gets.
        singleIf(databaseLoadedCondition) { ConversationsAgent() }
        singleIf(databaseLoadedCondition) { SendController() }
        singleIf(databaseLoadedCondition) { PinLock() }
        singleIf(databaseLoadedCondition) { UserDetails() }
        singleIf(databaseLoadedCondition) { AttachmentService() }
        singleIf(databaseLoadedCondition) { VaultClient() }
        singleIf(databaseLoadedCondition) { ConversationService() }
        singleIf(databaseLoadedCondition) { ContactService() }
        singleIf(databaseLoadedCondition) { PbxContactService() }
        singleIf(databaseLoadedCondition) { MessagingService() }
        singleIf(databaseLoadedCondition) { MessageService() }
        singleIf(databaseLoadedCondition) { CallService() }
        singleIf(databaseLoadedCondition) { CallVideoDeviceService() }
        singleIf(databaseLoadedCondition) { BluetoothService() }
        singleIf(databaseLoadedCondition) { AudioService() }
        singleIf(databaseLoadedCondition) { GroupService() }
        singleIf(databaseLoadedCondition) { SendRequestFactory() }
        singleIf(databaseLoadedCondition) { Archiver() }

        // This group uses the same shared condition as the block above. Any new entry that must
        // wait for the database should pass databaseLoadedCondition, not a fresh lambda, so that
        // all entries keep one definition of readiness.
        singleIf(databaseLoadedCondition) { CommonValidations() }
        singleIf(databaseLoadedCondition) { MessagingScrollPositionPersistence() }
        singleIf(databaseLoadedCondition) { MediaOperations() }
        singleIf(databaseLoadedCondition) { ConversationOperations() }
        singleIf(databaseLoadedCondition) { MessagingIntentCreator() }
        singleIf(databaseLoadedCondition) { AudioRecorder() }
        singleIf(databaseLoadedCondition) { AudioPlayer() }
        singleIf(databaseLoadedCondition) { MessagingAPI() }
        singleIf(databaseLoadedCondition) { ApplicationEventHandler() }
        singleIf(databaseLoadedCondition) { NotificationService() }
        singleIf(databaseLoadedCondition) { PlayableAudioFileLoader() }
        singleIf(databaseLoadedCondition) { MessageReadStateUpdaterFactory() }
        singleIf(databaseLoadedCondition) { UserProfileUpdater() }
        singleIf(databaseLoadedCondition) { CallActivityStarter() }
        singleIf(databaseLoadedCondition) { ContactsAgent() }
        singleIf(databaseLoadedCondition) { CallHelper() }
        singleIf(databaseLoadedCondition) { CallHistory() }
        singleIf(databaseLoadedCondition) { SupportContactRepository() }
        singleIf(databaseLoadedCondition) { HttpClientHolder() }
        singleIf(databaseLoadedCondition) { SystemDetails() }
        singleIf(databaseLoadedCondition) { UrlProvider() }
        singleIf(databaseLoadedCondition) { GroupManager() }
        singleIf(databaseLoadedCondition) { ApplicationSettingsUpdater() }
        singleIf(databaseLoadedCondition) { CrlDownloadService() }
        singleIf(databaseLoadedCondition) { PrivateStorageService() }
        // Unlike the constructor entries, this one hands construction to
        // MessageSyncManagerDefinition with the current Koin scope as this, so that object can
        // resolve other definitions from the same container.
        singleIf(databaseLoadedCondition) { MessageSyncManagerDefinition.instance(this) }
        singleIf(databaseLoadedCondition) { KeepApplicationAliveService() }

        // From here on, the condition gates factoryIf entries rather than singleIf ones. Apart
        // from the parameterised factories at the end, these three are the only entries in the
        // module registered this way.
        factoryIf(databaseLoadedCondition) { AttachmentExportCommand() }
        factoryIf(databaseLoadedCondition) { AttachmentProcessor() }
        // The cast fixes the lambda's return type as CallMetricReportFactory, so the definition is
        // declared under that type rather than under whatever static type
        // CallMetricReportDefinition.instance returns. Removing it can change the type that
        // lookups must request.
        factoryIf(databaseLoadedCondition) { CallMetricReportDefinition.instance(this) as CallMetricReportFactory }
        // The parameterised definitions read their arguments and check the database condition.
        factory { parameters -> MessagingListDataSourceFactory(DatabaseLoadedCondition)(this, parameters) }
        // This follows the same shape as the data-source entry above it. Koin's factory runs the
        // lambda on each lookup; the presenter factory is built with DatabaseLoadedCondition and
        // then invoked with the scope and the caller's parameters. The values a caller passes must
        // therefore match what that factory reads.
        factory { parameters -> MessagingScrollPresenterFactory(DatabaseLoadedCondition)(this, parameters) }
        // The audio messaging presenter follows the same pattern. Its factory object is itself
        // created anew on every lookup, not kept between calls.
        factory { parameters -> AudioMessagingPresenterFactory(DatabaseLoadedCondition)(this, parameters) }
        // This is the last parameterised entry. None of these four uses databaseLoadedCondition,
        // so changing the lambda above leaves them unaffected.
        factory { parameters -> MessagingSelectionPresenterFactory(DatabaseLoadedCondition)(this, parameters) }
    }
}
