/*
 * Reacts to navigation changes, with kind choosing the target. For 0, the conversations fragment
 * is told through startDestinationEvent whenever the graph's start destination is shown. For any
 * other value, the home activity's toolbar is titled after the bottom-navigation item whose id
 * matches the new destination.
 */
package app.listeners2

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.soltavia.csg4.modules.conversations.CsgConversationsFragment
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prireto.sc3.R

class DestinationChangedListener(private val target: Any, private val kind: Int) : androidx.navigation.NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, bundle: Bundle?) {
        when (kind) {
            0 -> {
                val fragment = target as CsgConversationsFragment
                val currentDestination = controller.getCurrentDestination()
                // Only notify while the graph's start destination is shown
                if (currentDestination != null && controller.getGraph().startDestination == currentDestination.id) {
                    fragment.conversationsPresenter.parameters.startDestinationEvent.setValue(Unit)
                }
            }
            else -> {
                val activity = target as CsgHomeActivity
                val destId = destination.id
                // Menu item ids are looked up by destination id; a destination with no matching
                // item yields a null title, which sets the toolbar title to null.
                val item = activity.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation).menu.findItem(destId)
                activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.csg_basic_toolbar)?.title = item?.title

                val bottombar = activity.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)
                // Clearing the tint list on every change lets the items show their icons' own
                // colours instead of a tint.
                bottombar.itemIconTintList = null
            }
        }
    }
}
