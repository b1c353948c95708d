package extensions

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.prireto.sc3.MainApplication

/** Posts the text of the string resource to [target]. */
fun postResourceString(resId: Int, target: MutableLiveData<String>) {
    // postValue may be called from any thread. Observers get the string later, on the main thread.
    target.postValue(MainApplication.context.getString(resId))
}

/**
 * Asks the screen observing [event] to start this intent, for a result when [requestCode] is
 * given.
 */
fun Intent.startActivity(requestCode: Int?, event: MutableLiveData<Pair<Intent, Int?>>) {
    // This sets the value directly, so call it on the main thread.
    event.value = Pair(this, requestCode)
}
