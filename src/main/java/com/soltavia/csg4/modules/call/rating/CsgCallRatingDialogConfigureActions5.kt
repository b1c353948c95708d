/*
 * Stateless singleton that passes each AlertDialog.Builder it receives to
 * CsgParameterUtils.showDialog.
 */
package com.soltavia.csg4.modules.call.rating

import android.app.AlertDialog
import com.soltavia.csg4.utils.CsgParameterUtils

internal object CsgCallRatingDialogConfigureActions5 : Function1<AlertDialog.Builder, Unit> {
    override fun invoke(builder: AlertDialog.Builder) {
        CsgParameterUtils.showDialog(builder)
    }
}
