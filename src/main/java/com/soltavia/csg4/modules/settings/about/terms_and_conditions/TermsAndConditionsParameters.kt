/*
 * Holds the document address as LiveData, filled by the presenter and observed by the activity.
 */
package com.soltavia.csg4.modules.settings.about.terms_and_conditions

import androidx.lifecycle.MutableLiveData

import com.soltavia.csg4.modules.base.CsgParameters

class TermsAndConditionsParameters : CsgParameters<TermsAndConditionsParameters>() {
    val url = MutableLiveData<String>()
}
