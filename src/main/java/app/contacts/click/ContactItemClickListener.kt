package app.contacts.click

import android.view.View
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.modules.contacts.CsgContactsViewHolder

/**
 * Click listener for a contact row; [branch] selects between the contact click and the
 * picture click of [holder].
 */
class ContactItemClickListener(
    val holder: CsgContactsViewHolder,
    val item: CsgContactItem,
    val branch: Int,
) : View.OnClickListener {

    /**
     * Branch 0 passes the whole item; every other value passes only its contactId to the picture
     * click.
     */
    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                holder.onContactClick!!.invoke(item)
            }
            else -> {
                holder.onPictureClick!!.invoke(item.id)
            }
        }
    }
}
