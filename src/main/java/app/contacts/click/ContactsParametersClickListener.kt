package app.contacts.click

import android.view.View
import com.soltavia.csg4.modules.contacts.CsgContactsParameters

/**
 * Click listener that forwards to the add-contact or create-group listener of [params],
 * chosen by [branch].
 */
class ContactsParametersClickListener(
    val params: CsgContactsParameters,
    val branch: Int,
) : View.OnClickListener {

    /**
     * Every branch except 1 runs addContactListener, so unknown branch values act like branch 0.
     */
    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                val action = params.onAddContact!!
                action.invoke()
            }
            1 -> {
                val action = params.onCreateGroup!!
                action.invoke()
            }
            else -> {
                val action = params.onAddContact!!
                action.invoke()
            }
        }
    }
}
