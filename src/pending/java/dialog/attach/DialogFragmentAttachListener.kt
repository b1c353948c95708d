/*
 * When a fragment attaches, looks up its tag in the navigator's collection e, and on a match calls
 * a on the fragment's lifecycle with f.
 */
package dialog.attach

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.navigation.fragment.DialogFragmentNavigator

class DialogFragmentAttachListener(
    val DEFAULT_INDEX: DialogFragmentNavigator
) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // Start observing a restored dialog once its fragment is attached again
        if ((DEFAULT_INDEX.e as MutableCollection<String?>).remove(fragment.tag)) {
            fragment.lifecycle.a(DEFAULT_INDEX.f)
        }
    }
}
