/*
 * Builds a tabbed pager whose pages come from a tab list: TabsService is asked for tab set 4, and
 * DefaultConstants.TopTabs is used if that call fails. setTabsToFragments turns each tab into a
 * page by its optionType: an EAKsVideo feed page, the EAKsVideo draw video page, or a page named
 * by its jump string. onViewCreated finds the views, creates empty page and title lists, then
 * starts the request. When the answer arrives, the UI thread fills the lists, attaches the
 * adapter, binds the tab strip and selects the first page, in that order.
 */
package com.ralrevel.aikan.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evvanor.adsdk.facade.EAKsVideo
import com.ralrevel.aikan.R
import com.ralrevel.aikan.api.TabsService
import com.ralrevel.aikan.constants.DefaultConstants
import com.ralrevel.aikan.dto.res.Tab
import com.ralrevel.aikan.utils.FragmentUtil

/**
 * 快手视频
 */
class KsVideoDramFragment : Fragment() {
    /**
     * Keeps mSelectedPosition in step with the page the user swipes or taps to; the scroll
     * callbacks do nothing.
     */
    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) = Unit

        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onPageSelected(position: Int) {
            mSelectedPosition = position
        }
    }
    /**
     * Index of the shown page, reset to 0 each time the pager is built and then updated by
     * mPageChangeListener.
     */
    internal var mSelectedPosition = 0
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    /**
     * mTabList and mFragmentList are parallel: entry i of mTabList is the title of page i in
     * mFragmentList, and the adapter relies on the two having equal sizes.
     */
    private lateinit var mTabList: MutableList<String>
    private lateinit var mFragmentList: MutableList<Fragment>

    /**
     * Appends to both lists together, so a page and its title always share one index.
     */
    private fun addTab(tabFragment: Fragment, fragmentName: String) {
        mFragmentList.add(tabFragment)
        mTabList.add(fragmentName)
    }

    private fun initFragments(view: View) {
        val tabsService = TabsService(requireContext())
        // TabsService answers here only with code 0 and a non-empty list; anything else goes to
        // onFailure, which builds the default tabs.
        tabsService.getInfo(4, onSuccess = {
            if (it.code == 0) {
                // With code 0 but null data, this branch builds no pager at all.
                it.data?.let { data ->
                    val list = data.list
                    // A null activity means the page is no longer attached, and the answer is
                    // dropped.
                    activity?.let { ths ->
                        ths.runOnUiThread {
                            // The page may be gone by the time this runs.
                            if (!isAdded) return@runOnUiThread
                            setTabsToFragments(tabs = list)
                            // The adapter is made only after setTabsToFragments has filled the
                            // lists, so its page count includes every tab just added.
                            initPagerViewr(view)
                            setCurrentTab(0)
                            mSelectedPosition = 0
                        }
                    }
                }
            }
        }, onFailure = { err ->
            activity?.let { ths ->
                ths.runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    setTabsToFragments(tabs = DefaultConstants.TopTabs)
                    initPagerViewr(view)
                    setCurrentTab(0)
                    mSelectedPosition = 0
                }
            }
        })
    }

    /**
     * Attaches an adapter over the same list objects the fragment fills, and binds tabLayout so
     * its tab titles come from getPageTitle; tabLayout must already be set by onViewCreated.
     */
    internal fun initPagerViewr(view: View) {
        viewPager = view.findViewById(R.id.view_pager)
        viewPager.adapter =
            KsVideoPagerAdapter(childFragmentManager, mFragmentList, mTabList)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(mPageChangeListener)
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.offscreenPageLimit = 1
    }

    /**
     * 设置当前Tab的位置
     *
     * @param position
     */
    internal fun setCurrentTab(position: Int) {
        // Called with 0 right after the adapter is attached; viewPager is set in onViewCreated and
        // again in initPagerViewr.
        viewPager.currentItem = position
    }

    /**
     * Type 8 uses jump as the feed position id, type 9 takes the draw video page, and type 1
     * resolves jump through FragmentUtil; every other type is skipped. For tabs [8 "A", 3 "B", 1
     * "C"], the pager gets pages A and C if both fragments are non-null. A null fragment drops its
     * tab, so titles and pages stay aligned.
     */
    internal fun setTabsToFragments(tabs: List<Tab>) {
        tabs.forEach {
            if (it.optionType == 8) {//添加广告插件的分页落地页
                val feedPluginFragment = EAKsVideo.getInstance().setContext(requireActivity())
                    .setPosId(it.jump)
                    .feedPageByPosId
                if (feedPluginFragment != null) {
                    addTab(feedPluginFragment, it.name)
                }
            } else if (it.optionType == 9) {//添加广告插件的首页底部落地页
                val drawVideoFragment = EAKsVideo.getInstance()
                    .setContext(requireActivity())
                    .drawVideoFragment
                if (drawVideoFragment != null) {
                    addTab(drawVideoFragment, it.name)
                }
            } else if (it.optionType == 1) {//添加原生页面
                val fragment = FragmentUtil().getFragmentFromString(it.jump)
                if (fragment != null) {
                    addTab(fragment, it.name)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout must contain tab_layout and view_pager, which onViewCreated and
        // initPagerViewr look up.
        return inflater.inflate(R.layout.frag_video_ks, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)
        // Both lists are created here, before initFragments, because addTab and the adapter read
        // these lateinit fields.
        mFragmentList = mutableListOf<Fragment>()
        mTabList = mutableListOf<String>()
        initFragments(view)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Only the current page reaches the resumed state; the other pages stop at started. getItem
     * returns the stored instance instead of creating a new page.
     */
    inner class KsVideoPagerAdapter(
        fm: FragmentManager,
        private val mFragmentList: MutableList<Fragment>,
        private val mTabList: MutableList<String>,
    ) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabList[position]
        }

    }

}
