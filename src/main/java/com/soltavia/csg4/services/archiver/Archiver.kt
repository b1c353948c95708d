/*
 * Looks up the archiver contact, whose UID sits in private storage, and decides whether archiving
 * is available from a boolean resource plus that stored UID. It also runs a repeating resend task
 * on a coroutine scope this object owns, dispatched on the IO dispatcher.
 */
package com.soltavia.csg4.services.archiver

import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.MainApplication
import com.prireto.sc3.threading.ArchiverResendTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class Archiver : CoroutineScope, KoinComponent {
    private val dispatchers: Lazy<CsgDispatchers> = inject()
    /**
     * Launched coroutines are children of this object's own Job, not of any caller's scope.
     */
    override val coroutineContext: CoroutineContext = dispatchers.value.io + Job()

    private val contactService: Lazy<ContactService> = inject()
    private val privateStorage: Lazy<PrivateStorage> = inject()

    /**
     * Null when no UID is stored or no contact has that UID.
     */
    fun getArchiverContactId() = getArchiverContactUid()?.let { uid ->
        contactService.value.getContactByUid(uid)?.id
    }

    fun getArchiverContactUid() = privateStorage.value.getString(PrivateKey.ARCHIVER_CONTACT_UID)

    fun isArchivingSupported(): Boolean {
        val uid = getArchiverContactUid()
        // An empty UID counts as unset, the same as null.
        val supported = uid != null && uid.isNotEmpty()
        // Archiving needs both the resource flag and a stored UID.
        return MainApplication.context.resources.getBoolean(R.bool.support_archiving) && supported
    }

    fun shouldShowArchiverContact() =
        MainApplication.context.resources.getBoolean(R.bool.show_archiver_contact)

    fun startResend() {
        // Each call creates its own task and launches a separate loop, so calling twice runs two
        // loops side by side.
        val task = ArchiverResendTask()
        // Runs the resend task every 30 seconds for as long as the scope lives
        launch {
            while (true) {
                task.run()
                delay(30 * 1000)
            }
        }
    }
}
