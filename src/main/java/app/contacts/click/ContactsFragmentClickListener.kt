package app.contacts.click

import android.view.View
import com.soltavia.csg4.modules.contacts.CsgContactsFragment
import com.soltavia.csg4.modules.contacts.CsgContactsPresenter

/**
 * Click listener for the contacts fragment; [branch] selects between collapsing the
 * add menu and clearing the search.
 */
class ContactsFragmentClickListener(
    val fragment: CsgContactsFragment,
    val branch: Int,
) : View.OnClickListener {

    /**
     * Branch 0 collapses the add menu; every other value clears the search.
     */
    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                fragment.collapseAddMenu()
            }
            else -> {
                // Fails with ClassCastException if the presenter is not a CsgContactsPresenter.
                val presenter = fragment.presenter as CsgContactsPresenter
                presenter.parameters.clearSearchEvent.setValue(Unit)
            }
        }
    }
}
