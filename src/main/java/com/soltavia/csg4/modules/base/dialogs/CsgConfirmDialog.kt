/*
 * Shows a two-button confirm dialog whose content comes from a CsgConfirmDialogPresenter built
 * from the configuration. onCreate inflates the layout and applies the INFO or WARNING colors. It
 * wires the confirm, cancel and checkbox-label clicks, then observes the presenter's parameters to
 * fill in or hide the title, description, button text and checkbox row. Button clicks never close
 * the dialog directly: they post dismissEvent, and its observer calls dismiss(). Every observer
 * uses the activity as lifecycle owner, not the dialog.
 */
package com.soltavia.csg4.modules.base.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.setSafeClickListener
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.utils.Utils

@Suppress("DEPRECATION")
class CsgConfirmDialog(
    val activity: AppCompatActivity,
    val configuration: CsgConfirmDialogConfigurationData
) : Dialog(activity) {

    /**
     * The presenter's init fills the parameters before onCreate registers observers, so each
     * MutableLiveData observer receives those values once the activity is active.
     */
    private val presenter = CsgConfirmDialogPresenter(context, configuration)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the default window background so only the layout's own drawable, colored in
        // applyColors, is visible.
        this.window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.csg_warning_dialog)
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val parameters = presenter.parameters

        // INFO draws the stroke in the background color so no border stands out. WARNING draws
        // both the stroke and the title in red_orange.
        when (configuration.type) {
            CsgConfirmDialogType.INFO -> {
                val textColor = context.resources.getColor(R.color.toolbar_primary_text_color, null)
                val backgroundColor = context.resources.getColor(R.color.dialog_background_color, null)

                applyColors(
                    strokeColor = backgroundColor,
                    titleColor = textColor,
                    descriptionColor = textColor,
                    backgroundColor = backgroundColor
                )
            }
            CsgConfirmDialogType.WARNING -> {
                val textColor = context.resources.getColor(R.color.toolbar_primary_text_color, null)
                val warningColor = context.resources.getColor(R.color.red_orange, null)
                val backgroundColor = context.resources.getColor(R.color.dialog_background_color, null)

                applyColors(
                    strokeColor = warningColor,
                    titleColor = warningColor,
                    descriptionColor = textColor,
                    backgroundColor = backgroundColor
                )
            }
        }

        // The don't-show-again callback gets the checkbox state first, then the confirm callback
        // runs, and only then is dismissal posted. The box is read at click time, so a toggle made
        // through its label is included.
        findViewById<MaterialButton>(R.id.confirm_button).setSafeClickListener {
            val doNotShowAgainChecked = findViewById<CheckBox>(R.id.dialog_checkbox).isChecked
            presenter.onDoNotShowAgainCallback?.invoke(doNotShowAgainChecked)
            presenter.onConfirmCallback?.invoke()
            presenter.parameters.dismissEvent.value = Unit
        }

        findViewById<MaterialButton>(R.id.cancel_button).setSafeClickListener {
            presenter.onCancelCallback?.invoke()
            presenter.parameters.dismissEvent.value = Unit
        }

        // Tapping the label toggles the box through the doNotShowAgainChecked event. The observer
        // below writes the new value back into the CheckBox.
        findViewById<TextView>(R.id.dialog_checkbox_description).setSafeClickListener {
            val current = findViewById<CheckBox>(R.id.dialog_checkbox).isChecked
            presenter.parameters.doNotShowAgainChecked.value = !current
        }

        parameters.titleVisible.observe(activity) { show ->
            findViewById<TextView>(R.id.dialog_title).apply {
                visibility = if (show) View.VISIBLE else View.GONE
            }
        }
        parameters.dialogTitle.observe(activity) { title ->
            findViewById<TextView>(R.id.dialog_title).apply {
                text = title
            }
        }
        parameters.descriptionVisible.observe(activity) { show ->
            findViewById<TextView>(R.id.dialog_description).apply {
                visibility = if (show) View.VISIBLE else View.GONE
            }
        }
        parameters.description.observe(activity) { description ->
            findViewById<TextView>(R.id.dialog_description).apply {
                text = description
            }
        }
        parameters.confirmButtonText.observe(activity) { text ->
            findViewById<MaterialButton>(R.id.confirm_button).text = text
        }
        // dismissEvent is a LiveEvent, so an observer added later does not replay an earlier
        // dismissal.
        parameters.dismissEvent.observe(activity) { dismiss() }
        // Starts hidden because the field defaults to false. The presenter turns it on only when a
        // don't-show-again callback was configured.
        parameters.doNotShowAgainVisible.observe(activity) { visible ->
            val layout = findViewById<LinearLayout>(R.id.dialog_checkbox_layout)
            layout.visibility = if (visible) View.VISIBLE else View.GONE
        }
        parameters.doNotShowAgainChecked.observe(activity) { checked ->
            findViewById<CheckBox>(R.id.dialog_checkbox).isChecked = checked
        }
    }

    /**
     * The layout's background must be a GradientDrawable, or the cast throws. It is filled with
     * the background color and stroked Utils.dpToPx(2) wide.
     */
    private fun applyColors(
        @ColorInt strokeColor: Int,
        @ColorInt titleColor: Int,
        @ColorInt descriptionColor: Int,
        @ColorInt backgroundColor: Int
    ) {
        (findViewById<ConstraintLayout>(R.id.dialog_layout).background as GradientDrawable).apply {
            setColor(backgroundColor)
            setStroke(Utils.dpToPx(2), strokeColor)
        }
        findViewById<TextView>(R.id.dialog_title).setTextColor(titleColor)
        findViewById<TextView>(R.id.dialog_description).setTextColor(descriptionColor)
    }
}
