/*
 * Hosts the history and favourite pages in a ViewPager and coordinates their edit mode over the
 * shared Bus. Toggling "管理" broadcasts HistoryManageEvent, and the select-all box broadcasts
 * BoxSelectEvent. The pages report back through the HistoryListener callbacks with selected counts
 * and list contents. Switching pages leaves edit mode and reloads the newly current page. A
 * FragmentArgsEvent with key "history" or "collect" jumps to that page, and a RefreshDataEvent
 * reloads the current one.
 */
package com.ralrevel.aikan.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.djx.model.DJXDrama
import com.google.android.material.tabs.TabLayout
import com.ralrevel.aikan.R
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.IBusListener
import com.ralrevel.aikan.bus.event.BoxSelectEvent
import com.ralrevel.aikan.bus.event.FragmentArgsEvent
import com.ralrevel.aikan.bus.event.HistoryManageEvent
import com.ralrevel.aikan.bus.event.RefreshDataEvent
import com.ralrevel.aikan.main.fragments.DataLoadable
import com.ralrevel.aikan.main.fragments.FavorFragment
import com.ralrevel.aikan.main.fragments.HistoryFragment

/**
 * The "追剧" tab: history and favourites as two sub-pages, with an edit bar whose delete bar
 * replaces the activity's tab strip while editing.
 */
class ChaseFragment : Fragment(), HistoryFragment.HistoryListener, FavorFragment.HistoryListener {

    /**
     * setEditing calls this only when the host activity implements it.
     */
    interface SwitchActivityTabListener {
        fun switchTab(showDeleteBar: Boolean)
    }

    private val titles = listOf("历史", "收藏")
    /**
     * Keys accepted in FragmentArgsEvent, in page order: "history" selects page 0, "collect" page
     * 1.
     */
    private val pageKeys = listOf("history", "collect")
    private var pager: ViewPager? = null
    private var editing = false

    private val busListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent?) {
            when (event) {
                is FragmentArgsEvent -> {
                    // A missing or unknown key gives -1 and leaves the page as it is.
                    val index = pageKeys.indexOf(event.args?.getString("key"))
                    if (index >= 0) {
                        pager?.currentItem = index
                    }
                }
                is RefreshDataEvent -> reload()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listening lasts from onCreate to onDestroy, longer than the view; reload and setEditing
        // return early while pager or view is null.
        Bus.getInstance().addListener(busListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(busListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_chase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.chase_pager)
        // Only the visible page is resumed; getItem runs only when the child manager does not
        // already hold the page's fragment.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Any position other than 0 yields FavorFragment; getCount keeps positions to 0 and 1.
            override fun getItem(position: Int): Fragment = if (position == 0) HistoryFragment() else FavorFragment()
            override fun getCount(): Int = titles.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        view.findViewById<TabLayout>(R.id.chase_tabs).setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Leaving a page always ends edit mode, so selections never carry over, and the
                // page that is now current is asked to reload.
                setEditing(false)
                reload()
            }
        })
        pager = viewPager

        view.findViewById<TextView>(R.id.chase_edit).setOnClickListener { setEditing(!editing) }
        // setEditing unchecks this box on every mode change, which fires this listener with false
        // if the box was checked.
        view.findViewById<CheckBox>(R.id.chase_select_all).setOnCheckedChangeListener { _, checked ->
            Bus.getInstance().sendEvent(BoxSelectEvent(checked))
        }
    }

    private fun setEditing(on: Boolean) {
        val root = view ?: return
        editing = on
        root.findViewById<TextView>(R.id.chase_edit).text = if (on) "完成" else "管理"
        root.findViewById<CheckBox>(R.id.chase_select_all).apply {
            isChecked = false
            visibility = if (on) View.VISIBLE else View.GONE
        }
        root.findViewById<TextView>(R.id.chase_select_count).visibility = if (on) View.VISIBLE else View.GONE
        // The selected count resets to zero on every mode change.
        setSelectData(0)
        Bus.getInstance().sendEvent(HistoryManageEvent(on))
        (activity as? SwitchActivityTabListener)?.switchTab(on)
    }

    /** Asks the current sub-page to load its list again. */
    private fun reload() {
        val viewPager = pager ?: return
        // pageIndexOf maps HistoryFragment to 0 and any other child to 1; the first child that
        // matches the current item is reloaded if it is DataLoadable.
        val page = childFragmentManager.fragments.firstOrNull { pageIndexOf(it) == viewPager.currentItem }
        (page as? DataLoadable)?.loadData()
    }

    private fun pageIndexOf(fragment: Fragment): Int = if (fragment is HistoryFragment) 0 else 1

    override fun updateParentFragment() {
        reload()
    }

    override fun setSelectData(dataSize: Int) {
        view?.findViewById<TextView>(R.id.chase_select_count)?.text = "已选 $dataSize 项"
    }

    override fun setHistoryData(dataList: List<DJXDrama?>?) {
        // Nothing is left to edit once the list is empty.
        if (dataList.isNullOrEmpty() && editing) {
            setEditing(false)
        }
        // The edit bar shows only while the list has items; null counts as empty.
        view?.findViewById<LinearLayout>(R.id.ll_edit)?.visibility =
            if (dataList.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
