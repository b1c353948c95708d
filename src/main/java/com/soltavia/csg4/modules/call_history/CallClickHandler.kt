/*
 * Click action for one call-history row: if the record has a contact uid, it is passed to the
 * holder's call listener; otherwise nothing happens.
 */
package com.soltavia.csg4.modules.call_history

import android.view.View
import com.soltavia.csg4.services.call.CsgCallRecord

internal class CallClickHandler(private val holder: CsgCallHistoryViewHolder, private val record: CsgCallRecord
                                    ) : (View) -> Unit {
        override fun invoke(view: View) {
            record.contactUid?.let { holder.callListener(it) }
        }
    }
