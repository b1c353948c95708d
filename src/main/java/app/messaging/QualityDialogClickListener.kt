/*
 * Handles the two buttons of the media quality dialog. Both detach the dialog's file size and
 * preview observers from the activity and read the chosen quality from the radio group. If that
 * value maps to no MediaQuality, Original is used. Kind 0 sends only the first pending attachment
 * with that quality and asks the presenter to show the next dialog. Other kinds save the quality
 * as the image quality preference and send every pending attachment with it.
 */
package app.messaging

import android.content.DialogInterface
import android.view.View
import android.widget.RadioGroup
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.modules.messaging.parameters.CsgMessagingParameters
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.attachment.AttachmentProcessor
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.R

class QualityDialogClickListener(
    val activity: CsgMessagingActivity,
    val dialog: CsgMessagingParameters.QualityDialog,
    val view: View,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                // The dialog's observers are removed before the presenter is read, so the closed
                // dialog is not updated while the attachment is sent.
                dialog.fileSize.removeObservers(activity)
                dialog.previewBitmap.removeObservers(activity)
                val presenter = activity.getPresenter()
                val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
                val quality = activity.getSelectedQuality(radioGroup)

                // first() throws if pendingQualityDialogs is empty, so this path expects at least
                // one pending dialog.
                val pendingDialog = presenter.pendingQualityDialogs.first()
                presenter.sendAttachmentWithQuality(
                    pendingDialog as AttachmentProcessor.ItemResult.NeedToShowQualityDialog,
                    MediaQuality.fromValue(quality) ?: MediaQuality.Original
                )

                presenter.showQualityDialog()
            }
            else -> {
                dialog.fileSize.removeObservers(activity)
                dialog.previewBitmap.removeObservers(activity)
                val presenter = activity.getPresenter()
                val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
                val quality = activity.getSelectedQuality(radioGroup)

                val storage = presenter.appPreferences.value as PrivateStorage
                // The raw value is saved as a string, even when it maps to no MediaQuality and
                // sending falls back to Original.
                storage.setString(PrivateKey.IMAGE_QUALITY, quality.toString())

                val selectedQuality = MediaQuality.fromValue(quality) ?: MediaQuality.Original

                // The loop itself never removes entries, so it ends only if
                // sendAttachmentWithQuality removes the dialog it sends from
                // pendingQualityDialogs.
                while (presenter.pendingQualityDialogs.isNotEmpty()) {
                    val dialog = presenter.pendingQualityDialogs.first()
                    presenter.sendAttachmentWithQuality(
                        dialog as AttachmentProcessor.ItemResult.NeedToShowQualityDialog,
                        selectedQuality
                    )
                }
            }
        }
    }
}
