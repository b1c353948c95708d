/*
 * Lets the user type a feature suggestion and send it. The send button hands the raw text to
 * FeatureSuggestPresenter. When the presenter accepts the text, a TroubleshootingActionDialog asks
 * where to send it, and onActionDialogResult routes that choice back to the presenter. Feedback
 * from the presenter arrives through the parameters' inherited events, which are shown as toasts
 * or turned into activity launches.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.feature_suggest

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionDialog
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionResult
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

/**
 * This view gives the user a possibility to suggest a feature
 * they would like to have implemented inside of the app.
 */
class FeatureSuggestActivity : CsgActivity<FeatureSuggestParameters>() {

    override fun getLayoutResId(): Int = R.layout.csg_feature_suggest

    override fun createToolbar(): Toolbar = findViewById<Toolbar>(id.csg_basic_toolbar)

    override fun createPresenter() = FeatureSuggestPresenter(this)

    /**
     * Get the presenter.
     * @return Return the presenter as [FeatureSuggestPresenter].
     */
    fun featureSuggestPresenter() = presenter as FeatureSuggestPresenter

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(R.string.suggest_feature)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { finish() }
        }
        // The text is read at click time and passed on untrimmed. The presenter's return value
        // alone decides whether the dialog opens.
        findViewById<MaterialButton>(id.send_button).setSafeClickListener {
            val description: String = findViewById<EditText>(id.description_text).text.toString()
            // The dialog is only shown when the description is not blank
            if (featureSuggestPresenter().sendSuggestion(description)) {
                showDialogForChoosingAction()
            }
        }
    }

    private fun showDialogForChoosingAction() {
        // The result callback is passed as a function reference, so the dialog reports the chosen
        // TroubleshootingActionResult back to onActionDialogResult.
        val actionDialog = TroubleshootingActionDialog(this, ::onActionDialogResult, false)
        actionDialog.show()
    }

    private fun onActionDialogResult(result: TroubleshootingActionResult) {
        // Each of the two send choices maps to one presenter method.
        when (result) {
            TroubleshootingActionResult.SendToSupportContact -> featureSuggestPresenter().sendToSupportContact()
            TroubleshootingActionResult.SendToEmail -> featureSuggestPresenter().sendToEmail()
            // Choosing a contact triggers nothing here
            TroubleshootingActionResult.SendToContact -> Unit
        }
    }

    override fun bindParameters(params: FeatureSuggestParameters) {
        (params as FeatureSuggestParameters).run {
            // Each message event is shown as a toast tied to this activity.
            messageEvent.observe(this@FeatureSuggestActivity, CsgToastTextObserver(this@FeatureSuggestActivity))
            // The request's first and second values are passed unchanged to
            // startActivityMaybeForResult.
            activityResultEvent.observe(this@FeatureSuggestActivity) { request ->
                CsgParameterUtils.startActivityMaybeForResult(this@FeatureSuggestActivity, request.first, request.second)
            }
        }
    }
}
