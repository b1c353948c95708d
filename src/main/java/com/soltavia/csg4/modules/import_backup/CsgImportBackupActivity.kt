/*
 * Shows the backup import as a stepper of fragments that the presenter supplies. The presenter
 * receives the shared step controller and the intent's data URI. bindParameters installs the step
 * adapter, gives the stepper to the controller and sends the stepper's completion to the
 * parameters' completeClickListener. On later parameter changes the activity either finishes or
 * starts the prepared activity and applies text to the steps layout.
 */
package com.soltavia.csg4.modules.import_backup

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.animation.ClickHandler
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.stepper.CsgStepAdapter
import com.soltavia.csg4.modules.base.stepper.CsgStepController
import com.soltavia.csg4.modules.base.stepper.setOnCompleteListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.stepstone.stepper.StepperLayout

class CsgImportBackupActivity : CsgActivity<CsgImportBackupParameters>() {

    /**
     * Assigned only in bindParameters. The completion callback reads it, so binding must happen
     * before the stepper can complete.
     */
    private lateinit var parameters: CsgImportBackupParameters
    /**
     * Shared with the presenter, which reads its arguments when it builds the intent for the next
     * activity.
     */
    val stepController = CsgStepController()

    override fun createPresenter(): CsgPresenter<CsgImportBackupParameters> =
        CsgImportBackupPresenter(this, stepController, intent.data)

    override fun createToolbar(): Toolbar = findViewById(R.id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar).apply {
            title = getString(R.string.import_backup)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener(ClickHandler(this@CsgImportBackupActivity, 4))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.csg_import_backup
    }

    override fun bindParameters(params: CsgImportBackupParameters) {
        this.parameters = params
        findViewById<StepperLayout>(R.id.stepperLayout).apply {
            setAdapter(
                CsgStepAdapter(
                    supportFragmentManager,
                    this@CsgImportBackupActivity,
                    params.stepsList
                )
            )
            setNextButtonEnabled(true)
        }.also {
            // Gives the configured stepper to the shared controller before the completion listener
            // is attached.
            stepController.stepper = it
        }.setOnCompleteListener {
            this.parameters.completeClickListener()
        }
    }

    override fun onParametersChanged(params: CsgImportBackupParameters) {
        // shouldFinish takes precedence: when it is set, no activity is started and no text is
        // applied.
        if (params.shouldFinish) {
            finish()
        } else {
            CsgParameterUtils.startActivityWithParameters(this, params)
            CsgParameterUtils.applyViewText(findViewById<CoordinatorLayout>(R.id.import_steps_layout), params)
        }
    }
}
