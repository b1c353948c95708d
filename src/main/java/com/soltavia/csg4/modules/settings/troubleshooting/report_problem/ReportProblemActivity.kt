/*
 * The activity collects a problem type from a radio group and a free-text description, then lets
 * the user choose how to send them. The send button posts one of two events on the presenter's
 * parameters, and the observers set up in bindParameters either show a warning first or open the
 * troubleshooting action dialog directly. The dialog's choice comes back to onActionDialogResult.
 * That method reads the form and either hands the values to the presenter, or stores them on the
 * presenter and posts an intent through activityResultEvent, whose observer starts the next
 * screen.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.report_problem

import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.dialogs.CsgConfirmDialogBuilder
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionDialog
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionResult
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import com.google.android.material.button.MaterialButton

class ReportProblemActivity : CsgActivity<ReportProblemParameters>() {

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun bindParameters(parameters: ReportProblemParameters) {
        val csgParameters = parameters as ReportProblemParameters

        // The send button's event is chosen by isLogUploadDisabled when it is clicked, not when
        // the screen is bound. Either event is posted with Unit.
        findViewById<MaterialButton>(R.id.send_button).setSafeClickListener {
            reportPresenter.parameters.run {
                if (reportPresenter.isLogUploadDisabled()) {
                    loggingDisabledEvent
                } else {
                    actionDialogEvent
                }
            }.postValue(Unit)
        }

        csgParameters.messageEvent.observe(this, CsgToastTextObserver(this))

        // Each pair holds the intent to start and the value passed as forResult.
        // onActionDialogResult posts 70 for contact selection and 90 for both email paths.
        csgParameters.activityResultEvent.observe(this) { (activity, forResult) ->
            CsgParameterUtils.startActivityMaybeForResult(this, activity, forResult)
        }

        // Confirming the warning opens the same action dialog that actionDialogEvent opens. A
        // disabled log upload therefore adds a step but does not block the report.
        csgParameters.loggingDisabledEvent.observe(this) {
            CsgConfirmDialogBuilder(this).apply {
                title = getString(R.string.warning)
                confirmButtonText = getString(R.string.logging_is_disabled_on_this_device)
                onConfirmClickListener = {
                    TroubleshootingActionDialog(this@ReportProblemActivity, ::onActionDialogResult, true).show()
                }
            }.buildWarning().show()
        }

        csgParameters.actionDialogEvent.observe(this) {
            TroubleshootingActionDialog(this@ReportProblemActivity, ::onActionDialogResult, true).show()
        }
    }

    override fun createPresenter(): CsgPresenter<ReportProblemParameters> {
        return ReportProblemPresenter(this)
    }

    override fun createToolbar(): Toolbar {
        return findViewById(R.id.csg_basic_toolbar)
    }

    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar).apply {
            title = getString(R.string.report_a_problem)
            setNavigationIcon(R.drawable.ic_arrow_left)
            // The arrow goes straight to the superclass's back handling.
            setNavigationOnClickListener {
                super.onBackPressed()
            }
        }
    }

    /**
     * The cast holds because createPresenter only ever returns a ReportProblemPresenter.
     */
    val reportPresenter: ReportProblemPresenter
        get() = presenter as ReportProblemPresenter

    override fun getLayoutResId() = R.layout.csg_report_problem

    /**
     * The form is read when the dialog answers, so any edits made while the dialog was open are
     * included. The problem type is the label text of the checked radio button, not its id.
     */
    private fun onActionDialogResult(result: TroubleshootingActionResult) {
        val rbId = findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
        val radioButton: RadioButton = findViewById(rbId)
        val problemType = radioButton.text.toString()
        val problemDescription = findViewById<EditText>(R.id.description_text).text.toString()

        when (result) {
            // This is the only branch that passes the description as typed. The other two branches
            // trim it and cap it at getMaxMessageLength.
            TroubleshootingActionResult.SendToSupportContact ->
                reportPresenter.sendToSupportContact(problemType, problemDescription)
            TroubleshootingActionResult.SendToContact -> {
                // Trimming happens before taking. For example, with a limit of 5, the text "
                // hello world " becomes "hello" rather than "  hel".
                val cuttedLimit = problemDescription.trim().take(reportPresenter.getMaxMessageLength())
                val intent = Intent(reportPresenter.context, CsgContactSelectActivity::class.java)
                    .putExtra(CsgActivityParameter.CONTACT_SELECT_FLAG, false)

                // The problem type and the capped description are kept on the presenter, in
                // reporterName and reporterContact. The intent itself carries only
                // CONTACT_SELECT_FLAG, set to false.
                reportPresenter.reporterName = problemType
                reportPresenter.reporterContact = cuttedLimit
                reportPresenter.parameters.activityResultEvent.postValue(Pair(intent, 70))
            }
            TroubleshootingActionResult.SendToEmail -> {
                val cuttedLimit = problemDescription.trim().take(reportPresenter.getMaxMessageLength())
                reportPresenter.reporterName = problemType
                reportPresenter.reporterContact = cuttedLimit

                val emailActivityTitle = reportPresenter.context.getString(R.string.activity_log_email)
                val attachmentName = reportPresenter.context.getString(R.string.activity_log_file)
                val emailSubject = reportPresenter.context.getString(R.string.email_log)

                // The logs are exported before the branch, so the file exists whichever branch
                // follows.
                val loggerFile = reportPresenter.fileLogger.exportLogs()
                // The body is built from the same trimmed and capped text that was just stored on
                // the presenter. Presenter state and email content therefore match.
                val reportMessage = reportPresenter.buildReportMessage(problemType, cuttedLimit)
                if (reportPresenter.isLogUploadDisabled()) {
                    // Logging is disabled: the email carries the report message without the log file.
                    // No intent is returned when it can't be built.
                    reportPresenter.navigationIntents.createEmailChooser(
                        context = reportPresenter.context,
                        email = "",
                        subject = emailSubject,
                        title = emailActivityTitle,
                        fileToAdd = null,
                        body = reportMessage
                    )?.let {
                        // The chooser is only posted when createEmailChooser returns an intent. If
                        // it returns null, nothing happens and the user gets no feedback.
                        reportPresenter.parameters.activityResultEvent.postValue(Pair(it, 90))
                    }
                } else {
                    // The email carries the report message with the log file attached.
                    reportPresenter.navigationIntents.createEmailChooser(
                        context = reportPresenter.context,
                        email = "",
                        subject = emailSubject,
                        title = emailActivityTitle,
                        fileToAdd = loggerFile,
                        body = reportMessage
                    )?.let {
                        // This branch uses the same value, 90, as the branch without the log file,
                        // so only fileToAdd differs between the two calls.
                        reportPresenter.parameters.activityResultEvent.postValue(Pair(it, 90))
                    }
                }
            }
        }
    }

}
