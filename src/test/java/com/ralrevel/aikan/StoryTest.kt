/*
 * Drives the story features under Robolectric against the local backend and ad servers that
 * TestEnv starts: the remote 书城 tab, the StoryActivity launcher screens, the reader config form
 * with the reader it opens, and the reader's page footer. Each test builds activities through
 * launch, which records their controllers so tearDown can destroy them newest first before the
 * servers stop. Most tests call startSdk first, because the home screens, the API screen and the
 * enter button only act once DJXSdk reports a successful start. Activities the app starts itself
 * are taken from the application's started-activity queue by nextStarted and then launched for
 * real, so the test can inspect the live reader.
 */
package com.ralrevel.aikan

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.nov.api.NovCatalog
import com.bytedance.sdk.nov.api.NovReaderActivity
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.core.reader.depend.b
import com.dragon.reader.lib.util.AbstractReceiver
import com.kyleduo.switchbutton.SwitchButton
import com.ralrevel.aikan.login.LoginActivity
import com.ralrevel.aikan.main.MyStoryHomeFragment
import com.ralrevel.aikan.story.StoryActivity
import com.ralrevel.aikan.story.StoryApiActivity
import com.ralrevel.aikan.story.StoryBannerView
import com.ralrevel.aikan.story.StoryHomeActivity
import com.ralrevel.aikan.story.StoryLockerView
import com.ralrevel.aikan.story.StoryMenuDialogView
import com.ralrevel.aikan.story.StoryMiddleAdLine
import com.ralrevel.aikan.story.StoryMiddleAdPage
import com.ralrevel.aikan.story.StoryReaderConfigActivity
import com.ralrevel.aikan.utils.UIUtil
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.BackendServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The "书城" tab, the story screens, the reader the config screen opens, and the page footer. */
@RunWith(RobolectricTestRunner::class)
class StoryTest {

    /**
     * Every controller built by launch, in launch order; tearDown walks it in reverse so a screen
     * goes before the one that opened it.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // Fresh servers and reset SDK state for every test, so no test relies on an SDK start made
        // by another.
        TestEnv.start()
    }

    /**
     * runCatching below lets a controller that a test already destroyed, as the footer test does,
     * fail quietly without skipping the rest or TestEnv.stop.
     */
    @After
    fun tearDown() {
        // Destroyed so their Bus listeners do not outlive the test.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // The servers stop only after every recorded activity has been torn down.
        TestEnv.stop()
    }

    /**
     * setup() runs the create, start, resume and visible steps, so the returned activity is laid
     * out and its views can be found and clicked at once.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /** Consent given, then the SDK chain as the app runs it (App.initSDK). */
    private fun startSdk() {
        // commit writes synchronously, so the consent flag is already stored when initSDK runs on
        // the next line.
        TestEnv.context.getSharedPreferences("aikan_umeng_key", Context.MODE_PRIVATE).edit()
            .putBoolean("aikan_umeng_init", true).commit()
        (TestEnv.context as App).initSDK()
        // The chain finishes asynchronously; waiting on isStartSuccess keeps later clicks out of
        // the "SDK 未完成初始化" branch that other tests check.
        TestEnv.waitUntil { DJXSdk.isStartSuccess() }
    }

    /** The next activity started anywhere in the app, of this class. */
    private fun nextStarted(cls: Class<*>): Intent {
        // Reads the application-wide queue of started activities rather than one activity's, so it
        // does not matter which context started the screen.
        val app = shadowOf(TestEnv.context as android.app.Application)
        var found: Intent? = null
        TestEnv.waitUntil {
            // Each pass drains the queue; intents for other classes are taken off and dropped.
            var intent = app.nextStartedActivity
            while (intent != null && found == null) {
                if (intent.component?.className == cls.name) found = intent
                intent = app.nextStartedActivity
            }
            // Returning false lets waitUntil idle the looper and try again, so an activity started
            // only after an asynchronous answer is still caught before the timeout.
            found != null
        }
        // Not null here: waitUntil throws an AssertionError on timeout instead of returning.
        return found!!
    }

