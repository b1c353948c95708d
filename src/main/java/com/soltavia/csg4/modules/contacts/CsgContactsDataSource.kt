/*
 * Supplies contact pages by position to the paged list, reading the filter type and text from
 * callbacks on every load. The initial load sizes the whole list and reports whether its first
 * window is empty, and later loads fetch ranges by start and size. The factory returns a new data
 * source on each create call.
 */
package com.soltavia.csg4.modules.contacts

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContactsFilterType
import com.soltavia.csg4.services.contact.CsgContactsLoader
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgContactsDataSource(
    private val initialFetchCallback: (Boolean) -> Unit,
    private val fetchFilterType: () -> CsgContactsFilterType,
    private val fetchFilterString: () -> String
) : PositionalDataSource<CsgContactItem>(), KoinComponent {

    private val contactService: ContactService by inject()

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<CsgContactItem>
    ) {
        val filterType = fetchFilterType.invoke()
        val filterString = fetchFilterString.invoke()
        // total number of contacts matching the current filter
        val loader = CsgContactsLoader()
        // The whole matching list is loaded here only to take its size, which paging needs as the
        // total count.
        val size = loader.loadContacts(
            null,
            null,
            filterType,
            filterString
        ).size

        // Rounds the requested start down to a page boundary and pulls it back so a full load
        // fits. For example, start 45, load 30, page 10 and total 50 give 20, then count
        // min(50-20, 30) = 30, so rows 20 to 49 load. A total of 0 gives position 0 and count 0.
        val position = PositionalDataSource.computeInitialLoadPosition(params, size)
        val count = PositionalDataSource.computeInitialLoadSize(params, position, size)

        val items = contactService.loadContactItems(position, count, filterType, filterString)

        callback.onResult(items, position, size)

        // Passes true when the first window is empty, which always happens when the total is 0.
        initialFetchCallback.invoke(items.isEmpty())
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<CsgContactItem>
    ) {
        // The filters are read on each call, so each range uses the values current at that moment.
        val filterType = fetchFilterType.invoke()
        val filterString = fetchFilterString.invoke()

        callback.onResult(
            contactService.loadContactItems(
                params.startPosition,
                params.loadSize,
                filterType,
                filterString
            )
        )
    }

    companion object {
        fun create(
            initialFetchCallback: (Boolean) -> Unit,
            fetchFilterType: () -> CsgContactsFilterType,
            fetchFilterString: () -> String
        ): DataSource.Factory<Int, CsgContactItem> {
            val factory = object : DataSource.Factory<Int, CsgContactItem>() {
                override fun create(): DataSource<Int, CsgContactItem> =
                    CsgContactsDataSource(
                        initialFetchCallback,
                        fetchFilterType,
                        fetchFilterString
                    )
            }
            return factory
        }
    }

}
