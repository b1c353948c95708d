/*
 * Shows the progress and outcome of a backup import. createPresenter reads the backup file URI and
 * password from the intent's BACKUP_CONFIGURATION bundle and passes them to the presenter.
 * bindParameters wires both buttons to the parameter callbacks and gives each LiveData field an
 * observer that updates one view. A status change recolors the status text, reveals a success or
 * failure icon, and hides the progress circle when the import is not running. The screen closes
 * only on the finished event, because back presses do nothing.
 */
package com.soltavia.csg4.modules.import_backup.information

import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.backup.CsgBackupStatus
import com.soltavia.csg4.toVisibleOrGone
import com.soltavia.csg4.toVisibleOrInvisible
import com.soltavia.csg4.utils.CsgAnimation
import com.soltavia.csg4.utils.CsgDestructibleData
import kotlinx.android.synthetic.main.csg_import_backup_information.*

class CsgImportBackupInformationActivity: CsgActivity<CsgImportBackupInformationParameters>() {

    // Every lateinit field of params is read here, so all of them must be assigned before this
    // runs.
    override fun bindParameters(params: CsgImportBackupInformationParameters) = with(params) {
        cancel_button.setOnClickListener { onCancel() }
        ack_button.setOnClickListener { onAck() }
        // True returns RESULT_OK to the caller and false returns RESULT_CANCELED; in both cases
        // the activity then closes.
        finished.observe(this@CsgImportBackupInformationActivity, Observer { finished ->
            setResult(if (finished) RESULT_OK else RESULT_CANCELED)
            finish()
        })
        status.observe(this@CsgImportBackupInformationActivity, Observer { status ->
            backup_status.setTextColor(ContextCompat.getColor(this@CsgImportBackupInformationActivity, when (status) {
                CsgBackupStatus.RUNNING -> R.color.black
                CsgBackupStatus.COMPLETED -> R.color.call_green
                CsgBackupStatus.STOPPED -> R.color.call_red
            }))
            // RUNNING reveals nothing; an icon appears only once a final status arrives.
            when (status) {
                CsgBackupStatus.COMPLETED -> CsgAnimation.reveal(success_icon)
                CsgBackupStatus.STOPPED -> CsgAnimation.reveal(failure_icon)
                else -> {}
            }
            // Invisible, not gone, so the circle keeps its layout space, unlike the buttons below.
            progress_circle.setVisibility((status == CsgBackupStatus.RUNNING).toVisibleOrInvisible())
        })
        statusMessages.observe(this@CsgImportBackupInformationActivity, Observer { res ->
            backup_status.text = getString(res)
        })
        contactsExported.observe(this@CsgImportBackupInformationActivity, Observer { contacts ->
            contacts_imported.text = contacts.toString()
        })
        // The count picks the plural form and also fills its placeholder, so in English 1 gives
        // the singular wording and 3 the plural.
        contactsFailed.observe(this@CsgImportBackupInformationActivity, Observer { contacts ->
            contacts_failed.text = resources.getQuantityString(R.plurals.contacts_not_imported, contacts, contacts)
        })
        contactsFailedVisible.observe(this@CsgImportBackupInformationActivity, Observer { visible ->
            contacts_failed.setVisibility(visible.toVisibleOrInvisible())
        })
        messagesExported.observe(this@CsgImportBackupInformationActivity, Observer { messages ->
            messages_imported.text = messages.toString()
        })
        messagesFailed.observe(this@CsgImportBackupInformationActivity, Observer { messages ->
            messages_failed.text = resources.getQuantityString(R.plurals.messages_not_imported, messages, messages)
        })
        messagesFailedVisible.observe(this@CsgImportBackupInformationActivity, Observer { visible ->
            messages_failed.setVisibility(visible.toVisibleOrInvisible())
        })
        cancelVisible.observe(this@CsgImportBackupInformationActivity, Observer { visible ->
            cancel_button.setVisibility(visible.toVisibleOrGone())
        })
        ackVisible.observe(this@CsgImportBackupInformationActivity, Observer { visible ->
            ack_button.setVisibility(visible.toVisibleOrGone())
        })
    }

    override fun createPresenter(): CsgPresenter<CsgImportBackupInformationParameters> {
        // If the extras or the bundle are missing, an empty bundle is used, and FILE and PASSWORD
        // are read only when the bundle has entries.
        val savedInstanceState = intent.extras?.getBundle("BACKUP_CONFIGURATION") ?: Bundle.EMPTY
        lateinit var backupUri: Uri
        lateinit var password: CsgDestructibleData<String>
        if (!savedInstanceState.isEmpty) {
            backupUri = Uri.parse(savedInstanceState.getString("FILE"))
            password = CsgDestructibleData(savedInstanceState.getString("PASSWORD")!!)
        }
        return CsgImportBackupInformationPresenter(this, fileUri = backupUri, password = password)
    }

    // Left empty so the back button cannot close the screen during an import.
    override fun onBackPressed() {
        // no going back
    }

    override fun getLayoutResId(): Int = R.layout.csg_import_backup_information

}
