/*
 * Handles the buttons of the contact selection screen, picked by branch. Confirming either posts
 * an error title or builds a result Intent of the selected ids and uids. Either way it writes to
 * the presenter's parameters and calls notifyObserver, so the screen reacts through that observer
 * and not through this listener. Cancel clears attachment startup files and then finishes the
 * activity. Any other branch value sends a clear-search event.
 */
package app.contactselect.click

import android.content.Intent
import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.connection.ConnectionService
import java.util.ArrayList

/**
 * Click listener for the contact selection screen; [branch] selects the action:
 * confirm the selection, cancel, or clear the search.
 */
class ContactSelectClickListener(
    val activity: CsgContactSelectActivity,
    val branch: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                val presenter = activity.contactSelectPresenter
                // The registration check runs only in multi-select mode. Single-select skips it.
                if (presenter.multiSelect && !presenter.connectionService.isAccountRegistered()) {
                    presenter.parameters.title = presenter.context.getString(R.string.no_network_connection)
                    presenter.parameters.notifyObserver()
                } else if (presenter.selectedItems.isEmpty() && !presenter.excludeGroups) {
                    presenter.parameters.title = presenter.context.getString(R.string.please_select_contact)
                    presenter.parameters.notifyObserver()
                } else {
                    // Both lists are filled in one pass in the same order, so index i in each
                    // refers to the same selected contact.
                    val ids = ArrayList<Int>()
                    val names = ArrayList<CharSequence?>()
                    val iterator = presenter.selectedItems.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        ids.add(next.id.toInt())
                        names.add(next.uid)
                    }
                    val intent = Intent()
                    intent.putCharSequenceArrayListExtra(CsgActivityParameter.SELECTED_CONTACT_UIDS, names)
                    intent.putIntegerArrayListExtra(CsgActivityParameter.SELECTED_CONTACT_IDS, ids)
                    // Here the result is only stored in parameters and handed on through
                    // notifyObserver. This listener does not set it as the activity result.
                    presenter.parameters.resultIntent = intent
                    presenter.parameters.notifyObserver()
                }
            }
            1 -> {
                // Startup attachment files are cleared before the activity finishes, so cancelling
                // leaves none of them behind.
                activity.contactSelectPresenter.fileCleaner.clearAttachmentStartupFiles()
                activity.finish()
            }
            else -> {
                activity.contactSelectPresenter.parameters.clearSearchEvent.setValue(Unit)
            }
        }
    }
}
