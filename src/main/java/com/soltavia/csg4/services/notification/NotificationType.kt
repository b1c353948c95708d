/*
 * Describes five notification categories, each fixing a notification id, an importance or priority
 * chosen by API level, a sound, enabled and vibration flags, a title resource and its own counter
 * key. Only the MESSAGE and MISSED_CALL flags and the MESSAGE sound depend on user settings; the
 * other categories return constants. getChannelIdentifier builds a channel id from the constant
 * name, the stored username, the host of the stored API URL and the category's counter. Calling
 * updateChannelIdentifier advances that counter, so the next getChannelIdentifier call returns a
 * different id.
 */
package com.soltavia.csg4.services.notification

import android.app.NotificationManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import org.koin.core.KoinComponent
import org.koin.core.inject

enum class NotificationType : KoinComponent {
    MESSAGE {
        override fun getNotificationIdentifier() = 2
        // From Android O the NotificationManager channel importance is returned; on older versions
        // the NotificationCompat priority is returned through the same Int, so callers must read
        // it according to the running version.
        override fun getChanelImportance() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationManager.IMPORTANCE_HIGH else NotificationCompat.PRIORITY_HIGH
        override fun getChannelSound() = privateStorageService.getMessageTone()
        override fun isChannelEnabled() = userDetails.isEnabled(UserDetailsKey.MSG_NOTIFICATION)
        override fun isChannelVibrationEnabled() = userDetails.isEnabled(UserDetailsKey.MSG_VIBRATE)
        override fun getChannelTitle() = R.string.notification_channel_name_message
        override fun getCounterGlobalStorageKey() = GlobalKey.MESSAGE_NOTIFICATION_COUNTER
    },
    MISSED_CALL {
        override fun getNotificationIdentifier() = 3
        override fun getChanelImportance() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationManager.IMPORTANCE_DEFAULT else NotificationCompat.PRIORITY_DEFAULT
        override fun getChannelSound() = soundFromPresetType(NotificationSound.PresetToneType.SILENCE)
        // Missed-call notifications are on only when both the missed-call setting and the call
        // history setting are enabled.
        override fun isChannelEnabled() = userDetails.isEnabled(UserDetailsKey.MISSED_CALL_NOTIFICATIONS) && userDetails.isEnabled(UserDetailsKey.CALL_HISTORY)
        override fun getChannelTitle() = R.string.notification_channel_name_missed_call
        override fun getCounterGlobalStorageKey() = GlobalKey.MISSED_CALL_NOTIFICATION_COUNTER
        override fun isChannelVibrationEnabled() = false
    },
    INCOMING_CALL {
        override fun getNotificationIdentifier() = 4
        override fun getChanelImportance() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationManager.IMPORTANCE_HIGH else NotificationCompat.PRIORITY_HIGH
        override fun getChannelSound() = soundFromPresetType(NotificationSound.PresetToneType.SILENCE)
        // Always enabled, whatever the user's notification settings are.
        override fun isChannelEnabled() = true
        override fun isChannelVibrationEnabled() = false
        override fun getChannelTitle() = R.string.notification_channel_name_incoming_call
        override fun getCounterGlobalStorageKey() = GlobalKey.INCOMING_CALL_NOTIFICATION_COUNTER
    },
    IN_CALL {
        override fun getNotificationIdentifier() = 5
        override fun getChanelImportance() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationManager.IMPORTANCE_LOW else NotificationCompat.PRIORITY_LOW
        override fun getChannelSound() = soundFromPresetType(NotificationSound.PresetToneType.SILENCE)
        override fun isChannelEnabled() = true
        override fun isChannelVibrationEnabled() = false
        override fun getChannelTitle() = R.string.notification_channel_name_ongoing_call
        override fun getCounterGlobalStorageKey() = GlobalKey.IN_CALL_NOTIFICATION_COUNTER
    },
    KEEP_APPLICATION_ALIVE {
        override fun getNotificationIdentifier() = 6
        override fun getChanelImportance() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationManager.IMPORTANCE_LOW else NotificationCompat.PRIORITY_LOW
        override fun getChannelSound() = soundFromPresetType(NotificationSound.PresetToneType.SILENCE)
        override fun isChannelEnabled() = true
        override fun isChannelVibrationEnabled() = false
        override fun getChannelTitle() = R.string.keep_application_alive
        override fun getCounterGlobalStorageKey() = GlobalKey.KEEP_APLICATION_ALIVE_NOTIFICATION_COUNTER
    },
    ;

    /**
     * Resolved lazily through Koin on first access; the MESSAGE and MISSED_CALL overrides read
     * these two.
     */
    val userDetails: UserDetails by inject()
    val privateStorageService: PrivateStorageService by inject()
    private val globalStorage: CsgGlobalStorage by inject()

    abstract fun getNotificationIdentifier(): Int
    abstract fun getChanelImportance(): Int
    abstract fun getChannelSound(): NotificationSound
    abstract fun isChannelEnabled(): Boolean
    abstract fun isChannelVibrationEnabled(): Boolean
    abstract fun getChannelTitle(): Int
    /**
     * Each constant returns a different key, so each category's counter and channel id change
     * independently.
     */
    internal abstract fun getCounterGlobalStorageKey(): GlobalKey

    /**
     * Example: for MESSAGE with stored username u, an API URL whose host is h, and counter 3, the
     * result is "MESSAGE-u-h-3". If the URL has no host, the null is appended as the text "null".
     */
    fun getChannelIdentifier(): String {
        val counterKey = getCounterGlobalStorageKey()
        return buildString {
            append(name)
            append("-")
            append(globalStorage.getString(GlobalKey.USERNAME))
            append("-")
            append(Uri.parse(globalStorage.getString(GlobalKey.API_URL)).host)
            append("-")
            // toULong turns a negative long into a large unsigned value, so the suffix never
            // carries a minus sign; -1 becomes 18446744073709551615.
            append(globalStorage.getLong(counterKey).toULong())
        }
    }

    /**
     * Example: counter 3 is stored as "4", moving the id suffix from 3 to 4. At Long.MAX_VALUE the
     * addition wraps to Long.MIN_VALUE, which toULong renders as 9223372036854775808, so the
     * stored value keeps counting upward.
     */
    fun updateChannelIdentifier() {
        val counterKey = getCounterGlobalStorageKey()
        // The counter is stored as an unsigned decimal string
        globalStorage.putString(counterKey, (globalStorage.getLong(counterKey) + 1L).toULong().toString())
    }
}
