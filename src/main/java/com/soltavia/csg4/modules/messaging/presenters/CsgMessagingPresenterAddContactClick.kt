/*
 * Click handler that makes an explicit contact from a group member's uid, alias and display name,
 * then asks the screen to open a messaging activity for that new contact. The request travels
 * through the presenter's navigationIntents value, all within one synchronous call.
 */
package com.soltavia.csg4.modules.messaging.presenters

import android.content.Intent
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO

class CsgMessagingPresenterAddContactClick(private val presenter: CsgMessagingPresenter, private val dto: CsgGroupMemberDTO) : () -> Unit {
    override fun invoke() {
        val contactService = presenter.contactService
        val newContact = contactService.createExplicitContact(dto.uid, dto.alias, dto.displayName)
        // The id is converted to Long, so CONTACT_ID is stored as a Long extra.
        val id = newContact.id.toLong()
        val intent = Intent(presenter.context, CsgMessagingActivity::class.java).apply {
            putExtra(CsgActivityParameter.CONTACT_ID, id)
        }
        // Open the conversation with the newly created contact
        presenter.getParameters().navigationIntents.value = Pair(intent, null)
    }
}
