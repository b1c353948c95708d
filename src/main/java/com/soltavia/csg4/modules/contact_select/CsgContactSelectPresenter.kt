/*
 * Builds the list for a contact picker. The init block queries the contact table and drops rows
 * that fail the status and group rules. It converts the remaining rows to items, sorts them by
 * display name, marks the preselected ids and runs applyFilter once. After that, applyFilter
 * narrows the cached list by query and parameters.filterType and stores the result in parameters.
 * When the observer is the select activity, applyFilter also pushes the result into that screen's
 * adapter. Set query or filterType before calling applyFilter, since it reads both on every call.
 */
package com.soltavia.csg4.modules.contact_select

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContactsFilterType
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.utils.CsgContactUtils
import com.prireto.sc3.R
import com.prireto.sc3.groups.GroupDirectionEnum
import com.prireto.sc3.storage.dao.DbContactDao
import com.prireto.sc3.storage.dao.DbContactStatus
import com.prireto.sc3.utils.ArchiverUtils
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Locale

class CsgContactSelectPresenter(
    val context: Context,
    val excludeGroups: Boolean,
    val multiSelect: Boolean,
    private val selectedIds: LongArray,
    private val groupUid: String?
) : CsgPresenter<CsgContactSelectParameters>(), KoinComponent {
    internal val parameters: CsgContactSelectParameters = CsgContactSelectParameters()
    var query = ""
    private var _selectedItems: MutableList<CsgContactItem> = arrayListOf()
    val selectedItems: MutableList<CsgContactItem> get() = _selectedItems
    /**
     * Filled once in init; applyFilter only filters this cached list and never queries the
     * database again.
     */
    private var _contactItems: List<CsgContactItem> = arrayListOf()

    private val contactService by inject<ContactService>()
    val connectionService by inject<ConnectionService>()
    val fileCleaner by inject<FileCleaner>()

    init {
        val filterTypes = arrayListOf(
            CsgContactsFilterType.FAVORITES,
            CsgContactsFilterType.CONTACTS
        )

        if (!excludeGroups) {
            // The groups tab is offered only when groups are not excluded.
            filterTypes.add(CsgContactsFilterType.GROUPS)
        }

        parameters.filterTypes.addAll(filterTypes)
        val queryBuilder = DBManager.daoSession!!.contactDao.queryBuilder()
        queryBuilder.where(DbContactDao.Properties.Uid.isNotNull())

        if (ArchiverUtils.isArchiverEnabled()) {
            queryBuilder.where(DbContactDao.Properties.Uid.notEq(ArchiverUtils.getArchiverId()))
        }


        queryBuilder.distinct()
        // Each row must pass the support, status, federation and pbx checks. With a groupUid, rows
        // with flag 20 or rows already in that group are then dropped. Without one, a row passes
        // if it lacks flag 20. A flag-20 row passes only if groups are not excluded, it is not
        // isNotContact, and its direction is empty, equals the two-way mode or the current user is
        // its admin.
        val dbContacts = queryBuilder.list().filter { contact ->
            val pbxContact = CsgContactUtils.pbxContactService.isPbxContact(contact)

            (!CsgContactUtils.isSupportContact(contact.id) && !(DbContactStatus.hasFlag40(
                contact.contactStatus) || (contact.contactStatus and 0x100) != 0) && !DbContactStatus.isFederated(
                contact.contactStatus) && !pbxContact) && if(!groupUid.isNullOrEmpty())
                !(DbContactStatus.hasFlag20(contact.contactStatus) || CsgContactUtils.groupService.getGroupMember(this.groupUid, contact.uid, true) !== null) // Filter out groups and contacts that are already members of the group
            else !DbContactStatus.hasFlag20(contact.contactStatus) || !(excludeGroups || DbContactStatus.isNotContact(contact.contactStatus) || contact.contactDirection.isNotEmpty() && contact.contactDirection != GroupDirectionEnum.TWO_WAY_GROUP.mode && CsgContactUtils.groupService.getGroupMember(
                contact.uid,
                CsgContactUtils.userDetails.getUserUid(),
                true
            )?.isAdmin != true) // Filter out groups that we are not admins
        }

        _contactItems = dbContacts.map { contact ->
            contactService.toContactItem(contact)
        }.sortedBy { contactItem -> contactItem.displayName }.toList()
        // This flag is computed from the full list before any filtering, so a search with no
        // matches does not change it.
        parameters.emptyHidden = _contactItems.isNotEmpty()

        _contactItems.forEach { contactItem ->
            contactItem.isSelectionEnabled = true
        }

        // Ids with no matching item are ignored, and each item is checked once, so duplicate ids
        // cannot add an item twice.
        _contactItems.filter { contactItem -> selectedIds.contains(contactItem.id) }
            .forEach { contactItem ->
                contactItem.isSelected = true
                _selectedItems.add(contactItem)
            }

        parameters.filterType = parameters.filterType

        applyFilter()
    }

    override fun getParameters(): CsgContactSelectParameters {
        return parameters
    }

    override fun attachObserver(observer: CsgObserver<CsgContactSelectParameters>) {
        parameters.attachObserver(observer)

    }

    fun applyFilter() {
        // Filter
        val filterType = if (query.isNotEmpty()) {
            CsgContactsFilterType.ALL
        } else {
            parameters.filterType
        }
        val filteredContacts = _contactItems.filter { item ->
            // Search results
            val name =
                query.lowercase(Locale.US)
            val displayName = item.displayName.lowercase(Locale.US)

            (displayName.startsWith(name) || displayName.contains(" $name")) && when (filterType) {
                CsgContactsFilterType.FAVORITES -> item.isFavourite
                CsgContactsFilterType.GROUPS -> item.isGroup
                CsgContactsFilterType.CONTACTS -> !item.isGroup
                CsgContactsFilterType.ALL -> true
            }
        }.toList()

        // Stored as a new mutable list so the adapter and parameters can share it without touching
        // _contactItems.
        parameters.contactList = filteredContacts.toMutableList()

        // The visible list is refreshed only when the attached observer is the select activity.
        // Any other observer only sees the new parameters.contactList.
        val activity = parameters.observer as? CsgContactSelectActivity
        if (activity != null) {
            val list = activity.findViewById<RecyclerView>(R.id.csg_contacts_list)
            val adapter = list.adapter as CsgBasicContactsAdapter
            adapter.contacts = parameters.contactList
            adapter.notifyDataSetChanged()
        }
    }

}
