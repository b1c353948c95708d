/*
 * Fills the advanced-information parameters once, when the presenter is built, with device, OS,
 * app, cryptographic-core, vphone and session details taken from three injected services.
 */
package com.soltavia.csg4.modules.settings.about.advanced_information

import android.os.Build
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.system_details.SystemDetails
import com.soltavia.csg4.services.user_details.UserDetails
import org.koin.core.KoinComponent
import org.koin.core.inject

class AdvancedInformationPresenter : CsgPresenter<AdvancedInformationParameters>(), KoinComponent {
    //-- params --
    internal val parameters = AdvancedInformationParameters()
    override fun getParameters(): AdvancedInformationParameters = parameters

    //-- services --
    private
    val systemDetailsLazy: Lazy<SystemDetails> = inject()
    private
    /**
     * Each read unwraps the lazy; the first read happens in init, so Koin must already be started
     * when this presenter is built.
     */
    val systemDetails get() = systemDetailsLazy.value
    private
    val applicationDetailsLazy: Lazy<ApplicationDetails> = inject()
    private
    val userDetailsLazy: Lazy<UserDetails> = inject()

    //-- init --
    init {
        // postValue hands each value to the main thread, so observers get them after construction,
        // and it works even when the presenter is built off the main thread.
        parameters.deviceName.postValue(systemDetails.getDeviceSummary())
        systemDetails.getAndroidVersion()
        // The OS version comes from the platform constant, not from the injected service.
        parameters.osVersion.postValue(Build.VERSION.RELEASE)
        parameters.appVersion.postValue(applicationDetailsLazy.value.getVersionName())
        parameters.cryptographicCore.postValue(systemDetails.cryptographicCoreVersion)
        parameters.vphoneVersion.postValue(systemDetails.vPhoneVersion)
        parameters.sessionCreated.postValue(
            userDetailsLazy.value.currentSessionCreationDateString)
    }
}
