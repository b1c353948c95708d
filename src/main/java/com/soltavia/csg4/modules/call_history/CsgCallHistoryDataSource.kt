/*
 * Loads call records from the message service in pages for a paged list. The current filter type
 * and search text are read through callbacks on every load. The initial load first counts the
 * matching records, then fits the start position and size to that count. It also reports whether
 * the first page came back empty.
 */
package com.soltavia.csg4.modules.call_history

import androidx.paging.PositionalDataSource
import com.soltavia.csg4.services.call.CsgCallRecord
import com.soltavia.csg4.services.message.CsgCallRecordFilterType
import com.soltavia.csg4.services.message.MessageService
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallHistoryDataSource(
    private val initialFetchCallback: (empty: Boolean) -> Unit,
    private val fetchFilterType: () -> CsgCallRecordFilterType,
    private val fetchFilterString: () -> String,
) : PositionalDataSource<CsgCallRecord>(),
    KoinComponent {

    private val messageService: MessageService by inject()

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<CsgCallRecord>,
    ) {
        val filterString = fetchFilterString()
        val filterType = fetchFilterType()
        val count = messageService.getCallRecordLoader(filterString, filterType).count().toInt()
        // Both helpers keep the load inside 0..count; for example, a count of 0 gives position 0
        // and size 0, so an empty list is delivered and initialFetchCallback receives true.
        val position = PositionalDataSource.computeInitialLoadPosition(params,
            count)
        val list = messageService.loadCallRecords(position, PositionalDataSource.computeInitialLoadSize(params,
            position,
            count), filterType, filterString)
        // Passing the total count lets the paged list know its full size before every page has
        // been loaded.
        callback.onResult(list, position, count)
        initialFetchCallback.invoke(list.isEmpty())
    }

    /**
     * Called when scroll happens and this data manager needs to load the next page
     */
    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<CsgCallRecord>,
    ) {
        // The filters are read again here, so a range load uses whatever values the callbacks
        // return at that moment.
        val records = messageService.loadCallRecords(params.startPosition, params.loadSize, fetchFilterType(), fetchFilterString())
        callback.onResult(records)
    }
}
