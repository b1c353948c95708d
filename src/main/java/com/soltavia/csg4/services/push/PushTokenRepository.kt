/*
 * Keeps the Firebase push token in global storage and announces changes. Construction requests the
 * current token asynchronously. storeToken is called from that request and by the messaging
 * service, and it writes a token only when it differs from the stored one, then dispatches it to
 * tokenEvents listeners.
 */
package com.soltavia.csg4.services.push

import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.google.firebase.messaging.FirebaseMessaging
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

class PushTokenRepository : KoinComponent {

    val storage: CsgGlobalStorage by inject()

    val tokenEvents = CsgSimpleEventDispatcher<String>()

    init {
        // Turns on export of message delivery metrics to BigQuery for this app instance.
        FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true)
        Logger.log(PushTokenRepository::class.java, "Requesting push token from Firebase")
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            Logger.log(
                this@PushTokenRepository::class.java,
                "Push Token successfully retrieved"
            )
            storeToken(it)
        }
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
        }
    }

    fun storeToken(token: String) {
        // Comparing first means a token that arrives from both the startup request and onNewToken
        // is stored and dispatched only once.
        if (storage.getString(GlobalKey.PUSH_TOKEN) == token) {
            Logger.log(
                PushTokenRepository::class.java,
                "New push token is equal to current push token"
            )
            return
        }
        Logger.log(PushTokenRepository::class.java, "Storing new push token in global storage")
        storage.putString(GlobalKey.PUSH_TOKEN, token)
        Logger.log(PushTokenRepository::class.java, "Push token updated")
        tokenEvents.dispatch(token)
    }
}
