/*
 * Routes a click to the action picked by index, casting owner and item to the types that index
 * expects. Indices 0 to 3 hand a call, file, video or image message to the shared messaging
 * callbacks. Indices 4, 5 and 7 pass a setting, audio codec or TLS cipher to a listener. Index 6
 * toggles an SRTP cipher in a presenter's list and republishes it. Any other index runs a wrapped
 * listener and dismisses a snackbar. A wrong pairing of index and types throws ClassCastException
 * only when the click happens.
 */
package app.messaging.listeners

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.modules.settings.CsgSettingsAdapter
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodec
import com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites.SelectableSrtpCipher
import com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites.SrtpCipherSuitesPresenter
import com.soltavia.csg4.services.messaging.dto.CsgCallMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgGenericFileMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgImageMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgVideoMessageDTO
import com.soltavia.csg4.services.setting.CsgSettingItem
import com.soltavia.csg4.vphone.TlsAvailableCipher
import com.google.android.material.snackbar.Snackbar
import okhttp3.internal.toImmutableList

class MessageActionClickListener(
    @JvmField val owner: Any,
    @JvmField val item: Any,
    @JvmField val index: Int
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                val listeners = owner as CsgMessagingItemListeners
                val callMessage = item as CsgCallMessageDTO
                listeners.onCallClick.invoke(callMessage)
            }
            // Files, videos and images share one attachment callback, so these branches differ
            // only in the cast.
            1 -> {
                val listeners = owner as CsgMessagingItemListeners
                val genericFileMessage = item as CsgGenericFileMessageDTO
                listeners.onAttachmentClick.invoke(genericFileMessage)
            }
            2 -> {
                val listeners = owner as CsgMessagingItemListeners
                val videoMessage = item as CsgVideoMessageDTO
                listeners.onAttachmentClick.invoke(videoMessage)
            }
            3 -> {
                val listeners = owner as CsgMessagingItemListeners
                val imageMessage = item as CsgImageMessageDTO
                listeners.onAttachmentClick.invoke(imageMessage)
            }
            4 -> {
                // The cast to a one-argument function does not check the argument type, so a
                // listener expecting another type fails only when it is invoked.
                val adapter = owner as CsgSettingsAdapter
                val setting = item as CsgSettingItem
                (adapter.clickListener as Function1<CsgSettingItem, *>).invoke(setting)
            }
            5 -> {
                val optionClickListener = owner as Function1<AudioCodec, *>
                val codec = item as AudioCodec
                optionClickListener.invoke(codec)
            }
            6 -> {
                val presenter = owner as SrtpCipherSuitesPresenter
                val srtpCipher = item as SelectableSrtpCipher
                // A new object with the flipped flag replaces the old one, so the old one is
                // removed rather than changed in place.
                val toggled = SelectableSrtpCipher(srtpCipher.name, !srtpCipher.selected)
                presenter.cipherList.remove(srtpCipher)
                // Place the toggled cipher right after the last selected one
                val lastSelected = presenter.cipherList.indexOfLast { it.selected }
                // Take [A*, B*, C, D] with C clicked: C is removed, the last selected index is 1,
                // and C* is inserted at 2. If nothing is selected, indexOfLast gives -1 and the
                // cipher goes first.
                presenter.cipherList.add(lastSelected + 1, toggled)
                // An immutable copy is published so later edits to presenter.cipherList do not alter
                // the emitted list.
                presenter.parameters.cipherList.value = presenter.cipherList.toImmutableList()
            }
            7 -> {
                val optionClickListener = owner as Function1<TlsAvailableCipher, *>
                val cipher = item as TlsAvailableCipher
                optionClickListener.invoke(cipher)
            }
            else -> {
                // In this branch owner is the snackbar and item is the action listener, which
                // receives the same clicked view.
                val snackbar = owner as Snackbar
                val listener = item as View.OnClickListener
                // The wrapped action runs first, then the snackbar is dismissed.
                listener.onClick(view)
                snackbar.dismiss()
            }
        }
    }
}
