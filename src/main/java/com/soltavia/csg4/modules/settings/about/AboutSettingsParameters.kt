/*
 * Adds two Boolean LiveData flags, which the About screen observes to show or hide its terms and
 * privacy rows.
 */
package com.soltavia.csg4.modules.settings.about

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class AboutSettingsParameters : CsgParameters<AboutSettingsParameters>() {
    val termsEnabled = MutableLiveData<Boolean>()
    val privacyEnabled = MutableLiveData<Boolean>()
}
