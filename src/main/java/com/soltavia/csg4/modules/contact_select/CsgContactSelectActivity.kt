/*
 * Lets the user pick contacts from a searchable list that can be filtered by type. Options are
 * read from the launch Intent's extras to build the presenter. Then the list, search field, filter
 * segments and confirm button are wired to the presenter and its parameters. Selection is kept in
 * presenter.selectedItems and in each item's isSelected flag. Once the parameters carry a
 * resultIntent, that Intent is returned with RESULT_OK and the activity finishes.
 */
package com.soltavia.csg4.modules.contact_select

import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contactselect.click.ContactSelectClickListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgTextWatcher
import com.soltavia.csg4.components.CsgSegmentedControlButton
import com.soltavia.csg4.components.CsgSegmentedControlGroup
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.contact.CsgContactsFilterType
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

@Suppress("DEPRECATION")
class CsgContactSelectActivity : CsgActivity<CsgContactSelectParameters>() {

    override fun getLayoutResId(): Int {
        return R.layout.csg_contact_select
    }

    override fun createToolbar(): Toolbar {
        return findViewById(R.id.csg_basic_toolbar)
    }

    /**
     * ContactSelectClickListener gets code 1 for the navigation icon here. Code 0 is used for the
     * confirm button and code 2 for the search field's end icon.
     */
    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar).title = getString(R.string.select_contacts)
        findViewById<Toolbar>(R.id.csg_basic_toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_left)
        findViewById<Toolbar>(R.id.csg_basic_toolbar)
            .setNavigationOnClickListener(ContactSelectClickListener(this, 1))
    }

    override fun createPresenter(): CsgPresenter<CsgContactSelectParameters> {
        // The !! throws if the activity is started without any extras.
        val preselectedItems = intent.extras!!.getBoolean(CsgActivityParameter.PRE_SELECTED)
        val resultFile = intent.extras!!.getString(CsgActivityParameter.RESULT_FILE)
        // When FILTER_BY_MIDS is absent it is false. Its value is passed to the presenter as
        // excludeGroups.
        val filterByMIDs = intent.extras!!.getBoolean(CsgActivityParameter.FILTER_BY_MIDS, false)
        // A missing id array becomes an empty array, so the presenter never gets null.
        val selectedContactIds = intent.extras!!.getLongArray(CsgActivityParameter.SELECTED_CONTACT_IDS) ?: longArrayOf()

        return CsgContactSelectPresenter(this,
            excludeGroups = filterByMIDs,
            multiSelect = intent.extras!!.getBoolean(CsgActivityParameter.MULTI_SELECT, true),
            selectedIds = selectedContactIds,
            groupUid = intent.extras!!.getString(CsgActivityParameter.EXTRA_GROUP_UID)
        )
    }

    val contactSelectPresenter: CsgContactSelectPresenter
        get() {
            // The cast only works after createPresenter has run, since that returns this concrete
            // type.
            return presenter as CsgContactSelectPresenter
        }

    override fun bindParameters(params: CsgContactSelectParameters) {
        // The adapter holds the same list object as params.contactList, so that lateinit list must
        // already be set when this runs.
        findViewById<RecyclerView>(R.id.csg_contacts_list).adapter = CsgBasicContactsAdapter(
            params.contactList
        ) { contact: CsgContactItem ->
            // Toggle the clicked contact's selection
            val presenter = contactSelectPresenter
            // A match is found by id rather than by object identity, so a different instance of
            // the same contact still counts as selected.
            val existing = contactSelectPresenter.selectedItems.firstOrNull { it.id == contact.id }
            if (existing != null) {
                contactSelectPresenter.selectedItems.remove(contact)
                contact.isSelected = false
                // Redraws only the changed row, so its selected state shows at once.
                contactSelectPresenter.parameters.notifyContactChanged(contact)
            } else {
                contactSelectPresenter.selectedItems.add(contact)
                contact.isSelected = true
                contactSelectPresenter.parameters.notifyContactChanged(contact)
            }
        }
        findViewById<RecyclerView>(R.id.csg_contacts_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<FloatingActionButton>(R.id.fab_confirm)
            .setOnClickListener(ContactSelectClickListener(this, 0))
        findViewById<FloatingActionButton>(R.id.fab_confirm)
            .show()

        // Clearing the text fires afterTextChanged below. That resets the query to empty,
        // re-enables the filter segments and reapplies the filter.
        params.clearSearchEvent.observe(this) {
            findViewById<TextInputEditText>(R.id.search).setText("")
        }
        findViewById<TextInputEditText>(R.id.search).addTextChangedListener(object : CsgTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as an empty query.
                contactSelectPresenter.query = s?.toString() ?: ""
                // Filter segments are enabled only while the query is empty. For example, typing
                // "a" disables them and deleting it enables them again.
                contactSelectPresenter.parameters.filtersEnabled.setValue(contactSelectPresenter.query.isEmpty())
                contactSelectPresenter.applyFilter()
            }
        })
        findViewById<TextInputLayout>(R.id.search_input_layout).setEndIconOnClickListener(
            ContactSelectClickListener(
                this,
                2
            )
        );
        // Each segment is shown only if its type is in filterTypes.
        findViewById<CsgSegmentedControlButton>(R.id.filter_type_favorites).visibility =
            if (params.filterTypes.contains(CsgContactsFilterType.FAVORITES))
                View.VISIBLE
            else
                View.GONE
        findViewById<CsgSegmentedControlButton>(R.id.filter_type_contacts).visibility =
            if (params.filterTypes.contains(CsgContactsFilterType.CONTACTS))
                View.VISIBLE
            else
                View.GONE
        findViewById<CsgSegmentedControlButton>(R.id.filter_type_groups).visibility =
            if (params.filterTypes.contains(CsgContactsFilterType.GROUPS))
                View.VISIBLE
            else
                View.GONE
        params.filtersEnabled.observe(this) {
            findViewById<CsgSegmentedControlGroup>(R.id.filter_type_holder).setEnabled(it)
        }
        // indexOf gives -1 when the current filterType is not in filterTypes.
        val index = params.filterTypes.indexOf(params.filterType)
        findViewById<CsgSegmentedControlGroup>(R.id.filter_type_holder).setSelectedIndex(index)
        findViewById<CsgSegmentedControlGroup>(R.id.filter_type_holder).setOnSelectedOptionChangeCallback { position ->
            var index = position
            // Clamps the reported position into the range of filterTypes. With three types, -1
            // becomes 0 and 5 becomes 2.
            if (index < 0) {
                index = 0
            } else if (index >= params.filterTypes.size) {
                index = params.filterTypes.size - 1
            }
            val type = params.filterTypes[index]
            // The type is stored before applyFilter runs, so the filter uses the new type.
            contactSelectPresenter.parameters.filterType = type
            contactSelectPresenter.applyFilter()
            // Selects the clamped index again, so the control agrees with the stored filterType.
            findViewById<CsgSegmentedControlGroup>(R.id.filter_type_holder).setSelectedIndex(
                index, true
            )
        }
    }

    override fun onBackPressed() {
        // Attachment startup files are cleared before the default back handling closes the screen.
        contactSelectPresenter.fileCleaner.clearAttachmentStartupFiles()
        super.onBackPressed()
    }

    override fun onParametersChanged(params: CsgContactSelectParameters) {
        // The code below still runs after finish() in this same call.
        params.resultIntent?.let {
            setResult(RESULT_OK, it)
            finish()
        }

        CsgParameterUtils.applyViewText(findViewById(R.id.csg_contact_select_layout), params)
        // INVISIBLE hides the empty view but keeps its space in the layout.
        findViewById<LinearLayout>(R.id.empty_layout).visibility =
            if (params.emptyHidden) View.INVISIBLE else View.VISIBLE
    }
}
