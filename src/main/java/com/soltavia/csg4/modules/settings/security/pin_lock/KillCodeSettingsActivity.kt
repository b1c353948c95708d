/*
 * Shows the kill code settings: a switch, a status line and a row that opens the code
 * configuration. Parameter events from KillCodeSettingsPresenter start activities, show dialogs,
 * and show a warning dialog whose confirm leads to the configuration screen. The switch listener
 * either clears the code or raises that warning, then syncs the switch and status from the stored
 * kill switch state.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.dialogs.CsgConfirmDialogBuilder
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R.id

class KillCodeSettingsActivity : CsgActivity<KillCodeSettingsParameters>() {
    companion object {
        const val WARNING_DIALOG_ID = 0

        /**
         * Casts the base presenter to the type built in createPresenter.
         */
        private val KillCodeSettingsActivity.killCodePresenter
            get() = presenter as KillCodeSettingsPresenter
    }

    override fun getLayoutResId() = R.layout.csg_kill_code_settings

    override fun bindParameters(params: KillCodeSettingsParameters) {
        params.activityResultEvent.observe(this) { it.let {
            CsgParameterUtils.startActivityMaybeForResult(this, it.first, it.second)
        } }
        params.dialogEvent.observe(this) { it.let {
            CsgParameterUtils.showDialog(it)
        } }
        // Confirming this warning opens the configuration screen, where a new code is entered.
        params.warningEvent.observe(this) {
            CsgConfirmDialogBuilder(this@KillCodeSettingsActivity).apply {
                title = getString(R.string.warning)
                confirmButtonText = getString(R.string.pin_lock_kill_code_dialog)
                onConfirmClickListener = {
                    killCodePresenter.openKillCodeConfiguration()
                }
            }.buildWarning().show()
        }

        // Switching off clears the kill code; switching on asks for confirmation first.
        this.findViewById<CsgSwitch>(id.kill_code_switch)
            .setListener {
                killCodePresenter.parameters.warningEvent.let {
                    if (killCodePresenter.pinLock.isKillSwitchEnabled()) {
                        killCodePresenter.pinLock.clearKillCode()
                    } else {
                       it.value = Unit
                    }
                }
                // This is checked after the branch above, so it sees the state after any clear:
                // while a kill switch stays on, biometric unlock is kept off.
                if(killCodePresenter.pinLock.isKillSwitchEnabled()) {
                    killCodePresenter.storage.setBoolean(PrivateKey.BIOMETRIC_ENBALED, false)
                }
                // The switch is set from the stored state, not from the user's toggle, so a toggle
                // that only raised the warning does not by itself show the switch as on.
                killCodePresenter.parameters.killCodeEnabled.value = killCodePresenter.pinLock.isKillSwitchEnabled()
                killCodePresenter.refreshStatusText()
            }
        params.statusText.observe(this) {
            findViewById<TextView>(id.kill_code_status).text = it
        }

        findViewById<ConstraintLayout>(id.change_kill_code_row).setSafeClickListener {
            killCodePresenter.openKillCodeConfiguration()
        }
        // Drives both the switch and the change row, which is hidden while no kill switch is on.
        params.killCodeEnabled.observe(this) {
            this.findViewById<CsgSwitch>(id.kill_code_switch).setValueSilently(it)
            findViewById<ConstraintLayout>(id.change_kill_code_row).visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    override fun createPresenter() = KillCodeSettingsPresenter(this)

    override fun createToolbar() = findViewById<Toolbar>(id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).title = getString(R.string.kill_code)
        findViewById<Toolbar>(id.csg_basic_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        // The toolbar's back arrow acts like the system back.
        findViewById<Toolbar>(id.csg_basic_toolbar).setNavigationOnClickListener { onBackPressed() }
    }
}
