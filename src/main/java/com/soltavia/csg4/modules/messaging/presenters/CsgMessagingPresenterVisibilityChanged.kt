/*
 * Callback that has the presenter recompute its bottom container via updateBottomContainer each
 * time it is invoked.
 */
package com.soltavia.csg4.modules.messaging.presenters

class CsgMessagingPresenterVisibilityChanged(private val presenter: CsgMessagingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.updateBottomContainer()
    }
}
