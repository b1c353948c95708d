/*
 * Keeps the app's Android notification channels in step with the per-type settings of
 * NotificationType, and builds and posts notifications described by a NotificationProvider.
 * Construction syncs the channels at once and registers a lifecycle listener that clears the
 * incoming-call notification when the app closes. On API 26 and later each notification is bound
 * to its type's channel, so the channel sync must run before posting. Below that version, sound,
 * vibration and priority are set on each notification instead. shouldNotify lets callers skip
 * alerts for muted contacts or for the conversation already on screen.
 */
package com.soltavia.csg4.services.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import androidx.annotation.RequiresApi
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.services.applifecycle.ApplicationLifeCycleEvent
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.dao.DbContact
import kotlin.Lazy
import org.koin.core.KoinComponent
import org.koin.core.inject

class NotificationService : KoinComponent {
    private val contextLazy: Lazy<Context> = inject()
    private val context get() = contextLazy.value
    /**
     * Read once at construction, so the injected Context is resolved immediately rather than on
     * first use.
     */
    val notificationManager = context.getSystemService(NotificationManager::class.java)

    init {
        syncNotificationChannels()

        ApplicationLifecycle.addLifecycleListener(::onApplicationChangeListener)
    }

    /**
     * Only APP_CLOSED matters: an incoming-call notification is removed so it does not outlive the
     * app.
     */
    private fun onApplicationChangeListener(event: ApplicationLifeCycleEvent) {
        if (event == ApplicationLifeCycleEvent.APP_CLOSED) {
            notificationManager.cancel(NotificationType.INCOMING_CALL.getNotificationIdentifier())
        }
    }

