/*
 * Routes each click on the group profile screen to an action chosen by the code passed in at
 * construction. FINISH closes the activity directly. Every other code runs inside the activity's
 * groupPresenter, whose context, groupUid, contact and parameters supply the data. Screens are
 * requested by posting an Intent with a second value to parameters.activityResultEvent, and the
 * name editor by posting a dialog to parameters.dialogEvent, rather than by starting them here.
 */
package com.soltavia.csg4.modules.group_profile

import android.content.Intent
import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.prireto.sc3.activities.ProfilePictureActivity

/**
 * Click handler for the controls of the group profile screen; [action] selects which control was clicked.
 * Any action not listed below opens the group's profile picture.
 */
class GroupProfileClickListener(private val activity: CsgGroupProfileActivity, private val action: Int) :
    View.OnClickListener {

    companion object {

        const val FINISH = 0
        const val MEDIA_GALLERY = 1
        const val LEAVE_GROUP = 2
        const val DEACTIVATE_GROUP = 3
        const val ADD_ALL_MEMBERS = 4
        const val SEND_MESSAGE = 5
        const val ADD_TO_CONTACTS = 6
        const val EDIT_GROUP_NAME = 7
        const val ADD_MEMBER = 8
    }

    override fun onClick(view: View) {
        // Checked before the when, which has no FINISH branch: without this return, code 0 would
        // reach else and open the profile picture.
        if (action == FINISH) {
            activity.finish()
            return
        }
        with(activity.groupPresenter) {
            when (action) {
                MEDIA_GALLERY -> {
                    val intent = Intent(context, CsgMediaGalleryActivity::class.java)
                    intent.putExtra(CsgActivityParameter.EXTRA_UID, groupUid)
                    // The gallery is keyed by groupUid, while the else branch uses contact.uid;
                    // ADD_MEMBER posts 10 as the second value where this posts null.
                    parameters.activityResultEvent.value = Pair(intent, null)
                }

                // Leave, deactivate, add-all-members and add-member go ahead only when
                // isNetworkAvailable() is true; otherwise the click does nothing in this listener.
                LEAVE_GROUP -> if (isNetworkAvailable()) onLeaveGroupClick()

                DEACTIVATE_GROUP -> if (isNetworkAvailable()) onDeactivateGroupClick()

                ADD_ALL_MEMBERS -> if (isNetworkAvailable()) onAddAllMembersToContactsClick()
                SEND_MESSAGE -> openConversation(contact.id)
                ADD_TO_CONTACTS -> onFavoriteClicked()

                EDIT_GROUP_NAME -> parameters.dialogEvent.value =
                    CsgDialogUtils.createEditDialog(context, R.string.group_name, contact.title) { onEditNameClick(it) }

                ADD_MEMBER -> if (isNetworkAvailable()) {
                    val intent = Intent(context, CsgContactSelectActivity::class.java)
                    intent.putExtra(CsgActivityParameter.EXTRA_SELECTABLE, true)
                    intent.putExtra(CsgActivityParameter.EXTRA_MULTI_SELECT, true)
                    intent.putExtra(CsgActivityParameter.EXTRA_GROUP_UID, groupUid)
                    parameters.activityResultEvent.value = Pair(intent, 10)
                }
                else -> {
                    val intent = Intent(context, ProfilePictureActivity::class.java)
                    intent.putExtra(CsgActivityParameter.EXTRA_UID, contact.uid)
                    parameters.activityResultEvent.value = Pair(intent, null)
                }
            }
        }
    }
}
