/*
 * Shows each observed string unchanged as a snackbar message on the held view.
 */
package com.soltavia.csg4.utils.observer

import android.view.View
import androidx.lifecycle.Observer
import com.prireto.sc3.utils.ViewUtils

class CsgSnackBarTextObserver(
    private val view: View
) : Observer<String> {

    override fun onChanged(string: String) {
        ViewUtils.showSnackbarMessage(view, string)
    }
}
