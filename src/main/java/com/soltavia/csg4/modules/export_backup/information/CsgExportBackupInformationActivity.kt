/*
 * Shows the progress and outcome of a backup export and lets the user cancel or acknowledge it.
 * createPresenter reads the backup configuration bundle from the intent extras and passes the
 * export type, password and optional file name to the presenter. bindParameters then wires both
 * buttons to the parameter callbacks and observes each LiveData field to update the status text
 * and colour, the result icons, the progress circle, the counters and button visibility. The
 * screen closes when finishEvent fires, since the back button is ignored.
 */
package com.soltavia.csg4.modules.export_backup.information

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.export_backup.steps.export_type.CsgExportBackupType
import com.soltavia.csg4.services.backup.CsgBackupStatus
import com.soltavia.csg4.toVisibleOrGone
import com.soltavia.csg4.toVisibleOrInvisible
import com.soltavia.csg4.utils.CsgAnimation
import com.soltavia.csg4.utils.CsgDestructibleData
import com.mivozo.progresscircula.ProgressCircula
import com.prireto.sc3.R

class CsgExportBackupInformationActivity :
  CsgActivity<CsgExportBackupInformationParameters>() {

  override fun bindParameters(parameters: CsgExportBackupInformationParameters) {
    findViewById<Button>(R.id.cancel_button).setOnClickListener { parameters.onCancel() }
    findViewById<Button>(R.id.ack_button).setOnClickListener { parameters.onAcknowledge() }
    findViewById<TextView>(R.id.exported_file_name).apply { text = parameters.fileName }

    parameters.finishEvent.observe(this) { finish() }
    // Each status value sets three things: the status text colour, a reveal of the success or
    // failure icon, and whether the progress circle shows. For example, STOPPED gives red text,
    // reveals the failure icon and hides the circle; RUNNING reveals no icon.
    parameters.status.observe(this) { status ->
      val color = when (status) {
        CsgBackupStatus.COMPLETED -> com.cellcrypt.federal.R.color.call_green
        CsgBackupStatus.STOPPED -> com.cellcrypt.federal.R.color.call_red
        CsgBackupStatus.RUNNING -> com.cellcrypt.federal.R.color.black
      }
      findViewById<TextView>(R.id.backup_status)
        .setTextColor(ContextCompat.getColor(this, color))

      when (status) {
        CsgBackupStatus.COMPLETED ->
          CsgAnimation.reveal(findViewById<ImageView>(R.id.success_icon))
        CsgBackupStatus.STOPPED ->
          CsgAnimation.reveal(findViewById<ImageView>(R.id.failure_icon))
        CsgBackupStatus.RUNNING -> Unit
      }

      findViewById<ProgressCircula>(R.id.progress_circle)
        .visibility = (status == CsgBackupStatus.RUNNING).toVisibleOrInvisible()
    }
    // Status messages arrive as string resource ids and are resolved here, while the colour comes
    // from the status observer above.
    parameters.statusMessages.observe(this) {
      findViewById<TextView>(R.id.backup_status).text = getString(it)
    }

    parameters.contactsExported.observe(this) {
      findViewById<TextView>(R.id.contacts_imported).text = it.toString()
    }
    // The count both selects the plural form and fills its placeholder, so 3 picks the plural text
    // with 3 inserted.
    parameters.contactsFailed.observe(this) {
      findViewById<TextView>(R.id.contacts_failed).text =
        resources.getQuantityString(com.cellcrypt.federal.R.plurals.contacts_not_exported, it, it)
    }
    parameters.contactsFailedVisible.observe(this) {
      findViewById<TextView>(R.id.contacts_failed).visibility = it.toVisibleOrInvisible()
    }

    parameters.messagesExported.observe(this) {
      findViewById<TextView>(R.id.messages_imported).text = it.toString()
    }
    parameters.messagesFailed.observe(this) {
      findViewById<TextView>(R.id.messages_failed).text =
        resources.getQuantityString(com.cellcrypt.federal.R.plurals.messages_not_exported, it, it)
    }
    parameters.messagesFailedVisible.observe(this) {
      findViewById<TextView>(R.id.messages_failed).visibility = it.toVisibleOrInvisible()
    }

    // The buttons use the visible-or-gone helper, while the counters and progress circle above use
    // the visible-or-invisible one.
    parameters.cancelVisible.observe(this) {
      findViewById<Button>(R.id.cancel_button).apply { visibility = it.toVisibleOrGone() }
    }
    parameters.ackVisible.observe(this) {
      findViewById<Button>(R.id.ack_button).apply { visibility = it.toVisibleOrGone() }
    }
  }

  override fun createPresenter(): CsgPresenter<CsgExportBackupInformationParameters> {
    // A missing configuration bundle falls back to Bundle.EMPTY, which skips the parsing block.
    val configuration = intent.extras?.getBundle("BACKUP_CONFIGURATION") ?: Bundle.EMPTY

    lateinit var backupType: CsgExportBackupType
    lateinit var backupPassword: CsgDestructibleData<String>
    var backupFileName: String? = null

    if(!configuration.isEmpty) {
      // EXPORT_OPTION and PASSWORD must be present or `!!` throws. Any option other than
      // "CONTACTS_ONLY" selects CONTACTS_AND_MESSAGES, and FILE_NAME may stay null.
      backupType = when(configuration.getString("EXPORT_OPTION")!!) {
        "CONTACTS_ONLY" -> CsgExportBackupType.CONTACTS_ONLY
        else -> CsgExportBackupType.CONTACTS_AND_MESSAGES
      }
      backupPassword = CsgDestructibleData(configuration.getString("PASSWORD")!!)
      backupFileName = configuration.getString("FILE_NAME")
    }

    return CsgExportBackupInformationPresenter(this, backupType, backupPassword, backupFileName)
  }

  /**
   * super is not called, so the system back action does not finish this screen.
   */
  override fun onBackPressed() {
    // ignore
  }

  override fun getLayoutResId() = com.cellcrypt.federal.R.layout.csg_export_backup_information

}
