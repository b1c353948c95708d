/*
 * Wraps the presenter as a (ConnectionStatus) -> Unit callback; each status goes to
 * updateConnectionStatus without filtering or buffering.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.connection.ConnectionStatus

class CsgMessagingPresenterConnectionStatus(private val presenter: CsgMessagingPresenter) : (ConnectionStatus) -> Unit {
    override fun invoke(status: ConnectionStatus) {
        presenter.updateConnectionStatus(status)
    }
}
