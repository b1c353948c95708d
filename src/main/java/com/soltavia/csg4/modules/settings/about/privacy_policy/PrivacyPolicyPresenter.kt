/*
 * Supplies the privacy-policy URL from a string resource at construction; the context is used only
 * then and is not stored.
 */
package com.soltavia.csg4.modules.settings.about.privacy_policy

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import org.koin.core.KoinComponent

class PrivacyPolicyPresenter(context: Context) : CsgPresenter<PrivacyPolicyParameters>(), KoinComponent {
    //-- params --
    internal val parameters = PrivacyPolicyParameters()
    override fun getParameters(): PrivacyPolicyParameters = parameters

    //-- init --
    init {
        // Setting value directly updates synchronously and must run on the main thread; the
        // activity's observer receives it once bound.
        parameters.url.value = context.getString(R.string.legal_document_privacy_path)
    }
}
