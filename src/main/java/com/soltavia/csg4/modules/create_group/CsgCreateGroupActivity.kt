/*
 * Shows the create-group screen and renders state pushed by its presenter. bindParameters
 * subscribes to the presenter's parameters, so presenter events open other activities, show
 * snackbar messages, finish the screen and refill the selected-members list. Both buttons and the
 * toolbar's back arrow share CreateGroupClickListener, told apart only by the integer they pass.
 */
package com.soltavia.csg4.modules.create_group

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listeners.createGroup.CreateGroupClickListener

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.utils.ViewUtils

import kotlinx.android.synthetic.main.csg_create_group.*

internal class CsgCreateGroupActivity : CsgActivity<CsgCreateGroupParameters>() {

    companion object {
        private const val DEFAULT_INT_VALUE = 0

    }

    override fun getLayoutResId(): Int {
        return R.layout.csg_create_group
    }

    override fun bindParameters(parameters: CsgCreateGroupParameters) {
        // Each event arrives as a pair destructured into an activity class and its data, and
        // delivery is tied to this activity's lifecycle.
        parameters.activityResultEvent.observe(this) { (cls, data) ->
            CsgParameterUtils.startActivityMaybeForResult(this, cls, data)
        }

        parameters.titleEvent.observe(this) { title ->
            ViewUtils.showSnackbarMessage(csg_create_group_layout, title)
        }

        parameters.finishEvent.observe(this) {
            finish()
        }

        // The integer picks the listener's action: 0 on the toolbar, 1 here and 2 on the create
        // button.
        add_members_button.setOnClickListener(CreateGroupClickListener(this, 1))

        create_group_button.setOnClickListener(CreateGroupClickListener(this, 2))

        selected_contacts.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter has to be set before the observer below, because that observer casts the
        // current adapter to CsgSelectedContactsAdapter.
        selected_contacts.adapter = CsgSelectedContactsAdapter()
        // Every emission replaces the whole list and redraws all rows, with no diffing.
        parameters.selectedContacts.observe(this) { list ->
            selected_contacts.adapter.let {
                it as CsgSelectedContactsAdapter
            }.apply {
                selectedContacts = list
                notifyDataSetChanged()
            }
        }
    }

    override fun createPresenter(): CsgPresenter<CsgCreateGroupParameters> {
        return CsgCreateGroupPresenter(this)
    }

    override fun initViews() {
        csg_basic_toolbar.title = getString(R.string.create_group)
        csg_basic_toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        csg_basic_toolbar.setNavigationOnClickListener(CreateGroupClickListener(this, 0))
    }

}
