/*
 * Carries one audio message as a data class that is both a CsgAttachmentMessage and a
 * CsgPlayableAudio. Constructor values fix identity, timestamps, status, file name and duration.
 * Progress and the display flags are also constructor vars, so they take part in equals and
 * hashCode, and a copy shares the same progress LiveData reference.
 */
package com.soltavia.csg4.services.messaging.dto

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.messaging.presenters.CsgPlayableAudio
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

data class CsgAudioMessageDTO(
    override val id: Long,
    override val timestampCreated: Date,
    override val timestampSent: Date,
    override val incoming: Boolean,
    override val status: DbMessageStatus,
    override val attachmentStatus: DbAttachmentStatus,
    override val isLegacyScore: Boolean,
    override val read: Boolean,
    override val groupMemberUid: String?,
    val fileName: String?,
    val duration: Int,
    override var progress: LiveData<Long>? = null,
    override var selected: Boolean = false,
    override var showBubbleTail: Boolean = false,
    override var selectionEnabled: Boolean = false,
    override var showMemberName: Boolean = false,
    override var groupMemberData: CsgGroupMemberData? = null
) : CsgAttachmentMessage, CsgPlayableAudio {
    /**
     * Fixed in the body, so every instance reports AUDIO.
     */
    override val type: MessageType = MessageType.AUDIO

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy. Each instance, a copy
     * included, gets its own empty MutableLiveData.
     */
    override val playbackState: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData<Pair<Boolean, Int>>()
}
