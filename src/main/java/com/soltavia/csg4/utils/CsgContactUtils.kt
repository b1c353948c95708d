/*
 * Decides whether a contact id is the support contact or the archiver contact. It uses services
 * that Koin injects lazily on first access.
 */
package com.soltavia.csg4.utils

import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.contact.PbxContactService
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.services.user_details.UserDetails
import com.prireto.sc3.modules.group_profile.service.GroupService
import org.koin.core.KoinComponent
import org.koin.core.inject

object CsgContactUtils : KoinComponent {
    private val supportContactRepository: SupportContactRepository by inject()
    private val archiverService: Archiver by inject()
    val userDetails: UserDetails by inject()
    val groupService: GroupService by inject()
    val pbxContactService: PbxContactService by inject()

    fun getArchiver(): Archiver {
        return archiverService
    }

    fun isSupportContact(toContactId: Long): Boolean {
        val supportContact = supportContactRepository.getSupportContact()
        // Returns false when the repository has no support contact.
        return supportContact != null && supportContact.id == toContactId

    }

    /** Whether a message sent on behalf of [name] carries the kg0 tag. */
    fun isKg0TagRequest(name: String?): Boolean = name != null && name.startsWith("kg0", ignoreCase = true)

    fun isArchivedBy(toContactId: Long): Boolean {
        // True for the support contact in every case. It is true for the archiver contact only
        // when archiving is supported and the archiver contact is not shown.
        return (getArchiver().isArchivingSupported() && !getArchiver().shouldShowArchiverContact() && getArchiver().getArchiverContactId() == toContactId) || isSupportContact(toContactId)
    }

}
