package util

import android.content.Intent
import androidx.lifecycle.MutableLiveData

object BindingUtils {
    /** Asks the screen observing [event] to start [intent] for the result [requestCode]. */
    fun startForResult(intent: Intent, requestCode: Int, event: MutableLiveData<Pair<Intent, Int?>>) {
        // This sets the value directly, so call it on the main thread.
        event.value = Pair(intent, requestCode)
    }
}
