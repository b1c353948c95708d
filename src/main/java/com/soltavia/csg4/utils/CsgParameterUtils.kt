/*
 * Consumes one-shot UI actions queued on a CsgParameters object: a pending intent with an optional
 * request code, a dialog builder, a snackbar result code or title, and a toast message. Each
 * helper acts only when its field is non-null, then sets that field to null so a later call does
 * not repeat the action. The activity and fragment variants differ only in which component starts
 * the intent.
 */
package com.soltavia.csg4.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgFragment
import com.soltavia.csg4.modules.base.CsgParameters
import com.prireto.sc3.utils.ViewUtils

object CsgParameterUtils {

    fun <T : CsgParameters<T>> startActivityWithParameters(activity: CsgActivity<T>, parameters: CsgParameters<T>): Unit = with(activity) {

        parameters.intent?.let { intent ->

            parameters.requestCode?.let {
                startActivityForResult(intent, it)
                // The request code is cleared inside this branch, while the intent is cleared
                // after either path, so a later intent without a code starts plainly.
                parameters.requestCode = null
            } ?: startActivity(intent)

            parameters.intent = null
        }
    }

    fun <T : CsgParameters<T>> startFragmentWithParameters(fragment: CsgFragment<T>, parameters: CsgParameters<T>): Unit = with(fragment) {

        parameters.intent?.let { intent ->

            parameters.requestCode?.let {
                startActivityForResult(intent, it)
                parameters.requestCode = null
            } ?: startActivity(intent)

            parameters.intent = null
        }
    }

    fun <T> showPendingDialog(parameters: CsgParameters<T>) {

        parameters.dialogBuilder?.let {

            it.create().show()
            // The builder is cleared after showing, so a second call does not show the same dialog
            // again.
            parameters.dialogBuilder = null
        }
    }

    fun showDialog(dialogBuilder: AlertDialog.Builder) {
        dialogBuilder.create().show()
    }

    fun startActivityMaybeForResult(activity: Activity, intent: Intent, requestCode: Int?) {

        // A null request code starts the activity normally, and any non-null value, including 0,
        // goes to startActivityForResult.
        requestCode?.let {
            activity.startActivityForResult(intent, it)
        } ?: activity.startActivity(intent)
    }

    fun <T> applyViewParameter(context: Context, view: View, parameters: CsgParameters<T>): Unit = with(context) {

        parameters.resultCode?.let {
            ViewUtils.showPermissionDeniedSnackbar(this, view, it)
            parameters.resultCode = null
        }
    }

    fun <T> applyViewText(view: View, parameters: CsgParameters<T>): Unit = with(view) {

        parameters.title?.let {
            ViewUtils.showSnackbarMessage(this, it)
            parameters.title = null
        }
    }

    fun <T> showToastParameter(context: Context, parameters: CsgParameters<T>): Unit = with(context) {

        parameters.message?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            parameters.message = null
        }
    }
}
