/*
 * Forwards each observed integer, with the held context and view, to the ViewUtils
 * permission-denied snackbar helper.
 */
package com.soltavia.csg4.utils.observer

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.prireto.sc3.utils.ViewUtils

class CsgSnackBarPermissionObserver(
    private val context: Context,
    private val view: View
) : Observer<Int> {

    override fun onChanged(code: Int) {
        ViewUtils.showPermissionDeniedSnackbar(
            context,
            view,
            code
        )
    }
}
