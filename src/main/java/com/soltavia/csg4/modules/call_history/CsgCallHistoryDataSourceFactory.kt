/*
 * Creates a new call history data source each time the paged list needs one, for example after
 * invalidation. Every instance gets the same callbacks, so each one reads the latest filters.
 */
package com.soltavia.csg4.modules.call_history

import androidx.paging.DataSource
import com.soltavia.csg4.services.call.CsgCallRecord
import com.soltavia.csg4.services.message.CsgCallRecordFilterType

class CsgCallHistoryDataSourceFactory(
    private val initialFetchCallback: (empty: Boolean) -> Unit,
    private val fetchFilterType: () -> CsgCallRecordFilterType,
    private val fetchFilterString: () -> String,
) : DataSource.Factory<Int, CsgCallRecord>() {

    override fun create(): DataSource<Int, CsgCallRecord> {
        return CsgCallHistoryDataSource(initialFetchCallback,
            fetchFilterType,
            fetchFilterString)
    }
}
