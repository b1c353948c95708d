package com.prireto.sc3.activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cellcrypt.federal.R;
import com.prireto.sc3.fragments.ProfilePictureFragment;

/**
 * Activity to display a profile picture.
 * <p>
 * Uses {@link ProfilePictureFragment}
 */

public class ProfilePictureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Black status bar pairs with the dark layout.
        getWindow().setStatusBarColor(Color.BLACK);

        setContentView(R.layout.activity_layout_dark);
        // A restored instance already has its fragment; adding again would duplicate it.
        if (savedInstanceState != null) {
            return;
        }

        // Create a new Fragment to be placed in the activity layout
        if (findViewById(R.id.fragment) != null) {
            // Arguments come straight from the intent extras; no extra is checked here.
            Fragment firstFragment = new ProfilePictureFragment();

            // In case this activity was started with special instructions from an
            // Intent, pass the Intent's extras to the fragment as arguments
            firstFragment.setArguments(getIntent().getExtras());

            // Add the fragment to the 'fragment' container
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment, firstFragment);
            fragmentTransaction.commit();
        }
    }
}
