/*
 * Gathers the messaging screen's observable state in one object and also exposes the audio, scroll
 * and selection holders passed to its constructor. MutableLiveData fields keep their latest value,
 * so an observer that attaches later still sees it. LiveEvent fields carry one-off requests such
 * as toasts, navigation intents, dialogs and refreshes. Other code posts to these fields and
 * observers react to them, since the class itself holds no logic.
 */
package com.soltavia.csg4.modules.messaging.parameters

import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.messaging.presenters.BottomContainer
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.hadilq.liveevent.LiveEvent

class CsgMessagingParameters(
    val audioParameters: CsgAudioMessagingParameters,
    val scrollParameters: CsgMessagingScrollParameters,
    val selectionParameters: CsgMessagingSelectionParameters
) : CsgParameters<CsgMessagingParameters>() {
    /**
     * Each field is its own LiveData, so one instance can still be updated after it is delivered.
     * isLoading starts false and the other two start empty.
     */
    class QualityDialog {
        val isLoading = MutableLiveData(false)
        val fileSize = MutableLiveData<Long?>()
        val previewBitmap = MutableLiveData<Bitmap?>()
    }

    val contact = MutableLiveData<CsgContact?>()
    val draftText = MutableLiveData<String>()
    val searchQuery = MutableLiveData<String?>()
    val unreadCount = MutableLiveData<Int?>()
    val attachmentData = MutableLiveData<Map<String?, ByteArray?>>()
    val subtitle = MutableLiveData<String?>()
    val warningText = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val refreshRequested = LiveEvent<Unit>()
    val qualityDialogRequest = LiveEvent<QualityDialog?>()
    /**
     * Pairs the new item list with its DiffUtil result, which may be null.
     */
    val itemsDiff = LiveEvent<Pair<List<CsgConversationItem>, DiffUtil.DiffResult?>>()
    val selectedPositions = LiveEvent<List<Int>>()
    val clearInputRequested = LiveEvent<Boolean?>()
    val selectionMode = MutableLiveData<Boolean>()
    val inputEnabled = MutableLiveData<Boolean>()
    val bottomContainerRequest = LiveEvent<BottomContainer?>()
    val securityInfoEvent = LiveEvent<CsgSecurityInfo?>()
    /**
     * Keeps the latest security info, whereas securityInfoEvent delivers it as a one-off event.
     */
    val securityInfo = MutableLiveData<CsgSecurityInfo?>()
    val attachmentPreview = LiveEvent<CsgAttachment?>()
    val attachmentOpened = LiveEvent<CsgAttachment?>()
    val toastMessage = LiveEvent<String?>()
    /**
     * Intents to start; a null request code starts the activity without waiting for a result.
     */
    val navigationIntents = LiveEvent<Pair<Intent, Int?>>()
}
