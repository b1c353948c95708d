package app.nav;

import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Stores the nav controller and whether selection should pop the back stack; no handling logic
 * appears here.
 */
public final class NavItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
    public final NavController navController;
    public final boolean shouldPopBackStack;

    public NavItemSelectedListener(NavController navController, boolean shouldPopBackStack) {
        this.navController = navController;
        this.shouldPopBackStack = shouldPopBackStack;
    }
}
