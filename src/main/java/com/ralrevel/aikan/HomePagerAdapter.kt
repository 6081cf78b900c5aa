/*
 * Supplies pager pages by creating each fragment class on first request, caching the instance by
 * position and resuming only the current page.
 */
package com.ralrevel.aikan

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HomePagerAdapter(private val viewPagerId: Int, private val fragments: List<Class<out Fragment>>, fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Instances stay cached even after the state adapter destroys their views, so getItem returns
     * the same fragment for a position.
     */
    private val fragmentInstances: MutableMap<Int, Fragment> = mutableMapOf()

    override fun getItem(position: Int): Fragment {
        val fragment = fragmentInstances[position] ?: run {
            // Uses the class's no-argument constructor and fails if there is none.
            val newInstance = fragments[position].newInstance()
            fragmentInstances[position] = newInstance
            newInstance
        }

        return fragment
    }

    override fun getCount(): Int {
        return fragments.size
    }


    /**
     * Returns null until getItem has been called for that position.
     */
    fun getFragment(position: Int): Fragment? {
        return fragmentInstances[position]
    }

}
