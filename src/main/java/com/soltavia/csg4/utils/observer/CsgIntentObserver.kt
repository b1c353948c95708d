/*
 * Launches each observed Intent from the held activity: for a result when the paired request code
 * is non-null, otherwise as a plain start.
 */
package com.soltavia.csg4.utils.observer

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer

class CsgIntentObserver(private val activity: Activity) : Observer<Pair<Intent, Int?>> {

    override fun onChanged(value: Pair<Intent, Int?>) {
        val (intent, rc) = value

        if (rc != null) {
            activity.startActivityForResult(intent, rc)
        } else {
            activity.startActivity(intent)
        }
    }
}
