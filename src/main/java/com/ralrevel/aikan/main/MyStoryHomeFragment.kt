/*
 * Embeds the NovSdk story home widget into fl_container once DJXSdk has started. If the start has
 * already succeeded at onViewCreated, init runs at once; otherwise a Bus listener waits for a
 * successful DJXStartEvent. init goes through NovHolder.start, and its callback creates the widget
 * and commits the widget's fragment. Hidden, pause, resume and visibility changes are passed on to
 * the widget's fragment while one exists.
 */
package com.ralrevel.aikan.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.ralrevel.aikan.R
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.event.DJXStartEvent
import com.ralrevel.aikan.utils.NovHolder

class MyStoryHomeFragment : Fragment() {
    /**
     * Only a successful DJXStartEvent starts init; any other event is ignored.
     */
    private val listener: (BusEvent) -> Unit = {
        if (it is DJXStartEvent && it.isSuccess) {
            init()
        }
    }
    /**
     * Stays null until NovHolder.start's callback creates it; until then every forwarding method
     * and scrollToTop do nothing.
     */
    private var novWidget: IDJXWidget? = null

    private fun init() {
        NovHolder.start {
            // The start answers later: the page may have lost its view by then.
            if (!isAdded || view == null) {
                return@start
            }
            // If the factory is null, novWidget stays null and nothing is embedded.
            novWidget = NovSdk.factory()?.createStoryHome(NovWidgetHomeParams(NovReaderConfig()))
            // Copies the current hint so that a widget created while the page is hidden starts
            // with the right visibility.
            novWidget?.fragment?.userVisibleHint = userVisibleHint
            novWidget?.run {
                val fragmentManager = childFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fl_container, this.fragment)
                fragmentTransaction.commitNowAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.story_frag_main, container, false);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addListener call in onViewCreated.
        Bus.getInstance().removeListener(listener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        novWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        novWidget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        novWidget?.fragment?.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        Bus.getInstance().addListener(listener)
        // When the start has not yet succeeded, init waits for the Bus listener instead.
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    fun scrollToTop() {
        novWidget?.scrollToTop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Keeps the widget's fragment hint in step with this page's hint.
        novWidget?.fragment?.userVisibleHint = isVisibleToUser
    }

}
