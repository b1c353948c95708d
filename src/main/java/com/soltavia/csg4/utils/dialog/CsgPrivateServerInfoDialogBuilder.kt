/*
 * Builds a non-cancelable notice whose title formats the app name into a string resource. Only its
 * listener-less OK button dismisses it.
 */
package com.soltavia.csg4.utils.dialog

import android.app.AlertDialog
import android.content.Context

import com.cellcrypt.federal.R

class CsgPrivateServerInfoDialogBuilder(context: Context) :
        AlertDialog.Builder(context, R.style.AlertDialogCustom) {

    init {
        setTitle(context.getString(R.string.private_server, context.getString(R.string.app_name)))
        setMessage(context.getString(R.string.private_server_description))
        setCancelable(false)
        setPositiveButton(R.string.dialog_message_ok, null)
    }
}
