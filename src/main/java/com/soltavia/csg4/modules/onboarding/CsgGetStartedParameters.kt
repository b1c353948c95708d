/*
 * Holds twelve observable completion flags, one per onboarding step, as public MutableLiveData.
 */
package com.soltavia.csg4.modules.onboarding

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class CsgGetStartedParameters : CsgParameters<CsgGetStartedParameters>() {
    /**
     * Steps one to three start with no value, while steps four to twelve start false, so observers
     * get no initial callback for the first three until a value is set.
     */
    val stepOneComplete: MutableLiveData<Boolean> = MutableLiveData()
    val stepTwoComplete: MutableLiveData<Boolean> = MutableLiveData()
    val stepThreeComplete: MutableLiveData<Boolean> = MutableLiveData()
    val stepFourComplete = MutableLiveData(false)
    val stepFiveComplete = MutableLiveData(false)
    val stepSixComplete = MutableLiveData(false)
    val stepSevenComplete = MutableLiveData(false)
    val stepEightComplete = MutableLiveData(false)
    val stepNineComplete = MutableLiveData(false)
    val stepTenComplete = MutableLiveData(false)
    val stepElevenComplete = MutableLiveData(false)
    val stepTwelveComplete = MutableLiveData(false)
}