    /**
     * Depth-first, pre-order walk over root and all its descendants, root included, so callers
     * using single() check there is exactly one match in the whole tree.
     */
    private fun <T : View> all(root: View, cls: Class<T>): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (cls.isInstance(v)) out.add(cls.cast(v))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The views of the reader's current page: its column of lines, lockers and ads. */
    private fun pageColumn(reader: NovReaderActivity): LinearLayout =
        (reader.pageView.getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout

    /**
     * Reads a chapter's paragraphs straight from NovCatalog to give the expected line texts;
     * chapter is a zero-based index into the chapter list.
     */
    private fun paragraphs(id: Int, chapter: Int): List<String> = NovCatalog.get().book(id).chapters[chapter].paragraphs

    // ---- job 1: the 书城 tab ----

    @Test
    fun storyTabShowsTheHomeOnceTheSdkStartsAndABookOpensTheReader() {
        // Both tab icons point at a path on the local backend, so image loading resolves against
        // it.
        val icon = TestEnv.backend.baseUrl() + "app_h5/icon/chase.png"
        // A single remote tab whose page class is MyStoryHomeFragment, so MainActivity builds the
        // 书城 page from it.
        TestEnv.backend.setTabs(1, listOf(BackendServer.Tab("书城", icon, icon, 7, MyStoryHomeFragment::class.java.name)))
        val activity = launch(MainActivity::class.java)
        TestEnv.waitUntil { activity.findViewById<View>(R.id.fl_container) != null }
        // Consent has not been given yet, so after 200 ms of looper time the view tagged 1002 must
        // still be missing: the story home waits for the SDK start.
        TestEnv.runFor(200)
        assertNull(activity.findViewById<View>(R.id.fl_container).findViewWithTag(1002))

        // Consent starts the SDK chain; its DJXStartEvent builds the story home.
        val consent = ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>()
            .first { it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "同意" }
        // The consent dialog is the shown appcompat AlertDialog whose positive button reads "同意";
        // clicking it starts the SDK chain here instead of startSdk.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestEnv.waitUntil { activity.findViewById<View>(R.id.fl_container).findViewWithTag<View>(1002) != null }

        // The tapped view starts NovReaderActivity through the app; nextStarted takes that intent
        // and launch builds the reader so its story can be read.
        activity.findViewById<View>(R.id.fl_container).findViewWithTag<View>(1002).performClick()
        val reader = launch(NovReaderActivity::class.java, nextStarted(NovReaderActivity::class.java))
        assertEquals("星海拾遗", reader.story.title)

        // With the SDK already started, a new page builds the home without waiting for an event.
        val again = launch(MainActivity::class.java)
        // The safe call allows passes where the second activity's container is not yet there; the
        // wait ends once the tagged view shows up.
        TestEnv.waitUntil { again.findViewById<View>(R.id.fl_container)?.findViewWithTag<View>(1001) != null }
    }

    // ---- job 2: StoryActivity, StoryHomeActivity, StoryApiActivity ----

    @Test
    fun storyActivityButtonsOpenTheFourScreensAndTheHomeShowsOnStart() {
        val activity = launch(StoryActivity::class.java)
        // Each click is followed at once by reading the activity's own started queue, so the list
        // pairs each button with the one screen it opened, in button order.
        val opened = listOf(R.id.btn_story_home, R.id.btn_story_api, R.id.btn_story_login, R.id.btn_reader).map {
            activity.findViewById<View>(it).performClick()
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(StoryHomeActivity::class.java, StoryApiActivity::class.java, LoginActivity::class.java,
            StoryReaderConfigActivity::class.java).map { it.name }, opened)

        // The home screen waits for the SDK start, then lists the books.
        val home = launch(StoryHomeActivity::class.java)
        // Without startSdk, 100 ms of looper time does not bring the list, showing the home is
        // waiting for the start.
        TestEnv.runFor(100)
        assertNull(home.findViewById<View>(R.id.fl_container).findViewWithTag(1001))
        // Started only after the home is open, so the start event has to reach a screen that is
        // already running.
        startSdk()
        TestEnv.waitUntil { home.findViewById<View>(R.id.fl_container).findViewWithTag<View>(1001) != null }
    }

    @Test
    fun storyApiShowsTheStoriesOrWhyNot() {
        val activity = launch(StoryApiActivity::class.java)
        val result = activity.findViewById<TextView>(R.id.tv_story_api_result)
        val request = activity.findViewById<View>(R.id.btn_request_story_by_ids)
        request.performClick()
        // Before the start the click answers at once with the not-initialized text, so no wait is
        // needed.
        assertEquals("SDK 未完成初始化", result.text.toString())

        startSdk()
        request.performClick()
        // The request is answered asynchronously; waiting for the success prefix avoids reading
        // the field before the answer is written.
        TestEnv.waitUntil { result.text.startsWith("requestStoryByIds 成功") }
        // With the field's default ids, two stories come back, each listed with its title and
        // chapter count.
        assertTrue(result.text.startsWith("requestStoryByIds 成功：共2个"))
        assertTrue(result.text.contains("标题：青石巷的灯") && result.text.contains("标题：星海拾遗"))
        assertTrue(result.text.contains("章节数：5"))

        // Adding 4242 makes the whole request fail with code -2 instead of returning only the
        // known story 1001.
        activity.findViewById<EditText>(R.id.et_story_ids).setText("1001,4242")
        request.performClick()
        TestEnv.waitUntil { result.text.startsWith("短故事请求失败") }
        assertTrue(result.text.startsWith("短故事请求失败，code=-2"))
    }

    // ---- job 3: the reader config screen and the reader ----

    private fun configScreen(): StoryReaderConfigActivity = launch(StoryReaderConfigActivity::class.java)

    private fun StoryReaderConfigActivity.switch(id: Int, on: Boolean = true) {
        // Setting isChecked acts like a tap for the form, as the label and visibility checks after
        // the switches show.
        findViewById<SwitchButton>(id).isChecked = on
    }

    private fun StoryReaderConfigActivity.field(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
    }

    private fun StoryReaderConfigActivity.enter(): NovReaderActivity {
        // The enter button starts the reader through the app; the intent is caught and launched so
        // the returned reader carries the config the form built.
        findViewById<View>(R.id.btn_enter_reader).performClick()
        return launch(NovReaderActivity::class.java, nextStarted(NovReaderActivity::class.java))
    }

    @Test
    fun formBuildsTheReaderConfigAndEnterOpensTheBook() {
        // Started first so enter opens the reader instead of only showing the not-initialized
        // toast.
        startSdk()
        val form = configScreen()
        // Every switch on, so every custom provider and listener should reach the config.
        listOf(R.id.item_btn_ad_mode, R.id.item_btn_use_custom_locker, R.id.item_btn_use_custom_dialog,
            R.id.item_btn_insert_locker, R.id.item_btn_insert_middle_ad_line, R.id.item_btn_insert_middle_ad_page,
            R.id.item_btn_add_reader_banner, R.id.item_btn_show_exit_dialog).forEach { form.switch(it) }
        // The ad-mode switch relabels the mode as 自定义, and the middle-ad-line switch reveals its
        // start field.
        assertEquals("自定义", form.findViewById<TextView>(R.id.item_tv_ad_mode).text)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.layout_middle_ad_line_start).visibility)
        form.field(R.id.item_et_default_para_text_size, "20")
        form.field(R.id.item_et_reader_end_rec_size, "1")
        form.field(R.id.item_et_book_id, "1002")
        // Position 4 gives TURN_UP_DOWN and position 1 gives STYLE_ONLY_TEXT, as the assertions on
        // the built config confirm.
        form.findViewById<Spinner>(R.id.item_sp_page_turn_mode).setSelection(4)
        form.findViewById<Spinner>(R.id.item_sp_endpage_card_style).setSelection(1)
        // Gives posted selection callbacks time to run before enter reads the form.
        TestEnv.runFor(100)

