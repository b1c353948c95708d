/*
 * Shows each observed string as a new short toast, without cancelling toasts from earlier
 * emissions.
 */
package com.soltavia.csg4.utils.observer

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.Observer

class CsgToastTextObserver(private val context: Context) : Observer<String> {

    override fun onChanged(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
