/*
 * Drives the "追剧" tab of the real MainActivity under Robolectric, with the drama SDK started and
 * every Bus event recorded for the length of each test. Data takes one path through it: dramas()
 * fetches dramas from the SDK, play() opens each in DramaDetailActivity so the SDK records it as
 * history, then chase() opens the tab and rows() lays out a page's list so its rows can be read
 * and tapped. DramaDetailActivity's static fields are state shared with the app, set before each
 * detail screen is built and read back after a row tap. A test must call play() before chase() for
 * the history to show on first load; later plays only show after a pull or a reselected tab.
 */
package com.ralrevel.aikan

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.event.RefreshDataEvent
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.main.ChaseFragment
import com.ralrevel.aikan.main.fragments.FavorFragment
import com.ralrevel.aikan.main.fragments.HistoryFragment
import com.ralrevel.aikan.utils.DJXHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.BackendServer
import java.time.Duration

/** The "追剧" tab: play history, favourites, edit mode with the delete bar, arriving with arguments. */
@RunWith(RobolectricTestRunner::class)
class ChaseTest {

    /**
     * Every event sent on the Bus between setUp and tearDown, in order; one test clears it just
     * before a tab switch so only that switch's events count.
     */
    private val events = mutableListOf<BusEvent>()
    /**
     * Kept as a field so tearDown can remove the same lambda instance that setUp added.
     */
    private val recorder: (BusEvent) -> Unit = { events.add(it) }

    @Before
    fun setUp() {
        // Runs first, as the context and the SDK calls below are used only after it.
        TestEnv.start()
        // The SDK chain starts the drama SDK this way once the user has consented.
        DJXHolder.init(TestEnv.context as App, null)
        // Every helper goes through DJXSdk.service(), so tests begin only once the drama SDK
        // reports a successful start.
        TestEnv.waitUntil { DJXSdk.isStartSuccess() }
        Bus.getInstance().addListener(recorder)
    }

    @After
    fun tearDown() {
        // Removed before stopping, so this test's list no longer receives events sent on the Bus.
        Bus.getInstance().removeListener(recorder)
        TestEnv.stop()
    }

    // ---- helpers ----

