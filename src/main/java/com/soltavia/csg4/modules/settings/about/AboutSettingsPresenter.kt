/*
 * Owns one AboutSettingsParameters instance and returns it through getParameters. At construction
 * it decides whether the terms and privacy rows are shown, based on whether their document path
 * string resources are non-empty.
 */
package com.soltavia.csg4.modules.settings.about

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import org.koin.core.KoinComponent

class AboutSettingsPresenter(private val context: Context) : CsgPresenter<AboutSettingsParameters>(), KoinComponent {

    internal val parameters = AboutSettingsParameters()

    override fun getParameters(): AboutSettingsParameters = parameters

    init {
        // An empty path string resource gives false, which the activity turns into View.GONE for
        // the matching row.
        parameters.termsEnabled.value = context.getString(R.string.legal_document_eula_path).isNotEmpty()
        parameters.privacyEnabled.value = context.getString(R.string.legal_document_privacy_path).isNotEmpty()
    }
}
