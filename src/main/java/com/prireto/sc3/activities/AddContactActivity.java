package com.prireto.sc3.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cellcrypt.federal.R;
import com.prireto.sc3.fragments.AddContactFragment;

public class AddContactActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }

        // Create a new Fragment to be placed in the activity layout
        if (findViewById(R.id.fragment) != null) {
            // The fragment receives this activity directly, unlike the sibling activities which
            // use no-argument constructors.
            Fragment firstFragment = new AddContactFragment(this);
            // In case this activity was started with special instructions from an
            // Intent, pass the Intent's extras to the fragment as arguments
            firstFragment.setArguments(getIntent().getExtras());
            // Add the fragment to the 'fragment' container

            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            // Adds the fragment to the container and commits; this runs only on first creation.
            fragmentTransaction.add(R.id.fragment, firstFragment);
            fragmentTransaction.commit();
        }
    }



}
