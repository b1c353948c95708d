/*
 * Drives the contacts screen. bindParameters wires the search box, add buttons, filter selector
 * and contacts list to the shared CsgContactsParameters, and onParametersChanged pushes that
 * object's visibility flags onto the views. Typing in the search box and picking a filter both
 * write the presenter's filter fields and then invalidate contactData, whose new list is submitted
 * to the adapter. A non-empty search forces the ALL filter and disables the selector until the
 * search is cleared.
 */
package com.soltavia.csg4.modules.contacts

import android.text.Editable
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgTextWatcher
import com.soltavia.csg4.modules.base.CsgFragment
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.services.contact.CsgContactsFilterType
import com.soltavia.csg4.toVisibleOrGone
import com.soltavia.csg4.toVisibleOrInvisible
import com.soltavia.csg4.utils.CsgParameterUtils
import com.getbase.floatingactionbutton.FloatingActionsMenu
import kotlinx.android.synthetic.main.csg_contacts.*

class CsgContactsFragment : CsgFragment<CsgContactsParameters>() {

    // Order matters because a selector index maps to a type by position: 0 is FAVORITES, 1 is
    // CONTACTS and 2 is GROUPS.
    private val filterTypes = arrayOf(CsgContactsFilterType.FAVORITES, CsgContactsFilterType.CONTACTS, CsgContactsFilterType.GROUPS)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.csg_contacts
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Collapses the floating add menu when the screen pauses, so it is not still expanded when
        // the screen comes back.
        collapseAddMenu()
    }

    override fun createPresenter(): CsgFragmentPresenter<CsgContactsParameters> {
        return CsgContactsPresenter(requireActivity())
    }

    override fun bindParameters(params: CsgContactsParameters) {
        params.apply {
            clearSearchEvent.observe(viewLifecycleOwner, Observer {
                // Setting empty text fires the text watcher below, which restores the selected
                // filter type and marks the search as empty.
                search.setText("")
            })
            // skapa en textwatcher och att searcha i listan
            search.addTextChangedListener(object : CsgTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    (presenter as CsgContactsPresenter).apply {
                        filterString = editable?.toString() ?: ""
                        // Any search text switches to ALL, and empty text falls back to the
                        // selector's type. For example, typing "an" searches ALL, and clearing it
                        // returns to CONTACTS by default.
                        filterType = if (filterString.isNotEmpty()) CsgContactsFilterType.ALL else parameters.filterType
                        // This is true only for empty text. The observer below uses it to enable
                        // the filter selector, so the selector is locked while a search is active.
                        parameters.searchEmptyState.setValue(filterString.isEmpty())
                        parameters.contactData.invalidateList()
                    }
                }
            })

            search_input_layout.setEndIconOnClickListener {
                search.setText("")
            }
            dark_layout.setOnClickListener {
                collapseAddMenu()
            }


            add_contact.setOnClickListener {
                onAddContact?.invoke()
            }
            create_group.setOnClickListener {
                onCreateGroup?.invoke()
            }
            add_contact_single.setOnClickListener {
                onAddContact?.invoke()
            }
            add_menu.setOnFloatingActionsMenuUpdateListener(object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
                override fun onMenuCollapsed() {
                    addMenuListener(false)
                }

                override fun onMenuExpanded() {
                    addMenuListener(true)
                }
            })

            //Recyclerview och adapter
            val viewLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The three click callbacks are lateinit in the parameters and must be assigned before
            // this line runs.
            csg_contacts.adapter = CsgContactsAdapter(itemClickListener, itemLongClickListener, profileClickListener)
            csg_contacts.layoutManager = viewLayoutManager

            contactData.observe(this@CsgContactsFragment, Observer {
                (csg_contacts.adapter as CsgContactsAdapter).submitList(it)
            })

            // The observer is registered after the adapter is set, so it sees every list submitted
            // through contactData. It is given these parameters and the layout manager.
            val observer = ContactsAdapterDataObserver(this, viewLayoutManager)
            (csg_contacts.adapter as CsgContactsAdapter).registerAdapterDataObserver(observer)

            scrollToTopEvent.observe(this@CsgContactsFragment, Observer {
                csg_contacts.scrollToPosition(0)
            })
            searchEmptyState.observe(viewLifecycleOwner, Observer {
                filter_type_holder.setEnabled(it)
            })
            // Välja fav, contact, group
            filter_type_holder.setSelectedIndex(filterTypes.indexOf(filterType))
            filter_type_holder.setOnSelectedOptionChangeCallback {
                val type = filterTypes[it]
                (presenter as CsgContactsPresenter).apply {
                    // Stores the choice in the parameters first so that clearing a search later
                    // restores it. It then copies the choice to the presenter and reloads the
                    // list.
                    this.parameters.filterType = type
                    filterType = parameters.filterType
                    parameters.contactData.invalidateList()
                }
            }
        }
    }

    fun collapseAddMenu() {
        if (add_menu.isExpanded) {
            add_menu.collapse()
        }
    }

    override fun onParametersChanged(params: CsgContactsParameters) {
        CsgParameterUtils.startFragmentWithParameters(this, params)
        CsgParameterUtils.applyViewParameter((requireActivity()), contacts_layout, params)
        CsgParameterUtils.applyViewText(contacts_layout, params)
        CsgParameterUtils.showToastParameter((requireActivity()), params)
        CsgParameterUtils.showPendingDialog(params)
        empty_layout.visibility = params.showEmptyLayout.toVisibleOrInvisible()
        csg_contacts.visibility = params.showContactsList.toVisibleOrInvisible()
        dark_layout.visibility = params.showDarkLayout.toVisibleOrInvisible()
        // The menu and the single add button are mutually exclusive: exactly one of them is shown
        // and the other is GONE.
        add_menu.visibility = params.showAddMenu.toVisibleOrGone()
        add_contact_single.visibility = (!params.showAddMenu).toVisibleOrGone()
    }
}
