package com.soltavia.csg4.modules.base.stepper

import android.os.Bundle
import com.stepstone.stepper.StepperLayout

/**
 * Exposes the stepper to its steps.
 */
class CsgStepController {

    /**
     * Stepper that current fragment belongs to, used by [goToNextStep] to get next step
     */
    var stepper: StepperLayout? = null

    /**
     * Step arguments, pass values between steps
     */
    val arguments: Bundle = Bundle()

    /**
     * Throws if stepper has not been set. On the last step this triggers the complete callback
     * instead of the next one, so the stepper finishes rather than moving past the end.
     */
    fun goToNextStep() {
        val position = stepper!!.getCurrentStepPosition() + 1

        // If this is the last current step then call on complete callback
        if (position == stepper!!.adapter.count) {
            stepper!!.OnCompleteClickedCallback().a()
        } else {
            stepper!!.OnNextClickedCallback().a()
        }
    }
}
