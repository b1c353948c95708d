/*
 * Resolves each observed integer as a string resource through the held context and shows it as a
 * snackbar on the held view.
 */
package com.soltavia.csg4.utils.observer

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.prireto.sc3.utils.ViewUtils

class CsgSnackBarCodeObserver(
    private val context: Context,
    private val view: View
) : Observer<Int> {

    override fun onChanged(code: Int) {
        ViewUtils.showSnackbarMessage(
            view,
            context.getString(code)
        )
    }
}
