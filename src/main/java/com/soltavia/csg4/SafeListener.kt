/*
 * Extension functions that wrap the caller's lambda in SafeClickListener or
 * SafeEditorEnterListener and install it as the view's click or editor-action listener.
 */
package com.soltavia.csg4

import android.view.View
import android.widget.EditText

fun View.setSafeClickListener(action: (View) -> Unit) {
    val safeClickListener = SafeClickListener { action(it) }
    setOnClickListener(safeClickListener)
}

fun EditText.setSafeEditorEnterListener(action: () -> Unit) {
    val safeClickListener = SafeEditorEnterListener { action() }
    setOnEditorActionListener(safeClickListener)
}
