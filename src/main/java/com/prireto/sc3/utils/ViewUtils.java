/*
 * Shows and dismisses Snackbars with white text, and shows or hides the soft keyboard. One
 * Snackbar is tracked at a time in currentSnackbar. Every show method first calls dismissSnackbar,
 * then builds a long-duration Snackbar from toWhiteText, stores it and shows it. The permission
 * variant adds an action that opens the app settings. The keyboard helpers look up the
 * InputMethodManager themselves when none is passed.
 */
package com.prireto.sc3.utils;

import actions.SettingsClickListener;
import app.messaging.listeners.MessageActionClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cellcrypt.federal.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.prireto.sc3.MainApplication;

public class ViewUtils {

    /**
     * The last Snackbar shown by this class; dismissSnackbar clears it once it has dismissed it.
     */
    public static Snackbar currentSnackbar;

    /**
     * Looks up the message through the container's resources, so messageId must name a string
     * resource or getString throws Resources.NotFoundException.
     */
    public static void showSnackbar(final View container, final int messageId) {
        dismissSnackbar();

        final Resources resources = container.getResources();
        final String errorMessage = resources.getString(messageId);

        currentSnackbar = Snackbar.make(container, toWhiteText(errorMessage), Snackbar.LENGTH_LONG);
        currentSnackbar.show();
    }

    public static void showSnackbarMessage(final View container, String errorMessage) {
        dismissSnackbar();

        currentSnackbar = Snackbar.make(container, toWhiteText(errorMessage), Snackbar.LENGTH_LONG);
        currentSnackbar.show();
    }

    public static void showPermissionDeniedSnackbar(Context context, final View container, final int permissionMessageId) {
        dismissSnackbar();

        // The permission_denied_message string is the format pattern, and the resolved
        // permissionMessageId string is substituted into it.
        final String errorMessage = String.format(context.getString(R.string.permission_denied_message), context.getString(permissionMessageId));

        final Snackbar snackbar = Snackbar.make(container, toWhiteText(errorMessage), Snackbar.LENGTH_LONG);
        currentSnackbar = snackbar;
        SettingsClickListener settingsListener = new SettingsClickListener(context);
        // The settings action opens the app settings, then the snackbar is dismissed.
        snackbar.setAction(R.string.actionbar_hint_settings, new MessageActionClickListener(snackbar, settingsListener, 8));
        currentSnackbar.show();
    }

    /**
     * Puts one span over the whole text with INCLUSIVE_INCLUSIVE flags, so text later inserted at
     * either end is white too. The colour comes from the application context, not from the
     * container.
     */
    public static SpannableStringBuilder toWhiteText(final String targetText) {
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), android.R.color.white));
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(targetText);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    public static void dismissSnackbar() {
        // A Snackbar that is no longer shown stays referenced until the next show call replaces
        // it.
        if (currentSnackbar != null && currentSnackbar.isShown()) {
            currentSnackbar.dismiss();
            currentSnackbar = null;
        }
    }

    /**
     * A null activity makes this do nothing. The view must be non-null, because its window token
     * names the window whose keyboard is hidden. The hide request is skipped unless the manager
     * reports an active input.
     */
    public static void hideKeyboard(final Activity activity, InputMethodManager manager, final View view) {
        if (activity == null) {
            return;
        }
        if (manager == null) {
            manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        manager.getCurrentInputMethodSubtype();
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested first because showSoftInput acts on the focused view. SHOW_IMPLICIT marks
     * the request as not made directly by the user. A null context makes this do nothing, but
     * editText must be non-null.
     */
    public static void showKeyboard(Context context,
                                    InputMethodManager manager,
                                    final EditText editText) {
        if (context == null) {
            return;
        }
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        if (manager == null) {
            manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.getLastInputMethodSubtype();
        } else {
            manager.getLastInputMethodSubtype();
        }
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

}
