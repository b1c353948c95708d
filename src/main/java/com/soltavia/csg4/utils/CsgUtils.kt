/*
 * Formats times, dates, durations and call states for display, builds the signed-in user's display
 * name, and prompts for a battery optimization exemption. Date text uses the application context
 * and its locale. Relative dates take the adjusted date and format from CsgTimestamp, then
 * isSameDay decides whether to add a today or yesterday prefix. The display name reads
 * PrivateStorage first and falls back to UserDetails from Koin's root scope last.
 */
package com.soltavia.csg4.utils

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.date.CsgTimestamp
import com.prireto.sc3.MainApplication
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object CsgUtils: KoinComponent {

    val privateStorage: PrivateStorage by inject()

    @JvmStatic
    fun formatTime(date: Date): String {

        // Uses the application-wide context, so the format and locale follow the app's resources
        // rather than any caller's context.
        val appContext = MainApplication.context

        return SimpleDateFormat(
            appContext.getString(R.string.time_format),
            appContext.resources.configuration.locale
        ).format(date)
    }

    fun formatDate(
        date: Long,
        format: String
    ): String {
        // No locale is passed, so the default locale is used. The Long is formatted as epoch
        // milliseconds.
        val formatter = SimpleDateFormat(format)
        return formatter.format(date)
    }

    fun getCallStateResId(callState: CsgCallState): Int = when(callState) {

        CsgCallState.CONTACTING -> R.string.call_state_contacting
        CsgCallState.INITIATED -> R.string.call_state_initiated
        CsgCallState.RINGING -> R.string.call_state_ringing
        CsgCallState.CONNECTING -> R.string.call_state_connecting
        CsgCallState.SECURING -> R.string.call_state_securing
        CsgCallState.IN_CALL -> R.string.call_state_in_call
        // RECONNECTING reuses a label about restoring the connection, and any state not listed
        // maps to unknown.
        CsgCallState.RECONNECTING -> R.string.filter_call_state_restoring_connection
        CsgCallState.DISCONNECTING -> R.string.call_state_disconnecting
        CsgCallState.DISCONNECTED -> R.string.call_state_disconnected
        else -> R.string.unknown
    }

    fun formatDuration(totalDuration: Int): String {
        val seconds = totalDuration.toLong()
        // Example: 3725 seconds gives 5 seconds, 62 % 60 = 2 minutes and 1 hour, formatted as
        // 01:02:05. 125 seconds gives 02:05, with no hour field.
        val secondsPartOfDuration = seconds % TimeUnit.MINUTES.toSeconds(1)
        val minutesPartOfDuration = TimeUnit.SECONDS.toMinutes(seconds) % TimeUnit.HOURS.toMinutes(1)
        val hours = TimeUnit.SECONDS.toHours(seconds)
        return if (hours > 0)
            "%02d:%02d:%02d".format(hours, minutesPartOfDuration, secondsPartOfDuration)
        else
            "%02d:%02d".format(minutesPartOfDuration, secondsPartOfDuration)
    }

    fun getUserDisplayName(): String {

        val firstName = privateStorage.getString(PrivateKey.USER_FIRST_NAME)
        val lastName = privateStorage.getString(PrivateKey.USER_LAST_NAME)
        val email = privateStorage.getString(PrivateKey.USER_EMAIL)

        // Order: both names joined by a space, then either name alone, then email. Null or empty
        // values count as missing.
        return if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            "$firstName $lastName"
        } else if (!TextUtils.isEmpty(firstName)) {
            firstName!!
        } else if (!TextUtils.isEmpty(lastName)) {
            lastName!!
        } else if (!TextUtils.isEmpty(email)) {
            email!!
        } else {
            // Falls back to the first UserDetails alias, then to the stored outgoing ID. That ID
            // must be present, or the !! throws.
            getKoin().rootScope.get<UserDetails>().getAliases().firstOrNull() ?: privateStorage.getString(PrivateKey.USER_OUTGOING_ID)!!
        }
    }

    fun formatRelativeDate(date: Date?, offset: Int): String {

        if (date == null) {
            return ""
        }

        val appContext = MainApplication.context

        // CsgTimestamp applies the offset and chooses the format resource. All later checks use
        // its date, not the input.
        val relativeDate = CsgTimestamp(date, offset)

        val formatString: String = appContext.getString(relativeDate.dateFormat)

        val formatter = SimpleDateFormat(formatString, appContext.resources.configuration.locale)

        var finalDate = formatter.format(relativeDate.date)

        if (isSameDay(relativeDate.date, Date()))
            finalDate = appContext.getString(R.string.today_prefix) + finalDate
        else {
            // Stepping back one calendar day handles month and year edges, so 1 January is checked
            // against 31 December.
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(Calendar.DAY_OF_YEAR, -1)
            val yesterday = cal.time
            if (isSameDay(relativeDate.date, yesterday))
                finalDate = appContext.getString(R.string.yesterday_prefix) + finalDate
        }

        return finalDate
    }

    fun isSameDay(firstDate: Date, secondDate: Date): Boolean {

        val calFirst = Calendar.getInstance()
        calFirst.time = firstDate
        val calSecond = Calendar.getInstance()
        calSecond.time = secondDate
        // Both day-of-year and year must match in the default time zone, so the same day-of-year
        // in different years does not match.
        return calFirst.get(Calendar.DAY_OF_YEAR) == calSecond.get(Calendar.DAY_OF_YEAR)
                && calFirst.get(Calendar.YEAR) == calSecond.get(Calendar.YEAR)
    }

    /**
     * Opens the system battery optimization list so the user can exempt the app; does nothing
     * when it is already exempt.
     */
    fun disableBatteryOptimization(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            // NEW_TASK is added so the settings screen can be started from a context that is not
            // an activity.
            context.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
