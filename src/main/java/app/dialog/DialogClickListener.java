/*
 * Handles dialog clicks, with the action chosen by an integer kind and one shared instance for
 * each of kinds 0 to 3. The actions are: ignore the click, record the clicked index, dismiss the
 * dialog, or log out. Any kind above 2 takes the logout branch.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.soltavia.csg4.utils.ApplicationController;
import com.soltavia.csg4.utils.CsgDialogUtils;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.utils.ArchiverUtils;
import com.prireto.sc3.utils.TaskRunnable;

import org.koin.java.KoinJavaComponent;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public static final DialogClickListener NOOP = new DialogClickListener(0);
    public static final DialogClickListener PICK_OPTION = new DialogClickListener(1);
    public static final DialogClickListener DISMISS_CONTACT = new DialogClickListener(2);
    public static final DialogClickListener LOGOUT = new DialogClickListener(3);
    public final int kind;

    public DialogClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                CsgDialogUtils.INSTANCE.setSelectedIndex(i);
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            default:
                ApplicationController applicationController = KoinJavaComponent.get(ApplicationController.class);
                Logger.log(ArchiverUtils.class, "Logout automatically by archiver");
                // The logout task is posted so it starts after this click callback returns. The
                // no-argument Handler binds to the calling thread's Looper, so this needs a thread
                // that has one.
                new Handler().post(new TaskRunnable(applicationController, 1));
                return;
        }
    }
}
