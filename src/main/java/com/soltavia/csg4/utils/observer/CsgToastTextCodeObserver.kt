/*
 * Shows each observed string resource id as a short toast, first cancelling the toast kept from
 * the previous emission so a new message replaces the old one.
 */
package com.soltavia.csg4.utils.observer

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.Observer

class CsgToastTextCodeObserver(
    private val context: Context,
    private var toast: Toast? = null
) : Observer<Int> {

    override fun onChanged(code: Int) {
        toast?.cancel()

        toast = Toast.makeText(
            context,
            context.getString(code),
            Toast.LENGTH_SHORT
        )

        toast?.show()
    }
}
