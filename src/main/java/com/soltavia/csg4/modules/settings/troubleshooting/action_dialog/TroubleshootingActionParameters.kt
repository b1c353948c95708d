/*
 * Holds two observable flags that the presenter sets and the dialog reads to show or hide the
 * support and email buttons.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.action_dialog

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class TroubleshootingActionParameters : CsgParameters<TroubleshootingActionParameters>() {

    val supportAvailable = MutableLiveData<Boolean>()
    val emailAvailable = MutableLiveData<Boolean>()

}
