/*
 * Holds the state the import-information screen binds to: a finished event, LiveData fields for
 * status, counts and visibility, and the acknowledge and cancel callbacks. Every lateinit member
 * must be assigned before the activity binds it.
 */
package com.soltavia.csg4.modules.import_backup.information

import androidx.lifecycle.LiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.backup.CsgBackupStatus
import com.hadilq.liveevent.LiveEvent

class CsgImportBackupInformationParameters: CsgParameters<CsgImportBackupInformationParameters>() {

    /**
     * Unlike the other fields, this is created here, and as a LiveEvent it does not replay a past
     * value to a new observer.
     */
    val finished = LiveEvent<Boolean>()
    lateinit var status: LiveData<CsgBackupStatus>
    lateinit var statusMessages: LiveData<Int>
    lateinit var contactsExported: LiveData<Int>
    lateinit var contactsFailed: LiveData<Int>
    lateinit var contactsFailedVisible: LiveData<Boolean>
    lateinit var messagesExported: LiveData<Int>
    lateinit var messagesFailed: LiveData<Int>
    lateinit var messagesFailedVisible: LiveData<Boolean>
    lateinit var ackVisible: LiveData<Boolean>
    lateinit var onAck: () -> Unit
    lateinit var cancelVisible: LiveData<Boolean>
    lateinit var onCancel: () -> Unit

    /**
     * Does nothing when no observer is set.
     */
    override fun notifyObserver() { observer?.onParametersChanged(this) }

}
