/*
 * Shows the backup settings screen: a toolbar with a back arrow, and import and export cards whose
 * clicks call callbacks held in BackupSettingsParameters, which BackupSettingsPresenter creates
 * and fills.
 */
package com.soltavia.csg4.modules.settings.backup

import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import kotlinx.android.synthetic.main.csg_backup_settings.*

internal class BackupSettingsActivity : CsgActivity<BackupSettingsParameters>() {

    override fun getLayoutResId() = R.layout.csg_backup_settings

    // Passes this activity and the changed parameters to
    // CsgParameterUtils.startActivityWithParameters; the presenter's click callbacks set the
    // intent before notifying, so this is where that intent arrives.
    override fun onParametersChanged(parameters: BackupSettingsParameters) {
        CsgParameterUtils.startActivityWithParameters(this, parameters)
    }

    override fun bindParameters(parameters: BackupSettingsParameters) {
        import_card.setOnClickListener { parameters.onImportClick() }
        export_card.setOnClickListener { parameters.onExportClick() }
    }

    override fun initViews() {
        csg_basic_toolbar.title = getString(R.string.backup)
        csg_basic_toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        csg_basic_toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun createPresenter(): CsgPresenter<BackupSettingsParameters> = BackupSettingsPresenter(this)

    override fun createToolbar(): Toolbar? {
        return csg_basic_toolbar
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
