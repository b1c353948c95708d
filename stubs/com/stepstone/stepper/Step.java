// Stand-in for material-stepper's com.stepstone.stepper.Step (no version is served): a page of a StepperLayout.
package com.stepstone.stepper;

public interface Step {

    /** Null lets the stepper leave the step; an error keeps it there and goes to onError. */
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
