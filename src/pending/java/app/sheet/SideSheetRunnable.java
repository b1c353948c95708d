/*
 * Runnable that applies a stored int in one of two ways. Kind 0 passes it to a font callback's d.
 * Any other kind passes it as the state to a side sheet's v, using the view from o, and does
 * nothing when o yields null.
 */
package app.sheet;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int state;

    /**
     * Here the second argument is the state and the third is the kind.
     */
    public SideSheetRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.state = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).d(this.state);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                int i = this.state;
                View view = (View) sideSheetBehavior.o.get();
                if (view != null) {
                    sideSheetBehavior.v(view, i, false);
                    return;
                }
                return;
        }
    }
}
