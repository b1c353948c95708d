/*
 * A switch that forwards every checked-state change to one stored callback, and can change its
 * state without firing that callback.
 */
package com.soltavia.csg4

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

class CsgSwitch(context: Context, attrs: AttributeSet): Switch(context, attrs) {

    var checkedListener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        checkedListener = listener
        this.setOnCheckedChangeListener { _, _ -> checkedListener?.invoke() }
    }

    fun setValueSilently(value: Boolean) {
        // Detaching first keeps the assignment below from invoking checkedListener; reattaching
        // afterwards also installs forwarding even if setListener was never called.
        this.setOnCheckedChangeListener(null)
        this.isChecked = value
        this.setOnCheckedChangeListener { _, _ -> checkedListener?.invoke() }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
