/*
 * State shared by the attachment presenter and dialog: one-shot events for selection and
 * dismissal, plus four flags for which sources are offered.
 */
package com.soltavia.csg4.modules.messaging.attachment

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.messaging.CsgAttachmentSelectType
import com.hadilq.liveevent.LiveEvent

class CsgAttachmentSelectorParameters: CsgParameters<CsgAttachmentSelectorParameters>() {
    val typeSelectEvent = LiveEvent<CsgAttachmentSelectType>()
    val dismissEvent = LiveEvent<Unit>()

    /**
     * Every flag starts true, so each option shows until the presenter overrides it.
     */
    val recordVideoEnabled = MutableLiveData(true)
    val takePictureEnabled = MutableLiveData(true)
    val filesEnabled = MutableLiveData(true)
    val galleryEnabled = MutableLiveData(true)
}
