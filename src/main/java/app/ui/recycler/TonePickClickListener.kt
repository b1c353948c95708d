/*
 * Handles a tap on a tone row in either the call tone list or the message tone list. It casts the
 * holder and presenter to the types for its mode and marks only the tapped tone as selected in the
 * presenter's list. Then it posts that list, plays the tone, stores the tone's sound name under a
 * key and sets the row's radio button. Only the message branch also syncs notification channels.
 */
package app.ui.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.CallTonesPresenter
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.CallTonesViewHolder
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.MessageTonesPresenter
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.MessageTonesViewHolder
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.SelectableTone
import com.soltavia.csg4.storage.PrivateKey
import com.prireto.sc3.logging.Logger

class TonePickClickListener(
    val holder: RecyclerView.ViewHolder,
    val presenter: CsgPresenter<*>,
    val tone: SelectableTone,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Mode 0 serves the call tone list, any other mode the message tone list
        val checked = when (mode) {
            0 -> {
                // These casts throw ClassCastException when the holder or presenter does not match
                // the mode, before any tone state changes. After the cast, radioButton is read
                // from the cast type.
                holder as CallTonesViewHolder
                presenter as CallTonesPresenter
                holder.radioButton
            }
            else -> {
                holder as MessageTonesViewHolder
                presenter as MessageTonesPresenter
                holder.radioButton
            }
        }


        // The branch follows the presenter's runtime type, which the casts above have already tied
        // to the mode.
        when (presenter) {

            is CallTonesPresenter -> {
                // Entries equal to tone get selected set to true, and every other entry gets
                // false.
                presenter.tones.forEach { it.selected = it == tone }
                presenter.parameters.tonesLiveData.postValue(presenter.tones)
                // The second argument is true for call tones and false for message tones.
                presenter.player.play(tone, true)
                // The tone is stored by its sound's name, not by the tone object.
                presenter.storageService.storage.setString(PrivateKey.RINGTONE_ID, tone.notificationSound.getName())
                Logger.log(CallTonesPresenter::class.java, "Selected $tone as Call tone")

            }
            is MessageTonesPresenter -> {
                presenter.tones.forEach { it.selected = it == tone }
                presenter.parameters.tonesLiveData.postValue(presenter.tones)
                presenter.player.play(tone, false)
                presenter.storageService.storage.setString(PrivateKey.MESSAGE_TONE_ID, tone.notificationSound.getName())
                // Only message tones resync notification channels after storing.
                presenter.notificationService.syncNotificationChannels()
                Logger.log(MessageTonesPresenter::class.java, "Selected $tone as Message tone notification")

            }
        }

        // tone.selected was set in the forEach only if tone equals an entry in the presenter's
        // list. Otherwise it keeps its earlier value.
        checked.setChecked(tone.selected)

    }
}
