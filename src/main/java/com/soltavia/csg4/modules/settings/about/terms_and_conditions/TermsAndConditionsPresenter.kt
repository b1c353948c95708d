/*
 * Builds the terms screen's parameters and fills their url once, at construction, from a string
 * resource.
 */
package com.soltavia.csg4.modules.settings.about.terms_and_conditions

import android.content.Context

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter

import org.koin.core.KoinComponent

class TermsAndConditionsPresenter(context: Context) : CsgPresenter<TermsAndConditionsParameters>(), KoinComponent {
    internal val parameters = TermsAndConditionsParameters()

    override fun getParameters(): TermsAndConditionsParameters = parameters

    init {
        // Posted rather than set, so the value reaches observers later, on the main thread.
        parameters.url.postValue(context.getString(R.string.legal_document_eula_path))
    }
}
