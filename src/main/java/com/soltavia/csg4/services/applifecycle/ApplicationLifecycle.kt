/*
 * Tracks whether the app process is in the foreground and relays lifecycle changes to listeners on
 * lifecycleEvents. Foreground and background changes come from ProcessLifecycleOwner through
 * onStart and onStop, activity resume and pause come from the activity callbacks, and app closing
 * arrives through dispatchLifecycleEvent. foregroundListeners holds one-shot callbacks that run on
 * the next move to the foreground. init reads MainApplication.context and
 * MainApplication.instance, so they must be available when this object is first accessed.
 */
package com.soltavia.csg4.services.applifecycle

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import kotlin.reflect.KClass

object ApplicationLifecycle : DefaultActivityLifecycleCallback(),
    DefaultLifecycleObserver {
    /**
     * Stays false until the process lifecycle first reports onStart; only setForeground changes
     * it.
     */
    var isInForeground = false
        private set

    var currentActivityClass: KClass<out Activity>? = null
        private set
    private val lifecycleEvents = CsgSimpleEventDispatcher<ApplicationLifeCycleEvent>()
    /**
     * Adding through addForegroundListener runs the listener at once if the app is already in the
     * foreground, while adding here directly only queues it until the next transition.
     */
    val foregroundListeners = CsgSimpleEventDispatcher<Unit>()

    init {
        // Added while isInForeground is still false, so this listener is queued. addObserver then
        // brings the observer up to the current process state, and that onStart fires it.
        addForegroundListener {
            Logger.log(
                ApplicationLifecycle::class.java,
                "Starting ApplicationClosedService, is foreground: $isInForeground"
            )
            val startServiceIntent = Intent(MainApplication.context, ApplicationClosedService::class.java)
            MainApplication.context.startService(startServiceIntent)
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        MainApplication.instance.registerActivityLifecycleCallbacks(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        setForeground(true)
    }

    /**
     * Called when the app goes to the background.
     */
    override fun onStop(owner: LifecycleOwner) {
        setForeground(false)
    }

    fun addForegroundListener(l: (Unit) -> Unit) {
        if (isInForeground)
            l(Unit)
        else
            foregroundListeners.addListener(l)
    }

    fun addLifecycleListener(l: (ApplicationLifeCycleEvent) -> Unit){
        lifecycleEvents.addListener(l)
    }

    fun removeLifecycleListener(l: (ApplicationLifeCycleEvent) -> Unit) {
        lifecycleEvents.removeListener(l)
    }

    fun removeForegroundListener(l: (Unit) -> Unit) {
        foregroundListeners.removeListener(l)
    }

    /**
     * Lets outside code, such as ApplicationClosedService, send events like APP_CLOSED that
     * nothing inside this object produces.
     */
    fun dispatchLifecycleEvent(event: ApplicationLifeCycleEvent) {
        Logger.log(ApplicationLifecycle::class.java, "Application moved: $event")
        lifecycleEvents.dispatch(event)
    }

    private fun setForeground(newForeground: Boolean) {
        // A repeated onStart or onStop with no real change dispatches nothing; for example,
        // onStart while isInForeground is already true returns here.
        if (newForeground == isInForeground) return
        isInForeground = newForeground

        val event =
            if (newForeground)
                ApplicationLifeCycleEvent.APP_FOREGROUNDED
            else
                ApplicationLifeCycleEvent.APP_BACKGROUNDED

        Logger.log(ApplicationLifecycle::class.java, "Application moved: $event")
        lifecycleEvents.dispatch(event)

        // Foreground listeners are one-shot: they run once and are then dropped
        if (isInForeground) {
            // isInForeground is already true here, so listeners added from now on run directly and
            // aren't lost by the clear.
            foregroundListeners.dispatch(Unit)
            synchronized(foregroundListeners) {
                foregroundListeners.clear()
            }
        }
    }

    /**
     * A pause also records the pausing activity, so after a pause this still names the activity
     * that was last on screen.
     */
    override fun onActivityPaused(activity: Activity) {
        currentActivityClass = activity::class
        lifecycleEvents.dispatch(ApplicationLifeCycleEvent.ACTIVITY_PAUSED)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityClass = activity::class
        lifecycleEvents.dispatch(ApplicationLifeCycleEvent.ACTIVITY_RESUMED)
    }

}
