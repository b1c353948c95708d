/*
 * Callback that hands each requested bottom container to the view side by posting, not setting, it
 * on bottomContainerRequest.
 */
package com.soltavia.csg4.modules.messaging.presenters

class CsgMessagingPresenterBottomContainer(private val presenter: CsgMessagingPresenter) : (BottomContainer) -> Unit{
    override fun invoke(bottomContainer: BottomContainer) {
        presenter.apply {
            getParameters().bottomContainerRequest.postValue(bottomContainer)
        }
    }
}
