/*
 * Turns a tap on the troubleshooting screen into the action picked by the number given at
 * construction. Support screens open indirectly: the listener builds an explicit Intent and stores
 * it with a null result code in the presenter's activityResultEvent, which TroubleshootingActivity
 * observes and launches. The deletion path shows a confirmation dialog first and builds the
 * support email only after the user confirms.
 */
package com.soltavia.csg4.modules.settings.troubleshooting

import android.content.Intent
import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.dialogs.CsgConfirmDialogBuilder
import com.soltavia.csg4.modules.settings.troubleshooting.faq.FaqActivity
import com.soltavia.csg4.modules.settings.troubleshooting.feature_suggest.FeatureSuggestActivity
import com.soltavia.csg4.modules.settings.troubleshooting.report_problem.ReportProblemActivity
import com.soltavia.csg4.modules.settings.troubleshooting.send_feedback.SendFeedbackActivity

// clickAction: 0 closes the screen, 1-4 open a support screen, anything else asks to request account deletion
class TroubleshootingClickListener(
    private val activity: TroubleshootingActivity,
    private val clickAction: Int
) : View.OnClickListener {

    /**
     * The View argument is ignored, so the behavior depends only on clickAction.
     */
    override fun onClick(v: View?) {
        when (clickAction) {
            0 -> activity.finish()
            1 -> {
                // presenter.context is this same activity, because createPresenter passes it in.
                val presenter = this@TroubleshootingClickListener.activity.troubleshootingPresenter
                // LiveData.setValue must run on the main thread, which onClick does, and it
                // delivers straight to the activity's active observer.
                presenter.parameters.activityResultEvent.value =
                    Pair(Intent(presenter.context, FaqActivity::class.java), null)
            }
            // Cases 2 to 4 repeat case 1 with another target class, so a new screen needs its own
            // case here and a matching number in TroubleshootingActivity.
            2 -> {
                val presenter = this@TroubleshootingClickListener.activity.troubleshootingPresenter
                presenter.parameters.activityResultEvent.value =
                    Pair(Intent(presenter.context, SendFeedbackActivity::class.java), null)
            }
            3 -> {
                val presenter = this@TroubleshootingClickListener.activity.troubleshootingPresenter
                presenter.parameters.activityResultEvent.value =
                    Pair(Intent(presenter.context, ReportProblemActivity::class.java), null)
            }
            4 -> {
                val presenter = this@TroubleshootingClickListener.activity.troubleshootingPresenter
                presenter.parameters.activityResultEvent.value =
                    Pair(Intent(presenter.context, FeatureSuggestActivity::class.java), null)
            }
            else -> {
                // The apply block only sets texts and the confirm callback, so no email intent
                // exists until the user confirms.
                val confirmDialogBuilder = CsgConfirmDialogBuilder(activity).apply {
                    title = activity.getString(R.string.confirm_request_account_deletion)
                    confirmButtonText =
                        activity.getString(R.string.description_request_account_deletion)
                    description = activity.getString(R.string.delete_account)
                    // The email body carries the user's UID and the API base URL so support can
                    // identify the account and its backend; for example, uid 42 gives "UID: 42"
                    // then "Stack: " plus that URL. The intent is force-unwrapped, so a null from
                    // createEmailChooser throws here, and result code 90 marks this launch.
                    onConfirmClickListener = {
                        val presenter = this@TroubleshootingClickListener.activity.troubleshootingPresenter
                        val supportEmail = presenter.context.getString(R.string.email_support)
                        val subject = presenter.context.getString(R.string.account_request_deletion)
                        val chooserTitle = presenter.context.getString(R.string.account_request_deletion)
                        val uid = presenter.userDetails.getUserUid()
                        val stack = presenter.context.getString(R.string.api_default_url)
                        val body = String.format("UID: $uid \nStack: $stack")
                        val intent = presenter.navigationIntents.createEmailChooser(
                            presenter.context,
                            supportEmail,
                            subject,
                            chooserTitle,
                            null,
                            body
                        )
                        presenter.parameters.activityResultEvent.value = Pair(intent!!, 90)
                    }
                }
                // No reference to the dialog is kept, so each tap builds a fresh one.
                confirmDialogBuilder.buildInfo().show()
            }
        }
    }
}
