/*
 * Lifecycle observer that ties a menu provider to a target state. The upTo(state) event adds the
 * provider to the helper's b collection, and downFrom(state) removes it; each of these changes is
 * followed by the helper's a. ON_DESTROY passes the provider to f instead.
 */
package app.menu;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class MenuLifecycleObserver implements LifecycleEventObserver {
    public final MenuHostHelper menuHostHelper;
    public final Lifecycle.State state;
    public final MenuProvider menuProvider;

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuHostHelper menuHostHelper = this.menuHostHelper;
        Lifecycle.State state = this.state;
        MenuProvider menuProvider = this.menuProvider;
        Objects.requireNonNull(menuHostHelper);
        if (event == Lifecycle.Event.upTo(state)) {
            menuHostHelper.b.add(menuProvider);
            menuHostHelper.a.run();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.f(menuProvider);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            menuHostHelper.b.remove(menuProvider);
            menuHostHelper.a.run();
        }
    }

    public MenuLifecycleObserver(MenuHostHelper menuHostHelper, Lifecycle.State state, MenuProvider menuProvider) {
        this.menuHostHelper = menuHostHelper;
        this.state = state;
        this.menuProvider = menuProvider;
    }
}
