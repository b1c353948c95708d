/*
 * Error callback that resolves a string resource id with the presenter's context and posts the
 * text as a toast message.
 */
package com.soltavia.csg4.modules.messaging.presenters

class CsgMessagingPresenterExportMediaError(private val presenter: CsgMessagingPresenter) : (Int) -> Unit {
    override fun invoke(resId: Int) {
        presenter.getParameters().toastMessage.postValue(presenter.context.getString(resId))
    }
}
