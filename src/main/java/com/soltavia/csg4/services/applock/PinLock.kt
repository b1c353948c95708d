/*
 * Keeps the app's PIN lock state in private storage and decides when to show the lock screen. PINs
 * and kill codes are stored only as hashes from the converter and checked by hashing the entry and
 * comparing the strings. initialize must be called once to register a lifecycle listener and a
 * connection observer. Backgrounding records a time, and on a later activity resume that time and
 * resumePending decide whether the lock activity is started.
 */
package com.soltavia.csg4.services.applock

import android.content.Intent
import com.soltavia.csg4.modules.applock.CsgPinLockActivity
import com.soltavia.csg4.modules.call.CsgCallActivity
import com.soltavia.csg4.modules.incoming_call.CsgIncomingCallActivity
import com.soltavia.csg4.modules.onboarding.CsgGetStartedActivity
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockConfigurationActivity
import com.soltavia.csg4.modules.sign_in.CsgSignInActivity
import com.soltavia.csg4.modules.sign_up.CsgSignUpActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.services.applifecycle.ApplicationLifeCycleEvent
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.MainApplication
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

class PinLock : KoinComponent {

    private val connectionService by inject<ConnectionService>()
    val storage by inject<PrivateStorage>()
    private val userDetails by inject<UserDetails>()
    /**
     * Read and reset on the next activity resume. It chooses between the thirty-second grace check
     * and the plain check on lastBackgroundTime.
     */
    @JvmField var resumePending: Boolean = false
    /**
     * -1 means no background time has been recorded yet. 0 means the last resume fell inside the
     * grace period, and any other value is a time in epoch milliseconds.
     */
    var lastBackgroundTime: Long = -1
    /**
     * Compared with >= against the stored counter, so with 3 the third failed attempt already
     * counts as exceeded.
     */
    var maxAttempts = 3
    val codeConverter = CsgPinLockCodeConverter()
    private val globalStorage by inject<CsgGlobalStorage>()

    fun initialize() {
        // Works only after construction, because lifeCycleListener is declared further down and is
        // initialised in declaration order.
        ApplicationLifecycle.addLifecycleListener(lifeCycleListener as (ApplicationLifeCycleEvent) -> Unit)
        // Each time the connection reaches CONNECTED, a user who must have a PIN but has none is
        // sent to the configuration screen.
        connectionService.observeStatus {
            if (it == ConnectionStatus.CONNECTED) {
                if (shouldShowPinLock()) {
                    openPinLockConfiguration()
                }
            }
        }
    }

    fun hasPinLock(): Boolean {
        return storage.getString(PrivateKey.PIN_LOCK_CODE) != null
    }

    fun isKillSwitchEnabled(): Boolean {
        return storage.getBoolean(PrivateKey.PIN_LOCK_KILL)
    }

    /** Stores the new PIN hashed, as checkPin compares it, together with its length. */
    fun setPinLock(code: String) {
        storage.setString(PrivateKey.PIN_LOCK_CODE, codeConverter.hashPin(code))
        storage.setInt(PrivateKey.PIN_CODE_SIZE, code.length)
    }

    fun checkPin(code: String): Boolean {
        val hashedPin = codeConverter.hashPin(code)
        // If no PIN is stored this is null, so any entry fails.
        val storagePin = storage.getString(PrivateKey.PIN_LOCK_CODE)
        return hashedPin == storagePin
    }

    fun checkKillCode(code: String): Boolean {
        // Uses the same salt as the PIN, so a kill code equal to the PIN gives the same hash.
        val hashedPin = codeConverter.hashPin(code)
        val storagePin = storage.getString(PrivateKey.PIN_LOCK_KILL_CODE)
        return hashedPin == storagePin
    }

    fun isAttemptsExceeded(): Boolean {
        val attempts = storage.getInt(PrivateKey.PIN_LOCK_ATTEMPTS)
        return attempts >= maxAttempts
    }

    fun clearKillCode() {
        storage.setString(PrivateKey.PIN_LOCK_KILL_CODE, null)
        storage.setBoolean(PrivateKey.PIN_LOCK_KILL, false)
    }

    fun clearPinLock() {
        storage.setString(PrivateKey.PIN_LOCK_CODE, null)
        storage.setInt(PrivateKey.PIN_CODE_SIZE, 0)
        storage.setBoolean(PrivateKey.PIN_LOCK_CALL, true)
        // Both flags are set to true when the PIN is removed.
        storage.setBoolean(PrivateKey.BIOMETRIC_ENBALED, true)
    }

    fun shouldShowPinLock(): Boolean {
        // While the global STARTING_APP flag is set, the configuration prompt is held back.
        val isStarting = globalStorage.getBoolean(GlobalKey.STARTING_APP)
        return !isStarting && userDetails.isPinLockEnforced() && !hasPinLock()
    }

    fun startPinLockActivity() {
        val intent = Intent(MainApplication.context, CsgPinLockActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // Nothing is started if there is no current activity.
        MainApplication.currentActivity?.startActivity(intent)
    }

    fun openPinLockConfiguration() {
        val intent = Intent(MainApplication.context, PinLockConfigurationActivity::class.java)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.action = "60"
        MainApplication.context.startActivity(intent)
    }

    private var lifeCycleListener: KFunction<Unit> = ::onLifecycleEvent
    private fun onLifecycleEvent(event: ApplicationLifeCycleEvent) {
        when (event) {
            ApplicationLifeCycleEvent.APP_BACKGROUNDED -> {
                // Backgrounding while the lock screen itself is shown keeps the earlier time.
                val currentActivity = ApplicationLifecycle.currentActivityClass
                if (currentActivity != CsgPinLockActivity::class) {
                    lastBackgroundTime = System.currentTimeMillis()
                }
            }
            ApplicationLifeCycleEvent.ACTIVITY_RESUMED -> {
                val currentActivity = ApplicationLifecycle.currentActivityClass ?: return
                // Screens on which the pin lock is never shown
                val allowedCheckActivities = mutableListOf<KClass<*>>(
                    CsgWelcomeActivity::class,
                    CsgGetStartedActivity::class,
                    CsgSignInActivity::class,
                    CsgSignUpActivity::class,
                    CsgStartupActivity::class,
                    CsgPinLockActivity::class,
                    CsgCallActivity::class,
                )
                // When this flag is false, the incoming call screen is also exempt from the lock.
                val skipIncomingCall = storage.getBoolean(PrivateKey.PIN_LOCK_CALL)
                if (!skipIncomingCall) {
                    allowedCheckActivities.add(CsgIncomingCallActivity::class)
                }
                // Without a stored PIN the lock is never shown.
                if (allowedCheckActivities.contains(currentActivity) || !hasPinLock()) {
                    return
                }
                if (resumePending) {
                    resumePending = false
                    val time = CsgPinLockTimeoutOptions.THIRTY_SECONDS.time
                    val currentTime = System.currentTimeMillis()
                    // For example, a background time of 100000 and a resume at 120000 give 20000,
                    // below 30000, so no lock is shown and the time becomes 0. A resume at 140000
                    // shows the lock. The -1 start value always shows it.
                    if ((currentTime - lastBackgroundTime < time) && lastBackgroundTime != -1L) {
                        lastBackgroundTime = 0
                    } else {
                        startPinLockActivity()
                    }
                } else if (lastBackgroundTime != 0L) {
                    startPinLockActivity()
                }
            }
            else -> {}
        }
    }
}
