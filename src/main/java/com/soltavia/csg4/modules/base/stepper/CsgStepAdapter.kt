/*
 * Feeds the stepper a list of fragments as its pages, with the page count following the list size.
 */
package com.soltavia.csg4.modules.base.stepper

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.stepstone.stepper.Step
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter

class CsgStepAdapter(
        manager: FragmentManager,
        context: Context,
        var steps: List<Fragment>
) : AbstractFragmentStepAdapter(manager, context) {
    override fun getCount(): Int = steps.size

    /**
     * Fails with ClassCastException if the fragment at this position does not implement Step.
     */
    override fun createStep(position: Int): Step =
            steps[position] as Step

}
