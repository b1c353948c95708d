/*
 * Binds the profile picture fragment's views: the constructor finds the PhotoView and TextView by
 * id in the given root view and stores them in the fragment's fields. ButterKnife's
 * findRequiredViewAsType throws if either id is absent, and unbind leaves both fields set.
 */
package com.prireto.sc3.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cellcrypt.federal.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ProfilePictureFragment_ViewBinding
implements Unbinder {
    public ProfilePictureFragment_ViewBinding(ProfilePictureFragment profilePictureFragment, View view) {
        profilePictureFragment.profilePictureView = Utils.findRequiredViewAsType(view, R.id.profile_image, "field 'profilePictureView'", PhotoView.class);
        profilePictureFragment.profileInitialView = Utils.findRequiredViewAsType(view, R.id.profile_initial, "field 'profileInitialView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
