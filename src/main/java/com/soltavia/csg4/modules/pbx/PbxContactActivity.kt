/*
 * Shows one PBX contact's screen: a toolbar with the contact's name, initials, label and call
 * button, and a searchable list of the contact's extensions that can be added, edited or deleted.
 * The activity builds a PbxContactPresenter from the CONTACT_ID intent extra, and bindParameters
 * then ties each view to an observable field of the parameters object. The presenter changes the
 * screen by setting those fields, and clicks and typing go back to presenter methods. Searching
 * and deleting both rebuild the list through filterExtensions and write the result into
 * extensions, which the adapter observer displays.
 */
package com.soltavia.csg4.modules.pbx

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R as FederalR
import com.soltavia.csg4.CsgTextWatcher
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.pbx.dialog.PbxExtensionOption
import com.soltavia.csg4.modules.pbx.dialog.PbxExtensionOptionSelectorDialog
import com.soltavia.csg4.modules.pbx.extensions.PbxAddExtensionActivity
import com.soltavia.csg4.modules.pbx.extensions.PbxExtensionsAdapter
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgSnackBarPermissionObserver
import com.getbase.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prireto.sc3.R
import com.prireto.sc3.utils.ViewUtils

class PbxContactActivity : CsgActivity<PbxContactParameters>() {

    override fun getLayoutResId(): Int = FederalR.layout.csg_pbx_contact

    /**
     * Returns a presenter only when the intent has extras and a non-null CONTACT_ID string;
     * missing extras and a missing key both reach the exception, so the screen cannot open without
     * a contact id.
     */
    override fun createPresenter(): CsgPresenter<PbxContactParameters> {
        val extras = intent?.extras
        if (extras != null) {
            val contactId: String? = extras.getString(CsgActivityParameter.CONTACT_ID)
            if (contactId != null) {
                return PbxContactPresenter(contactId)
            }
        }
        throw Exception("Parameter " + CsgActivityParameter.CONTACT_ID + " must be present")
    }

    /**
     * The cast relies on the presenter being the PbxContactPresenter built by createPresenter; any
     * other presenter type throws ClassCastException here.
     */
    fun pbxContactPresenter(): PbxContactPresenter = presenter as PbxContactPresenter

