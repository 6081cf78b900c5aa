/*
 * Drives MainActivity under Robolectric against the local backend and ad platform that TestEnv
 * starts, covering consent and the SDK start chain, bottom tabs from the backend or from defaults,
 * page placement, play options copied into AdConstants, the first-launch teen dialog and the
 * update dialog. Each test builds the activity with launch() and then polls with
 * TestEnv.waitUntil, because most results arrive asynchronously. setUp registers a bus listener
 * that records every BusEvent into events, so tests can wait for DJXStartEvent or
 * RefreshDataEvent. tearDown unregisters that listener before stopping TestEnv.
 */
package com.ralrevel.aikan

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.baidu.mobads.sdk.api.BDAdConfig
import com.bytedance.sdk.commonsdk.biz.proguard.ExpiringPrefs
import com.bytedance.sdk.commonsdk.biz.proguard.x2.SdkCache
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.nov.api.NovSdk
import com.google.android.material.tabs.TabLayout
import com.kwad.sdk.api.KsAdSDK
import com.ralrevel.aikan.api.NetworkService
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.event.DJXStartEvent
import com.ralrevel.aikan.bus.event.RefreshDataEvent
import com.ralrevel.aikan.constants.AdConstants
import com.ralrevel.aikan.constants.DefaultConstants
import com.ralrevel.aikan.main.MyHomeFragment
import com.ralrevel.aikan.utils.AdInitializer
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendServer
import java.util.concurrent.TimeUnit

