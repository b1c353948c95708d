/*
 * Hosts the troubleshooting settings screen, where TroubleshootingPresenter owns a
 * TroubleshootingParameters holder and bindParameters observes its LiveData fields to show
 * snackbars, dialogs, launched activities and button visibility. Each button gets a
 * TroubleshootingClickListener with its own action number. Those listeners write back into the
 * same parameters, so a tap travels from listener to parameters to the observers registered here.
 */
package com.soltavia.csg4.modules.settings.troubleshooting

import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.toVisibleOrGone
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.utils.ViewUtils
import kotlinx.android.synthetic.main.csg_troubleshooting_settings.*

class TroubleshootingActivity : CsgActivity<TroubleshootingParameters>() {
    // The cast holds because createPresenter below returns a TroubleshootingPresenter, and
    // TroubleshootingClickListener reaches the parameters through this property.
    val troubleshootingPresenter: TroubleshootingPresenter
        get() = presenter as TroubleshootingPresenter

    override fun getLayoutResId(): Int = R.layout.csg_troubleshooting_settings

    override fun initViews() {
        csg_basic_toolbar.title = getString(R.string.troubleshooting)
        csg_basic_toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // Action 0 makes the back arrow finish the activity.
        csg_basic_toolbar.setNavigationOnClickListener(TroubleshootingClickListener(this, 0))
    }

    override fun createPresenter(): CsgPresenter<TroubleshootingParameters> {
        return TroubleshootingPresenter(this)
    }

    override fun createToolbar(): Toolbar {
        return csg_basic_toolbar
    }

    override fun bindParameters(params: TroubleshootingParameters) {
        params.titleEvent.observe(this) { resId ->
            ViewUtils.showSnackbarMessage(troubleshooting_layout, resId)
        }
        // The second value is a nullable result code: the listener passes null for the support
        // screens and 90 for the account-deletion email.
        params.activityResultEvent.observe(this) { (intent, resultCode) ->
            CsgParameterUtils.startActivityMaybeForResult(this, intent, resultCode)
        }
        params.dialogEvent.observe(this) { dialogInfo ->
            CsgParameterUtils.showDialog(dialogInfo)
        }
        params.faqVisible.observe(this) { visible ->
            faq_button.visibility = visible.toVisibleOrGone()
        }
        params.reportProblemVisible.observe(this) { visible ->
            report_problem_button.visibility = visible.toVisibleOrGone()
        }
        faq_button.setOnClickListener(TroubleshootingClickListener(this, 1))
        feedback_button.setOnClickListener(TroubleshootingClickListener(this, 2))
        report_problem_button.setOnClickListener(TroubleshootingClickListener(this, 3))
        feature_button.setOnClickListener(TroubleshootingClickListener(this, 4))
        account_deletion_button.setOnClickListener(TroubleshootingClickListener(this, 5))
    }
}
