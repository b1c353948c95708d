/*
 * Drives the add or edit extension screen, and a non-null extension puts it in edit mode.
 * Construction loads the contact, then fills PbxAddExtensionParameters with the title, button text
 * and field values for that mode. onAddExtensionOrUpdate writes the extension through
 * PbxContactService and then fires the dismiss event. Services come lazily from the global Koin
 * container.
 */
package com.soltavia.csg4.modules.pbx.extensions

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.contact.PbxContactService
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.inject

class PbxAddExtensionPresenter(private val contactId: String, private val extension: PbxExtension?) :
    CsgPresenter<PbxAddExtensionParameters>(), KoinComponent {

    /**
     * Property initializers run in declaration order, so these lazies must stay above the contact
     * and init code that reads them.
     */
    private val contextLazy: Lazy<Context> = inject()

    private val contactServiceLazy: Lazy<ContactService> = inject()

    private val pbxContactServiceLazy: Lazy<PbxContactService> = inject()

    private val contactService: ContactService by contactServiceLazy

    private val context: Context by contextLazy

    private val pbxContactService: PbxContactService by pbxContactServiceLazy

    /**
     * Resolved eagerly at construction, so an unknown contactId makes the constructor throw and
     * the screen never gets its parameters.
     */
    private val contact: CsgContact = contactService.getContactByUid(contactId) ?: throw Exception("Cannot load contact")

    internal val parameters = PbxAddExtensionParameters()

    init {
        // Edit mode pre-fills both fields from the extension; add mode sets only the title and
        // leaves the button text unset.
        if(extension != null) {
            val screenTitle = context.getString(R.string.edit_extension)
            val saveText = context.getString(R.string.save_changes)
            val name = extension.name
            val extensionNumber = extension.extension

            parameters.screenTitle.setValue(screenTitle)
            parameters.saveText.setValue(saveText)
            parameters.name.setValue(name)
            parameters.extensionNumber.setValue(extensionNumber)
        } else {
            val screenTitle = context.getString(R.string.add_extension)

            parameters.screenTitle.setValue(screenTitle)
        }
        // postValue applies later on the main thread, unlike the setValue calls above, which apply
        // at once.
        parameters.loading.postValue(false)
        parameters.saveEnabled.postValue(false)
    }

    /** The name field's description shows while that field has focus. */
    fun onNameFocusChanged(hasFocus: Boolean) {
        parameters.loading.value = hasFocus
    }

    /** The number field's description shows while that field has focus. */
    fun onExtensionFocusChanged(hasFocus: Boolean) {
        parameters.saveEnabled.value = hasFocus
    }

    /**
     * Stores the extension under the contact's primary alias and closes the screen; in edit mode
     * the extension that was opened is replaced.
     */
    fun onAddExtensionOrUpdate(name: String, number: String) {
        // The old entry is deleted by its original number first, so changing the number does not
        // leave the old extension behind.
        extension?.let { pbxContactService.deleteExtension(contactId, it.extension) }
        // Whitespace is trimmed, so " 101 " is stored as "101".
        pbxContactService.pbxExtensionRepository.createExtension(
            contactId, contactService.choosePrimaryAlias(contact.aliases), name.trim(), number.trim()
        )
        parameters.dismissEvent.value = Unit
    }

    override fun getParameters(): PbxAddExtensionParameters {
        return parameters
    }

    /**
     * Injection uses the app-wide Koin instance, which must be started before this presenter is
     * built.
     */
    override fun getKoin(): Koin = GlobalContext.get().koin
}
