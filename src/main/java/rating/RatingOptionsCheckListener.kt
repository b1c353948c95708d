/*
 * Turns a change in a radio group into a stored choice for one of three screens chosen by the kind
 * code: 0 for the call rating dialog, 1 for the DTMF method screen and any other value for the
 * media quality screen. Each branch casts the target to that screen, maps the checked button id to
 * a value and hands it to the screen's presenter or storage. A target that does not match its kind
 * throws ClassCastException.
 */
package rating

import android.widget.RadioGroup
import androidx.lifecycle.MutableLiveData
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.call.rating.CsgCallRatingDialog
import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.DtmfMethodActivity
import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.DtmfMethodPresenter
import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.SelectableDtmfMethod
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQualityActivity
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQualityPresenter
import com.soltavia.csg4.services.call.rating.CsgCallIssue
import com.soltavia.csg4.storage.PrivateKey
import com.prireto.sc3.R as Sc3R

/**
 * Option group check listeners for the call rating dialog, the DTMF method screen and the media quality screen.
 */
class RatingOptionsCheckListener(private val target: Any, private val kind: Int) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (kind) {
            0 -> {
                val presenter = (target as CsgCallRatingDialog).presenter
                // The id is read from the dialog's options_group_view, not from the group
                // argument, so group may be null in this branch.
                val issue = when (target.findViewById<RadioGroup>(Sc3R.id.options_group_view)!!.checkedRadioButtonId) {
                    R.id.distorted_or_broken_speech_option -> CsgCallIssue.DISTORTED_OR_BROKEN_SPEECH
                    R.id.echo_option -> CsgCallIssue.ECHO
                    R.id.lost_connection_option -> CsgCallIssue.LOST_CONNECTION
                    R.id.terminated_unexpectedly_option -> CsgCallIssue.UNEXPECTED_END
                    R.id.other_option -> CsgCallIssue.OTHER
                    else -> null
                }
                (presenter.getParameters().issue as MutableLiveData<CsgCallIssue?>).value = issue
                presenter.updateOptionsVisibility()
            }
            1 -> {
                val presenter = (target as DtmfMethodActivity).presenter as DtmfMethodPresenter
                // Here and in the last branch group must be non-null or the assertion throws; an
                // unlisted id falls back to whatever fromId returns for null.
                val method = when (group!!.checkedRadioButtonId) {
                    R.id.radio_rfc2833 -> SelectableDtmfMethod.RFC2833
                    R.id.radio_sip_info -> SelectableDtmfMethod.SIP_INFO
                    R.id.radio_none -> SelectableDtmfMethod.NONE
                    else -> SelectableDtmfMethod.fromId(null)
                }
                // Re-selecting the saved method changes nothing, so the connection is restarted
                // only on a real change; the new id is stored as a string and published before the
                // restart is requested.
                if (method != presenter.loadSavedMethod()) {
                    presenter.privateStorage.setString(PrivateKey.DTMF_METHOD, method.id.toString())
                    presenter.parameters.selectedMethod.value = method
                    presenter.connectionService.restartConnection()
                }
            }
            else -> {
                val presenter = (target as MediaQualityActivity).presenter as MediaQualityPresenter
                // Each quality is stored as the string form of its value property.
                val value = when (group!!.checkedRadioButtonId) {
                    R.id.quality_original -> MediaQuality.Original
                    R.id.quality_high -> MediaQuality.High
                    R.id.quality_medium -> MediaQuality.Medium
                    R.id.quality_low -> MediaQuality.Low
                    else -> null
                }
                // A missing selection stores null for the image quality
                presenter.storage.setString(
                        PrivateKey.IMAGE_QUALITY,
                        value?.let { mediaQuality -> mediaQuality.value.toString() }
                )
            }
        }
    }

}
