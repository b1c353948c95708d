/*
 * Groups ten callbacks for interactions with conversation items, each typed to the message kind it
 * receives, so they can be passed around as one value.
 */
package com.soltavia.csg4.modules.messaging

import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgCallMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.dto.CsgNotificationMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO

data class CsgMessagingItemListeners(
    val onLinkClick: (CsgTextMessageDTO, String) -> Unit,
    val onLongClick: (CsgMessage) -> Unit,
    val onCallClick: (CsgCallMessageDTO) -> Unit,
    val onTextClick: (CsgTextMessageDTO) -> Unit,
    val onAttachmentClick: (CsgAttachmentMessage) -> Unit,
    val onAudioClick: (CsgAudioMessageDTO) -> Unit,
    val onAudioBarClick: (CsgAudioMessageDTO, Int) -> Unit,
    val onProfileClick: (String) -> Unit,
    val onBackgroundClick: (CsgMessage) -> Unit,
    val onNotificationClick: (CsgNotificationMessageDTO) -> Unit
)
