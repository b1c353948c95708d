/*
 * Turns a tapped source in the attachment selector into a select type. It posts that type to the
 * presenter's parameters, then posts a dismiss event.
 */
package app.ui.attachment

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgAttachmentSelectType
import com.soltavia.csg4.modules.messaging.attachment.CsgAttachmentSelectorDialog

class AttachmentSourceClickListener(
    @JvmField val dialog: CsgAttachmentSelectorDialog,
    @JvmField val source: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Sources 0 to 2 map to gallery, files and take picture; any other value, negative ones
        // included, maps to record video.
        val selectType = when (source) {
            0 -> CsgAttachmentSelectType.GALLERY
            1 -> CsgAttachmentSelectType.FILES
            2 -> CsgAttachmentSelectType.TAKE_PICTURE
            else -> CsgAttachmentSelectType.RECORD_VIDEO
        }
        val presenter = dialog.presenter
        presenter.getParameters().typeSelectEvent.postValue(selectType)
        presenter.getParameters().dismissEvent.postValue(Unit)
    }
}
