/*
 * Shows a CsgAlertMessage as a full-width banner with white text, colored red-orange for an Error
 * and call-green for any other message. The view starts hidden, and only setAlertMessage shows it
 * or hides it again.
 */
package com.soltavia.csg4.components.alert_message;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import com.cellcrypt.federal.R;

/**
 * Banner that shows one CsgAlertMessage, on red for an error and on green for a success; hidden
 * while there is no message.
 */
public class CsgAlertMessageView extends AppCompatTextView {

    private CsgAlertMessage alertMessage;

    public CsgAlertMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 dp to pixels and rounds the result. For example, at density 2.0 this gives
        // 24 px, and at density 1.5 it gives 18 px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(ContextCompat.getColor(context, R.color.white));
        setVisibility(GONE);
    }

    public CsgAlertMessage getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(CsgAlertMessage message) {
        alertMessage = message;
        setVisibility(message == null ? GONE : VISIBLE);
        // A null message only hides the view. The old text and background stay in place until the
        // next non-null message replaces them.
        if (message != null) {
            setText(message.getText());
            int color = message instanceof CsgAlertMessage.Error ? R.color.red_orange : R.color.call_green;
            setBackgroundColor(ContextCompat.getColor(getContext(), color));
        }
    }
}