    /**
     * The order of the three steps matters: re-identify outdated types, delete every app channel
     * whose id is not an enabled type's current id, then create the enabled ones. An app cannot
     * change a channel's importance, sound or vibration once the channel exists. A changed type
     * therefore gets a fresh identifier, its old channel is deleted in step two, and a new channel
     * with the new settings is built in step three.
     */
    fun syncNotificationChannels() {
        // Types whose existing channel no longer matches their settings get a new channel identifier
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (notificationType in NotificationType.values()) {
                val notificationChannel =
                    notificationManager.getNotificationChannel(notificationType.getChannelIdentifier()) ?: break

                // One mismatch is enough; for example, a type whose importance moved from default
                // to high is outdated even if its title, vibration and sound still match.
                val outdated = listOf(
                    notificationChannel.name != context.getString(notificationType.getChannelTitle()),
                    notificationChannel.importance != notificationType.getChanelImportance(),
                    notificationChannel.shouldVibrate() != notificationType.isChannelVibrationEnabled(),
                    notificationChannel.sound != notificationType.getChannelSound().getUri(),
                ).any { it }

                if (outdated) {
                    notificationType.updateChannelIdentifier()
                }
            }

            // Computed after the identifier updates, so it holds the new ids; disabled types are
            // left out, so their channels are deleted below.
            val enabledChannels = NotificationType.values().filter { it.isChannelEnabled() }.map { it.getChannelIdentifier() }

            // Delete notification channels not from the app we want
            val systemChannels = getNotificationChannels()
            (systemChannels - enabledChannels.toSet()).forEach { notificationManager.deleteNotificationChannel(it) }

            // Create notification channels from the app we want (does not matter if they already exist)
            for (notificationType in NotificationType.values().filter { it.isChannelEnabled() }) {
                createNotificationChannel(notificationType)
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun getNotificationChannels(): List<String> {
        return notificationManager.notificationChannels.map { it.id }
    }

    @TargetApi(26)
    private fun createNotificationChannel(notificationType: NotificationType) {
        val channelId = notificationType.getChannelIdentifier()

        val channelName = context.getString(notificationType.getChannelTitle())
        val importance = notificationType.getChanelImportance()
        val vibrationEnabled = notificationType.isChannelVibrationEnabled()
        val sound = notificationType.getChannelSound()

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()

        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        with(notificationChannel) {
            vibrationPattern = if (vibrationEnabled) {
                // Android patterns alternate wait and vibrate times in milliseconds: start at
                // once, vibrate 500, pause 500, vibrate 500.
                longArrayOf(0, 500, 500, 500)
            } else {
                null
            }

            enableVibration(vibrationEnabled)
            setSound(sound.getUri(), audioAttributes)

            notificationManager.createNotificationChannel(this)
        }

        Logger.log(NotificationService::class.java,
            "Creating " +
                    channelId +
                    " notification channel with title: " +
                    channelName +
                    ", importance: " +
                    importance +
                    ", vibration: " +
                    vibrationEnabled +
                    ", sound: " +
                    sound.getName() +
                    " (" +
                    sound.getUri() +
                    ")")
    }

    /**
     * Does nothing for disabled types. The id is fixed per type, so a second notification of the
     * same type replaces the first instead of stacking.
     */
    fun showNotification(notificationProvider: NotificationProvider) {
        if (!notificationProvider.getType().isChannelEnabled()) return
        val id = notificationProvider.getType().getNotificationIdentifier()
        val notification = buildNotification(notificationProvider)
        notificationManager.notify(id, notification)
    }

    /**
     * Same check and build as showNotification, but returns the id and notification to the caller
     * instead of posting, or null when the type is disabled.
     */
    fun buildNotificationPair(notificationProvider: NotificationProvider): Pair<Int, Notification>? {
        if (!notificationProvider.getType().isChannelEnabled()) return null
        val id = notificationProvider.getType().getNotificationIdentifier()
        val notification = buildNotification(notificationProvider)
        return Pair(id, notification)
    }

    fun buildNotification(notificationProvider: NotificationProvider): Notification {
        val contentIntent = notificationProvider.getContentIntent()
        val fullScreen = notificationProvider.isOngoing()
        val type = notificationProvider.getType()


        // From API 26 the channel carries sound, vibration and importance, so only its id is
        // passed. Older versions get the same settings on each notification, mirroring
        // createNotificationChannel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channelId = type.getChannelIdentifier()

            Logger.log(NotificationService::class.java, "Creating $type notification with $channelId")

            Notification.Builder(context, channelId)
        } else {
            val importance = type.getChanelImportance()
            val vibrationEnabled = type.isChannelVibrationEnabled()
            val sound = type.getChannelSound().getUri()

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            Logger.log(NotificationService::class.java, "Creating $type legacy notification")

            Notification.Builder(context)
                .setVibrate(if (vibrationEnabled) longArrayOf(0, 500, 500, 500) else null)
                .setSound(sound, audioAttributes)
                .setPriority(importance)
        }

        builder.setSmallIcon(notificationProvider.getSmallIconRes())
        builder.setLargeIcon(notificationProvider.getLargeIcon())
        builder.setContentTitle(notificationProvider.getTitle())
        builder.setCategory(notificationProvider.getChannelId())
        builder.setOngoing(notificationProvider.isOngoing())
        builder.setAutoCancel(notificationProvider.isAutoCancel())
        builder.setShowWhen(true)

        // Ongoing notifications launch their intent full screen with high priority; all others
        // open it only when tapped.
        if (fullScreen) {
            builder.setFullScreenIntent(contentIntent, true)
        } else {
            builder.setContentIntent(contentIntent)
        }

        for (action in notificationProvider.getActions()) {
            builder.addAction(action)
        }

        return builder.build()
    }

    /**
     * True unless the contact has notifications off, or the app is in the foreground showing the
     * messaging screen for this same contact. For example, a message from contact 7 while that
     * chat is open in the foreground gives false; with the app in the background it gives true.
     */
    fun shouldNotify(contact: DbContact): Boolean {
        val currentActivity = MainApplication.currentActivity
        return !(!contact.notificationsEnabled
                || currentActivity is CsgMessagingActivity &&
                contact.id == currentActivity.contactId &&
                ApplicationLifecycle.isInForeground)
    }
}
