package com.soltavia.csg4.services.contact

import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.repository.PbxExtensionRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * PBX contacts: contacts reached through the extensions stored for them.
 */
class PbxContactService : KoinComponent {
    private val storageAgent: StorageAgent by inject()

    val pbxExtensionRepository: PbxExtensionRepository get() = storageAgent.pbxExtensionRepository

    /** True when extensions are stored for the contact. */
    fun isPbxContact(contact: DbContact): Boolean = hasExtensions(contact.uid)

    /** True when extensions are stored for the contact. */
    fun hasPbxAddress(contact: CsgContact): Boolean = hasExtensions(contact.uid)

    /** Removes the contact's stored extensions that have this number. */
    fun deleteExtension(pbxUid: String, number: String) =
        pbxExtensionRepository.findByPbxUid(pbxUid).filter { it.extensionNumber == number }.forEach { pbxExtensionRepository.deleteExtension(it) }

    private fun hasExtensions(uid: String?): Boolean = uid != null && pbxExtensionRepository.findByPbxUid(uid).isNotEmpty()
}
