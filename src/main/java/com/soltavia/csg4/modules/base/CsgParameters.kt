/*
 * Holds a screen's state plus LiveEvent fields for signals such as titles, messages, dialogs and
 * activity results, and pushes itself to a single observer. attachObserver stores the observer and
 * notifies it at once, so a newly attached screen receives the current state immediately.
 * Assigning observer directly does not notify.
 */
package com.soltavia.csg4.modules.base

import android.app.AlertDialog
import android.content.Intent
import com.hadilq.liveevent.LiveEvent

abstract class CsgParameters<T> {
    var requestCode: Int? = null
    var resultCode: Int? = null
    open val activityResultEvent = LiveEvent<Pair<Intent, Int?>>()

    //Events
    open val titleEvent: LiveEvent<String> = LiveEvent()
    open val iconResEvent: LiveEvent<Int> = LiveEvent()
    open val titleResEvent: LiveEvent<Int> = LiveEvent()
    open val messageResEvent: LiveEvent<Int> = LiveEvent()
    open val messageEvent: LiveEvent<String> = LiveEvent()

    open var observer: CsgObserver<T>? = null

    //Live data
    val dialogEvent = LiveEvent<AlertDialog.Builder>()

    open var title: String? = null
    open var message: String? = null
    open var intent: Intent? = null
    open var dialogBuilder: AlertDialog.Builder? = null

    open fun notifyObserver() {

        // With no observer attached, notifying does nothing.
        observer?.let {
            // The cast holds only when T is the concrete subclass itself, which the bounds in
            // CsgActivity and CsgFragment require.
            @Suppress("UNCHECKED_CAST")
            it.onParametersChanged(this as T)
        }
    }

    fun attachObserver(observer: CsgObserver<T>?) {
        this.observer = observer
        notifyObserver()
    }
}
