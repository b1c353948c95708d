/*
 * Content receiver that returns the given content unchanged. Under the
 * OnReceiveContentViewBehavior contract, returning it leaves all of it unconsumed by this view.
 */
package app.menu;

import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

public final class ContentReceiverBehavior implements OnReceiveContentViewBehavior {
    public static final ContentReceiverBehavior INSTANCE = new ContentReceiverBehavior();

    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.a;
        return contentInfoCompat;
    }
}
