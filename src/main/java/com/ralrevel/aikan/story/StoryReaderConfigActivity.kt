/*
 * Builds a screen that turns switches, spinners and text fields into a NovReaderConfig, then
 * fetches one short story by its typed id and opens the story SDK reader with that config. SDK
 * readiness is kept in isSdkInit, which is set from DJXSdk.isStartSuccess() at creation or by a
 * later successful DJXStartEvent from the Bus. openReader reads most of the UI state once, when
 * the reader is opened. The middle-line and middle-page ad providers instead read their fields
 * again on every SDK call. lockMap simulates locked chapters: the reader listener fills it on
 * enter, the locker interceptor and onChapterSelected read it, and the unlock listener clears an
 * entry after a successful unlock.
 */
package com.ralrevel.aikan.story

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.INovCallback
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.iface.INovLockerViewProvider
import com.bytedance.sdk.nov.api.iface.INovMenuDialogViewProvider
import com.bytedance.sdk.nov.api.iface.INovMiddleLineAdProvider
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider
import com.bytedance.sdk.nov.api.iface.INovReaderListener
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView
import com.bytedance.sdk.nov.api.widget.AbsNovLineView
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView
import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kyleduo.switchbutton.SwitchButton
import com.ralrevel.aikan.R
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.IBusListener
import com.ralrevel.aikan.bus.event.DJXStartEvent
import com.ralrevel.aikan.utils.DemoLog
import com.ralrevel.aikan.utils.UIUtil

class StoryReaderConfigActivity : AppCompatActivity() {
    companion object {
        /**
         * Tag used for every DemoLog call in this activity.
         */
        private const val TAG = "ReaderConfigFragment"
    }

    /**
     * Starts false and is only ever set to true, never reset. The open-reader button refuses to
     * work while it is false.
     */
    private var isSdkInit = false
    /**
     * Null stands for spinner position 0 or no selection. It is passed to setDefaultPageTurnMode
     * as it stands, null included.
     */
    private var pageTurnMode: NovReaderConfig.NovPageTurnMode? = null
    /**
     * Null means the end-page card style is not set on the config at all.
     */
    private var myEndPageCardStyle: NovReaderConfig.NovEndPageCardStyle? = null
    /**
     * Maps a chapter id string to a locked flag, where true means locked. A missing key counts as
     * unlocked because every reader compares with == true. LinkedHashMap keeps insertion order, so
     * after onEnter the first true entry is the lowest-numbered chapter that is still locked.
     */
    private val lockMap = LinkedHashMap<String, Boolean>()

