/*
 * Exercises the "我的" tab of MainActivity and the screens it opens (settings, web view, version,
 * feedback, teen mode, login and profile) against TestEnv's backend. setUp starts the drama SDK
 * through DJXHolder.init and waits for success, because the screens poll for it before showing
 * content. Helpers launch activities, wait while moving the main looper's clock, lay out
 * RecyclerViews so their rows exist, and fill in the login form. Tests chain these helpers: logIn
 * stores a token in the account prefs, and later AuthService calls and ReportActivity pick it up.
 * Activities a screen starts are read back one at a time from the application's shadow queue.
 */
package com.ralrevel.aikan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.core.DramaCatalog
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.kyleduo.switchbutton.SwitchButton
import com.ralrevel.aikan.api.AuthService
import com.ralrevel.aikan.api.NetworkService
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.drama.ReportActivity
import com.ralrevel.aikan.drama.SettingActivity
import com.ralrevel.aikan.drama.TeenModeActivity
import com.ralrevel.aikan.drama.UserInfoActivity
import com.ralrevel.aikan.drama.VersionActivity
import com.ralrevel.aikan.drama.WebViewActivity
import com.ralrevel.aikan.login.LoginActivity
import com.ralrevel.aikan.login.LoginForm
import com.ralrevel.aikan.main.MyHomeFragment
import com.ralrevel.aikan.main.TheaterStyleFragment
import com.ralrevel.aikan.utils.DJXHolder
import com.ralrevel.aikan.views.LoginDialog
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.BackendServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** The "我的" tab and what it leads to: settings, web pages, feedback, version, teen mode, login and profile. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * Used for every login. Its last four digits, 8000, reappear in the nickname "用户8000" that the
     * tests expect for a new account.
     */
    private val phone = "13800138000"

    @Before
    fun setUp() {
        TestEnv.start()
        // The SDK chain starts the drama SDK this way once the user has consented.
        DJXHolder.init(TestEnv.context as App, null)
        // Uses waitFor rather than waitUntil, because the start completes through delayed
        // main-looper posts.
        waitFor { DJXSdk.isStartSuccess() }
    }

    @After
    fun tearDown() {
        TestEnv.stop()
    }

    // ---- helpers ----

    /**
     * Like TestEnv.waitUntil, and moves the clock on as well: the screens poll for the drama SDK
     * with delayed posts, and Picasso delivers its pictures in delayed batches.
     */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) = TestEnv.waitUntil(timeoutMs) {
        // Each poll advances the main looper by 100 ms, running any delayed posts that fall due.
        // With the default timeout, the clock moves on for up to 10 seconds of polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * Runs only the tasks that are due now and does not move the clock, unlike waitFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun prefs(name: String) = TestEnv.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Passing an intent hands its extras and flags to the new activity, which lets tests open a
     * restart, web-page or version intent as it was sent.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get()

    /**
     * Pops one started intent from the application's queue, returning null when none is left. Each
     * call therefore checks a single start.
     */
    private fun nextStarted(): Intent? = shadowOf(TestEnv.context as App).nextStartedActivity

    /** Lays the list out so its rows exist, then returns them. */
    private fun rows(list: RecyclerView): List<View> {
        // RecyclerView creates rows only after being measured and laid out. A 1080 by 4000 pixel
        // frame binds every row that fits in that height, and rows below it are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Throws if no row has that text under that id. A failed lookup therefore fails the test
     * rather than returning null.
     */
    private fun row(list: RecyclerView, id: Int, text: String): View =
        rows(list).first { it.findViewById<TextView>(id)?.text == text }

    private fun myHome(): Pair<MainActivity, View> {
        val activity = launch(MainActivity::class.java)
        // MyHomeFragment must have a view before switching to it, because its view is returned
        // below.
        waitFor { activity.supportFragmentManager.fragments.any { it is MyHomeFragment && it.view != null } }
        activity.switchToFragment("我的", null)
        val fragment = activity.supportFragmentManager.fragments.first { it is MyHomeFragment }
        return activity to fragment.requireView()
    }

    private fun functionRows(home: View): RecyclerView {
        val list = home.findViewById<RecyclerView>(R.id.icon_recycler_view)
        // The function list fills asynchronously from the backend, so the helper waits until it
        // has at least one item.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    private fun chasePage(activity: MainActivity): ViewPager = activity.findViewById(R.id.chase_pager)

    /** Answers the teen mode password dialog the switch opened. */
    private fun answerPassword(password: String) {
        // Takes the most recent AlertDialog, so it has to be called right after the switch has
        // opened the password dialog.
        val dialog = TestEnv.shownDialogs().filterIsInstance<AlertDialog>().last()
        TestEnv.findEditText(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Fills the login form under root: asks for a code, then logs in with it, or with another when [wrongCode]. */
    private fun loginThrough(root: View, wrongCode: Boolean = false) {
        root.findViewById<EditText>(R.id.login_phone).setText(phone)
        // Asks for a code only if none has been sent to this phone yet. A second call in the same
        // test reuses the last code.
        if (TestEnv.backend.lastCode(phone) == null) {
            root.findViewById<View>(R.id.login_send_code).performClick()
            waitFor { TestEnv.backend.lastCode(phone) != null }
        }
        val sent = TestEnv.backend.lastCode(phone)!!
        // With wrongCode set, it picks whichever of two fixed codes differs from the sent one. If
        // "000000" was sent, it enters "111111"; otherwise it enters "000000".
        root.findViewById<EditText>(R.id.login_code).setText(if (!wrongCode) sent else if (sent == "000000") "111111" else "000000")
        root.findViewById<View>(R.id.login_button).performClick()
    }

    /**
     * Null until a login has written a token to the account prefs.
     */
    private fun token(): String? = prefs(NetworkService.ACCOUNT_PREFS).getString(NetworkService.TOKEN_KEY, null)

    /** Logs in as LoginActivity does, and returns the token. */
    private fun logIn(): String {
        val activity = launch(LoginActivity::class.java)
        loginThrough(activity.findViewById(android.R.id.content))
        // LoginActivity finishing marks a successful login, after which the token must be present.
        waitFor { activity.isFinishing }
        return token()!!
    }

    // ---- "我的" ----

    @Test
    fun historyStripShowsPlayedDramasOpensDetailAndLeadsToTheChaseHistory() {
        val drama = DramaCatalog.get().all().first()
        // A single recorded play is the history that the strip is expected to show.
        DramaCatalog.get().recordPlay(drama.id, 3)
        val (activity, home) = myHome()
        val strip = home.findViewById<RecyclerView>(R.id.gallery_recycler_view)
        waitFor { strip.adapter?.itemCount == 1 }
        assertEquals(View.GONE, home.findViewById<View>(R.id.my_home_history_no_data).visibility)
        val card = rows(strip).single()
        assertEquals(drama.title, card.findViewById<TextView>(R.id.djx_drama_title).text)
        // The info line is built from the drama's total episode count.
        assertEquals("${drama.total}集全", card.findViewById<TextView>(R.id.djx_drama_info).text)

        card.performClick()
        assertEquals(DramaDetailActivity::class.java.name, nextStarted()!!.component!!.className)
        // The click also hands the chosen drama to DramaDetailActivity through its static
        // outerDrama.
        assertEquals(drama.id, DramaDetailActivity.outerDrama!!.id)

        // "查看全部" leads to the history page of "追剧", whichever page it showed last.
        chasePage(activity).currentItem = 1
        home.findViewById<View>(R.id.my_home_history).performClick()
        assertEquals("追剧", TestEnv.selectedTab(activity))
        assertEquals(0, chasePage(activity).currentItem)
    }

    @Test
    fun noHistoryShowsThePlaceholder() {
        val (_, home) = myHome()
        waitFor { home.findViewById<View>(R.id.my_home_history_no_data).visibility == View.VISIBLE }
        assertEquals(View.GONE, home.findViewById<View>(R.id.gallery_recycler_view).visibility)
    }

    @Test
    fun functionListComesFromTheBackendAndEachTypeDoesItsJob() {
        val page = TestEnv.backend.baseUrl() + "h5/user-agreement"
        // The fifth argument is a URL for the entry of type 0 and an activity class name for the
        // entries of type 1. The types 3 and 4 entries carry none.
        TestEnv.backend.setTabs(2, listOf(
            BackendServer.Tab("我的历史", "", "", 3, ""),
            BackendServer.Tab("我的收藏", "", "", 4, ""),
            BackendServer.Tab("用户协议", "", "", 0, page),
            BackendServer.Tab("个人资料", "", "", 1, UserInfoActivity::class.java.name),
            BackendServer.Tab("坏入口", "", "", 1, "com.ralrevel.aikan.NoSuchActivity")))
        val (activity, home) = myHome()
        val list = functionRows(home)
        // The adapter holds all five entries, but the "我的历史" row has no my_home_text view.
        // mapNotNull drops it, leaving four titles.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(listOf("我的收藏", "用户协议", "个人资料", "坏入口"),
            rows(list).mapNotNull { it.findViewById<TextView>(R.id.my_home_text)?.text?.toString() })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llhistory).visibility)

        row(list, R.id.my_home_text, "用户协议").performClick()
        val web = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(page, web.getStringExtra("extra_url"))

        row(list, R.id.my_home_text, "个人资料").performClick()
        assertEquals(UserInfoActivity::class.java.name, nextStarted()!!.component!!.className)
        row(list, R.id.my_home_text, "坏入口").performClick()
        // An activity class that does not exist starts nothing and does not crash.
        assertNull(nextStarted())

        row(list, R.id.my_home_text, "我的收藏").performClick()
        assertEquals("追剧", TestEnv.selectedTab(activity))
        // "我的收藏" leads to page 1 of "追剧".
        assertEquals(1, chasePage(activity).currentItem)
    }

    @Test
    fun defaultRemoteListLeadsToTheProfileAndTeenModeScreens() {
        // No tabs are set here, so the list is the backend's default for this section.
        val (_, home) = myHome()
        val list = functionRows(home)
        row(list, R.id.my_home_text, "个人资料").performClick()
        assertEquals(UserInfoActivity::class.java.name, nextStarted()!!.component!!.className)
        row(list, R.id.my_home_text, "青少年模式").performClick()
        assertEquals(TeenModeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun functionListWithoutHistoryEntryHidesTheStripAndFailureFallsBackToDefaults() {
        // Without a type 3 entry, the history strip is hidden.
        TestEnv.backend.setTabs(2, listOf(BackendServer.Tab("设置", "", "", 1, SettingActivity::class.java.name)))
        val (_, home) = myHome()
        functionRows(home)
        waitFor { home.findViewById<View>(R.id.llhistory).visibility == View.GONE }

        // When the request fails, the page falls back to a built-in list of three entries and
        // shows the strip again.
        NetworkService.baseUrl = "http://127.0.0.1:1/"
        val (_, offline) = myHome()
        val list = functionRows(offline)
        assertEquals(listOf("我的收藏", "设置", "用户反馈"),
            rows(list).mapNotNull { it.findViewById<TextView>(R.id.my_home_text)?.text?.toString() })
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.llhistory).visibility)
        row(list, R.id.my_home_text, "设置").performClick()
        assertEquals(SettingActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    // ---- settings, web page, version, feedback ----

    @Test
    fun settingsOpenPagesInTheWebViewShowTheVersionAndClearTheCache() {
        val settings = launch(SettingActivity::class.java)
        val list = settings.findViewById<RecyclerView>(R.id.setting_recycler_view)
        waitFor { list.adapter != null }
        // The settings rows follow the backend's section 3 entries in order.
        assertEquals(TestEnv.backend.tabs(3).map { it.name },
            rows(list).map { it.findViewById<TextView>(R.id.setting_name).text.toString() })

        row(list, R.id.setting_name, "隐私协议").performClick()
        val web = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val url = TestEnv.backend.baseUrl() + "h5/privacy-policy"
        assertEquals(url, web.getStringExtra("extra_url"))
        val page = launch(WebViewActivity::class.java, web)
        // The web view is the first child of the content view. Its shadow records the URL it was
        // asked to load.
        val webView = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        row(list, R.id.setting_name, "系统版本").performClick()
        val versionIntent = nextStarted()!!
        assertEquals(VersionActivity::class.java.name, versionIntent.component!!.className)
        val version = launch(VersionActivity::class.java, versionIntent)
        // The text shows version name 1.0.0 and version code 1.
        assertEquals("当前版本：1.0.0（1）", version.findViewById<TextView>(R.id.version_name).text.toString())

        // A 2048-byte file in a subfolder of the cache. Clearing must delete it but keep cacheDir
        // itself.
        val cached = File(settings.cacheDir, "pics/cover.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        row(list, R.id.setting_name, "清理缓存").performClick()
        idle()
        assertFalse(cached.exists())
        assertTrue(settings.cacheDir.exists())
        // Only the start of the toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已清理缓存 2"))
    }

    @Test
    fun feedbackReachesTheBackendWithTheSendersAccount() {
        val report = launch(ReportActivity::class.java)
        val submit = report.findViewById<Button>(R.id.report_submit)
        submit.performClick()
        idle()
        // Submitting with empty content shows a toast and sends nothing.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())

        report.findViewById<EditText>(R.id.report_content).setText("  播放卡顿  ")
        report.findViewById<EditText>(R.id.report_contact).setText("qq 10001")
        submit.performClick()
        waitFor { report.isFinishing }
        val sent = TestEnv.backend.feedback().single()
        // The content is trimmed before sending, while the contact is sent as entered.
        assertEquals("播放卡顿", sent.content)
        assertEquals("qq 10001", sent.contact)
        // With no login, the feedback carries no account.
        assertNull(sent.account)
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())

        val token = logIn()
        val again = launch(ReportActivity::class.java)
        again.findViewById<EditText>(R.id.report_content).setText("想看更多古装剧")
        again.findViewById<Button>(R.id.report_submit).performClick()
        waitFor { again.isFinishing }
        // After login, the feedback is tied to the account that owns the stored token.
        assertEquals(TestEnv.backend.accountByToken(token).id, TestEnv.backend.feedback().last().account)
    }

    @Test
    fun feedbackFailureKeepsTheScreenForAnotherTry() {
        NetworkService.baseUrl = "http://127.0.0.1:1/"
        val report = launch(ReportActivity::class.java)
        val submit = report.findViewById<Button>(R.id.report_submit)
        report.findViewById<EditText>(R.id.report_content).setText("闪退")
        submit.performClick()
        // The button is disabled while the request runs. The failure re-enables it and leaves the
        // screen open.
        assertFalse(submit.isEnabled)
        waitFor { submit.isEnabled }
        assertFalse(report.isFinishing)
    }

    // ---- teen mode ----

    @Test
    fun teenModeSwitchesBehindThePasswordAndRestartsIntoTheTeenTheater() {
        val teen = prefs("aikan_dpholder_key")
        val screen = launch(TeenModeActivity::class.java)
        val switch = screen.findViewById<SwitchButton>(R.id.my_teen_mode_btn)
        assertFalse(switch.isChecked)

        // Turning the switch on opens the password dialog. Answering it stores the password and
        // sets is_teen.
        switch.performClick()
        answerPassword("2468")
        assertTrue(teen.getBoolean("is_teen", false))
        assertEquals("2468", teen.getString("teen_password", null))
        val restart = nextStarted()!!
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // After the restart the theater shows its teen view and the drama SDK hears teen mode.
        val main = launch(MainActivity::class.java, restart)
        waitFor {
            main.supportFragmentManager.fragments.filterIsInstance<TheaterStyleFragment>()
                .firstOrNull()?.view?.findViewById<View>(R.id.ll_teen_mode)?.visibility == View.VISIBLE
        }
        assertTrue(DJXSdk.isTeenagerMode())

        // Turning it off: a wrong password is refused, the right one clears both keys.
        val again = launch(TeenModeActivity::class.java)
        val on = again.findViewById<SwitchButton>(R.id.my_teen_mode_btn)
        // The switch reads its state back from the stored is_teen flag.
        assertTrue(on.isChecked)
        on.performClick()
        answerPassword("1111")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(on.isChecked)
        assertTrue(teen.getBoolean("is_teen", false))
        // A wrong password starts no restart.
        assertNull(nextStarted())

        on.performClick()
        answerPassword("2468")
        assertFalse(teen.getBoolean("is_teen", true))
        // Turning teen mode off writes an empty password rather than removing the key.
        assertEquals("", teen.getString("teen_password", null))
        assertFalse(on.isChecked)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(DJXSdk.isTeenagerMode())
    }

    // ---- login ----

    @Test
    fun dramaSdkLoginShowsTheDialogAndReportsSuccess() {
        launch(MainActivity::class.java)
        var loggedIn: Boolean? = null
        // The router's login hook is expected to open a LoginDialog. onError does nothing, so a
        // failure shows up only as the wait below timing out.
        DJXSdk.getConfig().router.onLogin(object : IDJXService.IDJXCallback<Boolean> {
            override fun onSuccess(ok: Boolean?, others: DJXOthers?) {
                loggedIn = ok
            }

            override fun onError(error: DJXError) {}
        })
        val dialog = TestEnv.shownDialogs().filterIsInstance<LoginDialog>().single()
        loginThrough(dialog.window!!.decorView)
        waitFor { loggedIn != null }
        assertEquals(true, loggedIn)
        // A successful login dismisses the dialog and stores a token that the backend recognises.
        assertFalse(dialog.isShowing)
        assertNotNull(TestEnv.backend.accountByToken(token()!!))
    }

    @Test
    fun loginActivityStoresTheAccountAndShowsTheBackendsRefusal() {
        val activity = launch(LoginActivity::class.java)
        val root = activity.findViewById<View>(android.R.id.content)
        loginThrough(root, wrongCode = true)
        // The backend's refusal message reaches the user as a toast. No token is stored and the
        // screen stays open.
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误或已过期" }
        assertNull(token())
        assertFalse(activity.isFinishing)

        loginThrough(root)
        waitFor { activity.isFinishing }
        // After a successful login, the activity finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val account = TestEnv.backend.accountByToken(token()!!)
        val saved = prefs(NetworkService.ACCOUNT_PREFS)
        assertEquals(account.nickName, saved.getString(LoginForm.NICK_NAME_KEY, null))
        assertEquals("用户8000", account.nickName)
        // A new account has no picture, and the empty string is stored as its head picture.
        assertEquals("", saved.getString(LoginForm.HEAD_PIC_KEY, null))
    }

    @Test
    fun successWithoutDataStillReachesTheCaller() {
        // A backend whose successes carry no data.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = """{"code":0,"msg":"已受理"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // Points all requests at this server until TestEnv resets it.
            NetworkService.baseUrl = "http://127.0.0.1:${server.address.port}/"
            val activity = launch(LoginActivity::class.java)
            activity.findViewById<EditText>(R.id.login_phone).setText(phone)
            activity.findViewById<View>(R.id.login_send_code).performClick()
            // A successful send-code shows the server's message as a toast.
            waitFor { ShadowToast.getTextOfLatestToast() == "已受理" }
            var updated: String? = null
            // The success callback must run even though the response carries no data.
            AuthService(activity).updateUserInfo("小剧迷", "", { updated = it.msg }, { updated = "failed" })
            waitFor { updated != null }
            assertEquals("已受理", updated)
        } finally {
            // The server stops even when an assertion above fails.
            server.stop(0)
        }
    }

    @Test
    fun deviceLoginGivesTheDeviceAGuestAccount() {
        var token: String? = null
        // The failure callback throws, so any backend error fails the test.
        AuthService(TestEnv.context).deviceLogin("device-0042", "wifi", { token = it.data?.token }, { throw AssertionError(it) })
        TestEnv.waitUntil { token != null }
        // The expected guest nickname ends with the device id's suffix, 0042.
        assertEquals("游客0042", TestEnv.backend.accountByToken(token).nickName)
    }

    @Test
    fun laterRequestsCarryTheToken() {
        val auth = AuthService(TestEnv.context)
        var refused: String? = null
        auth.updateUserInfo("无名", "", { }, { refused = it })
        waitFor { refused != null }
        // Without a token, the backend refuses and the message reaches the failure callback.
        assertEquals("请先登录", refused)

        val token = logIn()
        var done = false
        // This AuthService was created before login. The test expects it to send the token stored
        // afterwards.
        auth.updateUserInfo("追剧达人", "", { done = true }, { })
        waitFor { done }
        assertEquals("追剧达人", TestEnv.backend.accountByToken(token).nickName)
    }

    // ---- profile ----

    @Test
    fun profileWithoutLoginReturnsToMain() {
        val activity = launch(UserInfoActivity::class.java)
        // Without a stored login, the profile finishes at once and starts MainActivity.
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun profileShowsTheAccountUploadsANewAvatarAndSavesIt() {
        val token = logIn()
        val activity = launch(UserInfoActivity::class.java)
        val nickname = activity.findViewById<EditText>(R.id.nickname)
        assertEquals("用户8000", nickname.text.toString())
        val avatar = activity.findViewById<ImageView>(R.id.profile_image)
        assertFalse(activity.isFinishing)
        // A new account has no picture yet: the default one is drawn.
        waitFor { avatar.drawable != null }
        val before = avatar.drawable

        avatar.performClick()
        // Tapping the avatar starts a chooser for a result. The test answers it with a file URI
        // below.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        val picked = File(activity.filesDir, "me.png").apply { writeBytes(PNG) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The upload is done once newImageUrl points at the backend's files/ path.
        waitFor { activity.newImageUrl?.startsWith(TestEnv.backend.baseUrl() + "files/") == true }
        val uploaded = activity.newImageUrl!!
        // The backend serves the picture back at the address it gave.
        val served = java.net.URL(uploaded).openStream().use { it.readBytes() }
        assertTrue(served.contentEquals(PNG))
        // UploadCallback redraws the picture from the new address.
        waitFor { avatar.drawable != null && avatar.drawable !== before }

        nickname.setText("")
        activity.findViewById<Button>(R.id.confirm_button).performClick()
        // An empty nickname fails the update, and the screen stays open.
        waitFor { ShadowToast.getTextOfLatestToast() == "更新失败" }
        assertFalse(activity.isFinishing)

        nickname.setText("小剧迷")
        activity.findViewById<Button>(R.id.confirm_button).performClick()
        waitFor { activity.isFinishing }
        val account = TestEnv.backend.accountByToken(token)
        assertEquals("小剧迷", account.nickName)
        // Saving sends both the new nickname and the uploaded picture address, stores them in the
        // account prefs, and starts MainActivity.
        assertEquals(uploaded, account.headPic)
        val saved = prefs(NetworkService.ACCOUNT_PREFS)
        assertEquals("小剧迷", saved.getString(LoginForm.NICK_NAME_KEY, null))
        assertEquals(uploaded, saved.getString(LoginForm.HEAD_PIC_KEY, null))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        // Opened again, the screen shows the saved account.
        val reopened = launch(UserInfoActivity::class.java)
        assertEquals("小剧迷", reopened.findViewById<EditText>(R.id.nickname).text.toString())
        // Reopening the profile fills in the saved nickname and picture address.
        assertEquals(uploaded, reopened.newImageUrl)
    }

    /** A small picture, as the gallery would hand it over. */
    private val PNG: ByteArray by lazy {
        // A 4 by 4 ARGB bitmap is encoded as PNG. It is built once for each test instance, on
        // first use.
        val out = java.io.ByteArrayOutputStream()
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        out.toByteArray()
    }
}
