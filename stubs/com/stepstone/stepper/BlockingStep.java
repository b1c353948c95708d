// Stand-in for material-stepper's com.stepstone.stepper.BlockingStep (no version is served): a step that decides
// itself when the stepper moves on, by calling the callback it is handed.
package com.stepstone.stepper;

public interface BlockingStep extends Step {

    void onNextClicked(StepperLayout.OnNextClickedCallback callback);

    void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback);

    void onBackClicked(StepperLayout.OnBackClickedCallback callback);
}
