/*
 * One click listener serves three buttons of the group-creation screen, chosen by kind: 0 closes
 * the activity, 1 opens multi-select contact picking, and any other value checks the typed name
 * and creates the group. Results go back to the screen through events on the presenter's
 * parameters, not through direct view calls. Branches 1 and the default cast the activity's
 * presenter to CsgCreateGroupPresenter, so a click throws if another presenter type is attached.
 */
package app.listeners.createGroup

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.cellcrypt.federal.R
import com.soltavia.csg4.normalizeWhitespace
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.modules.create_group.CsgCreateGroupActivity
import com.soltavia.csg4.modules.create_group.CsgCreateGroupPresenter
import com.prireto.sc3.R.id
import com.prireto.sc3.groups.GroupManager

internal class CreateGroupClickListener(private val activity: CsgCreateGroupActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            1 -> {
                val presenter = activity.presenter as CsgCreateGroupPresenter
                val intent = Intent(presenter.context, CsgContactSelectActivity::class.java).apply {
                    putExtra(CsgActivityParameter.MULTI_SELECT, true)
                    putExtra(CsgActivityParameter.RETURN_SELECTION, true)
                    val contactsList = presenter.parameters.selectedContacts.value
                    // A null selection still sends an empty array, so the picker always gets this
                    // extra; contacts with ids 4 and 9 become [4, 9].
                    val selectedContacts = contactsList?.map { it.id }?.toLongArray() ?: LongArray(0)
                    putExtra(CsgActivityParameter.SELECTED_CONTACT_IDS, selectedContacts)
                }
                // The intent is not started here: it is handed with request code 10 to whatever
                // observes activityResultEvent, and the returning result is tagged with that code.
                presenter.parameters.activityResultEvent.setValue(Pair(intent, 10))
            }
            else -> {
                val presenter = activity.presenter as CsgCreateGroupPresenter
                val groupNameInput = activity.findViewById<EditText>(id.group_name_input)
                // Length is checked after normalizing, so input that normalizes to nothing fails the
                // 1..70 rule.
                val groupName = (groupNameInput?.text?.toString() ?: "").normalizeWhitespace()
                when {
                    // Group names must be between 1 and 70 characters long
                    groupName.length !in 1..70 -> presenter.parameters.titleEvent.value = presenter.getStringProvider().getString(R.string.group_name_must_contain_at_least)
                    // The name is checked first, so a name of the wrong length reports that
                    // message even when the account is not registered.
                    !presenter.connectionService.isAccountRegistered() -> presenter.parameters.titleEvent.value = presenter.getStringProvider().getString(R.string.no_network_connection)
                    else -> {
                        try {
                            // With no selection an empty member list is passed rather than null.
                            presenter.getGroupService().createGroup(groupName, presenter.parameters.selectedContacts.value ?: emptyList())
                            // finishEvent is set only after createGroup returns;
                            // NoEcsControlUserException leaves the screen open with a message, and
                            // any other exception propagates.
                            presenter.parameters.finishEvent.value = Unit
                        } catch (ex: GroupManager.NoEcsControlUserException) {
                            presenter.parameters.titleEvent.value = presenter.getStringProvider().getString(R.string.unable_to_create_group)
                        }
                    }
                }
            }
        }
    }
}
