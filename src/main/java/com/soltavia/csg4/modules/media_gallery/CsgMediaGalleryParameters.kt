/*
 * Carries the media gallery's inputs: three optional attachment lists, a title and a multi-select
 * flag. It also holds the caller's delete and forward handlers and one-shot LiveEvent streams for
 * selection, opening and errors.
 */
package com.soltavia.csg4.modules.media_gallery

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.hadilq.liveevent.LiveEvent

class CsgMediaGalleryParameters : CsgParameters<CsgMediaGalleryParameters>() {
	var mediaItems: List<CsgAttachment>? = null
	var documentItems: List<CsgAttachment>? = null
	var audioItems: List<CsgAttachment>? = null
	var title5: String? = null
	var multiSelect: Boolean = false
	/**
	 * Reading this or forwardClickListener before either is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var deleteClickListener: ( (attachments:List<CsgAttachment>,
		mediaFragment: CsgMediaFragment,
		docsFragment:CsgDocsFragment,
		audioFragment: CsgAudioFragment
	)
	-> Boolean)
	
	lateinit var forwardClickListener: (List<CsgAttachment>) -> Boolean
	val attachmentSelected = LiveEvent<CsgAttachment>()
	val attachmentOpened = LiveEvent<CsgAttachment>()
	
	val errorMessage = LiveEvent<String>()
	
}
