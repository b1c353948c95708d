/*
 * Builds FaqParameters for the FAQ screen and fills in its address from a string resource during
 * construction.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.faq

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import org.koin.core.KoinComponent

class FaqPresenter(context: Context) : CsgPresenter<FaqParameters>(), KoinComponent {
    // The parameters to be used
    internal val parameters = FaqParameters()

    init {
        // Assigning value calls setValue, so the presenter must be built on the main thread.
        parameters.url.value = context.getString(R.string.faq_link_path_prod)
    }

    override fun getParameters(): FaqParameters = parameters
}
