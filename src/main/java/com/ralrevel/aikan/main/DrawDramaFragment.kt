/*
 * Hosts a DJXSdk short-drama feed widget in this fragment and lays the app's own bottom panel over
 * it, showing the playing drama's title, description, type and episode count. onCreate reads
 * settings from the arguments. onViewCreated binds the views and polls until the SDK reports a
 * successful start, then init builds the widget through initDrawWidget and puts its fragment into
 * draw_drama_frame. The isInited flag stops init from running twice for one view and is cleared
 * when the view or fragment is destroyed. Lifecycle and visibility calls are passed on to the
 * widget's fragment, and the feed listener fills the views and the dramaId that the enter button
 * reads.
 */
package com.ralrevel.aikan.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXDramaDetailDelegate
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.evvanor.adsdk.facade.EAInterstitialAd
import com.ralrevel.aikan.R
import com.ralrevel.aikan.constants.AdConstants
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.drama.SearchStyleActivity
import com.ralrevel.aikan.utils.DJXHolder
import com.ralrevel.aikan.utils.DefaultAdListener
import com.ralrevel.aikan.utils.DefaultDramaListener
import com.ralrevel.aikan.utils.DefaultDramaUnlockListener
import com.ralrevel.aikan.utils.DefaultDrawListener

class DrawDramaFragment : Fragment() {

    private var TAG = "DrawDramaFragment"
    /**
     * Stays null until initDrawWidget runs after the SDK has started; every call passed on to its
     * fragment uses safe calls, so those calls do nothing before the widget exists.
     */
    private var dpWidget: IDJXWidget? = null
    private var lastBackTime: Long = -1
    private var channelType = 1
    private var contentType = 1
    private var isCustomDetail = true
    /**
     * These defaults only hold when there are no arguments; with arguments present, a missing
     * HIDE_* key reads as false in onCreate.
     */
    private var isHideLike = true
    private var isHideFavor = true
    private var isHideInfo = true
    private var isHideEnter = true
    private var isInsertCustomView = true

    private var dramaImgView: ImageView? = null
    private var dramaTitleView: TextView? = null
    private var dramaDescView: TextView? = null
    private var dramaTypeTextView: TextView? = null
    private var dramaTotalTextView: TextView? = null
    private var dramaEnterButton: TextView? = null

    private var imDramaSearch: ImageView? = null

    private var llDramaAd: FrameLayout? = null
    /**
     * Set by onDJXVideoPlay and read by the enter button; it stays null until a video has played
     * or when the map has no drama_id.
     */
    var dramaId: Long? = null

    /**
     * True once the widget fragment has been committed for the current view; init returns early
     * while it is set.
     */
    private var isInited = false

    /**
     * dramaFree goes to the feed parameters, while dramaDetailFree goes only to the detail config,
     * which is used when isCustomDetail is false.
     */
    private var dramaFree = 20
    private var dramaDetailFree = 10
    private var dramaTopId = -1

    /**
     * Counts feed page changes so that every fifth one shows an interstitial; it is reset in
     * onCreate and onResume.
     */
    private var pageChange = 0

    private var llDramaBottom: LinearLayout? = null

    private fun init() {
        // A detached fragment has no childFragmentManager to commit into, so init waits for a
        // later call.
        if (!isAdded) return
        if (isInited) return

        // 短剧sdk初始化成功后才创建widget
        if (DJXSdk.isStartSuccess()) {
            // If the SDK has not started, dpWidget keeps its old value; when that is still null,
            // nothing is committed and isInited stays false, so a later poll can try again.
            initDrawWidget()
        }

        val dpWidget = dpWidget
        if (dpWidget != null) {
            // replace swaps out any widget fragment left in the container, and
            // commitAllowingStateLoss lets the commit go through when the polling callback runs
            // after the state has been saved.
            childFragmentManager.beginTransaction()
                .replace(R.id.draw_drama_frame, dpWidget.getFragment())
                .commitAllowingStateLoss()
            isInited = true
        }
    }

