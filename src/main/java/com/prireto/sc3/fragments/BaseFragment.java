package com.prireto.sc3.fragments;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prireto.sc3.activities.BaseActivity;
import com.prireto.sc3.controller.ToolbarController;

/**
 * Base for fragments that own the toolbar. On each menu preparation it pushes getTitle to the
 * toolbar and shows it, but only when hosted by a BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ToolbarController toolbar = ((BaseActivity) activity).getToolbarController();
            String title = getTitle();

            toolbar.actionBar.setTitle(title);

            toolbar.actionBar.show();
        }
    }

    public abstract String getTitle();

    public abstract boolean isToolbarNavigable();

    public abstract void setupToolbar(final Toolbar toolbar);
}
