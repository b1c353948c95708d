// Stand-in for PhotoView 2's com.github.chrisbanes.photoview.PhotoView (no version is served): the app uses it
// only as an ImageView in its layouts and view bindings, so it is a plain image view without pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
