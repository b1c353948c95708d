/*
 * Handles taps on the contact profile screen, choosing the behaviour from an integer action code
 * fixed when the listener is built. Codes 3 and 4 call the presenter's favourite and name-edit
 * handlers, and code 1 closes the activity. The other codes build an Intent for another screen and
 * hand it to the presenter's activityResultEvent, paired with null, instead of starting it here.
 */
package com.soltavia.csg4.modules.contact_profile

import android.content.Intent
import android.view.View
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.prireto.sc3.activities.ProfilePictureActivity

class CsgContactProfileClickListener(
    val activity: CsgContactProfileActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any code other than 0 to 4, negatives included, falls to the else branch and opens the
        // profile picture screen.
        when (action) {
            0 -> {
                val presenter = activity.contactProfilePresenter
                val intent = Intent(presenter.context, CsgMediaGalleryActivity::class.java)
                // The gallery reads the contact uid under CONTACT_MID.
                intent.putExtra(CsgActivityParameter.CONTACT_MID, presenter.contactId)
                presenter.parameters.activityResultEvent.setValue(Pair(intent, null))
            }
            1 -> activity.finish()
            2 -> {
                val presenter = activity.contactProfilePresenter
                // Messaging is keyed by presenter.contact.id under CONTACT_ID. The gallery and
                // picture screens get presenter.contactId instead.
                val contactId = presenter.contact.id
                val intent = Intent(presenter.context, CsgMessagingActivity::class.java)
                intent.putExtra(CsgActivityParameter.CONTACT_ID, contactId)
                presenter.parameters.activityResultEvent.setValue(Pair(intent, null))
            }
            3 -> {
                val presenter = activity.contactProfilePresenter
                // The favourite state is toggled by the presenter. No Intent is built for this
                // action.
                presenter.toggleFavorite()
            }
            4 -> activity.contactProfilePresenter.onEditNameClick()
            else -> {
                // The picture screen gets the same presenter.contactId as the gallery, but under
                // EXTRA_CONTACT_UID.
                val presenter = activity.contactProfilePresenter
                val intent = Intent(presenter.context, ProfilePictureActivity::class.java)
                intent.putExtra(CsgActivityParameter.EXTRA_CONTACT_UID, presenter.contactId)
                presenter.parameters.activityResultEvent.setValue(Pair(intent, null))
            }
        }
    }
}
