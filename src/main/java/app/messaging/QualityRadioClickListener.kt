/*
 * Reports a radio button click in the quality dialog to the messaging presenter. Every kind reads
 * the selected quality from the dialog view's radio group and passes it to onQualitySelected, and
 * the four branches run the same code.
 */
package app.messaging

import android.view.View
import android.widget.RadioGroup
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.prireto.sc3.R

class QualityRadioClickListener(
    val activity: CsgMessagingActivity,
    val view: View,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The radio group is looked up in the dialog's view rather than the clicked view
                // v, so the value passed on is the group's current selection.
                activity.getPresenter().onQualitySelected(
                    activity.getSelectedQuality(
                        view.findViewById<RadioGroup>(R.id.radio_group)
                    )
                )
            }
            1 -> {
                activity.getPresenter().onQualitySelected(
                    activity.getSelectedQuality(
                        view.findViewById<RadioGroup>(R.id.radio_group)
                    )
                )
            }
            2 -> {
                activity.getPresenter().onQualitySelected(
                    activity.getSelectedQuality(
                        view.findViewById<RadioGroup>(R.id.radio_group)
                    )
                )
            }
            else -> {
                activity.getPresenter().onQualitySelected(
                    activity.getSelectedQuality(
                        view.findViewById<RadioGroup>(R.id.radio_group)
                    )
                )
            }
        }
    }
}
