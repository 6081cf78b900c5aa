/*
 * Hosts a short-video draw feed widget from the DP SDK in this fragment's container and forwards
 * lifecycle and visibility events to the widget's own fragment. The SDK may not have started yet
 * when the view is created or the page becomes visible. For that reason, onViewCreated and
 * setUserVisibleHint each poll every 300 ms, for up to 30 s, and then call init. init checks
 * isAdded and isInited before initDrawWidget builds the widget through DPHolder. isInited becomes
 * true only after the widget fragment is committed into fl_container, and it is cleared when the
 * view or fragment is destroyed.
 */
package com.ralrevel.aikan.main

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.ralrevel.aikan.R
import com.ralrevel.aikan.video.utils.DPHolder

class MyVideoDrawFragment : Fragment() {

    companion object {
        const val TAG = "MyVideoDrawFragment"
        const val CTAG = "CCVideoDrawFragment"
    }

    /**
     * Null until DPHolder builds the widget. Every lifecycle forward uses safe calls, so events
     * that arrive before then are dropped.
     */
    private var dpWidget: IDPWidget? = null;
    /**
     * Set only after the widget fragment has been committed. Later calls to init from any polling
     * chain then return early, so the same view does not get a second widget.
     */
    private var isInited = false;

    /**
     * Retries init() on this view every 100 ms until DPHolder reports the SDK started, so a retry
     * stops once another chain has built the widget; if the view is already gone, view is null and
     * the retry chain stops silently.
     */
    private fun initDrawWidget() {

        if (!DPHolder.isDPStarted()) {
            view?.postDelayed({ init() }, 100)
            return
        }

        val params: DPWidgetDrawParams = DPWidgetDrawParams.obtain()
            .adOffset(0)
            .drawContentType(1)
            .showGuide(false)
            .adListener(object : IDPAdListener() {
                override fun onDPAdRequest(map: Map<String, Any>?) {
                    val message = "onAdLoaded${map}"
                }
            })
            .hideClose(true, null)
            .listener(object : IDPDrawListener() {
                override fun onDPRequestSuccess(list: List<Map<String, Any>>) {

                }

                override fun onDPRequestStart(map: Map<String, Any>?) {
                }

                override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {

                }


                override fun onDPPageChange(position: Int) {
                    val message = "onDPPageChange: ${position}"
                }

                override fun onDPClose() {

                }

                override fun onDPVideoPlay(map: Map<String, Any>) {

                }

                override fun onDPVideoPause(map: Map<String, Any>) {
                }

                override fun onDPVideoContinue(map: Map<String, Any>) {
                }

                override fun onDPVideoCompletion(map: Map<String, Any>) {

                }

                override fun onChannelTabChange(channel: Int) {
                    val message = "onChannelTabChange, is ${channel}"
                }

                override fun onDPRefreshFinish() {
                }

                override fun onDPClickAvatar(map: Map<String, Any>) {

                }

                override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
                }

                override fun onDPClickComment(map: Map<String, Any>) {
                }

                override fun onDPClickShare(map: MutableMap<String, Any?>?) {
                    val message = "onDPClickShare ${map}"
                }

                override fun onDPClickAuthorName(map: Map<String, Any>) {

                }

                override fun onDPVideoOver(map: Map<String, Any>) {
                }

            })

        // The widget is built before isAdded is checked below. If the fragment has been detached
        // by then, dpWidget holds a widget that is never attached and isInited stays false.
        dpWidget = DPHolder.buildDrawWidget(params);

        // Gives the new widget fragment this fragment's current visibility hint before it is
        // added, so both start in the same visible state.
        dpWidget?.fragment?.setUserVisibleHint(userVisibleHint);

        dpWidget?.let {
            if (!isAdded) {
                return
            }
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fl_container, it.fragment)
            // Runs the transaction synchronously, so the widget is in place before isInited is
            // set, and it does not throw if state has already been saved.
            fragmentTransaction.commitNowAllowingStateLoss()
            isInited = true;
        }
    }

    fun init() {
        // requireActivity below would throw if the fragment were not attached, so late polling
        // calls stop here.
        if (!isAdded) {
            return;
        }

        if (isInited) {
            return;
        }

        requireActivity().getSharedPreferences(
            "aikan_dpholder_key",
            Context.MODE_PRIVATE
        )

        initDrawWidget()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without a parent; the fl_container view in this layout is what initDrawWidget
        // replaces with the widget fragment.
        val newV = LayoutInflater.from(context)
            .inflate(R.layout.media_fragment_wrapper, null, false);

        return newV;
    }

    override fun onDestroy() {
        super.onDestroy()
        isInited = false;
        dpWidget?.fragment?.onDestroy();
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing isInited lets the polling started by the next onViewCreated build and commit a
        // fresh widget into the new view.
        dpWidget?.fragment?.onDestroyView();
        isInited = false;
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        "onHiddenChanged $hidden"
        dpWidget?.fragment?.onHiddenChanged(hidden);
    }

    override fun onPause() {
        super.onPause()
        dpWidget?.fragment?.onPause();
    }


    override fun onResume() {
        super.onResume()
        dpWidget?.fragment?.onResume();
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handler() binds to the calling thread's looper. The chain is not tied to the view's
        // lifecycle, and runs after the fragment is detached end at init's isAdded check.
        val handler = Handler()
        val startTime = System.currentTimeMillis()
        val timeout = 30000L

        // Poll until the SDK has started, giving up once the timeout has passed
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Worked case: if the SDK starts 1 s after the view, run fires at 300, 600, 900
                // and 1200 ms and calls init on the fourth. If more than 30,000 ms pass without a
                // start, the chain ends by not re-posting.
                if (DPSdk.isStartSuccess()) {
                    init()
                    handler.removeCallbacks(this)
                } else if (System.currentTimeMillis() - startTime > timeout) {

                    handler.removeCallbacks(this)
                } else {
                    handler.postDelayed(this, 300)
                }
            }
        }, 300)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        "setUserVisibleHint $isVisibleToUser ${isAdded}"
        // Polling starts only when the page is shown and attached. Otherwise the widget is paused,
        // which also covers a hint that arrives before attachment.
        if (isVisibleToUser && isAdded) {
            val handler = Handler()
            val startTime = System.currentTimeMillis()
            val timeout = 30000L

            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (DPSdk.isStartSuccess()) {
                        init()
                        handler.removeCallbacks(this)
                    } else if (System.currentTimeMillis() - startTime > timeout) {

                        handler.removeCallbacks(this)
                    } else {
                        handler.postDelayed(this, 300)
                    }
                }
            }, 300)

        } else {
            dpWidget?.fragment?.onPause()
        }
        // Forwarded in both branches, after the pause or polling above, so the widget fragment
        // always tracks this fragment's hint.
        dpWidget?.fragment?.setUserVisibleHint(isVisibleToUser);
    }

}
