/*
 * Starts the pair's Intent from the dialog's activity, handing the nullable Int second element
 * unchanged to CsgParameterUtils.startActivityMaybeForResult.
 */
package com.soltavia.csg4.modules.call.rating

import android.content.Intent
import com.soltavia.csg4.utils.CsgParameterUtils

internal class CsgCallRatingDialogConfigureActions4(private val dialog: CsgCallRatingDialog) : Function1<Pair<Intent, Int?>, Unit> {
    override fun invoke(pair: Pair<Intent, Int?>) {
        CsgParameterUtils.startActivityMaybeForResult(dialog.activity, pair.first, pair.second)
    }
}
