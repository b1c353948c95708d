package com.prireto.sc3.activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cellcrypt.federal.R;
import com.prireto.sc3.fragments.ImageAttachmentViewFragment;
import com.prireto.sc3.logging.Logger;

/**
 * Attachment viewer activity.
 */
public class AttachmentViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status bar matches the dark layout used for full-screen viewing.
        getWindow().setStatusBarColor(Color.BLACK);

        setContentView(R.layout.activity_layout_dark);
        // State restoration brings the fragment back, so it is added only on a fresh start.
        if (savedInstanceState != null) {
            return;
        }

        // Create a new Fragment to be placed in the activity layout
        if (findViewById(R.id.fragment) != null) {
            // A missing item id yields the default -1, which is treated as an error; the activity
            // closes before any fragment is created.
            if (Long.valueOf(getIntent().getLongExtra("CONVERSATION_ITEM_ID", -1L)) == -1L) {
                Logger.log(getClass(), "Attachment Id required as extra!");
                finish();
                return;
            }
            Fragment firstFragment = new ImageAttachmentViewFragment();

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