    override fun bindParameters(params: PbxContactParameters) {
        val callButton = findViewById<ImageButton>(R.id.toolbar_call)
        // The connection status is computed at click time. Only CONNECTED places a call. OFFLINE,
        // NO_INTERNET and CONNECTING post a message to titleEvent, whose observer below shows it
        // as a snackbar. Any other status does nothing.
        callButton.setSafeClickListener {
            val contactPresenter: PbxContactPresenter = pbxContactPresenter()
            val status: ConnectionStatus =
                contactPresenter.connectionService
                    .computeStatus()
            when (status) {
                ConnectionStatus.CONNECTED -> contactPresenter.callContact()
                ConnectionStatus.OFFLINE, ConnectionStatus.NO_INTERNET -> contactPresenter.parameters.titleEvent.postValue(
                    getString(FederalR.string.app_offline)
                )
                ConnectionStatus.CONNECTING -> contactPresenter.parameters.titleEvent.postValue(
                    getString(FederalR.string.app_connecting)
                )
                else -> {}
            }
        }
        val leftLayout: LinearLayout = findViewById(R.id.left_icon_layout)
        leftLayout.setOnClickListener { onBackPressed() }
        val fab: FloatingActionButton = findViewById(R.id.add_extension_button)
        fab.setOnClickListener { pbxContactPresenter().addExtension() }
        // Each event is a Pair of the Intent and a second value, both handed to
        // startActivityMaybeForResult; the EDIT option below sends null as the second value.
        params.activityResultEvent.observe(
            this
        ) { parameter -> CsgParameterUtils.startActivityMaybeForResult(this, parameter.first, parameter.second) }
        val contactCoordinatorLayout: ConstraintLayout = findViewById(R.id.pbx_contact)
        params.titleResEvent.observe(
            this,
            CsgSnackBarPermissionObserver(this, contactCoordinatorLayout)
        )
        params.titleEvent.observe(
            this
        ) { title -> ViewUtils.showSnackbarMessage(findViewById<ConstraintLayout>(R.id.pbx_contact), title) }
        // The empty text and the recycler view are switched in opposite ways, so exactly one of
        // them is visible.
        params.noExtensions.observe(
            this
        ) { noExtensions ->
            val emptyView = findViewById<TextView>(R.id.empty_layout)
            emptyView.visibility = if (noExtensions) View.VISIBLE else View.GONE
            val recyclerView = findViewById<RecyclerView>(R.id.pbx_extensions_recycler_view)
            recyclerView.visibility = if (noExtensions) View.GONE else View.VISIBLE
        }
        params.callEnabled.observe(
            this
        ) { visible ->
            val callButtonEnable = findViewById<ImageButton>(R.id.toolbar_call)
            callButtonEnable.visibility = if (visible) View.VISIBLE else View.GONE
        }
        params.busy.observe(
            this
        ) { visible ->
            val videoButtonEnable = findViewById<ImageButton>(R.id.toolbar_video)
            videoButtonEnable.visibility = if (visible) View.VISIBLE else View.GONE
        }
        params.extensionSelected.observe(
            this
        ) { extension ->
            val optionSelectorDialog =
                PbxExtensionOptionSelectorDialog(this@PbxContactActivity)
            // A new dialog and listener are built for each selected extension, so the listener
            // captures that extension for EDIT and DELETE.
            optionSelectorDialog.optionListener = { option: PbxExtensionOption ->
                val contactPresenter: PbxContactPresenter = pbxContactPresenter()
                when (option) {
                    PbxExtensionOption.CALL -> contactPresenter.callContact()
                    PbxExtensionOption.EDIT -> {
                        val startActivityIntent: Intent = Intent(
                            this@PbxContactActivity,
                            PbxAddExtensionActivity::class.java
                        )
                        startActivityIntent.putExtra(CsgActivityParameter.CONTACT_ID, contactPresenter.contactId)
                        startActivityIntent.putExtra(CsgActivityParameter.PBX_EXTENSION, extension)
                        // The Intent is not started here; setting activityResultEvent lets its
                        // observer above launch it.
                        contactPresenter.parameters.activityResultEvent.value = Pair(startActivityIntent, null)
                    }
                    PbxExtensionOption.DELETE -> {
                        // The order matters. Setting loaded runs the observer that clears the
                        // search box, and clearing it fires afterTextChanged, which writes
                        // filterExtensions of an empty query into extensions. The next line then
                        // replaces that list with filterExtensions(null). noExtensions becomes
                        // true when that result is null or has size 0.
                        contactPresenter.pbxContactService
                            .deleteExtension(contactPresenter.contactId, extension.extension)
                        val extensions = contactPresenter.filterExtensions(null)
                        contactPresenter.parameters.loaded.value = Unit
                        contactPresenter.parameters.extensions.value = extensions
                        contactPresenter.parameters.noExtensions.value = extensions == null || extensions.isEmpty()
                    }
                    else -> {}
                }
            }
            optionSelectorDialog.show()
        }
        // The emitted value is ignored; a loaded event only empties the search field, which also
        // re-filters the list through the text watcher.
        params.loaded.observe(
            this
        ) { filter ->
            val querySearch = findViewById<TextInputEditText>(R.id.search)
            querySearch.setText("")
        }
        val querySearch = findViewById<TextInputEditText>(R.id.search)
        // Every edit re-filters, so the list follows each typed character. A null Editable passes
        // a null query to filterExtensions.
        querySearch.addTextChangedListener(object : CsgTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val contactPresenter: PbxContactPresenter = pbxContactPresenter()
                val query = s?.toString()
                contactPresenter.parameters.extensions.value = contactPresenter.filterExtensions(query)
            }
        })
        val clearSearch = findViewById<TextInputLayout>(R.id.search_input_layout)
        // The field's end icon clears the search through the presenter, not by editing the text
        // here.
        clearSearch.setEndIconOnClickListener { pbxContactPresenter().clearSearch() }
        params.initials.observe(
            this
        ) { initials ->
            val initialTextView = findViewById<TextView>(R.id.profile_initial)
            initialTextView.text = initials
        }
        params.name.observe(
            this
        ) { name ->
            val nameTextView = findViewById<TextView>(R.id.toolbar_name)
            nameTextView.text = name
            // The toolbar's content description tracks the contact name, so screen readers
            // announce the same name as the title.
            val contentDescription = findViewById<Toolbar>(R.id.csg_styled_toolbar)
            contentDescription.contentDescription = name
        }
        params.label.observe(
            this
        ) { label ->
            val labelTextView = findViewById<TextView>(R.id.toolbar_alias_status)
            labelTextView.text = label
        }
        // One adapter is created per bind and holds the presenter. Each new extensions value
        // replaces its whole list, and notifyDataSetChanged redraws every row.
        val extensionsAdapter: PbxExtensionsAdapter = PbxExtensionsAdapter(pbxContactPresenter())
        params.extensions.observe(
            this
        ) { extensions ->
            extensionsAdapter.extensions = extensions
            extensionsAdapter.notifyDataSetChanged()
        }
        val pbxExtensionsRecyclerView = findViewById<RecyclerView>(R.id.pbx_extensions_recycler_view)
        pbxExtensionsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        pbxExtensionsRecyclerView.adapter = extensionsAdapter
    }

    companion object {
        const val DEFAULT_VALUE2 = 0
    }
}
