/*
 * Turns the presenter into a (ConnectionStatus) -> Unit callback that passes each status straight
 * to updateConnectionStatus, unfiltered.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.connection.ConnectionStatus

class CsgMessagingPresenterActivityDestroyedConnectionStatus(private val presenter: CsgMessagingPresenter) : (ConnectionStatus) -> Unit {
    override fun invoke(status: ConnectionStatus) {
        presenter.updateConnectionStatus(status)
    }
}
