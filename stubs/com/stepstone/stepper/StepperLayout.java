// Stand-in for material-stepper's com.stepstone.stepper.StepperLayout (no version is served): only the members the
// backup export and import steppers call. It shows the adapter's current step fragment above a Back and a
// Next/Complete button, runs the step's verification and callbacks on those buttons, and moves between steps
// when a callback asks it to. No tabs, dots or progress bar.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {

        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    /** Moves to the next step. */
    public class OnNextClickedCallback {
        public void goToNextStep() {
            showStep(currentStepPosition + 1);
        }
    }

    /** Finishes the stepper: the listener's onCompleted. */
    public class OnCompleteClickedCallback {
        public void complete() {
            if (listener != null) {
                listener.onCompleted(nextButton);
            }
        }
    }

    /** Moves to the previous step; from the first one, the listener's onReturn. */
    public class OnBackClickedCallback {
        public void goToPrevStep() {
            if (currentStepPosition == 0) {
                if (listener != null) {
                    listener.onReturn();
                }
            } else {
                showStep(currentStepPosition - 1);
            }
        }
    }

    private final FrameLayout content;
    private final Button backButton;
    private final Button nextButton;
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private int currentStepPosition;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout navigation = new LinearLayout(context);
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> onBackClicked());
        nextButton = new Button(context);
        nextButton.setOnClickListener(v -> onNextClicked());
        navigation.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        navigation.addView(nextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(navigation, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AbstractFragmentStepAdapter getAdapter() {
        return adapter;
    }

    /** Shows the adapter's first step. */
    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        showStep(0);
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    private void showStep(int position) {
        currentStepPosition = position;
        // The step comes from the adapter's createStep each time a position is shown, and it
        // replaces the fragment in the content frame, whereas the library keeps step fragments in
        // a ViewPager whose FragmentPagerAdapter reuses any fragment it already holds for that
        // position.
        Step step = adapter.createStep(position);
        adapter.getFragmentManager().beginTransaction().replace(content.getId(), (Fragment) step).commitNow();
        boolean last = position == adapter.getCount() - 1;
        nextButton.setText(last ? "Complete" : "Next");
        backButton.setVisibility(position == 0 ? INVISIBLE : VISIBLE);
        step.onSelected();
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }

    private void onNextClicked() {
        // Verification and the button callbacks go to the step that createStep returns here; the
        // library instead asks its pager for the step fragment already on screen.
        Step step = adapter.createStep(currentStepPosition);
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
            return;
        }
        boolean last = currentStepPosition == adapter.getCount() - 1;
        if (step instanceof BlockingStep) {
            if (last) {
                ((BlockingStep) step).onCompleteClicked(new OnCompleteClickedCallback());
            } else {
                ((BlockingStep) step).onNextClicked(new OnNextClickedCallback());
            }
        } else if (last) {
            new OnCompleteClickedCallback().complete();
        } else {
            new OnNextClickedCallback().goToNextStep();
        }
    }

    private void onBackClicked() {
        Step step = adapter.createStep(currentStepPosition);
        if (step instanceof BlockingStep) {
            ((BlockingStep) step).onBackClicked(new OnBackClickedCallback());
        } else {
            new OnBackClickedCallback().goToPrevStep();
        }
    }
}
