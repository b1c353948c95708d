/*
 * Holds the call history screen's state: the empty-state flag, the paged record data and the three
 * row click callbacks. The lateinit members must be assigned before the fragment reads them, or
 * the access throws.
 */
package com.soltavia.csg4.modules.call_history

import com.soltavia.csg4.CsgPagedListMediatorLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.call.CsgCallRecord

class CsgCallHistoryParameters : CsgParameters<CsgCallHistoryParameters>() {
    var showEmptyState: Boolean = false
    lateinit var callRecordData: CsgPagedListMediatorLiveData<CsgCallRecord>
    lateinit var callClickListener: (String) -> Unit
    lateinit var deleteClickListener: (CsgCallRecord) -> Unit
    lateinit var profileClickListener: (Long) -> Unit
}
