/*
 * Holds the FAQ address as LiveData, set by FaqPresenter and observed by FaqActivity.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.faq

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class FaqParameters : CsgParameters<FaqParameters>() {
    // The URI to the faq
    val url = MutableLiveData<String>()
}
