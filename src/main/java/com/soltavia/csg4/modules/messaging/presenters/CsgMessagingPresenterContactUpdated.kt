/*
 * Wraps the presenter as a (CsgContact) -> Unit callback that forwards each contact to
 * onContactUpdated as is.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.contact.CsgContact

class CsgMessagingPresenterContactUpdated(private val presenter: CsgMessagingPresenter) : (CsgContact) -> Unit {
    override fun invoke(contact: CsgContact) {
        presenter.onContactUpdated(contact)
    }
}
