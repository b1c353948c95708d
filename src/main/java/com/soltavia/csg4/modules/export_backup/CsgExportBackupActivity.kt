/*
 * Hosts the export-backup wizard. The presenter builds the parameters; bindParameters fills a
 * StepperLayout with those step fragments and gives it to the step controller that the presenter
 * also holds. Finishing the last step runs the parameters' completion callback. Each later
 * parameter change either closes the screen or launches the activity the parameters describe.
 */
package com.soltavia.csg4.modules.export_backup

import androidx.appcompat.widget.Toolbar

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.stepper.CsgStepAdapter
import com.soltavia.csg4.modules.base.stepper.CsgStepController
import com.soltavia.csg4.modules.base.stepper.setOnCompleteListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R as Sc3R
import com.stepstone.stepper.StepperLayout

class CsgExportBackupActivity : CsgActivity<CsgExportBackupParameters>() {

    /**
     * The same controller is passed to the presenter, so the arguments the presenter reads on
     * completion come from this stepper.
     */
    val stepController = CsgStepController()

    /**
     * Set only in bindParameters, so the completion listener must not fire before binding.
     */
    private lateinit var parameters: CsgExportBackupParameters

    override fun createPresenter(): CsgExportBackupPresenter =
        CsgExportBackupPresenter(
            context = this,
            stepController = stepController
        )

    override fun getLayoutResId(): Int = R.layout.csg_export_backup

    override fun createToolbar(): Toolbar? = findViewById(Sc3R.id.csg_basic_toolbar)

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(Sc3R.id.csg_basic_toolbar)
        toolbar.title = getString(R.string.export_backup)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun bindParameters(parameters: CsgExportBackupParameters) {
        this.parameters = parameters

        // Inside apply the unqualified findViewById calls below are made on the StepperLayout
        // itself, which matches its own id, so they reach this same layout.
        findViewById<StepperLayout>(Sc3R.id.stepperLayout).apply {
            adapter = CsgStepAdapter(
                manager = supportFragmentManager,
                context = this@CsgExportBackupActivity,
                steps = parameters.stepsList
            )

            findViewById<StepperLayout>(Sc3R.id.stepperLayout).setNextButtonEnabled(true)
            stepController.stepper = findViewById<StepperLayout>(Sc3R.id.stepperLayout)
            findViewById<StepperLayout>(Sc3R.id.stepperLayout).setOnCompleteListener {
                // Reads the stored field through the labelled this, so the listener of the latest
                // bound parameters is the one invoked.
                this@CsgExportBackupActivity.parameters.completeClickListener()
            }
        }
    }

    override fun onParametersChanged(parameters: CsgExportBackupParameters) {
        // The presenter sets this flag once the information screen returns, so a finish request
        // takes priority over launching.
        if (parameters.finishRequested) {
            finish()
        } else {
            // Otherwise the change carries an intent to start, such as the information screen with
            // request code 81.
            CsgParameterUtils.startActivityWithParameters(this, parameters)
        }
    }

    companion object {

        const val DEFAULT_FLAG = 0

    }

}
