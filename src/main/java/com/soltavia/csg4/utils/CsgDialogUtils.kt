/*
 * Builds preconfigured AlertDialog.Builder instances for common prompts, all starting from
 * getDialogBuilder so they share one style. Each method returns the builder unshown, so callers
 * may adjust it and must call show or create themselves. Callbacks run only from button or item
 * clicks, and a button given a null listener just dismisses the dialog. The single-choice dialog
 * keeps its current pick in the object-wide selectedIndex, which every dialog built here shares.
 */
package com.soltavia.csg4.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.cellcrypt.federal.R

object CsgDialogUtils {
    /**
     * Holds the pick of the most recent single-choice dialog. Two such dialogs open at once would
     * overwrite each other's choice.
     */
    var selectedIndex = 0

    /**
     * Applies the custom alert theme to every dialog built by this object.
     */
    fun getDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context, R.style.AlertDialogCustom)
    }

    fun createSingleChoiceDialog(
        context: Context,
        @StringRes title: Int,
        items: Array<String>,
        selected: Int,
        callback: (index: Int) -> Unit
    ): AlertDialog.Builder {
        // Seeding with selected means that pressing OK without touching the list reports the
        // preselected index, not a value left over from an earlier dialog.
        selectedIndex = selected
        return getDialogBuilder(context)
            .setTitle(title)
            .setSingleChoiceItems(
                items,
                selected
            ) { _, which -> selectedIndex = which }
            .setPositiveButton(
                R.string.dialog_message_ok
            ) { _, _ -> callback(selectedIndex) }
            .setNegativeButton(R.string.dialog_message_cancel, null)
    }

    fun createListDialog(
        context: Context,
        @StringRes option: Int,
        callback: (index: Int) -> Unit
    ): AlertDialog.Builder {
        // The list has one entry, so the callback only ever receives index 0 when that entry is
        // tapped.
        val appNameArray = arrayOf(context.getString(option))
        return getDialogBuilder(context)
            .setItems(appNameArray) { _, which -> callback(which) }
            .setCancelable(true)
    }

    fun createInfoDialog(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int
    ): AlertDialog.Builder {
        return getDialogBuilder(context).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_message_ok, null)
    }

    fun createTextDialog(
        context: Context,
        @StringRes title: Int,
        message: String
    ): AlertDialog.Builder {
        return getDialogBuilder(context).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_message_ok, null)
    }

    fun createDialogWithTitleResource(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes ok: Int
    ): AlertDialog.Builder {
        // Resolving the title to a string here shows the same text as passing the resource id
        // directly.
        return getDialogBuilder(context).setTitle(context.getString(title))
            .setMessage(message)
            .setPositiveButton(ok, null)
    }

    fun createNonCancelableDialog(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        confirmedCallback: () -> Unit
    ): AlertDialog.Builder {
        return getDialogBuilder(context).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_message_ok, null)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_message_ok) { _, _ -> confirmedCallback.invoke() }
    }

    fun createDescriptionDialog(
        context: Context,
        description: String
    ): AlertDialog.Builder {
        return getDialogBuilder(context)
            .setMessage(description)
            .setPositiveButton(R.string.dialog_message_ok, null)
    }

    fun createStringInfoDialog(
        context: Context,
        title: String,
        message: String
    ): AlertDialog.Builder {
        return getDialogBuilder(context).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_message_ok, null)
    }


    fun createTextConfirmDialog(
        context: Context,
        title: String,
        message: String,
        confirmedCallback: () -> Unit,
    ): AlertDialog.Builder {
        return getDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(
                R.string.dialog_message_ok
            ) { _, _ ->
                confirmedCallback.invoke()
            }
            .setNegativeButton(R.string.dialog_message_cancel, null)
    }

    fun createOkCancelDialog(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        okCallback: () -> Unit
    ): AlertDialog.Builder {
        return getDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(R.string.dialog_message_ok) { _, _ -> okCallback() }
            .setNegativeButton(R.string.dialog_message_cancel, null)
    }

    fun createMessageOnlyDialog(
        context: Context,
        @StringRes message: Int
    ): AlertDialog.Builder {
        return getDialogBuilder(context)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_message_ok, null)
    }

    fun createEditDialog(
        context: Context,
        @StringRes title: Int,
        text: String,
        confirmationCallback: (String) -> Unit,
    ): AlertDialog.Builder {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent because setView attaches it to the dialog's own container.
        val dialogView: View = inflater.inflate(R.layout.csg_edit_dialog, null)
        dialogView.findViewById<EditText>(com.prireto.sc3.R.id.edit_text_dialog).setText(text, TextView.BufferType.EDITABLE)
        // Places the cursor after the prefilled text, for example at index 5 for "Alice".
        dialogView.findViewById<EditText>(com.prireto.sc3.R.id.edit_text_dialog).setSelection(text.length)
        // The OK listener reads the EditText at click time, so the callback receives the edited
        // text, not the original text argument.
        return getDialogBuilder(context)
            .setView(dialogView)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(
                R.string.dialog_message_ok
            ) { _, _ ->
                confirmationCallback(
                    dialogView.findViewById<EditText>(com.prireto.sc3.R.id.edit_text_dialog).text.toString()
                )
            }
            .setNegativeButton(R.string.dialog_message_cancel, null)
    }

    fun createConfirmDialog(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes ok: Int,
        @StringRes negativeButton: Int,
        confirmationCallback: () -> Unit,
    ): AlertDialog.Builder {
        // Unlike createOkCancelDialog, both button labels here come from the caller.
        return getDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(ok) { _, _ -> confirmationCallback() }
            .setNegativeButton(negativeButton, null)
    }

}