    /**
     * Reacts only to DJXStartEvent, and a failed start leaves isSdkInit unchanged. The listener is
     * held as a field so the same instance can be removed in onDestroy.
     */
    private val busListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent) {
            when (event) {
                is DJXStartEvent -> {
                    if (event.isSuccess) {
                        isSdkInit = true
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.story_activity_reader_config)
        // Registering before the isStartSuccess check covers both orders: a start that already
        // finished is caught by the check, and one that finishes later arrives as an event.
        Bus.getInstance().addListener(busListener)

        if (DJXSdk.isStartSuccess()) {
            isSdkInit = true
        }

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the exact instance added in onCreate; the add and remove calls must stay paired.
        Bus.getInstance().removeListener(busListener)
    }

    //自定义菜单dialog
    private fun createCustomDialogView(): AbsNovMenuDialogView {
        // Builds a fresh view on every getView call from the menu dialog provider. The inflated
        // layout is wrapped in a StoryMenuDialogView that fills its parent. Both buttons only show
        // a toast.
        val customView = StoryMenuDialogView(this)
        customView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val layout = View.inflate(this, R.layout.story_view_reader_custom_dialog, null)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val button1 = layout.findViewById<Button>(R.id.button1)
        button1.setOnClickListener {
            Toast.makeText(this, "进入广告1", Toast.LENGTH_SHORT).show()
        }
        val button2 = layout.findViewById<Button>(R.id.button2)
        button2.setOnClickListener {
            Toast.makeText(this, "进入广告2", Toast.LENGTH_SHORT).show()
        }
        customView.addView(layout)
        return customView
    }

    //自定义锁章dialog
    private fun createCustomLockerView(): AbsNovLockerView {
        // Builds a fresh locker view on every provider call. The inflated layout's btn_locker is
        // handed over as unlockButton, and realMeasureHeight is fixed at 550dp converted to
        // pixels.
        val customView = StoryLockerView(this)
        customView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val layout = View.inflate(this, R.layout.story_view_reader_locker, null)
        customView.addView(layout)
        customView.unlockButton = layout.findViewById<Button>(R.id.btn_locker)

        customView.realMeasureHeight = UIUtil.dp2px(550f)
        return customView
    }

    /**
     * Intercepts only page index 0 of a chapter whose lockMap entry is true. For example, with
     * chapter "3" locked, page 0 gives true and page 1 gives false, and an unknown chapter gives
     * false. The map is read live, so once onUnlockEnd stores false for a chapter, that chapter is
     * no longer intercepted.
     */
    private fun createLockerInterceptor(): INovLockerInterceptor {
        return object : INovLockerInterceptor {
            override fun onInterceptPage(page: NovPage): Boolean {
                if ((lockMap[page.chapterId] == true) && page.pageIndex == 0) {
                    //还未解锁的章节
                    return true
                }
                return false
            }
        }
    }

    //自定义页面插入广告行
    private fun createMiddleLineAdProvider(): INovMiddleLineAdProvider {
        // Set on the config only while its switch is on. Both numbers come from text fields that
        // are parsed again on every call.
        return object : INovMiddleLineAdProvider {
            override fun getStartLineNumber(): Int {
                val view =
                    findViewById<EditText>(R.id.item_et_middle_ad_line_start)
                // Read on each SDK call rather than once; an empty field gives 0, which places no
                // ad line.
                return view.text.toString().toIntOrNull() ?: 0
            }

            override fun getInsertInterval(originalPageSize: Int): Int {
                val view =
                    findViewById<EditText>(R.id.item_et_middle_ad_line_interval)
                // Same interval is returned regardless of originalPageSize; an empty field gives 0,
                // so only the start line gets an ad line.
                return view.text.toString().toIntOrNull() ?: 0
            }

            /**
             * Returns a new line view on every call, filled with fixed ad texts.
             */
            override fun getView(): AbsNovLineView {
                val lineView = StoryMiddleAdLine(this@StoryReaderConfigActivity)
                lineView.setTitle("不要再玩假传奇了！今日霸气公测 \uD83D\uDCA5")
                lineView.setDesc("跟天南海北的人一起打怪！升级！爆装备！别提多爽了！\uD83D\uDC36")
                lineView.setAdFrom("真·传奇游戏")
                lineView.setActionText("立即下载")
                return lineView
            }
        }
    }

    //自定义页面插入广告页
    private fun createMiddlePageAdProvider(): INovMiddlePageAdProvider {
        return object : INovMiddlePageAdProvider {
            override fun getPageInterval(): Int {
                val view =
                    findViewById<EditText>(R.id.item_et_middle_ad_page_interval)
                // An empty interval field gives 0, which inserts no ad page.
                return view.text.toString().toIntOrNull() ?: 0
            }

            /**
             * Returns a new page view on every call with the same fixed texts as the ad line, with
             * its content centred.
             */
            override fun getView(): AbsNovPageView {
                val pageView = StoryMiddleAdPage(this@StoryReaderConfigActivity)
                pageView.setTitle("不要再玩假传奇了！今日霸气公测 \uD83D\uDCA5")
                pageView.setDesc("跟天南海北的人一起打怪！升级！爆装备！别提多爽了！\uD83D\uDC36")
                pageView.setAdFrom("真·传奇游戏")
                pageView.setActionText("立即下载")
                pageView.setContentToCenter() //整体居中
                return pageView
            }

        }
    }

    //自定义阅读器底部悬浮广告
    private fun createReaderBanner(): AbsNovBannerView {
        // Wraps the inflated banner layout and fixes realMeasureHeight at 100dp converted to
        // pixels.
        val customView = StoryBannerView(this)
        customView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val layout = View.inflate(this, R.layout.story_view_reader_banner, null)
        customView.addView(layout)

        customView.realMeasureHeight = UIUtil.dp2px(100f)
        return customView
    }

    private fun createReaderListener(): INovReaderListener {
        return object : INovReaderListener {
            /**
             * Captured once, when openReader creates this listener, so toggling the switch
             * afterwards does not change a reader that is already open.
             */
            private val isDelegateBackPressed: Boolean

            init {
                val view = findViewById<SwitchButton>(R.id.item_btn_show_exit_dialog)
                isDelegateBackPressed = view.isChecked
            }

            override fun isDelegateBackPressed(): Boolean {
                return isDelegateBackPressed
            }

            /**
             * Every button path ends with exactly one appCallback.onFinished() call. Confirm also
             * calls onShelf first, and a story that is already a favorite finishes at once with no
             * dialog. The dialog is built on the activity passed in, not on this one.
             */
            override fun onBackPressed(activity: Activity, storyInfo: NovStory, appCallback: INovReaderListener.INovBackCallback) {
                if (!storyInfo.isFavorite) { //false则弹框
                    val dialog = AlertDialog.Builder(activity)
                    dialog.setTitle("要加入书架吗")
                    dialog.setMessage("加入书架，方便下次查看哦。")
                    dialog.setPositiveButton("确认") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        appCallback.onShelf()
                        appCallback.onFinished()
                    }
                    dialog.setNegativeButton("取消") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        appCallback.onFinished()
                    }
                    dialog.show()
                } else {
                    appCallback.onFinished()
                }
            }

            override fun onBookEnd(map: Map<String, Any>) {
                DemoLog.d(TAG, "onBookEnd map=$map")
            }

            /**
             * lockText is the key of the first locked entry in insertion order, or null when
             * nothing is locked, which returns null. With the switch on, the result pairs "is the
             * current chapter locked" with that key. For example, after onEnter with total 3 and
             * chapter "1" unlocked, lockText is "2"; selecting "1" gives (false, "2") and
             * selecting "3" gives (true, "2"). With the switch off the result is null. The
             * chapterId cast throws if that entry is missing or is not a String.
             */
            override fun onChapterSelected(map: Map<String, Any>): Pair<Boolean, String>?{
                DemoLog.d(TAG, "onChapterSelected map=$map")
                val showLock: Boolean
                val lockText: String?
                val curChapterId = map["chapterId"] as String
                lockText = lockMap.entries.filter { it.value }.firstNotNullOfOrNull { it.key }
                if (lockText == null) {
                    return null
                }
                val lockerInterceptorIsChecked = findViewById<SwitchButton>(R.id.item_btn_insert_locker).isChecked
                if (lockerInterceptorIsChecked) {
                    showLock = lockMap[curChapterId] == true //为null默认解锁
                    return Pair(showLock, lockText)
                }
                return null
            }

            /**
             * Marks chapters "1" through total as locked. A total of 0 or less gives an empty
             * range and adds nothing. lockMap outlives the reader, so entering again sets chapters
             * unlocked earlier back to true. The storyInfo cast throws if that entry is missing.
             */
            override fun onEnter(map: Map<String, Any>) {
                DemoLog.d(TAG, "onEnter map=$map")
                val storyInfo: NovStory = map["storyInfo"] as NovStory
                val total = storyInfo.total
                for (i in 1..total) {
                    lockMap[i.toString()] = true
                }
            }

            override fun onExit(map: Map<String, Any>) {
                DemoLog.d(TAG, "onExit map=$map")
            }

            override fun onPageSelected(map: Map<String, Any>) {
                DemoLog.d(TAG, "onPageSelected map=$map")
            }
        }
    }

    private fun createUnlockListener(): INovUnlockListener {
        return object : INovUnlockListener {
            /**
             * Loads a new reward video on every request. Load errors and null ads report false,
             * and a shown ad reports only what onRewardArrived says is valid; the other
             * interaction callbacks do nothing.
             */
            override fun onShowCustomAd(callback: INovUnlockListener.CustomAdCallback) {
                DemoLog.d(TAG, "onShowCustomAd")
                val adSlot = AdSlot.Builder()
                    .setCodeId("YOUR_AD_CODE_ID")
                    // 广告加载类型
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build()
                TTAdSdk.getAdManager()
                    .createAdNative(this@StoryReaderConfigActivity)
                    .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            // A failed load ends the unlock without a reward, so the reader does
                            // not wait for an ad that never comes.
                            callback.onRewardVerify(NovRewardAdResult(false))
                        }

                        override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                            // A null ad is a failed load as well.
                            if (ttRewardVideoAd == null) {
                                callback.onRewardVerify(NovRewardAdResult(false))
                            } else {
                                ttRewardVideoAd.setRewardAdInteractionListener(object :
                                    TTRewardVideoAd.RewardAdInteractionListener {
                                    override fun onAdShow() {
                                        Toast.makeText(this@StoryReaderConfigActivity, "自定义广告展示", Toast.LENGTH_LONG).show()
                                        callback.onShow("")
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    override fun onAdClose() {
                                    }

                                    override fun onVideoComplete() {
                                    }

                                    override fun onVideoError() {
                                    }

                                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, code: Int, msg: String) {
                                    }

                                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                                        callback.onRewardVerify(NovRewardAdResult(isRewardValid))
                                    }

                                    override fun onSkippedVideo() {
                                    }
                                })
                                // The interaction listener is attached before the ad is shown, so
                                // onAdShow and onRewardArrived reach it.
                                ttRewardVideoAd.showRewardVideoAd(this@StoryReaderConfigActivity)
                            }
                        }

                        override fun onRewardVideoCached() {
                        }

                        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                        }
                    })
            }

            override fun onUnlockStart(storyInfo: NovStory, pageInfo: NovPage) {
                DemoLog.d(TAG, "onUnlockStart story=$storyInfo, page=$pageInfo")
            }

            /**
             * Only a success that comes with page info changes state. It stores false for that
             * page's chapter, which stops the interceptor and makes onChapterSelected report that
             * chapter as unlocked. A failure leaves lockMap as it is.
             */
            override fun onUnlockEnd(
                isSuccess: Boolean,
                status: INovUnlockListener.UnlockErrorStatus?,
                storyInfo: NovStory?,
                pageInfo: NovPage?
            ) {
                DemoLog.d(
                    TAG,
                    "onUnlockEnd isSuccess=$isSuccess status=$status story=$storyInfo, page=$pageInfo"
                )
                // A null pageInfo gives no chapter id to clear, so nothing is changed.
                if (isSuccess && pageInfo != null) {
                    lockMap[pageInfo.chapterId] = false
                }
            }

        }
    }

    /**
     * Each switch listener here only relabels its text or toggles related rows; openReader reads
     * the switch states themselves later. A checked-change listener fires only on a change, so
     * labels keep their layout text until the user toggles.
     */
    private fun initView() {
        val check1 = findViewById<SwitchButton>(R.id.item_btn_ad_mode)
        check1.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_ad_mode)
            view.text = if (isChecked) "自定义" else "默认"
        }

        val check11 = findViewById<SwitchButton>(R.id.item_btn_use_custom_locker)
        check11.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_use_custom_locker)
            view.text = if (isChecked) "自定义" else "默认"
        }

        val check12 = findViewById<SwitchButton>(R.id.item_btn_use_custom_dialog)
        check12.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_use_custom_dialog)
            view.text = if (isChecked) "自定义" else "默认"
        }

        val check13 = findViewById<SwitchButton>(R.id.item_btn_insert_locker)
        check13.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_insert_locker)
            view.text = if (isChecked) "开启" else "关闭"
        }

        //自定义页面插入广告行
        val check14 = findViewById<SwitchButton>(R.id.item_btn_insert_middle_ad_line)
        check14.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_insert_middle_ad_line)
            view.text = if (isChecked) "开启" else "关闭"
            // Hiding these rows does not clear them; an enabled provider still reads whatever the
            // fields hold.
            findViewById<RelativeLayout>(R.id.layout_middle_ad_line_count).visibility = if (isChecked) View.VISIBLE else View.GONE
            findViewById<RelativeLayout>(R.id.layout_middle_ad_line_start).visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        val check15 = findViewById<SwitchButton>(R.id.item_btn_insert_middle_ad_page)
        check15.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_insert_middle_ad_page)
            view.text = if (isChecked) "开启" else "关闭"
            findViewById<RelativeLayout>(R.id.layout_middle_ad_page_interval).visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        //自定义阅读器底部悬浮广告
        val check20 = findViewById<SwitchButton>(R.id.item_btn_add_reader_banner)
        check20.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_add_reader_banner)
            view.text = if (isChecked) "开启" else "关闭"
        }

        val check21 = findViewById<SwitchButton>(R.id.item_btn_show_exit_dialog)
        check21.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val view = findViewById<TextView>(R.id.item_tv_show_exit_dialog)
            view.text = if (isChecked) "开启" else "关闭"
        }

        val pageTurnSpinner = findViewById<Spinner>(R.id.item_sp_page_turn_mode)
        val useAutoAdapter: ArrayAdapter<CharSequence> =
            ArrayAdapter.createFromResource(
                this,
                R.array.story_page_turn_mode_array,
                R.layout.drama_spinner_item
            )
        useAutoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The spinner shows the entries of story_page_turn_mode_array, and onItemSelected below
        // maps the chosen index to a page-turn mode.
        pageTurnSpinner.adapter = useAutoAdapter
        pageTurnSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The mapping depends on the order of entries in story_page_turn_mode_array.
                // Position 0, and any position above 4, gives null; for example, position 2 gives
                // TURN_LEFT_RIGHT_SIMULATE.
                pageTurnMode = when (position) {
                    1 -> NovReaderConfig.NovPageTurnMode.TURN_LEFT_RIGHT_TRANSLATE
                    2 -> NovReaderConfig.NovPageTurnMode.TURN_LEFT_RIGHT_SIMULATE
                    3 -> NovReaderConfig.NovPageTurnMode.TURN_LEFT_RIGHT_SLIP
                    4 -> NovReaderConfig.NovPageTurnMode.TURN_UP_DOWN
                    else -> null
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                pageTurnMode = null
            }
        }

        val endCardStyleSpinner = findViewById<Spinner>(R.id.item_sp_endpage_card_style)
        val endCardStyleAdapter: ArrayAdapter<CharSequence> =
            ArrayAdapter.createFromResource(
                this,
                R.array.story_endpage_card_style_array,
                R.layout.drama_spinner_item
            )
        endCardStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        endCardStyleSpinner.adapter = endCardStyleAdapter
        endCardStyleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The mapping depends on the order of story_endpage_card_style_array. Only
                // positions 1 and 2 choose a style; any other position gives null, so the style is
                // left unset.
                myEndPageCardStyle = when (position) {
                    1 -> NovReaderConfig.NovEndPageCardStyle.STYLE_ONLY_TEXT
                    2 -> NovReaderConfig.NovEndPageCardStyle.STYLE_MIX
                    else -> null
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                myEndPageCardStyle = null
            }
        }

        val openReaderButton = findViewById<Button>(R.id.btn_enter_reader)
        openReaderButton.setOnClickListener {
            // isSdkInit is set either by DJXSdk.isStartSuccess() in onCreate or later by a
            // successful DJXStartEvent, so the button works whichever happens first.
            // A null story service (the story SDK not set up yet) says the same.
            val service = NovSdk.service()
            if (!isSdkInit || service == null) {
                Toast.makeText(this, "SDK 未完成初始化", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val bookView = findViewById<EditText>(R.id.item_et_book_id)
            // Text that is not a number, or is outside the Int range, parses to null and produces
            // the prompt toast below.
            val bookId = bookView.text.toString().toIntOrNull()
            if (bookId == null) {
                Toast.makeText(this, "请输入短故事ID", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Only one id is requested and asked for page 1 with 20 per page; an id the SDK does
            // not hold comes back through onError.
            service.requestStoryByIds(listOf(bookId),
                1, 20,
                object : INovCallback<List<NovStory>> {
                    override fun onError(error: DJXError) {
                        Toast.makeText(
                            this@StoryReaderConfigActivity,
                            "短故事请求失败，code=${error.code}",
                            Toast.LENGTH_SHORT
                        ).show()
                        DemoLog.e(
                            TAG,
                            "requestStoryByIds error code=${error.code}, msg=${error.msg}"
                        )
                    }

                    override fun onSuccess(resp: List<NovStory>, others: DJXOthers?) {
                        // Only the first story in the list is used, and an empty list produces the
                        // not-found toast.
                        val story = resp.firstOrNull()
                        if (story == null) {
                            Toast.makeText(
                                this@StoryReaderConfigActivity,
                                "短故事请求失败，未找到ID=$bookId",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        openReader(story)
                    }
                })
        }
    }

    /**
     * Builds a new config and new listeners on every open, so each reader captures the switch and
     * field values as they are at this moment. Optional providers are set only while their switch
     * is on; otherwise the SDK uses its own behaviour.
     */
    private fun openReader(story: NovStory) {
        val config = NovReaderConfig()
        val button = findViewById<SwitchButton>(R.id.item_btn_ad_mode)
        // A checked switch uses the custom mode served by createUnlockListener's onShowCustomAd;
        // an unchecked one leaves the reward ad to the SDK.
        config.setRewardAdMode(if (button.isChecked) NovReaderConfig.NovRewardAdMode.MODE_CUSTOM else NovReaderConfig.NovRewardAdMode.MODE_SDK)
        config.setUnlockListener(createUnlockListener())
        config.setReaderListener(createReaderListener())

        val button1 = findViewById<SwitchButton>(R.id.item_btn_use_custom_locker)
        if (button1.isChecked) {
            config.setCustomLockerViewProvider(object : INovLockerViewProvider{
                override fun getView(): AbsNovLockerView {
                    return createCustomLockerView()
                }
            })
        }
        val button2 = findViewById<SwitchButton>(R.id.item_btn_use_custom_dialog)
        if (button2.isChecked) {
            config.setCustomMenuDialogViewProvider(object : INovMenuDialogViewProvider {
                override fun getView(): AbsNovMenuDialogView {
                    return createCustomDialogView()
                }
            })
        }

        //开启一个解锁器。模拟解锁效果
        val button3 = findViewById<SwitchButton>(R.id.item_btn_insert_locker)
        if (button3.isChecked) {
            // The interceptor and onChapterSelected both use lockMap, and onChapterSelected reads
            // this same switch again each time it is called.
            config.setLockerInterceptor(createLockerInterceptor())
        }

        //自定义页面插入广告行
        val button4 = findViewById<SwitchButton>(R.id.item_btn_insert_middle_ad_line)
        if (button4.isChecked) {
            config.setMiddleLineAdProvider(createMiddleLineAdProvider())
        }
        val button5 = findViewById<SwitchButton>(R.id.item_btn_insert_middle_ad_page)
        if (button5.isChecked) {
            config.setMiddlePageAdProvider(createMiddlePageAdProvider())
        }

        //自定义阅读器底部悬浮广告
        val button6 = findViewById<SwitchButton>(R.id.item_btn_add_reader_banner)
        if (button6.isChecked) {
            config.setBannerViewAdProvider(object : INovBannerAdProvider {
                override fun getView(): AbsNovBannerView {
                    return createReaderBanner()
                }
            })
        }

        // Passed even when null, unlike the size and style settings below, which are skipped when
        // unset.
        config.setDefaultPageTurnMode(pageTurnMode)
        // An empty size field leaves the SDK's default text size.
        val size =
            findViewById<EditText>(R.id.item_et_default_para_text_size).text.toString().toIntOrNull()
        if (size != null) {
            config.setDefaultTextSize(size)
        }

        val endPageRecSizeString = findViewById<EditText>(R.id.item_et_reader_end_rec_size).text.toString()
        // Any parsed Int is passed on as it stands, including zero or a negative number.
        val endPageRecSize = endPageRecSizeString.toIntOrNull()
        if (endPageRecSize != null) {
            config.setEndPageRecSize(endPageRecSize)
        }
        if (myEndPageCardStyle != null) {
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            config.setEndPageCardStyle(myEndPageCardStyle!!)
        }

        val params = NovWidgetReaderParams(story, config)
        // If factory() returns null, the safe call skips openReader and no reader opens, with no
        // message shown.
        NovSdk.factory()?.openReader(params)
    }
}
