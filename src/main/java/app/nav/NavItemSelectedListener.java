package app.nav;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Navigates to the destination of the selected item; the served navigation library pops the back
 * stack to the start destination itself, so shouldPopBackStack is only kept.
 */
public final class NavItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
    public final NavController navController;
    public final boolean shouldPopBackStack;

    public NavItemSelectedListener(NavController navController, boolean shouldPopBackStack) {
        this.navController = navController;
        this.shouldPopBackStack = shouldPopBackStack;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return NavigationUI.onNavDestinationSelected(item, navController);
    }
}