    private fun dramas(vararg ids: Long): List<DJXDrama> {
        // The callback may answer later, so the result is kept here and the loop is run until it
        // is set; an SDK error fails the test at once through the AssertionError, and a null list
        // leaves the wait polling.
        var found: List<DJXDrama>? = null
        DJXSdk.service().requestDrama(ids.toList(), object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) { found = data }
            override fun onError(error: DJXError) = throw AssertionError(error.msg)
        })
        TestEnv.waitUntil { found != null }
        return found!!
    }

    /** Opens the drama in the detail screen, which plays its first episode, then [more] further ones. */
    private fun play(drama: DJXDrama, more: Int = 0) {
        // The intent carries no drama, so the screen gets it through these static fields, which
        // must be set before the activity is built.
        DramaDetailActivity.outerDrama = drama
        DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED
        val detail = Robolectric.buildActivity(DramaDetailActivity::class.java,
            Intent(TestEnv.context, DramaDetailActivity::class.java)).setup().get()
        // Each "下一集" tap moves one episode on from the first: play(b, more = 2) ends on episode 3,
        // the index the history test later expects the detail screen to resume at.
        repeat(more) { button(detail.window.decorView, "下一集").performClick() }
        detail.finish()
    }

    /**
     * Searches the whole view tree; first throws when no button has exactly this text.
     */
    private fun button(view: View, text: String): Button = findAll(view).filterIsInstance<Button>().first { it.text == text }

    /**
     * Depth-first, parent before children, the given view included.
     */
    private fun findAll(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else emptyList()

    /** Launches the app and opens "追剧" the way the tab strip does. */
    private fun chase(args: Bundle? = null): Pair<MainActivity, ChaseFragment> {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is only switched once ChaseFragment exists with its view built.
        TestEnv.waitUntil { activity.supportFragmentManager.fragments.any { it is ChaseFragment && it.view != null } }
        // The Bundle becomes the tab's arguments; its "key" chooses the page that opens.
        activity.switchToFragment("追剧", args)
        val chase = activity.supportFragmentManager.fragments.first { it is ChaseFragment } as ChaseFragment
        // At least one page must be resumed before page() can read its view.
        TestEnv.waitUntil { chase.childFragmentManager.fragments.any { it.isResumed } }
        return activity to chase
    }

    /**
     * requireView throws when the page of type T has not yet built its view.
     */
    private inline fun <reified T : Fragment> page(chase: ChaseFragment): View =
        chase.childFragmentManager.fragments.first { it is T }.requireView()

    private fun list(page: View): RecyclerView = page.findViewById(R.id.history_recycler_view)

    /** Lays the list out so its rows exist, then returns the drama rows (not the end-of-list footer). */
    private fun rows(page: View): List<View> {
        val list = list(page)
        // A fixed 1080×4000 pass makes the list create a row view for every drama these tests use
        // (at most six); without a layout pass the RecyclerView has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Drama rows are told apart from the end-of-list footer by having the title view.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.black_text_view) != null }
    }

    private fun titles(page: View) = rows(page).map { it.findViewById<TextView>(R.id.black_text_view).text.toString() }

    private fun row(page: View, title: String) = rows(page).first { it.findViewById<TextView>(R.id.black_text_view).text == title }

    /**
     * Shown means the empty state is hidden, the list visible and its adapter non-empty.
     */
    private fun shown(page: View) = page.findViewById<View>(R.id.frag_history_no_data).visibility != View.VISIBLE &&
        list(page).visibility == View.VISIBLE && (list(page).adapter?.itemCount ?: 0) > 0

    private fun empty(page: View) = page.findViewById<View>(R.id.frag_history_no_data).visibility == View.VISIBLE

    private fun history(): List<DJXDrama> {
        var found: List<DJXDrama>? = null
        // Unlike dramas(), a null answer becomes an empty list, so the wait also ends when the
        // history is empty.
        DJXSdk.service().getDramaHistory(0, 0, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) { found = data ?: emptyList() }
            override fun onError(error: DJXError) = throw AssertionError(error.msg)
        })
        TestEnv.waitUntil { found != null }
        return found!!
    }

    /** Drags down on the refresh layout the way a finger does, and lets the spinner run. */
    private fun pull(layout: SwipeRefreshLayout) {
        // One down time for the whole gesture, as a finger's events share it; each event gets its
        // own event time.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            val e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 200f, y, 0)
            layout.dispatchTouchEvent(e)
            e.recycle()
        }
        // Down at y = 50, ten moves in steps of 80 to y = 850, up at 850: an 800-pixel drag, which
        // the isRefreshing check below expects to have started a refresh.
        touch(MotionEvent.ACTION_DOWN, 50f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 50f + it * 80) }
        touch(MotionEvent.ACTION_UP, 850f)
        // A second of main-looper time lets the spinner's animation run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(layout.isRefreshing)
        // The layout calls its listener when the spinner's animation ends, which a drawing pass
        // reports; Robolectric does not draw, so that end is reported here.
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" }
        // onAnimationEnd is not public, so it is made accessible and called through reflection.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    private fun pager(chase: ChaseFragment): ViewPager = chase.requireView().findViewById(R.id.chase_pager)

    // ---- jobs ----

    @Test
    fun historyListsPlayedDramasLatestFirstAndATapOpensTheDrama() {
        val (a, b, c) = dramas(1001, 1002, 1003)
        // Played in the order a, b, c, a: a appears once despite two plays, and latest first gives
        // a, c, b.
        play(a)
        play(b, more = 2)
        play(c)
        play(a)
        val (_, chase) = chase()
        val history = page<HistoryFragment>(chase)
        TestEnv.waitUntil { shown(history) }
        assertEquals(listOf(a.title, c.title, b.title), titles(history))
        val second = row(history, b.title)
        // The subtitle is "已完结共" plus the drama's episode total plus "集".
        assertEquals("已完结共${b.total}集", second.findViewById<TextView>(R.id.gray_text_view).text)
        // The manage bar is visible while the history has items; the empty-state test checks that
        // it is hidden.
        assertEquals(View.VISIBLE, chase.requireView().findViewById<View>(R.id.ll_edit).visibility)

        second.findViewById<View>(R.id.list_item_text_layout).performClick()
        // nextStartedActivity hands back, and removes, the next intent Robolectric recorded as
        // started from the application.
        val intent = shadowOf(TestEnv.context as App).nextStartedActivity
        assertEquals(DramaDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(b.id, DramaDetailActivity.outerDrama!!.id)
        // The detail screen resumes the drama at the episode last played.
        assertEquals(3, DramaDetailActivity.outerDrama!!.index)

        // A drama played meanwhile shows after a pull on the list.
        val d = dramas(1005).single()
        play(d)
        // Drama d is not on the list until the pull makes the page reload.
        pull(history.findViewById(R.id.swipe_refresh_layout))
        // Three earlier dramas plus d gives four rows.
        TestEnv.waitUntil { titles(history).size == 4 }
        assertEquals(d.title, titles(history).first())
    }

    @Test
    fun collectButtonFavoursAndFavouritesListOnlyFavouredDramas() {
        val (a, b) = dramas(1001, 1002)
        play(a)
        play(b)
        val (_, chase) = chase()
        val history = page<HistoryFragment>(chase)
        TestEnv.waitUntil { shown(history) }
        val collect = row(history, a.title).findViewById<Button>(R.id.collect_button)
        assertEquals("加入收藏", collect.text)
        collect.performClick()
        // Favouring answers later, so the label change is waited for.
        TestEnv.waitUntil { collect.text == "已收藏" }
        assertFalse(collect.isEnabled)
        // Sorted by id, a (1001) comes first: only a is favoured.
        assertEquals(listOf(true, false), history().sortedBy { it.id }.map { it.isFavor })

        // Page 1 of the pager is the favourites page.
        pager(chase).currentItem = 1
        val favor = page<FavorFragment>(chase)
        TestEnv.waitUntil { shown(favor) }
        assertEquals(listOf(a.title), titles(favor))
        // A favoured drama is not offered for favouring again.
        val favoured = row(favor, a.title).findViewById<Button>(R.id.collect_button)
        assertEquals("已收藏", favoured.text)
        assertFalse(favoured.isEnabled)
        // A tap on the cover also opens the drama, like a tap on the text.
        row(favor, a.title).findViewById<View>(R.id.list_item_image_view).performClick()
        assertEquals(a.id, DramaDetailActivity.outerDrama!!.id)
        assertEquals(DramaDetailActivity::class.java.name,
            shadowOf(TestEnv.context as App).nextStartedActivity.component!!.className)
    }

    @Test
    fun noHistoryShowsTheEmptyStateAndGoWatchSwitchesToTheater() {
        // Nothing has been played, so the history is empty from the start.
        val (activity, chase) = chase()
        val history = page<HistoryFragment>(chase)
        TestEnv.waitUntil { empty(history) }
        assertEquals(View.GONE, list(history).visibility)
        assertEquals(View.GONE, chase.requireView().findViewById<View>(R.id.ll_edit).visibility)
        history.findViewById<View>(R.id.btn_go_watch).performClick()
        // The empty state's button switches the main tabs, not the pager.
        assertEquals("剧场", TestEnv.selectedTab(activity))
    }

    @Test
    fun editModeSelectsAndDeleteClearsTheHistory() {
        val (a, b) = dramas(1001, 1002)
        play(a)
        play(b)
        val (activity, chase) = chase()
        val root = chase.requireView()
        val history = page<HistoryFragment>(chase)
        TestEnv.waitUntil { shown(history) }
        // The tab strip and the delete bar belong to the activity's layout, outside the fragment.
        val tabs = activity.findViewById<View>(R.id.tl_tabs)
        val deleteBar = activity.findViewById<View>(R.id.delete_layout)
        val count = root.findViewById<TextView>(R.id.chase_select_count)

        // Entering edit mode swaps the tab strip for the delete bar and each row's favour button
        // for a checkbox.
        root.findViewById<View>(R.id.chase_edit).performClick()
        assertEquals(View.VISIBLE, deleteBar.visibility)
        assertEquals(View.GONE, tabs.visibility)
        rows(history).forEach {
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.checkbox).visibility)
            assertEquals(View.GONE, it.findViewById<View>(R.id.collect_button).visibility)
        }
        // Ticking b gives one; select-all then ticks a too, giving two.
        row(history, b.title).findViewById<CheckBox>(R.id.checkbox).performClick()
        assertEquals("已选 1 项", count.text)
        root.findViewById<CheckBox>(R.id.chase_select_all).performClick()
        assertEquals("已选 2 项", count.text)
        assertTrue(rows(history).all { it.findViewById<CheckBox>(R.id.checkbox).isChecked })

        // Deleting clears the whole SDK history, as history() below confirms.
        activity.findViewById<View>(R.id.delete_button).performClick()
        TestEnv.waitUntil { empty(history) }
        assertTrue(history().isEmpty())
        // Nothing is left to edit: edit mode ends and the tab strip is back.
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(View.GONE, deleteBar.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_edit).visibility)
        // The edit button's label goes back to "管理" once edit mode ends.
        assertEquals("管理", root.findViewById<TextView>(R.id.chase_edit).text)
    }

    @Test
    fun selectedCountFollowsTheTicks() {
        val (a, b) = dramas(1001, 1002)
        play(a)
        play(b)
        val (_, chase) = chase()
        val root = chase.requireView()
        val history = page<HistoryFragment>(chase)
        TestEnv.waitUntil { shown(history) }
        val edit = root.findViewById<View>(R.id.chase_edit)
        val count = root.findViewById<TextView>(R.id.chase_select_count)

        // A tap on the row ticks it, a second tap unticks it.
        edit.performClick()
        val text = row(history, a.title).findViewById<View>(R.id.list_item_text_layout)
        // A tap on the row text toggles its tick, like the checkbox does.
        text.performClick()
        assertEquals("已选 1 项", count.text)
        text.performClick()
        assertEquals("已选 0 项", count.text)
        assertFalse(row(history, a.title).findViewById<CheckBox>(R.id.checkbox).isChecked)

        // Ticks made before leaving edit mode are not counted again later.
        row(history, a.title).findViewById<CheckBox>(R.id.checkbox).performClick()
        // Leaving and re-entering edit mode resets the count to 0; b's tick then reads 1, not 2,
        // showing a's earlier tick was dropped.
        edit.performClick()
        edit.performClick()
        assertEquals("已选 0 项", count.text)
        row(history, b.title).findViewById<CheckBox>(R.id.checkbox).performClick()
        assertEquals("已选 1 项", count.text)
    }

    @Test
    fun aRowTickedByHandStaysTickedWhenScrolledAwayAndBack() {
        // Six dramas, each played and favoured, so both pages hold six rows; no callback is passed
        // for favouring.
        dramas(1001, 1002, 1003, 1004, 1005, 1006).forEach { play(it); DJXSdk.service().favorDrama(it.id, true, null) }
        val (_, chase) = chase()
        val edit = chase.requireView().findViewById<View>(R.id.chase_edit)
        // i = 0 runs on the history page, i = 1 on favourites; edit mode is turned off at the end
        // of each pass so the next starts outside it.
        for (i in 0..1) {
            pager(chase).currentItem = i
            val page = if (i == 0) page<HistoryFragment>(chase) else page<FavorFragment>(chase)
            TestEnv.waitUntil { shown(page) && titles(page).size == 6 }
            edit.performClick()
            val title = titles(page).first()
            row(page, title).findViewById<CheckBox>(R.id.checkbox).performClick()
            // A list two rows high, scrolled to its end and back: the first row is bound anew.
            val list = list(page)
            // A list 200 pixels high scrolled 10,000 down and back recycles its first row's view
            // and binds it again, so the tick must come from the list's data, not the old view.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 200)
            list.scrollBy(0, 10_000)
            list.scrollBy(0, -10_000)
            assertTrue(row(page, title).findViewById<CheckBox>(R.id.checkbox).isChecked)
            edit.performClick()
        }
    }

    @Test
    fun listAnswerArrivingAfterTheScreenIsGoneIsDropped() {
        play(dramas(1001).single())
        val icon = TestEnv.backend.baseUrl() + "app_h5/icon/chase.png"
        // The backend lists only the chase tab, so MainActivity builds ChaseFragment without a
        // switch.
        TestEnv.backend.setTabs(1, listOf(BackendServer.Tab("追剧", icon, icon, 7, ChaseFragment::class.java.name)))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A function, not a value, since the fragment appears only after setup and may still be
        // absent.
        val chase = { controller.get().supportFragmentManager.fragments.firstOrNull { it is ChaseFragment } as ChaseFragment? }
        // Two child pages, history and favourites, mean the tab is fully built.
        TestEnv.waitUntil { chase()?.childFragmentManager?.fragments?.size == 2 }
        // The list is asked to reload, and the user leaves the app before the history answers.
        Bus.getInstance().sendEvent(RefreshDataEvent())
        controller.pause().stop().destroy()
        // Lets the late answer arrive after the activity is destroyed; the test passes as long as
        // nothing throws.
        TestEnv.runFor(300)
    }

    @Test
    fun failedDeleteTellsTheUserAndKeepsTheList() {
        play(dramas(1001).single())
        val (activity, chase) = chase()
        val history = page<HistoryFragment>(chase)
        TestEnv.waitUntil { shown(history) }
        chase.requireView().findViewById<View>(R.id.chase_edit).performClick()
        // The drama SDK stops answering (as before its start), so the clear call fails.
        DJXSdk.resetForTest()
        activity.findViewById<View>(R.id.delete_button).performClick()
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("删除失败") == true }
        // After the failed delete the list stays shown and the delete bar stays open.
        assertTrue(shown(history))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.delete_layout).visibility)
    }

    @Test
    fun argumentsOpenTheMatchingPageAndSelectingTheTabReloads() {
        // The "collect" key opens page 1, favourites.
        val (activity, chase) = chase(Bundle().apply { putString("key", "collect") })
        assertEquals(1, pager(chase).currentItem)
        val history = page<HistoryFragment>(chase)

        // A drama played meanwhile shows once the tab is selected again.
        val drama = dramas(1004).single()
        play(drama)
        // The tab is left and selected again, as a user would do.
        activity.switchToFragment("剧场", null)
        // Cleared here so the check below sees only events from reselecting the tab.
        events.clear()
        // The "history" key turns the pager back to page 0.
        activity.switchToFragment("追剧", Bundle().apply { putString("key", "history") })
        assertEquals(0, pager(chase).currentItem)
        // Reselecting the tab sends the reload event, and the list then shows the new drama.
        assertTrue(events.any { it is RefreshDataEvent })
        TestEnv.waitUntil { shown(history) }
        // No other drama was played in this test, so the list holds exactly one.
        assertEquals(listOf(drama.title), titles(history))
    }
}
