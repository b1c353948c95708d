/*
 * Owns one progress dialog's parameters and seeds title and description from the configuration at
 * construction, so views see them on first observe; progress values start unset.
 */
package com.soltavia.csg4.modules.base.dialogs

import android.content.Context
import com.soltavia.csg4.modules.base.CsgPresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ProgressPresenter(val configuration: ProgressConfiguration): CsgPresenter<ProgressParameters>(), KoinComponent {

    val context: Context by inject()

    internal val parameters = ProgressParameters()
    override fun getParameters() = parameters

    init {
        parameters.progressTitle.value = configuration.title
        parameters.description.value = configuration.description
    }
}
