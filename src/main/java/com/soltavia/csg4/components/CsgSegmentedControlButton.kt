/*
 * Text view that centers its text and applies the SegmentedButtonTextAppearance style when it is
 * built.
 */
package com.soltavia.csg4.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cellcrypt.federal.R

class CsgSegmentedControlButton(
    context: Context,
    attributeSet: AttributeSet?
) : AppCompatTextView(context, attributeSet, 0) {
    init {
        textAlignment = TEXT_ALIGNMENT_CENTER
        setTextAppearance(R.style.SegmentedButtonTextAppearance)
    }

}
