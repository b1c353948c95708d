/*
 * Base for the app's activities, tying each one to app-wide services. On create it registers
 * itself as the current activity and enforces registration. On resume it refreshes the call banner
 * and secure flag. Once registration is complete it observes connection status until destroyed.
 * Status changes and fragment attaches both deliver status through EventRunnable on the UI thread.
 * The toolbar found by setContentView and the last attached fragment are shared state: whichever
 * arrives second applies the fragment's navigation icon, toolbar setup and title to the toolbar.
 */
package com.prireto.sc3.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cellcrypt.federal.R;
import com.soltavia.csg4.modules.call.CallBanner;
import com.soltavia.csg4.services.connection.ConnectionService;
import com.soltavia.csg4.services.connection.ConnectionStatus;
import com.soltavia.csg4.services.permission.PermissionsService;
import com.soltavia.csg4.storage.GlobalKey;
import com.soltavia.csg4.storage.GlobalStorage;
import com.soltavia.csg4.utils.ApplicationController;
import com.prireto.sc3.Kotlin1Listener;
import com.prireto.sc3.MainApplication;
import com.prireto.sc3.controller.ToolbarController;
import com.prireto.sc3.fragments.BaseFragment;
import com.prireto.sc3.utils.Utils;

import app.camera.EventRunnable;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Root activity that controls the {@link Fragment}s.
 *
 * @see AddContactActivity
 * @see AttachmentViewActivity
 * @see ProfilePictureActivity
 */

public class BaseActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX =  0;

    /**
     * Null until setContentView runs, and stays null for layouts without an action_bar_toolbar
     * view; each toolbar use here checks for that.
     */
    public Toolbar toolbar;
    /**
     * Last fragment reported to onAttachFragment; setContentView reads it so a fragment attached
     * before the toolbar exists still gets its toolbar setup.
     */
    public Fragment currentFragment;
    public ToolbarController toolbarController;
    public final PermissionsService permissionsService = KoinJavaComponent.get(PermissionsService.class);
    public final CallBanner callBanner = KoinJavaComponent.get(CallBanner.class);
    /**
     * Each status update is posted to the UI thread as an EventRunnable with code 16, the same
     * code onAttachFragment uses. onDestroy must pass this exact instance to stopObservingStatus,
     * so it is held in a final field.
     */
    public final Kotlin1Listener<ConnectionStatus> connectionListener = (Kotlin1Listener<ConnectionStatus>) status -> {
        runOnUiThread(new EventRunnable(this, status, 16));
        return Unit.INSTANCE;
    };
    /**
     * True between onPause and onResume; onBackPressed ignores presses while it is set.
     */
    public boolean paused = false;


    /**
     * Built once on the first call from the support action bar and then cached, so a call made
     * before setContentView installs the toolbar keeps whatever action bar existed then.
     */
    public ToolbarController getToolbarController() {
        if (toolbarController == null) {
            toolbarController = new ToolbarController(getSupportActionBar());
        }
        return toolbarController;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        currentFragment = fragment;
        if (toolbar != null) {
            if (currentFragment instanceof BaseFragment) {
                if (((BaseFragment) currentFragment).isToolbarNavigable()) {
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
                    ((BaseFragment) currentFragment).setupToolbar(toolbar);
                }
                toolbar.setContentDescription(((BaseFragment) currentFragment).getTitle());
            }
            // Delivers the current status at once instead of waiting for the next change from
            // connectionListener; this runs only when a toolbar exists.
            ConnectionStatus status = KoinJavaComponent.get(ConnectionService.class).computeStatus();
            runOnUiThread(new EventRunnable(this, status, 16));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is dropped while finishing or paused, so no navigation happens after the activity
        // has left the foreground.
        if(!isFinishing()&&!paused) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and again in onResume, so the current-activity reference follows whichever
        // activity was last created or resumed.
        MainApplication.Companion.setCurrentActivity(this);
        KoinJavaComponent.get(ApplicationController.class).enforceRegistrationForActivity(this);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KoinJavaComponent.get(ConnectionService.class).stopObservingStatus(connectionListener);
    }

    @Override
    public void onPause(){
        paused = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsService.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        MainApplication.Companion.setCurrentActivity(this);
        super.onResume();
        paused = false;
        callBanner.updateBanner(this);
        KoinJavaComponent.get(ApplicationController.class).applySecureFlag(this);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Status is observed only once registration is complete; the listener is removed in
        // onDestroy.
        if (GlobalStorage.INSTANCE.getBoolean(GlobalKey.IS_REGISTER_COMPLETE)) {
            KoinJavaComponent.get(ConnectionService.class).observeStatus(connectionListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        invalidateOptionsMenu();
    }

    @Override
    public void onStop() {
        // Dismisses the shared dialog and clears its static reference when this activity stops.
        Utils.dismissDialog();
        Utils.alertDialog = null;
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        View decorView = getWindow().getDecorView();
        // The view-tree owners are set on the decor view before inflating, so views in the layout
        // can find this activity's lifecycle, ViewModel store and saved state registry by walking
        // up the tree.
        ViewTreeLifecycleOwner.set(decorView, this);
        ViewTreeViewModelStoreOwner.set(decorView, this);
        ViewTreeSavedStateRegistryOwner.set(decorView, this);
        getDelegate().setContentView(layoutResID);
        toolbar = findViewById(R.id.action_bar_toolbar);
        // Layouts without a toolbar skip action bar setup and fragment styling.
        if (toolbar == null) return;
        getDelegate().setSupportActionBar(toolbar);

        // Repeats the onAttachFragment setup for a fragment that attached before this toolbar was
        // found.
        if (currentFragment instanceof BaseFragment) {
            if (((BaseFragment) currentFragment).isToolbarNavigable()) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
                ((BaseFragment)  currentFragment).setupToolbar(toolbar);
            }
            toolbar.setContentDescription(((BaseFragment) currentFragment).getTitle());
        }
    }

}