/** The start: consent and the SDK chain, tabs, first-launch teen question, update check, play options. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Filled by recorder during one test. JUnit makes a new instance for each test method, so no
     * events carry over from one test to the next.
     */
    private val events = mutableListOf<BusEvent>()
    /**
     * Held in a single field so that removeListener in tearDown receives the very object that
     * addListener registered in setUp.
     */
    private val recorder: (BusEvent) -> Unit = { events.add(it) }

    @Before
    fun setUp() {
        TestEnv.start()
        Bus.getInstance().addListener(recorder)
    }

    @After
    fun tearDown() {
        Bus.getInstance().removeListener(recorder)
        TestEnv.stop()
    }

    /**
     * setup() takes the activity through create, start and resume. Every call builds a new
     * MainActivity, and activities from earlier calls in the same test are not closed.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns the first shown AlertDialog whose positive or negative button carries the given
     * text, or null if none does. Neutral buttons are not checked.
     */
    private fun alertWithButton(text: String): AlertDialog? = TestEnv.shownDialogs().filterIsInstance<AlertDialog>()
        .firstOrNull { d -> listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).any { d.getButton(it)?.text == text } }

    /**
     * Appends directly to baseUrl(), so this relies on the base URL ending in a slash.
     */
    private fun icon(name: String) = TestEnv.backend.baseUrl() + "app_h5/icon/$name.png"

    private fun tabs(activity: MainActivity): TabLayout = activity.findViewById(R.id.tl_tabs)

    /**
     * Throws if the tab or its custom view is missing, so it only works on tabs that were built
     * with the tab_text layout.
     */
    private fun tabTitle(tab: TabLayout.Tab?): String = tab!!.customView!!.findViewById<TextView>(R.id.tab_text).text.toString()

    @Test
    fun consentStartsTheSdkChainAndTheAdSdkOnlyAfterFiveMinutes() {
        val context = TestEnv.context
        // Before any consent has been given, the ad initializer must refuse to start.
        assertFalse(AdInitializer.initializeAdIfAllowed(context))
        // A try sets the stored first launch back, as if the app had been installed six minutes ago.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putLong("first_launch_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6)).commit()

        // The first launch shows the consent dialog. The drama SDK stays unstarted until its
        // positive button is clicked.
        launch()
        assertFalse(DJXSdk.isStartSuccess())
        alertWithButton("同意")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The chain runs off the click asynchronously, so the test waits for both the ad
        // platform's daily data and a DJXStartEvent before checking any SDK state.
        TestEnv.waitUntil { TestEnv.adPlatform.dailyData().isNotEmpty() && events.any { it is DJXStartEvent } }
        assertTrue(context.getSharedPreferences("aikan_umeng_key", Context.MODE_PRIVATE).getBoolean("aikan_umeng_init", false))
        assertTrue((events.first { it is DJXStartEvent } as DJXStartEvent).isSuccess)
        assertTrue(NovSdk.isStartSuccess() && DPSdk.isStartSuccess())
        assertTrue(UMConfigure.isPreInit() && UMConfigure.isInit())
        // EASdk asked the ad platform for the network ids and started the networks with them.
        val app = TestEnv.adPlatform.app(standin.AdPlatformServer.DEFAULT_APP_KEY)
        // Exactly one app-id request is expected, so a chain that fetched the ids twice would fail
        // here.
        assertEquals(1, TestEnv.adPlatform.appIdRequests().size)
        // Kuaishou's SDK is read only after it reports started, because its app id is not set
        // before then.
        TestEnv.waitUntil { KsAdSDK.isStarted() }
        assertEquals(app.baiduId, BDAdConfig.getInitedAppsid())
        assertEquals(app.ksId, KsAdSDK.getAppId())
        // Both shake config entries must be present in SdkCache after initialization.
        assertTrue(SdkCache.getInstance().get("APPCONFIG:GDT:SHAKE:") != null && SdkCache.getInstance().get("APPCONFIG:KS:SHAKE:") != null)
        // Consent is asked once only.
        launch()
        assertNull(alertWithButton("同意"))
    }

    @Test
    fun bottomTabsComeFromTheBackendAndSwitchPages() {
        // Three tabs, each naming the fragment class to show. The icon URLs point at the local
        // backend.
        TestEnv.backend.setTabs(1, listOf(
            BackendServer.Tab("剧场", icon("theater"), icon("theater_on"), 7, "com.ralrevel.aikan.main.TheaterStyleFragment"),
            BackendServer.Tab("追剧", icon("chase"), icon("chase_on"), 7, "com.ralrevel.aikan.main.ChaseFragment"),
            BackendServer.Tab("我的", icon("mine"), icon("mine_on"), 7, "com.ralrevel.aikan.main.MyHomeFragment")))
        val activity = launch()
        val tabs = tabs(activity)
        // Tabs are filled once the backend answers, so the count is polled rather than read
        // straight away.
        TestEnv.waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("剧场", "追剧", "我的"), (0 until 3).map { tabTitle(tabs.getTabAt(it)) })
        assertEquals(0, tabs.selectedTabPosition)
        val selected = tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tab_text)
        assertEquals(ContextCompat.getColor(activity, R.color.tabLayoutTextSelectedColor), selected.currentTextColor)
        // The icon's colour: the stand-in serves each icon name in a colour of its own.
        val icon = tabs.getTabAt(0)!!.customView!!.findViewById<ImageView>(R.id.tab_icon)
        // Reads the top-left pixel of the tab icon. It returns null until the icon has loaded as a
        // BitmapDrawable, which is why the test waits before comparing.
        fun iconColour() = (icon.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)
        TestEnv.waitUntil { iconColour() != null }
        val selectedIcon = iconColour()

        tabs.getTabAt(1)!!.select()
        // Selecting another tab is expected to post a RefreshDataEvent on the bus.
        TestEnv.waitUntil { events.any { it is RefreshDataEvent } }
        assertEquals(ContextCompat.getColor(activity, R.color.tabLayoutTextUnSelectedColor), selected.currentTextColor)
        // The deselected first tab swaps to its other icon, which is served in a different colour.
        TestEnv.waitUntil { iconColour() != null && iconColour() != selectedIcon }
        tabs.getTabAt(0)!!.select()
        // Reselecting the first tab brings the selected icon back.
        TestEnv.waitUntil { iconColour() == selectedIcon }

        // Switching by title selects "我的", which sits at index 2 in the list set above.
        activity.switchToFragment("我的", null)
        assertEquals(2, tabs.selectedTabPosition)
        // Edit mode shows delete_layout and hides the tab bar. switchTab(false) restores the tab
        // bar.
        activity.switchTab(true)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.delete_layout).visibility)
        assertEquals(View.GONE, tabs.visibility)
        activity.switchTab(false)
        assertEquals(View.VISIBLE, tabs.visibility)
    }

    @Test
    fun unreachableBackendFallsBackToDefaultTabs() {
        // Points every request at an address that fails to connect, so the tab request errors out.
        NetworkService.baseUrl = "http://127.0.0.1:1/"
        val activity = launch()
        val tabs = tabs(activity)
        val defaults = DefaultConstants.bottomTabs.map { it.name }
        TestEnv.waitUntil { tabs.tabCount == defaults.size }
        assertEquals(defaults, (0 until tabs.tabCount).map { tabTitle(tabs.getTabAt(it)) })
        // The expected selection is the position of "剧场" in the defaults, not a fixed index.
        assertEquals(defaults.indexOf("剧场"), tabs.selectedTabPosition)
        assertEquals(ContextCompat.getColor(activity, R.color.tabLayoutTextSelectedColor),
            tabs.getTabAt(tabs.selectedTabPosition)!!.customView!!.findViewById<TextView>(R.id.tab_text).currentTextColor)
        // The play options' failure reaches the activity too, which sets the expiry.
        TestEnv.waitUntil { ExpiringPrefs.getBoolean(activity, AdConstants.EXPIRE_KEY, false) }
    }

    @Test
    fun replaceFragmentShowsThePageAboveTheTabs() {
        val activity = launch()
        // Adding to the fragment manager is asynchronous, so the main looper is idled before the
        // page is looked up in fl_page.
        activity.replaceFragment(MyHomeFragment::class.java, Bundle().apply { putString("key", "mine") })
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_page)!!
        assertEquals("mine", page.requireArguments().getString("key"))
        assertEquals(R.id.fl_page, (page.requireView().parent as View).id)
        // The page lands inside fl_page while the tab bar stays visible.
        assertTrue(tabs(activity).isShown)
    }

    @Test
    fun playOptionsFillAdConstantsAndSetTheExpiryEitherWay() {
        // An answer the app cannot read fails, and the expiry is written all the same.
        TestEnv.backend.setPlayOption("rewardAdFree", "many")
        val failed = launch()
        TestEnv.waitUntil { ExpiringPrefs.getBoolean(failed, AdConstants.EXPIRE_KEY, false) }
        // 20 is the value the test expects REWARD_AD_FREE to hold after the answer fails to parse.
        assertEquals(20, AdConstants.REWARD_AD_FREE)

        // The options change before a second launch in the same test, which then reads the new
        // values.
        TestEnv.backend.setPlayOption("rewardAdFree", 7)
        TestEnv.backend.setPlayOption("rewardAdTabCsj", true)
        TestEnv.backend.setPlayOption("rewardAdTabOnlyCsj", false)
        TestEnv.backend.setPlayOption("csjAdPosition", "pos-42")
        val activity = launch()
        TestEnv.waitUntil { ExpiringPrefs.getBoolean(activity, AdConstants.EXPIRE_KEY, false) }
        assertEquals(7, AdConstants.REWARD_AD_FREE)
        assertEquals("pos-42", AdConstants.CSJ_AD_POSITION)
        // The two CSJ switches are stored apart.
        assertTrue(AdConstants.REWARD_AD_TAB_CSJ)
        assertFalse(AdConstants.REWARD_AD_TAB_ONLY_CSJ)
    }

    @Test
    fun teenQuestionStoresTheAnswer() {
        val activity = launch()
        val prefs = activity.getSharedPreferences("aikan_dpholder_key", Context.MODE_PRIVATE)
        // Picks the first shown dialog that contains the teen cancel button.
        fun teenDialog() = TestEnv.shownDialogs().first { it.findViewById<View>(R.id.teen_cancel_button) != null }

        teenDialog().findViewById<View>(R.id.teen_cancel_button).performClick()
        // Both reads default to true, so each assertion passes only if false was actually written.
        assertFalse(prefs.getBoolean("is_teen", true))
        assertFalse(prefs.getBoolean("first_load", true))

        // Resetting first_load makes the next launch ask the teen question again.
        prefs.edit().putBoolean("first_load", true).commit()
        val again = launch()
        teenDialog().findViewById<View>(R.id.teen_confirm_button).performClick()
        // Confirming opens a password AlertDialog whose positive button reads "确认".
        TestEnv.waitUntil { alertWithButton("确认") != null }
        val password = alertWithButton("确认")!!
        TestEnv.findEditText(password.window!!.decorView)!!.setText("1234")
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestEnv.waitUntil { prefs.getBoolean("is_teen", false) }
        assertEquals("1234", prefs.getString("teen_password", null))
        // Saving the password restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        val restart = shadowOf(again.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun newerVersionOffersTheUpdateAndHandsTheFileToTheInstaller() {
        // Version code 2 is above the code 1 that VersionActivity reports for this build, so an
        // update is offered.
        TestEnv.backend.setLatestVersion(2, "1.1.0", "修复问题", "NORMAL_UPDATE")
        // Four bytes served as the downloaded update file.
        TestEnv.backend.setUpdateFile(byteArrayOf(80, 75, 3, 4))
        val activity = launch()
        TestEnv.waitUntil { alertWithButton("立即更新") != null }
        val dialog = alertWithButton("立即更新")!!
        assertEquals("稍后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val app = shadowOf(activity.application)
        var install: Intent? = null
        // Each nextStartedActivity call consumes one queued intent, so the loop keeps polling
        // until the installer intent appears.
        TestEnv.waitUntil { install = app.nextStartedActivity; install != null }
        // This is the standard package-archive MIME type, which routes the downloaded file to the
        // system installer.
        assertEquals("application/vnd.android.package-archive", install!!.type)

        // A forced update leaves only the download.
        TestEnv.backend.setLatestVersion(3, "1.2.0", "必须更新", "FORCE_UPDATE")
        launch()
        // The normal-update dialog from the first launch may still be in the shown list, so the
        // wait looks for a different dialog and then takes the last match.
        TestEnv.waitUntil { TestEnv.shownDialogs().filterIsInstance<AlertDialog>().any { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "立即更新" && it !== dialog } }
        val forced = TestEnv.shownDialogs().filterIsInstance<AlertDialog>().last { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "立即更新" }
        // A forced update hides the negative button, so the dialog cannot be put off.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }
}
