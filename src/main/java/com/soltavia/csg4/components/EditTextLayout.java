package com.soltavia.csg4.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import app.animation.FocusHandler;
import com.cellcrypt.federal.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Input field of the forms (csg_edit_text_layout): an EditText that takes the layout's
 * android:text, android:hint and android:inputType, an optional info icon and eye icon, and an
 * error state made of a message below the field, a frame around it and an error icon. An EditText
 * that a layout file nests in it takes the place of the built-in one.
 */
public class EditTextLayout extends LinearLayout {

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] INPUT_ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    /**
     * Entries are never removed, so the first view found for an id stays the answer for that id.
     */
    private final SparseArray<View> cachedViews = new SparseArray<>();
    private EditText editText;
    private String errorMessage;
    private boolean errorEnabled;
    private Function0<Unit> infoIconClickListener;

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The built-in children are inflated here and pass through addView while editText is still
        // null.
        inflate(context, R.layout.csg_edit_text_layout, this);
        EditText input = (EditText) findViewById(R.id.edit_text_layout_input);
        // Indexes 0, 1 and 2 follow the order of INPUT_ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, INPUT_ATTRS);
        input.setText(a.getText(0));
        input.setHint(a.getText(1));
        // Only an inputType set in the layout replaces the EditText's own input type.
        if (a.hasValue(2)) {
            input.setInputType(a.getInt(2, input.getInputType()));
        }
        a.recycle();
        input.setOnFocusChangeListener(new FocusHandler(this, 0));
        // Set only after inflate, so addView treated every inflated child as a plain child.
        editText = input;
        findViewByIdCached(R.id.info_icon).setOnClickListener(v -> {
            if (infoIconClickListener != null) {
                infoIconClickListener.invoke();
            }
        });
        findViewByIdCached(R.id.eye_icon).setOnClickListener(v -> togglePasswordVisibility());
    }

    public View findViewByIdCached(int id) {
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A field nested in the layout file arrives here after construction and replaces the
        // built-in one. A second nested field would replace the first in the same way.
        if (editText == null || !(child instanceof EditText)) {
            super.addView(child, index, params);
            return;
        }
        ViewGroup frame = (ViewGroup) findViewByIdCached(R.id.edit_text_layout_frame);
        EditText nested = (EditText) child;
        // Only the hint is carried over, and only when the nested field has none of its own.
        if (nested.getHint() == null) {
            nested.setHint(editText.getHint());
        }
        nested.setOnFocusChangeListener(new FocusHandler(this, 0));
        // The index is read before removal: removing first would make it -1 and add the field at
        // the end.
        frame.addView(nested, frame.indexOfChild(editText), editText.getLayoutParams());
        frame.removeView(editText);
        editText = nested;
    }

    public void setInputText(String text) {
        getEditText().setText(text);
    }

    public void setInputBackgroundColor(int color) {
        getEditText().setBackgroundColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getEditText().setEnabled(enabled);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Shows the message below the field; null or empty clears the whole error state. */
    public void setErrorMessage(String message) {
        errorMessage = message;
        TextView view = (TextView) findViewByIdCached(R.id.edit_text_layout_error);
        view.setText(message);
        view.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        // A non-empty message leaves the frame and icon as they are; setInvalid turns them on.
        if (TextUtils.isEmpty(message)) {
            setInvalid(false);
        }
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setErrorMessageColor(int colorRes) {
        ((TextView) findViewByIdCached(R.id.edit_text_layout_error)).setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setErrorFrame(boolean shown) {
        GradientDrawable frame = null;
        if (shown) {
            frame = new GradientDrawable();
            // The stroke is 1dp rounded to pixels, e.g. density 2.625 gives 3 px and 0.75 gives 1
            // px.
            frame.setStroke(Math.round(getResources().getDisplayMetrics().density), ContextCompat.getColor(getContext(), R.color.red_orange));
        }
        // Passing null removes any background the frame had, not only the red stroke.
        findViewByIdCached(R.id.edit_text_layout_frame).setBackground(frame);
    }

    public void setErrorIcon(boolean shown) {
        findViewByIdCached(R.id.error_icon).setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Unlike setInvalid, this leaves the error icon alone.
     */
    public void setError(boolean error) {
        setErrorFrame(error);
    }

    /** Frame and error icon together. */
    public void setInvalid(boolean invalid) {
        setErrorFrame(invalid);
        setErrorIcon(invalid);
    }

    public void setValid(boolean valid) {
        setInvalid(!valid);
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    /**
     * The flag only records the last call here; setErrorMessage and setInvalid do not update it.
     */
    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        setInvalid(enabled);
    }

    /**
     * Reads the visibility, so an icon made INVISIBLE elsewhere counts as disabled.
     */
    public boolean getInfoIconEnabled() {
        return findViewByIdCached(R.id.info_icon).getVisibility() == VISIBLE;
    }

    public void setInfoIconEnabled(boolean enabled) {
        findViewByIdCached(R.id.info_icon).setVisibility(enabled ? VISIBLE : GONE);
    }

    public Function0<Unit> getInfoIconClickListener() {
        return infoIconClickListener;
    }

    /**
     * With a null listener a tap on the info icon does nothing.
     */
    public void setInfoIconClickListener(Function0<Unit> listener) {
        infoIconClickListener = listener;
    }

    public boolean getEyeIconEnabled() {
        return findViewByIdCached(R.id.eye_icon).getVisibility() == VISIBLE;
    }

    /** A field with the eye icon is a password field: it starts masked. */
    public void setEyeIconEnabled(boolean enabled) {
        // Disabling hides the icon but leaves the field masked or shown as it was.
        findViewByIdCached(R.id.eye_icon).setVisibility(enabled ? VISIBLE : GONE);
        if (enabled) {
            getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            findViewByIdCached(R.id.eye_icon).setSelected(false);
        }
    }

    /** Shows a masked password or masks a shown one; the eye icon is selected while it is shown. */
    public void togglePasswordVisibility() {
        // Any other or no transformation counts as shown, so the first toggle then masks.
        boolean masked = getEditText().getTransformationMethod() instanceof PasswordTransformationMethod;
        getEditText().setTransformationMethod(masked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        findViewByIdCached(R.id.eye_icon).setSelected(masked);
    }
}
