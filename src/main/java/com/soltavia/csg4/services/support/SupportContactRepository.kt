/*
 * Stores the support contact's uid in PrivateStorage and resolves it to a DbContact through
 * StorageAgent's contact repository. Every lookup reads the stored uid again, so a support contact
 * is found only once a uid is saved and a record with that uid exists.
 */
package com.soltavia.csg4.services.support

import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContact
import org.koin.core.KoinComponent
import org.koin.core.inject

class SupportContactRepository: KoinComponent {

    private val storageAgent: StorageAgent by inject()
    val privateStorage: PrivateStorage by inject()

    /**
     * Returns null when no record matches the stored uid.
     */
    fun getSupportContact(): DbContact? {
        return storageAgent.contactRepository.getContactByUuid(
            privateStorage.getString(PrivateKey.SUPPORT_CONTACT_UID),
        )
    }

    /**
     * Runs a full lookup on each call.
     */
    fun hasSupportContact() = getSupportContact() != null

    /**
     * Stores the support contact's uid and creates its contact when missing; a response without a
     * uid or alias is ignored.
     */
    fun safeCreateSupportContactFromResponse(response: CsgSupportContact) {
        val uid = response.uid?.takeIf { it.isNotBlank() } ?: return
        val alias = response.alias?.takeIf { it.isNotBlank() } ?: return
        // The uid is saved before the existence check, so a record already present for it is
        // reused and not created a second time.
        privateStorage.setString(PrivateKey.SUPPORT_CONTACT_UID, uid)
        if (storageAgent.contactRepository.getContactByUuid(uid) == null) {
            storageAgent.contactRepository.createContact(uid, alias, null, 1, CsgContactOrigin.LOCAL_CREATION)
        }
    }

}
