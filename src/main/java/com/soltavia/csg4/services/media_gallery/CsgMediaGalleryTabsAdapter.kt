/*
 * Serves a fixed list of gallery tab fragments to a ViewPager by position, with titles picked by
 * index.
 */
package com.soltavia.csg4.services.media_gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CsgMediaGalleryTabsAdapter(fm: FragmentManager, private var fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Any position past 1 is titled Audio, so the titles are right only if the fragments are
        // passed in the order media, docs, audio.
        return when (position) {
            0 -> "Media"
            1 -> "Docs"
            else -> "Audio"
        }
    }
}
