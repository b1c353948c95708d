/*
 * Lets callers react only to stepper completion: the given function runs in onCompleted, while
 * return, error and step-selection events are ignored.
 */
package com.soltavia.csg4.modules.base.stepper

import android.view.View
import com.stepstone.stepper.StepperLayout
import com.stepstone.stepper.VerificationError

fun StepperLayout.setOnCompleteListener(function: () -> Unit) {
    setListener(object : StepperLayout.StepperListener {
        override fun onCompleted(completeButton: View?) = function()

        override fun onReturn() {
        }

        override fun onError(verificationError: VerificationError?) {
        }

        override fun onStepSelected(newStepPosition: Int) {
        }
    })
}
