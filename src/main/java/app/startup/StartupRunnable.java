/*
 * Drives the splash screen in two steps on the activity's handler. Kind 0 marks the app as
 * starting in global storage and schedules a kind-1 instance after the splash duration resource.
 * Any other kind routes to the next screen at once.
 */
package app.startup;

import android.os.Handler;

import com.cellcrypt.federal.R;
import com.soltavia.csg4.modules.splash.CsgStartupActivity;
import com.soltavia.csg4.storage.GlobalKey;

public final class StartupRunnable implements Runnable {
    public final int kind;
    public final CsgStartupActivity activity;

    public StartupRunnable(CsgStartupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CsgStartupActivity activity = this.activity;
                activity.getGlobalStorage().putBoolean(GlobalKey.STARTING_APP, true);
                Handler handler = activity.handler;
                StartupRunnable startupRunnable = new StartupRunnable(activity, 1);
                int integer = activity.getResources().getInteger(R.integer.splash_screen_duration_in_millis);
                // For example, a resource value of 1500 delays routing by 1.5 seconds after the
                // flag is set.
                handler.postDelayed(startupRunnable, integer);
                return;
            }
            default: {
                CsgStartupActivity activity = this.activity;
                activity.routeToNextScreen();
                return;
            }
        }
    }
}