    private fun initDrawWidget() {

        // 定义信息流监听器--对短剧的页面进行监听，如果页面滑动达到自己想要的
        // 目的，可以在这里加上自己的广告，来增加广告收益
        val enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
        val drawListener = object : IDJXDrawListener {

            override fun createCustomView(container: ViewGroup?, map: MutableMap<String, Any>?): View? {
                // When isInsertCustomView is true, null is returned and no custom view is
                // inserted; otherwise the interface's default is used.
                return if (isInsertCustomView) {
                    null
                } else {
                    super.createCustomView(container, map)
                }
            }

            override fun onDJXVideoPlay(map: Map<String, Any>?) {
                Log.d(TAG, "onDJXVideoPlay: $map")

                // Each field comes from the play map by key, and a missing key gives null text.
                dramaTitleView?.text = map?.get("title") as String?
                dramaDescView?.text = map?.get("desc") as String?
                dramaTypeTextView?.text = map?.get("type") as String?
                dramaTotalTextView?.text = "更新${map?.get("total")}集"
                dramaId = map?.get("drama_id") as Long?
                llDramaBottom?.visibility = View.VISIBLE

            }

            override fun onDJXPageChange(position: Int, map: Map<String, Any?>?) {
                // 在这里监控短剧视频切换时的信息，自己实现广告逻辑
                if (AdConstants.DRAW_INSERT_AD_TAB) {
                    // The increment comes first, so with a counter starting at 0 the 5th, 10th,
                    // 15th page change shows the ad.
                    if (++pageChange % 5 == 0) {
                        // requireContext throws if the fragment is no longer attached when the
                        // page change arrives.
                        EAInterstitialAd.getInstance().setContext(requireContext())
                            .setPosId("6a46ef143f324010b07daedf5eeb6331")
                            .setViewGroup(llDramaAd).loadAndShow()
                    }
                }
            }
        }

        // 定义解锁短剧弹窗监听器
        val iDJXDramaUnlockListener = DefaultDramaUnlockListener(DJXHolder.LOCK_SET,null)

        // 定义详情页中的单集信息监听
        val iDJXDramaListener = DefaultDramaListener(null)

        // 定义播放完成激励监听
        val iDJXAdListener = DefaultAdListener(null)

        // Built in every case, but only passed to the widget in the non-custom branch below.
        val builder = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_COMMON, dramaDetailFree, iDJXDramaUnlockListener
        )
        // 剧集监听
        builder.listener(iDJXDramaListener)
        // 播放完成监听
        builder.adListener(iDJXAdListener)

        val factory = DJXSdk.factory()

        val paramsBuilder = DJXWidgetDrawParams.obtain()

        //设置启动的默认位置
        paramsBuilder.adOffset(0)

        //正文内容类型
        paramsBuilder.drawContentType(contentType)

        //频状态数据（短剧频道type）
        paramsBuilder.drawChannelType(channelType)

        // 是否隐藏“频道名称”：信息流：顶部“男频道”/“女频道”按钮 1:隐藏 0：不隐藏
        paramsBuilder.hideChannelName(channelType == 1)

        //默认不用设置，屏蔽布局中点赞、收藏按钮显示
        paramsBuilder.hideLikeButton(isHideLike)
        paramsBuilder.hideFavorButton(isHideFavor)

        //隐藏信息层--频道名称、时长、标题、更多短剧List
        paramsBuilder.hideDramaInfo(isHideInfo)

        //隐藏影更多短剧入口
        paramsBuilder.hideDramaEnter(isHideEnter)

        //详情页免费集数：比如为 10，则前 10 集免费，从第 11 集开始请求解锁。
        paramsBuilder.dramaFree(dramaFree)

        //置顶短剧ID
        paramsBuilder.topDramaId(dramaTopId)

        // Hides the close control; the second argument is null.
        paramsBuilder.hideClose(true,null)
        // The feed listener is wrapped in DefaultDrawListener before it goes to the widget.
        paramsBuilder.listener(DefaultDrawListener(drawListener))
        paramsBuilder.adListener(DefaultAdListener(null))

