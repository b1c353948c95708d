/*
 * Binds each downloading or uploading attachment message to a progress LiveData held in
 * VaultClient's progressByAttachment map, keyed by message id. extend creates the map entry when
 * it is missing and assigns that entry to the message, so both refer to the same object.
 */
package com.soltavia.csg4.modules.messaging

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.CsgListExtension
import com.soltavia.csg4.api.vault.VaultClient
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgAttachmentProgressExtension : CsgListExtension<CsgConversationItem>, KoinComponent {
	
	private val vaultClient : VaultClient by inject()
	override fun extend(list: MutableList<CsgConversationItem>) {
		// Messages whose progress is already set are skipped, so calling extend again on the same
		// list leaves existing bindings as they are.
		list.filter {
			it is CsgAttachmentMessage && (it.attachmentStatus == DbAttachmentStatus.DOWNLOADING || it.attachmentStatus == DbAttachmentStatus.UPLOADING) && it.progress == null
		}.forEach {
			val attachmentMessage = it as CsgAttachmentMessage
			val attachmentId = attachmentMessage.id
			// A new MutableLiveData is created only when no entry exists, so a LiveData that
			// already holds progress is reused.
			if (vaultClient.progressByAttachment[attachmentId] == null) {
				vaultClient.progressByAttachment[attachmentId] = MutableLiveData()
			}
			
			attachmentMessage.progress = vaultClient.progressByAttachment[attachmentId]!!
		}
	}
}
