/*
 * Receives notifications from the vphone library's NotificationHandler and turns each kind into an
 * action in the app. Device events are translated to the app's own DeviceNotification enum and
 * handed to ApplicationEventHandler. Enforced-feature updates store the PIN-lock flag and may open
 * the PIN-lock configuration. A new message makes the messaging API fetch messages, and a status
 * change is mapped to a database status and applied to the outgoing message with the same GUID.
 * Dependencies come from Koin, and the class also acts as a coroutine scope on the main
 * dispatcher.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.application.ApplicationEventHandler
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.message.MessageService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.ralsalix.vphone.AnyThreadQueue
import com.ralsalix.vphone.DeviceNotification
import com.ralsalix.vphone.EnforcedFeaturesNotification
import com.ralsalix.vphone.MessageNotification
import com.ralsalix.vphone.MessageStatus
import com.ralsalix.vphone.MessageStatusNotification
import com.ralsalix.vphone.NotificationHandler
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.webservices.messaging.MessagingAPI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedNotificationHandler : NotificationHandler(AnyThreadQueue.create()), KoinComponent, CoroutineScope {
    private val dispatchers by inject<CsgDispatchers>()

    /**
     * This is built at construction, so reading dispatchers here resolves the lazy Koin injection
     * at once, and CsgDispatchers must be registered before this handler is created. Coroutines
     * launched in this scope run on the main dispatcher under one shared Job.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    private val messagingApi by inject<MessagingAPI>()
    private val messageService by inject<MessageService>()
    private val appEventHandler by inject<ApplicationEventHandler>()
    private val privateStorage by inject<PrivateStorage>()
    private val pinLock by inject<PinLock>()

    override suspend fun handleDeviceNotification(notification: DeviceNotification) {
        // Map the library notification onto the application's own notification type
        val eventToCall = when (notification) {
            DeviceNotification.REVOKED_LICENSE -> com.soltavia.csg4.services.application.DeviceNotification.REVOKED_LICENSE
            DeviceNotification.DEVICE_WIPE -> com.soltavia.csg4.services.application.DeviceNotification.DEVICE_WIPE
            DeviceNotification.NEW_DEVICE_SIGNIN -> com.soltavia.csg4.services.application.DeviceNotification.NEW_DEVICE_SIGNIN
            DeviceNotification.DEVICE_INACTIVE -> com.soltavia.csg4.services.application.DeviceNotification.DEVICE_INACTIVE
            DeviceNotification.DEVICE_REMOVED -> com.soltavia.csg4.services.application.DeviceNotification.DEVICE_REMOVED
        }

        appEventHandler.handleNotification(eventToCall)
    }

    override suspend fun handleEnforcedFeatures(notification: EnforcedFeaturesNotification) {
        // The flag is written before shouldShowPinLock is called, so a check that reads the stored
        // value sees the update.
        privateStorage.setBoolean(PrivateKey.PIN_LOCK_ENFORCED, notification.isPinlockEnforced())
        if (pinLock.shouldShowPinLock()) {
            pinLock.openPinLockConfiguration()
        }
    }

    override suspend fun handleMessage(notification: MessageNotification) {
        messagingApi.fetchAllMessages()
    }

    override suspend fun handleMessageStatus(notification: MessageStatusNotification) {
        val messageGuid = notification.getMessageNotification().getGuid()
        // This when has no else branch, so a status added to the library enum stops compilation
        // until it is mapped here.
        val messageStatus = when (notification.getMessageStatus()) {
            MessageStatus.READ -> DbMessageStatus.READ
            MessageStatus.UNREAD -> DbMessageStatus.UNREAD
            MessageStatus.DELIVERED -> DbMessageStatus.DELIVERED
            MessageStatus.CRYPTO_FAILURE -> DbMessageStatus.CRYPTOERROR
            MessageStatus.SENT -> DbMessageStatus.SENT
            MessageStatus.EXPIRED -> DbMessageStatus.EXPIRED
            MessageStatus.UNSUPPORTED -> DbMessageStatus.UNSUPPORTED
        }
        messageService.updateOutgoingStatus(messageGuid, messageStatus)
    }
}
