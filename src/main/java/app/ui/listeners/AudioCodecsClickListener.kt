/*
 * Handles the three buttons of the audio codec settings screen by kind: restore the default codec
 * list, save the current list, or go back. Reset builds the list from the codecs reported as
 * supported, marks each one selected, and hands it to the presenter's list data source. Save
 * refuses a list with nothing selected by posting an alert through the presenter's dialog event.
 * Otherwise it persists the codecs and then restarts the connection.
 */
package app.ui.listeners

import android.content.DialogInterface
import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodec
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodecsActivity
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodecsPresenter
import com.soltavia.csg4.utils.CsgDialogUtils
import com.ralsalix.vphone.Codec
import com.prireto.sc3.logging.Logger

class AudioCodecsClickListener(val activity: AudioCodecsActivity, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                AudioCodecsActivity.DEFAULT_INDEX
                val presenter = activity.codecsPresenter
                // The order follows Codec.listSupported(), and every entry starts selected.
                val codecList = ArrayList<AudioCodec>(Codec.listSupported().map {
                    AudioCodec(it.getId(), true)
                })
                presenter.listDataSource.updateCodecs(codecList.toList())
            }
            1 -> {
                AudioCodecsActivity.DEFAULT_INDEX
                val presenter = activity.codecsPresenter

                // Saving needs at least one selected codec. An empty list, or one with nothing
                // selected, leads to the dialog and nothing is stored.
                val hasSelectedCodec =
                    (presenter.codecs.firstOrNull { it.isSelected } != null)
                if (!hasSelectedCodec) {
                    val alertDialogBuilder =
                        CsgDialogUtils.createMessageOnlyDialog(
                            presenter.context,
                            R.string.please_enable_at_least_one_codec_before_saving
                        )
                    alertDialogBuilder.setCancelable(true)
                    alertDialogBuilder.setPositiveButton(
                        R.string.acknowledge,
                        null as DialogInterface.OnClickListener?
                    )
                    // The builder is handed to whoever observes dialogEvent instead of being shown
                    // here.
                    presenter.parameters.dialogEvent.setValue(alertDialogBuilder)
                } else {
                    Logger.log(
                        AudioCodecsPresenter::class.java,
                        "Updating audio codecs list on advanced settings"
                    )
                    // The whole list is saved, order and unselected entries included, before the
                    // restart.
                    presenter.storageServiceLazy.value.saveAudioCodecs(presenter.codecs)
                    presenter.connectionServiceLazy.value.restartConnection()
                }
            }
            else -> {
                // Any kind other than 0 or 1 acts as back.
                AudioCodecsActivity.DEFAULT_INDEX
                activity.onBackPressed()
            }
        }
    }
}
