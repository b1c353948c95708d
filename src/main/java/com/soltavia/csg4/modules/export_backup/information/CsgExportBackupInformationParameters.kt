/*
 * Holds the callbacks, display values and LiveData streams that the export information activity
 * binds to its views. Every lateinit field must be assigned before bindParameters reads it, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.soltavia.csg4.modules.export_backup.information

import androidx.lifecycle.LiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.backup.CsgBackupStatus
import com.hadilq.liveevent.LiveEvent

class CsgExportBackupInformationParameters: CsgParameters<CsgExportBackupInformationParameters>() {

  lateinit var onCancel: () -> Unit
  lateinit var onAcknowledge: () -> Unit

  lateinit var contactsExported: LiveData<Int>
  lateinit var messagesExported: LiveData<Int>

  lateinit var contactsFailedVisible: LiveData<Boolean>
  lateinit var contactsFailed: LiveData<Int>
  lateinit var messagesFailedVisible: LiveData<Boolean>
  lateinit var messagesFailed: LiveData<Int>

  lateinit var status: LiveData<CsgBackupStatus>
  /**
   * Carries string resource ids rather than text.
   */
  lateinit var statusMessages: LiveData<Int>

  /**
   * Created eagerly, unlike the other fields, so it can always be observed. LiveEvent delivers
   * each emitted value as a single event.
   */
  val finishEvent = LiveEvent<Unit>()

  lateinit var cancelVisible: LiveData<Boolean>
  lateinit var ackVisible: LiveData<Boolean>

  lateinit var fileName: String
  
}
