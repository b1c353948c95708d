// Stand-in for material-stepper's com.stepstone.stepper.adapter.AbstractFragmentStepAdapter (no version is served):
// hands a StepperLayout its steps, which are fragments, and the fragment manager that shows them.
package com.stepstone.stepper.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import com.stepstone.stepper.Step;

public abstract class AbstractFragmentStepAdapter {

    private final FragmentManager fragmentManager;

    public AbstractFragmentStepAdapter(FragmentManager fragmentManager, Context context) {
        // Context is dropped; the library keeps it.
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public abstract int getCount();

    /** The step at position; it must be a Fragment. */
    public abstract Step createStep(int position);
}
