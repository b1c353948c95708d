/*
 * Turns the configuration into the initial parameter values the dialog renders and keeps the three
 * callbacks the dialog's buttons invoke. All values are set in init, so they exist before any
 * observer subscribes.
 */
package com.soltavia.csg4.modules.base.dialogs

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import org.koin.core.KoinComponent

class CsgConfirmDialogPresenter(
    val context: Context,
    val configuration: CsgConfirmDialogConfigurationData
    ): CsgPresenter<CsgConfirmDialogParameters>(), KoinComponent {

    @JvmField
    val parameters = CsgConfirmDialogParameters()

    /**
     * These are vars read at click time, so replacing one before a click changes which callback
     * runs.
     */
    var onDoNotShowAgainCallback: ((Boolean) -> Unit)? = configuration.onDoNotShowAgainSelectedCallback
    var onConfirmCallback: (() -> Unit)? = configuration.onConfirmClickListener
    var onCancelCallback: (() -> Unit)? = configuration.onCancelClickListener

    init {
        val title = configuration.title
        val description = configuration.description
        parameters.dialogTitle.value = title
        parameters.description.value = description
        // Null and empty titles are both hidden, though an empty string is still posted to dialogTitle.
        parameters.titleVisible.value = (title != null && (title as CharSequence).isNotEmpty())
        parameters.descriptionVisible.value = (description != null && (description as CharSequence).isNotEmpty())
        parameters.doNotShowAgainVisible.value = onDoNotShowAgainCallback != null
        // If no confirm text was given, the button shows the R.string.confirm resource.
        parameters.confirmButtonText.value = configuration.dialogConfirmButtonText ?: context.getString(R.string.confirm)
    }

    override fun getParameters(): CsgConfirmDialogParameters {
        return parameters
    }
}
