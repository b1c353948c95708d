/*
 * Handles the two buttons of the call rating dialog: code 0 asks the presenter to cancel, and any
 * other code submits. Submitting builds a CsgCallRatingInfo from the selected rating, issue and
 * comment, exports it as a report and dismisses the dialog.
 */
package rating

import android.view.View
import android.widget.EditText
import com.soltavia.csg4.modules.call.rating.CsgCallRatingDialog
import com.soltavia.csg4.services.call.rating.CallRatingReportExporter
import com.soltavia.csg4.services.call.rating.CsgCallIssue
import com.soltavia.csg4.services.call.rating.CsgCallRating
import com.soltavia.csg4.services.call.rating.CsgCallRatingInfo
import com.prireto.sc3.R

/**
 * Call rating dialog click listeners.
 */
class RatingDialogClickListener(private val dialog: CsgCallRatingDialog, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> dialog.presenter.onCancelRequested()
            else -> {
                val presenter = dialog.presenter
                var issue: CsgCallIssue? = null
                val comment = dialog.findViewById<EditText>(R.id.comment_view)!!.text?.toString()
                // With no rating selected nothing is exported and the dialog stays open.
                presenter.getParameters().rating.value?.let { rating ->
                    if (rating.stars < CsgCallRating.GOOD.stars) issue = presenter.getParameters().issue.value
                    val ratingInfo = CsgCallRatingInfo(rating, issue, comment)
                    val presenterCall = presenter.call
                    CallRatingReportExporter().exportReport(presenterCall, ratingInfo)
                    presenter.dismissDialog()
                }
            }
        }
    }

}
