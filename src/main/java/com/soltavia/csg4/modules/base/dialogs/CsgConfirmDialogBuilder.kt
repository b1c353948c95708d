package com.soltavia.csg4.modules.base.dialogs

import androidx.appcompat.app.AppCompatActivity

/**
 * Confirm dialogs are used as a generic confirmation and warning dialog.
 * You need to configure it depending on your use case :
 *  - change the configuration (title, description, button text...)
 *  - add a onCancelClickListener to set optional cancel behaviour
 *  - add a onConfirmClickListener to set your confirm behaviour
 *  - add a onDoNotShowAgainSelectedCallback to manage your doNotShowAgain use case
 */
class CsgConfirmDialogBuilder(val activity: AppCompatActivity) {

    /**
     * In order to hide the title of the dialog, just set the title to null.
     */
    var title: String? = null
    /**
     * In order to hide the description of the dialog, just set the description to null.
     */
    var description: String? = null
    /**
     * In order to set another text to the confirm button instead of the default, set a non-null string.
     * If null, the default confirm text is used (defined in CsgConfirmDialogPresenter.kt)
     */
    var confirmButtonText: String? = null
    /**
     * This callback is triggered when the confirm button is clicked.
     */
    var onConfirmClickListener: (() -> Unit)? = null
    /**
     * This callback is triggered when the cancel button is clicked.
     */
    var onCancelClickListener: (() -> Unit)? = null
    /**
     * This callback is triggered when the confirm button is clicked, with the checkbox state.
     */
    var onDoNotShowAgainSelectedCallback: ((Boolean) -> Unit)? = null

    /**
     * Create a dialog with it's configuration.
     */
    private fun build(type: CsgConfirmDialogType): CsgConfirmDialog {
        // Snapshots the current property values; changing the builder afterwards does not affect a
        // dialog already built.
        return CsgConfirmDialog(activity, CsgConfirmDialogConfigurationData(
            title = title,
            description = description,
            type = type,
            dialogConfirmButtonText = confirmButtonText,
            onConfirmClickListener = onConfirmClickListener,
            onCancelClickListener = onCancelClickListener,
            onDoNotShowAgainSelectedCallback = onDoNotShowAgainSelectedCallback)
        )
    }

    /**
     * Create a dialog with an info color scheme.
     */
    fun buildInfo(): CsgConfirmDialog {
        // Uses the info colours: the border matches the background and the title uses the normal
        // text colour.
        return build(CsgConfirmDialogType.INFO)
    }

    /**
     * Create a dialog with a warning color scheme.
     */
    fun buildWarning(): CsgConfirmDialog {
        // Uses the warning colours: red_orange for both border and title, with the description in
        // the normal text colour.
        return build(CsgConfirmDialogType.WARNING)
    }
}
