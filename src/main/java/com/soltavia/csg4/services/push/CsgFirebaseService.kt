/*
 * Receives Firebase Cloud Messaging callbacks for the app. Each incoming push is logged, and its
 * raw_data string is passed to CsgPushWorker through a one-time WorkManager request. New
 * registration tokens go to the injected PushTokenRepository. The remaining lifecycle callbacks
 * only log and then delegate to the base class.
 */
package com.soltavia.csg4.services.push

import android.content.Intent
import android.os.Build
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prireto.sc3.logging.Logger
import org.koin.android.ext.android.inject
import java.time.ZoneId
import java.util.Date

class CsgFirebaseService : FirebaseMessagingService() {

    /**
     * Koin resolves this lazily on first use, so the repository is created when a token first
     * arrives, not when the service starts.
     */
    private val pushTokenRepository: PushTokenRepository by inject()

    override fun onDeletedMessages() {
        Logger.log(CsgFirebaseService::class.java, "Deleted messages")
        super.onDeletedMessages()
    }

    override fun onLowMemory() {
        Logger.log(CsgFirebaseService::class.java, "Low memory")
        super.onLowMemory()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The detailed log uses java.time, which needs API 26, so older devices skip the log but
        // still enqueue the work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.log(
                CsgFirebaseService::class.java,
                "Push received: sentTime=${
                    Date(remoteMessage.sentTime).toInstant().atZone(ZoneId.systemDefault()).toString()
                }, priority=${remoteMessage.priority}, originalPriority=${remoteMessage.originalPriority} message=${remoteMessage.messageId} data=${remoteMessage.data} ttl=${remoteMessage.ttl} from=${remoteMessage.from} collapse=${remoteMessage.collapseKey} notification=${remoteMessage.notification}to=${remoteMessage.to} rawData=${remoteMessage.rawData}"
            )
        }

        // The payload is handed to a background worker for processing
        val data = remoteMessage.data
        // If the message has no raw_data entry, rawData is null and that null is what the worker's
        // input holds.
        val rawData = data["raw_data"]
        val inputData = Data.Builder().putString("raw_data", rawData).build()
        val pushWorkRequest =
            OneTimeWorkRequest.Builder(CsgPushWorker::class.java).setInputData(inputData).build()
        // The request has no constraints, so WorkManager may start it at once, and this callback
        // returns without waiting for it.
        WorkManager.getInstance(applicationContext).enqueue(pushWorkRequest)
    }

    override fun onMessageSent(msgId: String) {
        Logger.log(CsgFirebaseService::class.java, "Message sent: $msgId")
        super.onMessageSent(msgId)
    }

    override fun onNewToken(newToken: String) {
        Logger.log(CsgFirebaseService::class.java, "New push token")
        pushTokenRepository.storeToken(newToken)
    }

    override fun onSendError(msgId: String, exception: Exception) {
        Logger.logError(CsgFirebaseService::class.java, "Send error: $msgId", exception)
        super.onSendError(msgId, exception)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Logger.log(CsgFirebaseService::class.java, "Task removed")
        super.onTaskRemoved(rootIntent)
    }
}
