package com.soltavia.csg4.modules.call.rating

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.call.rating.CsgCallIssue
import com.soltavia.csg4.services.call.rating.CsgCallRating
import com.hadilq.liveevent.LiveEvent

/**
 * Observable state of the rating dialog; options start hidden (submit disabled), issues hidden, and a touch outside cancels.
 */
class CsgCallRatingParameters : CsgParameters<CsgCallRatingParameters>() {
    val showOptions = MutableLiveData(false)
    var rating = MutableLiveData<CsgCallRating>()
    var issue = MutableLiveData<CsgCallIssue>()
    /**
     * LiveEvent delivers the dismiss once rather than replaying it to new observers.
     */
    val dismissEvent = LiveEvent<Unit>()
    val showIssues = MutableLiveData(false)
    val cancelOnTouchOutside = MutableLiveData(true)
}
