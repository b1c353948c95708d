/*
 * Turns the presenter into a (CsgContact) -> Unit callback that gives each contact to
 * onContactUpdated unchanged.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.contact.CsgContact

class CsgMessagingPresenterActivityDestroyedContactUpdated(private val presenter: CsgMessagingPresenter) : (CsgContact) -> Unit {
    override fun invoke(contact: CsgContact) {
        presenter.onContactUpdated(contact)
    }
}
