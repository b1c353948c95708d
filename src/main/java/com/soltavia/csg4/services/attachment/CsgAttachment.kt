/*
 * Holds one message attachment's metadata as mutable fields and answers simple validity checks
 * about it. The attachment type is recomputed from filename and mimeType on every read, so it
 * follows later changes to either field. Encryption counts as present when keyMaterial is
 * non-empty, and a file path counts as valid only when it names an existing file.
 */
package com.soltavia.csg4.services.attachment

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.prireto.sc3.modules.messaging.MessageType
import java.io.File

@SuppressLint("ParcelCreator")
class CsgAttachment() : Parcelable {
    val attachmentType: MessageType
        get() = MessageType.getAttachmentType(filename, mimeType)
    var id: Long = 0
    var filename: String = ""
    var mimeType: String = ""
    var thumbnail: ByteArray? = null
    var status: Int = 0
    var guid: String? = null
    var path: String? = null
    var uri: String? = null
    var imageQuality: Float = 0f

    var voiceNoteDuration: Int = 0

    var incoming: Boolean = false

    // if this is non empty, then the attachment is encrypted
    var keyMaterial: String? = null

    // if this is null or 0, the file size is not valid.
    var fileSize: Long? = 0

    var legacyScore: Boolean = false

    var authToken: String? = null

    fun isEncrypted(): Boolean {
        // Copying the property into a local lets the smart cast on the nullable value hold.
        val keyMaterial = this.keyMaterial
        return !(keyMaterial.isNullOrEmpty())
    }

    fun isFilePathValid(): Boolean {
        val path = this.path
        if (path.isNullOrEmpty()) return false
        // This check touches the file system, so the result can change between calls even when
        // path stays the same.
        if (!File(path).exists()) return false

        return true
    }

    fun isFileSizeValid(): Boolean {
        val fileSize = this.fileSize
        // Both null and values of 0 or below are invalid; for example, -1 returns false.
        if (fileSize == null) return false;
        if (fileSize > 0) return true

        return false
    }

    fun isFileUriValid(): Boolean {
        val uri = this.uri
        // Only the string's presence is checked; the URI's form and target are not examined.
        if (uri.isNullOrEmpty()) return false

        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1);
    }

    companion object CREATOR : Parcelable.Creator<CsgAttachment> {
        override fun createFromParcel(parcel: Parcel): CsgAttachment {
            parcel.readInt()
            return CsgAttachment()
        }

        override fun newArray(size: Int): Array<CsgAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
