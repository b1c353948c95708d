/*
 * Presenter for the extension option dialog; it creates a single parameters object and returns
 * that same instance from getParameters.
 */
package com.soltavia.csg4.modules.pbx.dialog

import com.soltavia.csg4.modules.base.CsgPresenter

import org.koin.core.KoinComponent

class PbxExtensionOptionSelectorPresenter :
    CsgPresenter<PbxExtensionOptionSelectorParameters>(), KoinComponent {

    internal val parameters: PbxExtensionOptionSelectorParameters =
        PbxExtensionOptionSelectorParameters()
    override fun getParameters() = parameters
}
