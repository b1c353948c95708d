/*
 * Lists the ways an attachment can be taken or chosen.
 */
package com.soltavia.csg4.modules.messaging

enum class CsgAttachmentSelectType {
	TAKE_PICTURE,
	GALLERY,
	FILES,
	RECORD_VIDEO
}
