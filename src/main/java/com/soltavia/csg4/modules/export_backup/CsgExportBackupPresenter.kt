/*
 * Holds the export-backup wizard's state in one parameters object that observers subscribe to. On
 * construction it fixes three step fragments and a completion callback. Completing the wizard
 * packs the step controller's arguments into an intent for the information screen with request
 * code 81 and notifies the observer, which launches it. When a result for 81 comes back, it sets
 * finishRequested and notifies again so the activity closes.
 */
package com.soltavia.csg4.modules.export_backup

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.stepper.CsgStepController
import com.soltavia.csg4.modules.base.stepper.CsgStepFragment
import com.soltavia.csg4.modules.export_backup.information.CsgExportBackupInformationActivity
import com.soltavia.csg4.modules.export_backup.steps.backup_location.CsgExportBackupLocationFragment
import com.soltavia.csg4.modules.export_backup.steps.export_type.CsgExportBackupTypeFragment
import com.soltavia.csg4.modules.export_backup.steps.password.CsgExportBackupPassFragment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgExportBackupPresenter(
    private val context: Context,
    private val stepController: CsgStepController
) : CsgPresenter<CsgExportBackupParameters>(), CoroutineScope, KoinComponent {

    private val dispatchersLazy = inject<CsgDispatchers>()
    /**
     * The injected dispatchers are resolved right away at construction; coroutines run on the main
     * dispatcher under this presenter's own Job.
     */
    override val coroutineContext: CoroutineContext = dispatchersLazy.value.main + Job()

    private val parameters = CsgExportBackupParameters()

    init {

        // List order is the order the stepper shows: type, then location, then password.
        val steps = listOf<Fragment>(
            CsgExportBackupTypeFragment(),
            CsgExportBackupLocationFragment(),
            CsgExportBackupPassFragment()
        )

        parameters.stepsList = steps

        parameters.completeClickListener = {
            val intent = Intent(context, CsgExportBackupInformationActivity::class.java).apply {
                // The arguments are read when completion fires, not at construction, so they
                // include what the steps collected.
                putExtra(
                    "BACKUP_CONFIGURATION",
                    stepController.arguments
                )
            }
            parameters.intent = intent
            parameters.requestCode = 81
            parameters.notifyObserver()
        }

    }

    override fun getParameters(): CsgExportBackupParameters =
        parameters

    override fun attachObserver(observer: CsgObserver<CsgExportBackupParameters>) {
        parameters.attachObserver(observer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        when(requestCode) {
            // The result code is ignored, so a cancelled information screen also finishes the
            // wizard; other request codes do nothing.
            81 -> {
                parameters.finishRequested = true
                parameters.notifyObserver()
            }
        }
    }

}