        val reader = form.enter()
        // 1002 typed into the book field is the story the reader opens.
        assertEquals(1002, reader.story.id)
        val config = reader.readerConfig
        assertEquals(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM, config.rewardAdMode)
        assertEquals(NovReaderConfig.NovPageTurnMode.TURN_UP_DOWN, config.defaultPageTurnMode)
        assertEquals(NovReaderConfig.NovEndPageCardStyle.STYLE_ONLY_TEXT, config.endPageCardStyle)
        assertEquals(20, config.defaultTextSize)
        assertEquals(1, config.endPageRecSize)
        // The default form leaves this false, so one of the switches above is what turns
        // back-press delegation on.
        assertTrue(config.readerListener.isDelegateBackPressed)
        // These are all set here; defaultFormLeavesTheSdkDefaults checks that all of them except
        // unlockListener stay null without the switches.
        listOf(config.unlockListener, config.customLockerViewProvider, config.customMenuDialogViewProvider,
            config.lockerInterceptor, config.middleLineAdProvider, config.middlePageAdProvider,
            config.bannerViewAdProvider).forEach { assertNotNull(it) }

        // The banner sits under the page at its reported height; the menu is the custom panel.
        val banner = all(reader.window.decorView, StoryBannerView::class.java).single()
        // 100 dp, converted with the app's UIUtil so the density the test runs at does not matter.
        assertEquals(UIUtil.dp2px(100f), banner.layoutParams.height)
        reader.showMenu()
        val menu = all(reader.window.decorView, StoryMenuDialogView::class.java).single()
        assertTrue(menu.isShown)
        // showedToast searches every toast shown during the test, so the order of the two panel
        // toasts is not itself checked.
        assertTrue(ShadowToast.showedToast("面板展示"))
        reader.onBackPressed()
        // With the menu open, back closes the menu and the reader stays.
        assertFalse(reader.isMenuShowing)
        assertTrue(ShadowToast.showedToast("面板隐藏"))
    }

    @Test
    fun defaultFormLeavesTheSdkDefaults() {
        startSdk()
        val form = configScreen()
        // Both number fields emptied: an empty field sets no value, so the text size stays at 0.
        form.field(R.id.item_et_default_para_text_size, "")
        form.field(R.id.item_et_reader_end_rec_size, "")
        val config = form.enter().readerConfig
        assertEquals(NovReaderConfig.NovRewardAdMode.MODE_SDK, config.rewardAdMode)
        // The page-turn spinner left at its default sets no mode.
        assertNull(config.defaultPageTurnMode)
        assertEquals(0, config.defaultTextSize)
        listOf(config.customLockerViewProvider, config.customMenuDialogViewProvider, config.lockerInterceptor,
            config.middleLineAdProvider, config.middlePageAdProvider, config.bannerViewAdProvider).forEach { assertNull(it) }
        // Without the switches, back presses are not delegated.
        assertFalse(config.readerListener.isDelegateBackPressed)
    }

    @Test
    fun lockedPageShowsTheCustomLockerAndTheCsjRewardVideoUnlocksIt() {
        startSdk()
        val form = configScreen()
        // Only three switches: the custom ad mode, the custom locker and the interceptor that
        // inserts it.
        form.switch(R.id.item_btn_ad_mode)
        form.switch(R.id.item_btn_use_custom_locker)
        form.switch(R.id.item_btn_insert_locker)
        val reader = form.enter()

        // The interceptor locks each chapter's first page until it is unlocked.
        assertTrue(reader.isCurrentPageLocked)
        // pageColumn reads only the current page, so single() checks the locker appears exactly
        // once on it.
        val locker = all(pageColumn(reader), StoryLockerView::class.java).single()
        assertEquals(UIUtil.dp2px(550f), locker.layoutParams.height)
        // A locked page blocks paging forward: nextPage returns false and the page stays.
        assertFalse(reader.nextPage())

        // The locker's button runs the reward video; the page unlocks asynchronously, hence the
        // wait.
        locker.findViewById<View>(R.id.btn_locker).performClick()
        TestEnv.waitUntil { !reader.isCurrentPageLocked }
        assertTrue(ShadowToast.showedToast("自定义广告展示"))
        // Once unlocked, the page is rebuilt without the locker view.
        assertTrue(all(pageColumn(reader), StoryLockerView::class.java).isEmpty())

        // The chapter's later pages are open; the next chapter's first page is locked again.
        assertTrue(reader.nextPage())
        assertFalse(reader.isCurrentPageLocked)
        assertTrue(reader.nextPage())
        assertEquals("2", reader.currentChapterId)
        assertTrue(reader.isCurrentPageLocked)
    }

    @Test
    fun middleAdLinesAndPagesComeAtTheConfiguredPlaces() {
        startSdk()
        val form = configScreen()
        form.switch(R.id.item_btn_insert_middle_ad_line)
        form.switch(R.id.item_btn_insert_middle_ad_page)
        form.field(R.id.item_et_middle_ad_line_start, "2")
        form.field(R.id.item_et_middle_ad_line_interval, "2")
        form.field(R.id.item_et_middle_ad_page_interval, "2")
        val reader = form.enter()
        // The expected lines come from book 1001, chapter index 0, the chapter the form's defaults
        // open.
        val lines = paragraphs(1001, 0)

        // Ad lines follow line 2, then every 2 lines through the chapter (line 4 opens page 2).
        fun adFollows(): List<String> {
            val views = (0 until pageColumn(reader).childCount).map { pageColumn(reader).getChildAt(it) }
            // For each StoryMiddleAdLine, the text of the TextView right before it, that is, the
            // paragraph it follows.
            return views.indices.filter { views[it] is StoryMiddleAdLine }.map { (views[it - 1] as TextView).text.toString() }
        }
        assertEquals(listOf(lines[1]), adFollows())
        val adLine = all(pageColumn(reader), StoryMiddleAdLine::class.java).single()
        assertEquals("立即下载", adLine.findViewById<TextView>(R.id.btn_ad_action).text)
        assertTrue(reader.nextPage())
        assertEquals(listOf(lines[3]), adFollows())

        // After two content pages comes the ad page, then the next chapter.
        assertTrue(reader.nextPage())
        // The ad page comes after the second content page, and paging past it leaves the first
        // chapter.
        assertTrue(reader.isAdPageShown)
        assertEquals(1, all(pageColumn(reader), StoryMiddleAdPage::class.java).size)
        assertTrue(reader.nextPage())
        assertFalse(reader.isAdPageShown)
        assertEquals("2", reader.currentChapterId)
    }

    @Test
    fun leavingTheBookAsksToPutItOnTheShelf() {
        // Book 1003 taken off the shelf so leaving it has a reason to ask; the catalog is reached
        // through NovCatalog.get(), so the same state is put back at the end.
        NovCatalog.get().setShelf(1003, false)
        startSdk()
        val form = configScreen()
        form.switch(R.id.item_btn_show_exit_dialog)
        form.field(R.id.item_et_book_id, "1003")
        val reader = form.enter()
        // With the exit-dialog switch on, back shows an AlertDialog instead of finishing.
        reader.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("要加入书架吗", shadowOf(dialog).title)
        // The positive button puts the book on the shelf and then finishes the reader, as the wait
        // and the isFavorite check show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestEnv.waitUntil { reader.isFinishing }
        assertTrue(NovCatalog.get().book(1003).story.isFavorite)

        // A book already on the shelf closes without asking.
        val again = form.enter()
        again.onBackPressed()
        assertTrue(again.isFinishing)
        // The latest dialog is still the first one, so no new dialog was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === dialog)
        // Leaves book 1003 off the shelf again, as this test found it.
        NovCatalog.get().setShelf(1003, false)
    }

    @Test
    fun enterSaysWhenTheSdkHasNotStartedOrTheBookIsUnknown() {
        val form = configScreen()
        form.findViewById<View>(R.id.btn_enter_reader).performClick()
        // With no start yet, the click only toasts, and no reader is started.
        assertEquals("SDK 未完成初始化", ShadowToast.getTextOfLatestToast())

        // The start event reaches the open screen.
        startSdk()
        // The form opened before the start still sees it; the unknown id now reaches the story
        // request instead of the not-initialized toast.
        form.field(R.id.item_et_book_id, "4242")
        form.findViewById<View>(R.id.btn_enter_reader).performClick()
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("短故事请求失败") == true }
        assertEquals("短故事请求失败，code=-2", ShadowToast.getTextOfLatestToast())
        // A failed request starts no reader, so the application's started queue is empty.
        assertNull(shadowOf(TestEnv.context as android.app.Application).nextStartedActivity)
    }

    // ---- job 4: the page footer ----

    /** Records what the footer draws. */
    private class Recorder : Canvas() {
        /**
         * texts holds each drawn string; rects holds left, top, right and bottom of each
         * rectangle; bitmapAt keeps only the last bitmap destination.
         */
        val texts = mutableListOf<String>()
        val rects = mutableListOf<FloatArray>()
        var bitmapAt: Rect? = null

        /**
         * These three overrides record instead of drawing; other Canvas calls go to the base
         * Canvas, which has no bitmap behind it.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts.add(text)
        }

        override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
            rects.add(floatArrayOf(left, top, right, bottom))
        }

        override fun drawBitmap(bitmap: android.graphics.Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
            bitmapAt = Rect(dst)
        }
    }

    /**
     * Shaped like the system battery broadcast: level out of a scale of 100, so level reads as a
     * percentage.
     */
    private fun battery(level: Int) = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)

    @Test
    fun footerDrawsBatteryAndTimeAndRedrawsOnBroadcasts() {
        val context = TestEnv.context
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(battery(45))
        startSdk()
        val reader = configScreen().enter()
        val page = reader.pageView
        val footer = page.decorator as b
        // Waits for layout so the page has a width before it is drawn.
        TestEnv.waitUntil { page.width > 0 }

        fun draw(): Recorder {
            // The clock text is matched against the minute read before and after drawing, so a
            // minute change during draw does not fail the test.
            val before = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            val canvas = Recorder()
            page.draw(canvas)
            val after = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            assertTrue(canvas.texts.any { it == before || it == after })
            assertEquals(footer.i, canvas.bitmapAt)
            return canvas
        }
        // The right edge of the one rectangle whose top equals footer.j's top.
        fun levelRight(canvas: Recorder): Float = canvas.rects.single { it[1] == footer.j.top.toFloat() }[2]
        // 3 dp converted with the SDK's own helper, matching how the expected right edge is worked
        // out below.
        val pad = com.bytedance.sdk.commonsdk.biz.proguard.x4.ReaderViewUtils.dp2px(context, 3f)

        // The sticky battery state is drawn from the first page on: the fill covers 45 % of the icon.
        val first = draw()
        // The chapter title and page 1 of 2 are drawn as a single string.
        assertTrue(first.texts.contains("第一章 灯下  1/2"))
        // Level 45 of 100 gives footer.j.left + 0.45 × width − pad/2; with left 10, width 40 and
        // pad 6 that is 10 + 18 − 3 = 25.
        assertEquals(footer.j.left + footer.j.width() * 0.45f - pad / 2f, levelRight(first), 0.01f)

        // Clearing first means only the broadcast can set the flag; runFor lets the receiver run
        // on the looper.
        shadowOf(page).clearWasInvalidated()
        context.sendBroadcast(battery(90))
        TestEnv.runFor(50)
        assertTrue(shadowOf(page).wasInvalidated())
        // Level 90 now gives 0.9 of the width, checked through a fresh draw.
        assertEquals(footer.j.left + footer.j.width() * 0.9f - pad / 2f, levelRight(draw()), 0.01f)

        shadowOf(page).clearWasInvalidated()
        // A time tick also invalidates the page, so the drawn clock follows the minute.
        context.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        TestEnv.runFor(50)
        assertTrue(shadowOf(page).wasInvalidated())

        // Leaving the reader lets its broadcast receiver go.
        controllers.last().pause().stop().destroy()
        // Destroying the reader must unregister every AbstractReceiver; tearDown later destroys
        // this controller again inside runCatching.
        assertTrue(shadowOf(context as android.app.Application).registeredReceivers.none { it.broadcastReceiver is AbstractReceiver })
    }
}
