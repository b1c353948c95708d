/*
 * Carries the builder's settings to the dialog and presenter. A null title or description hides
 * that text, and a null button text falls back to the default.
 */
package com.soltavia.csg4.modules.base.dialogs

data class CsgConfirmDialogConfigurationData(
    val title: String?,
    val description: String?,
    val type: CsgConfirmDialogType,
    val dialogConfirmButtonText: String?,
    val onConfirmClickListener: (() -> Unit)?,
    val onCancelClickListener: (() -> Unit)?,
    val onDoNotShowAgainSelectedCallback: ((Boolean) -> Unit)?,
)
