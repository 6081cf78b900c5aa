/*
 * Hosts the main screen, a ViewPager of fragments under a custom bottom TabLayout, along with the
 * consent, teen-mode and update dialogs. onCreate shows the dialogs and only then sets the layout.
 * onStart runs once per instance: it builds the tabs from a remote TabsService list or from
 * DefaultConstants.bottomTabs, and when REMOTE_CONFIG is on it copies remote ad settings into
 * AdConstants. Tab building fills mTitles and mRes side by side, starts Picasso icon loads, then
 * installs the adapter and the tab listener. Fragments call back through FragmentSwitcher and
 * SwitchActivityTabListener to swap content or move between tabs.
 */
package com.ralrevel.aikan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.commonsdk.biz.proguard.ExpiringPrefs
import com.bytedance.sdk.commonsdk.biz.proguard.d
import com.squareup.picasso.Target
import com.squareup.picasso.Picasso
import com.google.android.material.tabs.TabLayout
import com.ralrevel.aikan.api.InitService
import com.ralrevel.aikan.api.TabsService
import com.ralrevel.aikan.api.UpdateService
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.event.FragmentArgsEvent
import com.ralrevel.aikan.bus.event.RefreshDataEvent
import com.ralrevel.aikan.constants.AdConstants
import com.ralrevel.aikan.constants.DefaultConstants
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.res.InitPlayRes
import com.ralrevel.aikan.dto.res.UpdateRes
import com.ralrevel.aikan.main.ChaseFragment
import com.ralrevel.aikan.main.MyHomeFragment
import com.ralrevel.aikan.utils.PackageUtil
import com.ralrevel.aikan.views.NoScrollViewPager
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(), MyHomeFragment.FragmentSwitcher, ChaseFragment.SwitchActivityTabListener {

    /**
     * Set by onStart after the first run, so returning to the foreground does not build the tabs
     * or fetch the config again.
     */
    private var isInit = false
    private lateinit var mainApplication: App
    /**
     * The lazy lookups must not be read before setContentView in onCreate. Their first real use is
     * in onStart.
     */
    private val pager: NoScrollViewPager by lazy { findViewById(R.id.vp_pager) }
    private val tabLayout: TabLayout by lazy { findViewById(R.id.tl_tabs) }
    private val deleteLayout: LinearLayout by lazy { findViewById(R.id.delete_layout) }

    /**
     * Index-aligned with mRes and with the tab positions. Both lists are only appended, and the
     * isInit guard in onStart keeps that to one fill per instance.
     */
    private val mTitles = mutableListOf<String>()
    /**
     * first is the icon URL for an unselected tab and second the one for a selected tab, as
     * onTabUnselected and onTabSelected use them.
     */
    private val mRes = mutableListOf<Pair<String, String>>()

    /**
     * Holds two targets per tab, normal at 2*i and selected at 2*i+1. Picasso keeps only weak
     * references to a Target, and this list keeps them reachable until the bitmaps arrive.
     */
    private val tabIconTargets = mutableListOf<Target>()

    class itemData(
        val title: String,
        val res: Pair<String, String>,
        val fragment: androidx.fragment.app.Fragment
    )


    private fun initTabs() {
        if (!AdConstants.REMOTE_CONFIG) {
            normalLoadTabs()
            return
        }
        // The argument 1 is passed through as given. Only the success branch below builds the
        // tabs.
        TabsService(this).getInfo(1, onSuccess = { res ->
            kotlin.run {
                // TabsService hands a non-zero code, null data or an empty list to onFailure,
                // which falls back to the defaults.
                if (res.code == 0) {
                    res.data?.let {
                        val arr = ArrayList<Class<androidx.fragment.app.Fragment>>()
                        for (item in it.list) {
                            // Each item's jump must be a fully qualified class name. Class.forName
                            // throws if the class cannot be found.
                            val cls = Class.forName(item.jump) as Class<Fragment>
                            arr.add(cls)
                            mTitles.add(item.name)
                            mRes.add(Pair(item.icon, item.iconHover))
                        }
                        "initTabs: success ${arr.size}".d()
                        // The remote callback is not assumed to be on the main thread, so all view
                        // work is posted to it.
                        runOnUiThread {
                            "initTabs: default ${arr.size}".d()
                            loadPic()
                            setTabs(arr)
                        }

                    }
                }
            }
        }, onFailure = {
            "initTabs: error $it".d()
            normalLoadTabs()
        })
    }

    private fun loadPic() {
        // For a list of three tabs this creates six targets, stored in the order [n0, h0, n1, h1,
        // n2, h2].
        for ((index, res) in mRes.withIndex()) {
            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    if (bitmap != null) {
                        val bitmapDrawable = BitmapDrawable(resources, bitmap)
                        // The tab is looked up when the bitmap arrives, not when the target is
                        // created. If tabs do not exist yet, getTabAt returns null and the bitmap
                        // is dropped.
                        val tab: TabLayout.Tab? = tabLayout.getTabAt(index)
                        tab?.icon = bitmapDrawable
                    }
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            // It writes the same tab icon as the normal target. Whichever bitmap loads last is the
            // one left on the tab.
            val targetHover = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    if (bitmap != null) {
                        val bitmapDrawable = BitmapDrawable(resources, bitmap)
                        val tab: TabLayout.Tab? = tabLayout.getTabAt(index)
                        tab?.icon = bitmapDrawable
                    }
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            tabIconTargets.add(target)
            tabIconTargets.add(targetHover)
            Picasso.get().load(res.first).into(target)
            Picasso.get().load(res.second).into(targetHover)
        }
    }

    /**
     * The offline path fills the same lists in the same way as initTabs, from the bundled
     * DefaultConstants.bottomTabs.
     */
    private fun normalLoadTabs() {
        val arr = ArrayList<Class<androidx.fragment.app.Fragment>>()
        for (item in DefaultConstants.bottomTabs) {
            val cls = Class.forName(item.jump) as Class<Fragment>
            arr.add(cls)
            mTitles.add(item.name)
            mRes.add(Pair(item.icon, item.iconHover))
        }
        runOnUiThread {
            loadPic()
            setTabs(arr)
        }
    }


    private fun setTabs(arr: ArrayList<Class<Fragment>>) {
        // How HomePagerAdapter makes and caches its fragments is its own concern. This method only
        // relies on getItem and getFragment by position.
        pager.adapter = HomePagerAdapter(
            pager.id,
            arr,
            supportFragmentManager
        )
        // A limit equal to the page count keeps every page's fragment alive. Switching tabs then
        // changes only their max lifecycle and never recreates them.
        pager.offscreenPageLimit = arr.size
        // setupWithViewPager also registers the listener that moves the pager when a tab is
        // selected. The tabs it generates are removed right away and replaced by the custom ones
        // below.
        tabLayout.setupWithViewPager(pager)
        tabLayout.removeAllTabs()

        val len = mTitles.size
        for (i in 0 until len) {
            val item = tabLayout.newTab()
            "setTabs: $tabIconTargets".d()
            val itemView = LayoutInflater.from(this).inflate(
                R.layout.bottom_tab,
                null
            )
            val tabIcon = itemView.findViewById<ImageView>(R.id.tab_icon)
            val tabText = itemView.findViewById<TextView>(R.id.tab_text)

            // The unselected icon is loaded straight into the custom view's ImageView. The
            // selection listener later swaps it for the selected icon.
            Picasso.get().load(mRes[i].first).into(tabIcon)

            tabText.text = mTitles[i]

            item.customView = itemView // 将自定义视图设置到 Tab 上
            // Added unselected, so that the selection below goes through onTabSelected.
            tabLayout.addTab(item, false) // 将带有自定义视图的 Tab 添加到 TabLayout
        }

        // 未找到“剧场”标签时默认选中第一个标签
        var selectFirstTab = true
        // Passing null removes the underline indicator. Selection is shown only by the icon and
        // text colour.
        tabLayout.setSelectedTabIndicator(null)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            private var fragment: Fragment? = null

            open fun getFragment(): Fragment? {
                return fragment
            }

            open fun setFragment(fragment: Fragment?) {
                this.fragment = fragment
            }

            // Capping the shown fragment at RESUMED, and the one left at STARTED, means only the
            // visible page is resumed, even though all pages stay attached.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                val adapter = pager.adapter as HomePagerAdapter
                val currentFragment = adapter.getFragment(position)

                // 检查 Fragment 是否已添加到界面
                if (currentFragment != null && currentFragment.isAdded) {
                    // 使用 setMaxLifecycle() 设置 Fragment 的最大生命周期
                    supportFragmentManager.beginTransaction()
                        .setMaxLifecycle(currentFragment, Lifecycle.State.RESUMED) // 设置最大生命周期为 RESUMED
                        .commit()
                }


                val customView = tab.customView
                val imageView = customView?.findViewById<ImageView>(R.id.tab_icon)
                val textView = customView?.findViewById<TextView>(R.id.tab_text)

                // 更新文字颜色
                textView?.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.tabLayoutTextSelectedColor))
                val tabRes =  mRes[tab.position]

                Picasso.get().load(tabRes.second).into(imageView)

                // A RefreshDataEvent is sent each time a ChaseFragment tab becomes selected. This
                // covers the initial selection below.
                val fragment = adapter.getItem(tab.position)

                // The check tests the adapter item's class, not the tab title, so a reordered tab
                // list still triggers the refresh.
                if (ChaseFragment::class.java.isInstance(fragment)) {
                    Bus.getInstance().sendEvent(RefreshDataEvent())
                }


            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val position = tab.position
                val adapter = pager.adapter as HomePagerAdapter
                val currentFragment = adapter.getFragment(position)

                // 检查 Fragment 是否已添加到界面
                if (currentFragment != null && currentFragment.isAdded) {
                    // 使用 setMaxLifecycle() 设置 Fragment 的最大生命周期
                    supportFragmentManager.beginTransaction()
                        .setMaxLifecycle(currentFragment, Lifecycle.State.STARTED) // 设置最大生命周期为 STARTED
                        .commit()
                }


                val customView = tab.customView
                val imageView = customView?.findViewById<ImageView>(R.id.tab_icon)
                val textView = customView?.findViewById<TextView>(R.id.tab_text)
                textView?.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.tabLayoutTextUnSelectedColor));
                val tabRes =  mRes[tab.position]

                Picasso.get().load(tabRes.first).into(imageView)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // 优先选中“剧场”标签
        for ((index, title) in mTitles.withIndex()) {
            if (title == "剧场") {
                selectFirstTab = false
                tabLayout.getTabAt(index)?.select()
                // index * 2 is the normal target for that tab. Loading the selected URL into it
                // puts the selected image on the tab's own icon as well.
                val target = tabIconTargets[index * 2]
                Picasso.get().load(mRes[index].second).into(target)
                break
            }
        }
        if (selectFirstTab) {
            // With no "剧场" title, the first tab is selected. Its normal target, tabIconTargets[0],
            // receives the selected icon.
            tabLayout.getTabAt(0)?.select()
            val target = tabIconTargets[0]
            Picasso.get().load(mRes[0].second).into(target)
        }
    }

    private fun showUpgradeDialog(info: UpdateRes) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("新版本更新提示")
        builder.setMessage("检测到新版本，是否立即更新？${info.updateDescription}")

        // The dialog cannot be dismissed with back or an outside tap, so the user must pick a
        // button.
        builder.setCancelable(false)
        builder.setPositiveButton("立即更新") { _, _ ->
            Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show()
            UpdateService(this).downloadNewVersion(info.downloadUrl, this)
        }

        // With FORCE_UPDATE there is no negative button, so the only way out of the non-cancelable
        // dialog is to start the download.
        if (info.updateType != "FORCE_UPDATE") {
            builder.setNegativeButton("稍后再说") { dialog, _ -> dialog.dismiss() }
        }
        builder.show()
    }


    /**
     * Asks once for consent to the user agreement and the privacy policy. App.initSDK starts the
     * SDKs only after the stored flag is set, so it runs again here on consent.
     */
    private fun askConsent() {
        // Once the flag is true, the dialog is never shown again for this install.
        val prefs = getSharedPreferences("aikan_umeng_key", Context.MODE_PRIVATE)
        if (prefs.getBoolean("aikan_umeng_init", false)) {
            return
        }
        val text = SpannableStringBuilder("请阅读并同意")
        // Each setting page with optionType 0 becomes a tappable title, joined by "和". Two pages
        // named A and B give "请阅读并同意《A》和《B》，同意后开始使用。".
        DefaultConstants.MySettingTabs.filter { it.optionType == 0 }.forEachIndexed { i, page ->
            if (i > 0) text.append("和")
            val start = text.length
            text.append("《${page.name}》")
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = showWebView(page.jump)
            }, start, text.length, 0)
        }
        text.append("，同意后开始使用。")
        val dialog = AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                prefs.edit().putBoolean("aikan_umeng_init", true).apply()
                // This works only because mainApplication is assigned in onCreate before
                // askConsent is called.
                mainApplication.initSDK()
            }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
        // The message TextView exists only after show(). Without this movement method, the
        // ClickableSpans would not react to taps.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is assigned first because askConsent's callback reads it.
        mainApplication = application as App
        checkTheme()

        // The failure callback is empty, so a failed check shows nothing and the screen carries
        // on.
        UpdateService(this).checkForUpdate(
            { data -> showUpgradeDialog(data) },
            { }
        )
        askConsent()

        // first_load defaults to true, so a fresh install sees the teen-mode prompt. It stays true
        // until the user either declines or confirms with a password.
        val preferences = getSharedPreferences("aikan_dpholder_key", Context.MODE_PRIVATE)
        val isFirstLoad = preferences.getBoolean("first_load", true);
        if (isFirstLoad) {
            val customDialogLayout = layoutInflater.inflate(R.layout.dj_dialog_isteen, null)
            val customDialogBuilder = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(customDialogLayout)

            val customDialog = customDialogBuilder.create()
            val cancelButton =
                customDialogLayout.findViewById<TextView>(R.id.teen_cancel_button)
            val confirmButton =
                customDialogLayout.findViewById<TextView>(R.id.teen_confirm_button)

            // Declining turns teen mode off and marks the prompt as done.
            cancelButton?.setOnClickListener {
                customDialog.dismiss()
                preferences.edit().putBoolean("is_teen", false).apply();
                preferences.edit().putBoolean("first_load", false).apply();
            }
            confirmButton?.setOnClickListener {
                customDialog.dismiss()
                val editText = EditText(this@MainActivity)
                editText.hint = "请输入密码"
                editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                val passwordDialogBuilder = AlertDialog.Builder(this@MainActivity).apply {
                    setTitle("验证")
                    setMessage("请输入密码以确认开启青少年模式,将会重启应用")
                    setView(editText)
                    setPositiveButton("确认") { _, _ ->
                        val enteredPassword = editText.text.toString()
                        // 保存青少年模式密码并开启青少年模式
                        preferences.edit().putString("teen_password", enteredPassword).apply();
                        preferences.edit().putBoolean("is_teen", true).apply();
                        preferences.edit().putBoolean("first_load", false).apply();
                        // context here is the builder's context, not a field of the activity.
                        Toast.makeText(context, "青少年模式已开启", Toast.LENGTH_SHORT).show()
                        // All three keys are written before the restart, so the relaunched app
                        // already has is_teen true and does not show the prompt again.
                        PackageUtil.restartApp(context)
                    }
                    // Cancelling the password dialog writes nothing. first_load stays true and the
                    // prompt returns on the next launch.
                    setNegativeButton("取消", null)
                }

                passwordDialogBuilder.show()
            }
            customDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            customDialog.show();
        }


        // The layout is set after the dialogs are shown. The dialogs are separate windows, and the
        // lazy view fields are first read in onStart.
        setContentView(R.layout.activity_main)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing the bundle after super drops the saved fragment and view state. A recreated
        // activity gets an empty bundle and builds fresh tabs and fragments.
        outState.clear()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onStart() {
        super.onStart()
        if (isInit) {
            return
        }
        // When REMOTE_CONFIG is on, initTabs returns before the tabs exist. isInit is set anyway,
        // so a failed or slow request is not retried on a later onStart.
        initTabs()
        isInit = true

        // The lambda is built here but runs only when REMOTE_CONFIG is on.
        val getInitPlayInfo = {
            InitService(this).getInitPlayInfo(onSuccess = { res: ApiResponse<InitPlayRes> ->
                kotlin.run {
                    if (res.code == 0) {
                        // These values overwrite the process-wide AdConstants fields. Code that
                        // reads them before this callback sees the earlier values.
                        res.data?.let { data ->
                            AdConstants.REWARD_AD_MORE = data.rewardAdMore
                            AdConstants.REWARD_AD_FREE = data.rewardAdFree
                            AdConstants.BANNER_AD_REFRESH = data.bannerAdRefresh

                            AdConstants.FULLSCREEN_AD_TAB = data.fullscreenAdTab
                            AdConstants.SPLASH_AD_TAB = data.splashAdTab
                            AdConstants.NATIVE_AD_TAB = data.nativeAdTab
                            AdConstants.REWARD_AD_TAB_CSJ = data.rewardAdTabCsj
                            AdConstants.REWARD_AD_TAB_ONLY_CSJ = data.rewardAdTabOnlyCsj
                            AdConstants.REWARD_AD_TAB = data.rewardAdTab
                            AdConstants.SHOW_REWARD_AD_DIALOG = data.showRewardAdDialog
                            AdConstants.INSERT_AD_TAB = data.insertAdTab
                            AdConstants.BANNER_AD_TAB_DIALOG = data.bannerAdTabDialog
                            AdConstants.BANNER_AD_TAB = data.bannerAdTab
                            AdConstants.REWARD_AD_MORE_SPECIAL = data.rewardAdMoreSpecial
                            AdConstants.INSERT_AD_OPTION = data.insertAdOption
                            AdConstants.DRAW_INSERT_AD_TAB = data.drawInsertAdTab
                            AdConstants.CSJ_AD_POSITION = data.csjAdPosition
                            // EXPIRE_KEY is written as true with a lifetime of DURATION_VALUE
                            // days. This happens on success and on failure, but not when the
                            // response has a non-zero code or null data.
                            ExpiringPrefs.putBoolean(
                                this@MainActivity,
                                AdConstants.EXPIRE_KEY,
                                true,
                                AdConstants.DURATION_VALUE,
                                TimeUnit.DAYS
                            )
                        }
                    }
                }
            }, onFailure = {
                "getInitPlayInfo error: $it".d()
                ExpiringPrefs.putBoolean(
                    this@MainActivity,
                    AdConstants.EXPIRE_KEY,
                    true,
                    AdConstants.DURATION_VALUE,
                    TimeUnit.DAYS
                )
            })
        }

        if (AdConstants.REMOTE_CONFIG) {
            getInitPlayInfo()
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun replaceFragment(clazz: Class<out Fragment>, args: Bundle?) {
        // newInstance needs a public no-argument constructor. Without one it throws the exceptions
        // declared above.
        val fragment = clazz.newInstance()
        args?.let {
            fragment.arguments = args
        }

        // This replaces whatever fl_page holds, independent of the pager's pages. commit() throws
        // IllegalStateException if called after the activity has saved its state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_page, fragment)
            .commit()
    }

    override fun startNewActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }

    /**
     * Exactly one of the delete bar and the tab strip is visible at a time. The two occupy the
     * same bottom area.
     */
    override fun switchTab(showDeleteBar: Boolean) {
       if (showDeleteBar) {
           deleteLayout.visibility = View.VISIBLE
           tabLayout.visibility = View.GONE
       } else {
           deleteLayout.visibility = View.GONE
           tabLayout.visibility = View.VISIBLE
       }
    }

    override fun switchToFragment(name: String, args: Bundle?) {
        // indexOf gives -1 for an unknown title, which skips the switch. With duplicate titles it
        // picks the first match.
        val fragmentIndex = mTitles.indexOf(name)

        if (fragmentIndex >= 0 && fragmentIndex < mTitles.size) {
            // The args go out on the bus before the page changes, so listeners of
            // FragmentArgsEvent get them before the target page is selected.
            Bus.getInstance().sendEvent(FragmentArgsEvent(args))
            pager.setCurrentItem(fragmentIndex)
            tabLayout.getTabAt(fragmentIndex)?.select()
        }
    }
}
