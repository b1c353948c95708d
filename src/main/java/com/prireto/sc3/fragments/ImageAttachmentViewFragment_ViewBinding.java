/*
 * Connects an ImageAttachmentViewFragment to its layout by finding the photo view and progress bar
 * by id in the source view and assigning them to the target's fields; unbind does nothing.
 */
package com.prireto.sc3.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cellcrypt.federal.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageAttachmentViewFragment_ViewBinding implements Unbinder {
  public ImageAttachmentViewFragment_ViewBinding(ImageAttachmentViewFragment target,
      View source) {
    // findRequiredViewAsType throws IllegalStateException when the id is absent from the source
    // view.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.attachment_image, "field 'imageView'", PhotoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.attachment_pbar, "field 'progressBar'", ProgressBar.class);
  }

  public void unbind() {
  }
}
