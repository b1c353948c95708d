/*
 * Form screen for a PBX extension's name and number, tied to a contact. createPresenter builds a
 * PbxAddExtensionPresenter from the intent extras. bindParameters then observes the presenter's
 * parameters to drive the toolbar title, the save button label, the text fields, a snackbar and
 * finishing the activity. User input flows the other way: focus changes on the two fields and
 * clicks on the save button are passed to the presenter through addExtensionPresenter.
 */
package com.soltavia.csg4.modules.pbx.extensions

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.cellcrypt.federal.R
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.setSafeClickListener
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R as ScR
import com.prireto.sc3.utils.ViewUtils

class PbxAddExtensionActivity : CsgActivity<PbxAddExtensionParameters>() {

    override fun createPresenter(): CsgPresenter<PbxAddExtensionParameters> {
        // The contact ID is required: without it, presenter creation fails with an exception
        // naming the missing parameter.
        val contactId =
            intent?.extras?.getString(CsgActivityParameter.CONTACT_ID)
                ?: throw Exception("Parameter ${CsgActivityParameter.CONTACT_ID} must be present")
        // The extension is optional and stays null when the extra is absent; a serialized value of
        // another type makes the cast throw.
        val extension =
            intent?.extras?.getSerializable(CsgActivityParameter.PBX_EXTENSION) as PbxExtension?
        return PbxAddExtensionPresenter(contactId, extension)
    }

    override fun getLayoutResId(): Int = R.layout.csg_pbx_add_extension

    override fun initViews() {
        findViewById<Toolbar>(ScR.id.csg_basic_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        findViewById<Toolbar>(ScR.id.csg_basic_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Each observer is bound to this activity's lifecycle, so updates stop reaching the views once
     * it is destroyed.
     */
    override fun bindParameters(parameters: PbxAddExtensionParameters) {
        parameters.dismissEvent.observe(this) { finish() }

        parameters.titleEvent.observe(this) { text ->
            ViewUtils.showSnackbarMessage(findViewById<ConstraintLayout>(ScR.id.pbx_add_extension_layout), text)
        }

        parameters.screenTitle.observe(this) {text ->
            findViewById<Toolbar>(ScR.id.csg_basic_toolbar).title = text
        }

        parameters.saveText.observe(this) { text ->
            findViewById<MaterialButton>(ScR.id.button_add_pbx_action).text = text
        }

        // Every emitted value replaces whatever text the field currently holds, including anything
        // the user has typed.
        parameters.name.observe(this) { text ->
            findViewById<EditText>(ScR.id.pbx_add_name_edit_text).setText(text)
        }

        parameters.extensionNumber.observe(this) { text ->
            findViewById<EditText>(ScR.id.pbx_add_extension_edit_text).setText(text)
        }

        // Both gaining and losing focus are reported to the presenter, once for each field.
        findViewById<EditText>(ScR.id.pbx_add_name_edit_text).setOnFocusChangeListener { _, hasFocus ->
            addExtensionPresenter.onNameFocusChanged(hasFocus)
        }

        findViewById<EditText>(ScR.id.pbx_add_extension_edit_text).setOnFocusChangeListener { _, hasFocus ->
            addExtensionPresenter.onExtensionFocusChanged(hasFocus)
        }

        parameters.loading.observe(this) { loading ->
            findViewById<TextView>(ScR.id.pbx_extension_name_description).visibility =
                if (loading) View.VISIBLE else View.GONE
        }

        parameters.saveEnabled.observe(this) { loading ->
            findViewById<TextView>(ScR.id.pbx_extension_number_description).visibility =
                if (loading) View.VISIBLE else View.GONE
        }

        // Reads the current text of both fields at click time and hands the name and number to the
        // presenter, which decides what to do with them.
        findViewById<MaterialButton>(ScR.id.button_add_pbx_action).setSafeClickListener {
            val name = findViewById<EditTextLayout>(ScR.id.pbx_add_name_edit_text_layout).editText?.text.toString()
            val number = findViewById<EditTextLayout>(ScR.id.pbx_add_extension_edit_text_layout).editText?.text.toString()
            addExtensionPresenter.onAddExtensionOrUpdate(name, number)
        }
    }

    /**
     * The cast holds because createPresenter always returns a PbxAddExtensionPresenter.
     */
    val addExtensionPresenter: PbxAddExtensionPresenter
        get() = presenter as PbxAddExtensionPresenter
}
