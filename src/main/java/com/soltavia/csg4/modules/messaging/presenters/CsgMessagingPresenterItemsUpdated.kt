/*
 * Maps the timestamps of changed items to their positions in conversationItems and posts those
 * positions to selectedPositions.
 */
package com.soltavia.csg4.modules.messaging.presenters

class CsgMessagingPresenterItemsUpdated(private val presenter: CsgMessagingPresenter) : (List<Long>) -> Unit {
    override fun invoke(timesMillis: List<Long>) {
        // Each time matches the first item with equal timeMillis, e.g. times [100, 300] over items
        // at 100, 200, 300 give [0, 2].
        val changedIndices = timesMillis.map { presenter.conversationItems.indexOfFirst { item ->
            item.timeMillis == it
        } }
        // An unmatched time yields -1, so a single unknown time throws before anything is posted.
        if (changedIndices.any { it == -1 }) {
            throw Exception("There should not be an item in the list with a negative index")
        }
        presenter.getParameters().selectedPositions.postValue(changedIndices)
    }
}
