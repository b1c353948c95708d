/*
 * Base for blocking stepper steps: Next and Complete both hand control to proceed, Back goes
 * straight to the previous step, verification always passes and the remaining callbacks do
 * nothing.
 */
package com.soltavia.csg4.modules.base.stepper

import android.view.View
import com.soltavia.csg4.modules.base.CsgFragment
import com.soltavia.csg4.modules.base.CsgParameters
import com.stepstone.stepper.BlockingStep
import com.stepstone.stepper.StepperLayout
import com.stepstone.stepper.VerificationError

abstract class CsgStepFragment<PARAMETERS_TYPE : CsgParameters<PARAMETERS_TYPE>> : CsgFragment<PARAMETERS_TYPE>(), BlockingStep {

    /**
     * Called when step is completed and should proceed to the next step or close the stepper wizard
     */
    abstract fun proceed()

    override fun verifyStep(): VerificationError? = null

    /**
     * The callback is dropped, so the stepper moves on only when the subclass's proceed moves it.
     */
    override fun onCompleteClicked(callback: StepperLayout.OnCompleteClickedCallback) = proceed()

    override fun onNextClicked(callback: StepperLayout.OnNextClickedCallback) = proceed()

    override fun onBackClicked(callback: StepperLayout.OnBackClickedCallback) = callback.goToPrevStep()

    override fun onSelected() {
    }

    override fun onError(error: VerificationError) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onParametersChanged(params: PARAMETERS_TYPE) {
    }

    /**
     * Int-keyed view cache, emptied in onDestroyView so cached views do not outlive their
     * hierarchy.
     */
    private val stepViews = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        stepViews.clear()
    }
}
