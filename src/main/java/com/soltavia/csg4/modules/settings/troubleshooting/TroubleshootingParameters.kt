/*
 * Adds FAQ and report-problem button visibility flags to the events inherited from CsgParameters.
 */
package com.soltavia.csg4.modules.settings.troubleshooting

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class TroubleshootingParameters : CsgParameters<TroubleshootingParameters>() {
    val reportProblemVisible = MutableLiveData<Boolean>()
    val faqVisible = MutableLiveData<Boolean>()
}