        if (isCustomDetail) {
            // With a custom detail page, entering a drama opens DramaDetailActivity instead of the
            // SDK's own detail page, so the detail config above goes unused.
            paramsBuilder.setEnterDelegate(object : IDJXDramaDetailDelegate {
                override fun onEnter(context: Context?, drama: DJXDrama?, duration: Int) {
                    // The drama and entry source go to the activity through its shared fields, not
                    // through the intent, so they must be set before startActivity.
                    DramaDetailActivity.outerDrama = drama
                    DramaDetailActivity.enterFrom = enterFrom


                    val intent = Intent(context, DramaDetailActivity::class.java)
                    // The context comes from the SDK and may not be an Activity, and starting an
                    // activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("key_drama_play_duration", duration)

                    context?.startActivity(intent)
                }
            })
        } else {
            paramsBuilder.detailConfig(builder)
        }

        // A recreated view gets a new widget; the one built for the old view is released.
        dpWidget?.destroy()
        dpWidget = factory.createDraw(paramsBuilder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resets the ad counter for a new fragment instance.
        pageChange = 0

        //  初始化短剧信息

        val bundle = arguments
        // Without arguments, every setting keeps its field default.
        if (bundle != null) {
            //  获取据频道状态数据
            channelType = bundle.getInt(CHANNEL_TYPE, 1)
            contentType = bundle.getInt(CONTENT_TYPE, 1)

            //  自定义详情页
            isCustomDetail = bundle.getBoolean(IS_CUSTOM_DETAIL, true)
            //  隐藏点赞
            isHideLike = bundle.getBoolean(HIDE_LIKE, false)
            //  隐藏收藏
            isHideFavor = bundle.getBoolean(HIDE_FAVOR, false)
            //  隐藏短剧信息
            isHideInfo = bundle.getBoolean(HIDE_INFO, false)
            //  隐藏短剧入口
            isHideEnter = bundle.getBoolean(HIDE_ENTER, false)
            //  插入广告位
            isInsertCustomView = bundle.getBoolean(INSERT_CUSTOM_VIEW, true)
            //  不付费短剧集数
            dramaFree = bundle.getInt(DRAMA_FREE, 20)
            //  详情页免费集数
            dramaDetailFree = bundle.getInt(DRAMA_DETAIL_FREE, 10)
            dramaTopId = bundle.getInt(DRAMA_TOP_ID, -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_drama_draw, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing isInited here and releasing the widget means that any later init starts from a
        // fresh widget.
        isInited = false
        dpWidget?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the widget's own fragment that its view is going, and clears isInited so the next
        // onViewCreated poll commits the widget again.
        dpWidget?.getFragment()?.onDestroyView()

        isInited = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The child widget fragment follows this fragment's hidden state.
        dpWidget?.getFragment()?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        dpWidget?.getFragment()?.onPause()
    }

    override fun onResume() {
        super.onResume()
        pageChange = 0
        // Returning to the page starts the five-page ad count again.
        dpWidget?.getFragment()?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes null over the entry saved under this key, so whatever was stored there is not
        // handed back on recreation.
        outState.putParcelable("android:support:fragments", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dramaImgView = view.findViewById(R.id.list_item_image_view)
        dramaTitleView = view.findViewById(R.id.dj_draw_drama_title)
        dramaDescView = view.findViewById(R.id.my_dj_drama_desc)
        dramaTypeTextView = view.findViewById(R.id.my_dj_drama_type)
        dramaTotalTextView = view.findViewById(R.id.my_dj_drama_total)
        dramaEnterButton = view.findViewById(R.id.dj_draw_enter_drama)
        llDramaBottom = view.findViewById(R.id.draw_drama_bottom)
        llDramaAd = view.findViewById(R.id.dj_draw_drama_ad)
        imDramaSearch = view.findViewById(R.id.dj_draw_drama_search)

        // The panel stays hidden until the first onDJXVideoPlay fills it and shows it.
        llDramaBottom?.visibility = View.GONE

        imDramaSearch?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, SearchStyleActivity::class.java)
                context?.startActivity(intent)
            }
        })

        dramaEnterButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Until a video has played there is no id, and a tap does nothing.
                if (dramaId != null) {
                    val dramaSearchIds: MutableList<Long> = ArrayList()
                    dramaSearchIds.add(dramaId!!)
                    // Asks the SDK for this single drama so that the detail page gets a full
                    // DJXDrama object.
                    DJXSdk.service().requestDrama(dramaSearchIds,
                        object : IDJXService.IDJXCallback<List<DJXDrama>> {

                            override fun onSuccess(
                                dataList: List<DJXDrama>?, others: DJXOthers?
                            ) {
                                Log.d(TAG, "onSuccess dataList = $dataList, info = $others")
                                // The page may be gone by the time the answer arrives; then
                                // nothing is started or shown.
                                val context = context ?: return
                                // A null list does nothing, and an empty list shows a toast; only
                                // the first result is opened.
                                if (dataList != null) {
                                    if(dataList.size >= 1){
                                        val drama = dataList[0]
                                        val intent = Intent(context, DramaDetailActivity::class.java)
                                        Log.i("fy", "first$drama")
                                        DramaDetailActivity.outerDrama = drama
                                        DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED
                                        intent.putExtra("key_drama_play_duration", 0)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(intent)
                                    }else{
                                        Toast.makeText(
                                            context,
                                            "未能跳转，稍后重试！", Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                }
                            }

                            override fun onError(error: DJXError) {
                                Log.w(
                                    TAG,
                                    "request failed, code = " + error.code + ", msg = " + error.msg
                                )
                                val context = context ?: return
                                Toast.makeText(
                                    context,
                                    "加载失败，稍后重试！", Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                }
            }
        })

        // Polls on the thread that created the Handler: the first check runs 300 ms after the view
        // is created, then every 300 ms. After 30 seconds without a successful start, it gives up
        // without calling init.
        val mHandler = Handler()
        val mInitTime = System.currentTimeMillis()
        val r: Runnable = object : Runnable {
            override fun run() {
                if (DJXSdk.isStartSuccess()) {
                    // 短剧初始化完成，也可以用其他方式判断
                    init()
                    // The runnable is not posted again in this branch or the timeout branch, so
                    // polling ends.
                    mHandler.removeCallbacks(this)
                } else if (System.currentTimeMillis() - mInitTime > 30 * 1000) {
                    mHandler.removeCallbacks(this)
                } else {
                    mHandler.postDelayed(this, 300)
                }
            }
        }
        mHandler.postDelayed(r, 300)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.i("fy", "setUserVisibleHint " + isVisibleToUser + " " + isAdded)
        if (isAdded) {
            // The visibility hint only reaches the widget fragment once this fragment is added.
            dpWidget?.getFragment()?.userVisibleHint = isVisibleToUser
        }

        // Each time the page becomes visible, another poll starts; the isInited guard in init
        // keeps overlapping polls from committing the widget twice.
        if (isVisibleToUser && isAdded) {
            val mHandler = Handler()
            val mInitTime = System.currentTimeMillis()
            val r: Runnable = object : Runnable {
                override fun run() {
                    if (DJXSdk.isStartSuccess()) {
                        // 短剧初始化完成，也可以用其他方式判断
                        init()
                        mHandler.removeCallbacks(this)
                    } else if (System.currentTimeMillis() - mInitTime > 30 * 1000) {
                        mHandler.removeCallbacks(this)
                    } else {
                        mHandler.postDelayed(this, 300)
                    }
                }
            }
            mHandler.postDelayed(r, 300)
        } else {
            // Losing visibility pauses the widget fragment even though this fragment may still be
            // resumed.
            dpWidget?.getFragment()?.onPause()
        }
    }

    /**
     * Keys read from the fragment arguments in onCreate.
     */
    companion object {
        private const val CHANNEL_TYPE = "channel_type"
        private const val CONTENT_TYPE = "content_type"
        private const val IS_CUSTOM_DETAIL = "is_custom_detail"
        private const val HIDE_LIKE = "HIDE_LIKE"
        private const val HIDE_FAVOR = "HIDE_FAVOR"
        private const val HIDE_INFO = "hide_info"
        private const val HIDE_ENTER = "hide_enter"
        private const val INSERT_CUSTOM_VIEW = "insert_custom_view"

        private const val DRAMA_FREE = "drama_free"
        private const val DRAMA_DETAIL_FREE = "drama_detail_free"
        private const val DRAMA_TOP_ID = "drama_top_id"
    }
}
