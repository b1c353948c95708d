/*
 * Carries the selected DTMF method as observable state, which is null until something assigns it.
 */
package com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class DtmfMethodParameters : CsgParameters<DtmfMethodParameters>() {
    val selectedMethod = MutableLiveData<SelectableDtmfMethod?>(null)
}
