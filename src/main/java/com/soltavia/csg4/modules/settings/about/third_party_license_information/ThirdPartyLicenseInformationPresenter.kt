/*
 * Feeds the license screen's parameters, setting their url when constructed to a path taken from
 * string resources.
 */
package com.soltavia.csg4.modules.settings.about.third_party_license_information

import android.content.Context

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter

import org.koin.core.KoinComponent

class ThirdPartyLicenseInformationPresenter(context: Context) : CsgPresenter<ThirdPartyLicenseInformationParameters>(), KoinComponent {
    internal val parameters = ThirdPartyLicenseInformationParameters()

    override fun getParameters(): ThirdPartyLicenseInformationParameters = parameters

    init {
        // postValue defers delivery to the main thread, so observers see the path only after that
        // queued task runs.
        parameters.url.postValue(context.getString(R.string.open_source_licenses_path))
    }
}
