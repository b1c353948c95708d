/*
 * Checks the radio button in options_group_view that matches a CsgCallIssue. The when is an
 * expression over the enum, so it must cover every value; an added issue fails compilation until
 * it is mapped here.
 */
package com.soltavia.csg4.modules.call.rating

import android.widget.RadioGroup
import com.soltavia.csg4.services.call.rating.CsgCallIssue
import com.soltavia.csg4.services.call.rating.CsgCallIssue.*
import com.prireto.sc3.R

internal class CsgCallRatingDialogConfigureContent2(private val dialog: CsgCallRatingDialog) : Function1<CsgCallIssue, Unit> {
    override fun invoke(issue: CsgCallIssue) {
        dialog.findViewById<RadioGroup>(R.id.options_group_view)!!.check(
                when (issue) {
                    DISTORTED_OR_BROKEN_SPEECH -> com.cellcrypt.federal.R.id.distorted_or_broken_speech_option
                    LOST_CONNECTION -> com.cellcrypt.federal.R.id.lost_connection_option
                    ECHO -> com.cellcrypt.federal.R.id.echo_option
                    // The names differ here: UNEXPECTED_END checks terminated_unexpectedly_option.
                    UNEXPECTED_END -> com.cellcrypt.federal.R.id.terminated_unexpectedly_option
                    OTHER -> com.cellcrypt.federal.R.id.other_option
                }
        )
    }
}
