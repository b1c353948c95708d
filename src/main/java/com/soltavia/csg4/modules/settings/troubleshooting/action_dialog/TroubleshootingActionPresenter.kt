/*
 * Works out once, at construction, whether a support contact exists and whether any email app is
 * installed, and publishes both into its parameters for the dialog to observe. Koin's inject()
 * resolves both dependencies lazily, on first use inside init.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.action_dialog

import android.content.Context
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.support.SupportContactRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class TroubleshootingActionPresenter(context: Context) : CsgPresenter<TroubleshootingActionParameters>(), KoinComponent {

    private val supportContactRepository: SupportContactRepository by inject()
    private val navigationIntents: NavigationIntents by inject()

    internal val parameters = TroubleshootingActionParameters()
    override fun getParameters() = parameters

    /**
     * Set with value, so this must run on the main thread; the flags are never refreshed
     * afterwards.
     */
    init {
        parameters.supportAvailable.value = supportContactRepository.hasSupportContact()
        parameters.emailAvailable.value = navigationIntents.hasEmailApps(context)
    }

}
