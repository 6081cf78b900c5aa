/*
 * Exercises the 剧场 tab's two theater pages, the search screens they open and the drama detail with
 * reward unlocks, under Robolectric against the local backend and ad servers. setUp answers the
 * teen question "no" in prefs and starts the drama SDK through DJXHolder, so most tests find it
 * started; one test resets it to check a page waits for the full SDK chain. Tests reach pages
 * through theaterTab, which installs a one-tab MainActivity, and read lists through item and
 * titles, which bind adapter rows without layout. Static settings flipped by tests — the reward
 * counts, StandIn.noFill, DramaService.offline — are put back in tearDown or inline.
 */
package com.ralrevel.aikan

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.core.DramaCatalog
import com.bytedance.sdk.djx.core.DramaDetailFragment
import com.bytedance.sdk.djx.core.DramaService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.openadsdk.StandIn
import com.ralrevel.aikan.constants.AdConstants
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.drama.SearchActivity
import com.ralrevel.aikan.drama.SearchStyleActivity
import com.ralrevel.aikan.main.TheaterFragment
import com.ralrevel.aikan.main.TheaterStyleFragment
import com.ralrevel.aikan.service.FloatingWindowService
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
import org.robolectric.android.controller.ActivityController
import standin.BackendServer
import java.time.Duration

/** The "剧场" tab and what it opens: the two theater pages, search, and the drama detail with unlocks. */
@RunWith(RobolectricTestRunner::class)
class TheaterTest {

    /**
     * Controllers from launch, destroyed newest first in tearDown.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * Read when the test instance is built, before any test changes them, so tearDown can restore
     * the values the test started with.
     */
    private val adFree = AdConstants.REWARD_AD_FREE
    private val adMore = AdConstants.REWARD_AD_MORE

    @Before
    fun setUp() {
        // TestEnv.start resets DJXSdk, so the pref writes and DJXHolder.init below have to come
        // after it.
        TestEnv.start()
        // The first-launch teen question is answered "no".
        prefs().edit().putBoolean("first_load", false).putBoolean("is_teen", false).commit()
        // The drama SDK started the way App starts it.
        DJXHolder.init(TestEnv.context as Application, null)
    }

    @After
    fun tearDown() {
        // runCatching keeps a controller a test already destroyed from stopping the rest of the
        // teardown.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // These statics outlive the test instance, so they are reset here even when a test fails.
        StandIn.noFill = false
        AdConstants.REWARD_AD_FREE = adFree
        AdConstants.REWARD_AD_MORE = adMore
        TestEnv.stop()
    }

    /**
     * The prefs file holding first_load and is_teen, which setUp and the teen test write.
     */
    private fun prefs() = TestEnv.context.getSharedPreferences("aikan_dpholder_key", Context.MODE_PRIVATE)

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /** Waits with the main looper's clock moving, so delays and polls run; a slow host gets time. */
    private fun await(condition: () -> Boolean) = TestEnv.waitUntil(30_000) {
        // Each poll moves the looper clock on by 100 ms, so posted delays and polls fire; plain
        // waitUntil only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /** MainActivity with one remote tab, "剧场", naming the given page. */
    private fun <T : Fragment> theaterTab(cls: Class<T>): Pair<MainActivity, T> {
        // Both icons point at a path on the local backend.
        val icon = TestEnv.backend.baseUrl() + "app_h5/icon/theater.png"
        TestEnv.backend.setTabs(1, listOf(BackendServer.Tab("剧场", icon, icon, 7, cls.name)))
        val activity = launch(MainActivity::class.java)
        var page: T? = null
        // The tab's fragment appears only after the tabs load; a fragment without a view keeps the
        // wait going, and the lambda stores the match for the return.
        await { page = activity.supportFragmentManager.fragments.filterIsInstance(cls).firstOrNull(); page?.view != null }
        // Not null here, since the wait ends only once page has a view.
        return activity to page!!
    }

    private fun catalogue(): List<DJXDrama> = DramaCatalog.get().all()

    /** Item i of the list's adapter as a bound view, whether laid out or not. */
    @Suppress("UNCHECKED_CAST")
    private fun item(list: RecyclerView, i: Int): View {
        // Creating and binding a fresh holder runs the adapter's own binding, so rows that are off
        // screen can still be read and clicked.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        return holder.itemView
    }

    private fun titles(list: RecyclerView): List<String> = (0 until (list.adapter?.itemCount ?: 0)).map {
        val view = item(list, it)
        (view.findViewById<TextView>(R.id.black_text_view) ?: view as TextView).text.toString()
    }

    private fun refresh(layout: SwipeRefreshLayout) {
        // The pull gesture's end: the layout hands the refresh to its listener.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun openedDetail(activity: Activity): Intent {
        // Takes the next intent from the application queue and fails unless it targets
        // DramaDetailActivity.
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(DramaDetailActivity::class.java.name, intent.component!!.className)
        return intent
    }

    @Test
    fun theaterPageShowsCategoriesAndPagesTheGrid() {
        val (activity, page) = theaterTab(TheaterStyleFragment::class.java)
        val chips = page.requireView().findViewById<RecyclerView>(R.id.category_theater_recyclerview)
        val grid = page.dramaRecyclerView
        // Four categories and a first page of 9 dramas on this page.
        await { chips.adapter?.itemCount == 4 && grid.adapter?.itemCount == 9 }
        assertEquals(listOf("都市", "古装", "甜宠", "悬疑"), (0 until 4).map { (item(chips, it).findViewById<TextView>(R.id.category_name)).text.toString() })
        assertEquals(catalogue().take(9).map { it.title }, titles(grid))
        // Opening the page also starts FloatingWindowService.
        assertEquals(FloatingWindowService::class.java.name, shadowOf(activity.application).nextStartedService.component!!.className)

        // Scrolling to the end loads the next page; a pull to refresh goes back to the first.
        await { grid.childCount > 0 }
        grid.scrollBy(0, 10_000)
        await { grid.adapter!!.itemCount == 18 }
        assertEquals(catalogue().take(18).map { it.title }, titles(grid))
        refresh(page.swipeRefresh)
        // A refresh goes back to page 1, so the count falls to 9 again.
        await { grid.adapter!!.itemCount == 9 }

        // A tap on a drama opens it.
        item(grid, 1).performClick()
        // The tapped drama is handed over through the static outerDrama, with a play duration
        // extra of 0.
        val intent = openedDetail(activity)
        assertEquals(catalogue()[1].id, DramaDetailActivity.outerDrama!!.id)
        assertEquals(0, intent.getIntExtra(DramaDetailActivity.KEY_PLAY_DURATION, -1))

        // The search hint opens the tab's search page.
        page.requireView().findViewById<View>(R.id.tv_icon_search).performClick()
        // The style page's search hint opens SearchStyleActivity.
        assertEquals(SearchStyleActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun selectedCategoriesAreMergedInSelectionOrder() {
        val (_, page) = theaterTab(TheaterStyleFragment::class.java)
        val chips = page.requireView().findViewById<RecyclerView>(R.id.category_theater_recyclerview)
        val grid = page.dramaRecyclerView
        // Waits for 4 laid-out chips, since chip() searches the list's children, not its adapter.
        await { chips.childCount == 4 && grid.adapter?.itemCount == 9 }
        fun chip(name: String) = (0 until chips.childCount).map { chips.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.category_name).text == name }
        fun ofType(type: String) = catalogue().filter { it.type == type }.map { it.title }

        // One category pages on its own: 都市 has ten dramas, nine a page.
        chip("都市").performClick()
        // 都市 has ten dramas: page 1 shows 9, and load-more adds the tenth for 10.
        await { grid.adapter!!.itemCount == 9 && titles(grid) == ofType("都市").take(9) }
        grid.scrollBy(0, 10_000)
        await { grid.adapter!!.itemCount == 10 }
        assertEquals(ofType("都市"), titles(grid))
        // Two are merged, the first selected first.
        chip("古装").performClick()
        // 17 rows: the first 9 of 都市, then all of 古装, which has 8.
        await { grid.adapter!!.itemCount == 17 }
        assertEquals(ofType("都市").take(9) + ofType("古装"), titles(grid))
        // Deselecting all goes back to every drama.
        chip("都市").performClick()
        chip("古装").performClick()
        // With no category selected, the grid goes back to the first 9 of the whole catalogue.
        await { grid.adapter!!.itemCount == 9 }
        assertEquals(catalogue().take(9).map { it.title }, titles(grid))
    }

    @Test
    fun teenModeShowsTheTeenViewInsteadOfTheGrid() {
        // is_teen set true before the tab is built, so the page sees it when it is created.
        prefs().edit().putBoolean("is_teen", true).commit()
        val (_, page) = theaterTab(TheaterStyleFragment::class.java)
        val teen = page.requireView().findViewById<View>(R.id.ll_teen_mode)
        await { teen.visibility == View.VISIBLE }
        // The grid's refresh layout is hidden while the teen view shows.
        assertEquals(View.GONE, page.swipeRefresh.visibility)
    }

    @Test
    fun otherTheaterPageLoadsOnceTheSdkStartsAndItsSearchEntryOpensSearch() {
        // Undoes setUp's SDK start so the page opens before any start.
        DJXSdk.resetForTest()
        val (activity, page) = theaterTab(TheaterFragment::class.java)
        val chips = page.requireView().findViewById<RecyclerView>(R.id.category_theater_recyclerview)
        val grid = page.dramaRecyclerView
        // No adapter until the SDK starts.
        assertEquals(null, grid.adapter)
        // Consent given: the SDK chain as the app runs it, which ends in the drama SDK's start.
        TestEnv.context.getSharedPreferences("aikan_umeng_key", Context.MODE_PRIVATE).edit()
            .putBoolean("aikan_umeng_init", true).commit()
        (TestEnv.context as App).initSDK()
        // This page shows the same 4 categories, with a first page of 12.
        await { chips.adapter?.itemCount == 4 && grid.adapter?.itemCount == 12 }
        assertEquals(catalogue().take(12).map { it.title }, titles(grid))
        await { grid.childCount > 0 }
        grid.scrollBy(0, 10_000)
        // Load-more takes it from 12 to 24.
        await { grid.adapter!!.itemCount == 24 }
        assertEquals(catalogue().take(24).map { it.title }, titles(grid))
        refresh(page.swipeRefresh)
        // A refresh goes back to the first 12.
        await { grid.adapter!!.itemCount == 12 }
        // A selected category pages the same way: 都市's ten dramas fill its first page, so
        // load-more from the top adds none.
        val urban = catalogue().filter { it.type == "都市" }.map { it.title }
        (0 until chips.childCount).map { chips.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.category_name).text == "都市" }.performClick()
        // All ten 都市 dramas fit in the first page of 12.
        await { titles(grid) == urban }
        grid.scrollToPosition(0)
        TestEnv.runFor(100)
        // Scrolling to the end with a second of looper time adds nothing, as the next assertion
        // checks.
        grid.scrollBy(0, 10_000)
        TestEnv.runFor(1_000)
        assertEquals(urban, titles(grid))

        page.requireView().findViewById<View>(R.id.click_search).performClick()
        // This page's search entry opens SearchActivity, not the style page's SearchStyleActivity.
        assertEquals(SearchActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedPageKeepsLoadMoreAndNothingTouchesAPageThatIsGone() {
        // Both page classes with their first-page sizes, 12 and 9; each pass builds its own
        // MainActivity.
        for ((cls, first) in listOf(TheaterFragment::class.java to 12, TheaterStyleFragment::class.java to 9)) {
            val (_, page) = theaterTab(cls)
            val view = page.requireView()
            val grid = view.findViewById<RecyclerView>(R.id.drama_theater_recyclerview)
            // Laid-out children are needed for scrollBy to reach the end.
            await { grid.adapter?.itemCount == first && grid.childCount > 0 }
            // The next page fails, as with the network down; a later scroll still loads more.
            DramaService.offline = true
            grid.scrollBy(0, 10_000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            DramaService.offline = false
            grid.scrollToPosition(0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A second scroll to the end loads more, so the failed page did not stop load-more.
            grid.scrollBy(0, 10_000)
            await { grid.adapter!!.itemCount > first }

            // A reload fails only after the user has left; the gone page's search hint stays put.
            DramaService.offline = true
            // A page-1 reload starts while offline, and the destroy is posted so it runs before
            // the failure arrives.
            if (page is TheaterFragment) page.updateDramaList(1, true) else (page as TheaterStyleFragment).updateDramaList(1, true)
            Handler(Looper.getMainLooper()).post { controllers.last().pause().stop().destroy() }
            shadowOf(Looper.getMainLooper()).idle()
            val hint = view.findViewById<TextView>(if (page is TheaterFragment) R.id.click_search else R.id.tv_icon_search)
            // The hint is read after the destroy and again after 4 s of looper time; equal texts
            // mean the late failure left the gone page's view as it was.
            val shown = hint.text.toString()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            assertEquals(shown, hint.text.toString())
            DramaService.offline = false
        }
    }

    @Test
    fun aCategoryFetchOvertakenByANewerSelectionIsDropped() {
        // Both page classes, each in a fresh MainActivity.
        for (cls in listOf(TheaterFragment::class.java, TheaterStyleFragment::class.java)) {
            val (_, page) = theaterTab(cls)
            val chips = page.requireView().findViewById<RecyclerView>(R.id.category_theater_recyclerview)
            val grid = page.requireView().findViewById<RecyclerView>(R.id.drama_theater_recyclerview)
            await { chips.childCount == 4 && (grid.adapter?.itemCount ?: 0) > 0 }
            val all = titles(grid)
            fun urban() = (0 until chips.childCount).map { chips.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.category_name).text == "都市" }
            // 都市 is picked, and dropped again while its dramas are still being fetched.
            synchronized(DramaCatalog.get()) {
                urban().performClick()
                shadowOf(Looper.getMainLooper()).idle()
                urban().performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            TestEnv.runFor(1_000)
            // Once the late answer comes, the grid must still show the unfiltered list it had
            // before.
            assertEquals(all, titles(grid))
        }
    }

    @Test
    fun searchShowsCardsFindsTitlesAndKeepsHistory() {
        val search = launch(SearchActivity::class.java)
        val results = search.findViewById<RecyclerView>(R.id.search_result_list)
        val empty = search.findViewById<View>(R.id.search_empty)
        // On open: three ranking cards of ten, most watched first, and twelve recommendations.
        await { search.defaultScrollView.visibility == View.VISIBLE && search.noSearchAdapter.itemCount == 12 }
        val ranked = DramaCatalog.get().byRecommend()
        // The hot card takes every third ranked drama (indices 0, 3, 6, …), ten of them; rows
        // carry a prefix, so only the text after two spaces is compared.
        assertEquals(ranked.filterIndexed { i, _ -> i % 3 == 0 }.take(10).map { it.title },
            titles(search.findViewById(R.id.search_card_hot)).map { it.substringAfter("  ") })
        assertEquals(10, search.scoreSearchAdapter.itemCount)
        assertEquals(10, search.playSearchAdapter.itemCount)
        // Recommendations are the first 12 by the same ranking.
        assertEquals(ranked.take(12).map { it.title }, titles(search.findViewById(R.id.search_recommend_list)))
        // With no history yet, the history section stays hidden.
        assertEquals(View.GONE, search.historyLinearLayout.visibility)

        // A term with results, submitted: it goes into the history.
        search.searchEdit.setText("长安")
        search.findViewById<View>(R.id.search_submit).performClick()
        await { titles(results) == listOf("长安月下客") }
        assertEquals(View.VISIBLE, search.searchingLinearLayout.visibility)
        assertEquals(View.GONE, empty.visibility)
        // Submitting with results puts the term into the history.
        assertEquals(listOf("长安"), search.readHistory())

        // A term with none.
        search.searchEdit.setText("没有这部剧")
        // Typing alone runs the search; no results shows the empty view.
        await { results.adapter!!.itemCount == 0 && empty.visibility == View.VISIBLE }

        // An empty term: the defaults and the history are back.
        search.searchEdit.setText("")
        await { search.searchingLinearLayout.visibility == View.GONE }
        assertEquals(View.VISIBLE, search.defaultScrollView.visibility)
        assertEquals(View.VISIBLE, search.recommendedLinearLayout.visibility)
        assertEquals(View.VISIBLE, search.historyLinearLayout.visibility)
        // The typed 没有这部剧 was neither submitted nor opened, so only 长安 is kept.
        assertEquals(listOf("长安"), titles(search.findViewById(R.id.search_history_list)))

        // A result opens the drama, and its term is kept.
        search.searchEdit.setText("甜品")
        await { titles(results) == listOf("隔壁的甜品师") }
        // Typing finds the drama, and tapping its row opens the detail.
        item(results, 0).performClick()
        openedDetail(search)
        assertEquals(1003L, DramaDetailActivity.outerDrama!!.id)
        // The opened result's term is kept too, in front of the older 长安.
        assertEquals(listOf("甜品", "长安"), search.readHistory())
    }

    private fun drama(id: Long): DJXDrama {
        var found: DJXDrama? = null
        // Asks the SDK service for one drama; the callback fills found, and onError fails the test
        // with the SDK's message.
        DJXSdk.service().requestDrama(listOf(id), object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) { found = data!!.first() }
            override fun onError(error: DJXError) = throw AssertionError(error.msg)
        })
        await { found != null }
        return found!!
    }

    private fun detail(id: Long, duration: Int): Pair<DramaDetailActivity, DramaDetailFragment> {
        // The drama goes in through the static outerDrama, as a tap in the theater does, and the
        // play duration through the same extra.
        DramaDetailActivity.outerDrama = drama(id)
        val intent = Intent(TestEnv.context, DramaDetailActivity::class.java)
            .putExtra(DramaDetailActivity.KEY_PLAY_DURATION, duration)
        val activity = launch(DramaDetailActivity::class.java, intent)
        val widget = activity.supportFragmentManager.fragments.filterIsInstance<DramaDetailFragment>().single()
        // Waits until the detail widget reports episode 1.
        await { widget.currentEpisode == 1 }
        return activity to widget
    }

    /**
     * The first Button under the widget with this exact text; !! fails the test when there is
     * none.
     */
    private fun button(widget: Fragment, text: String): Button = TestEnv.findButton(widget.requireView(), text)!!

    /**
     * Every TextView text under the view, depth-first, each followed by a newline, so contains()
     * can check for any label.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString() + "\n"
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun lockedEpisodeUnlocksThroughACsjRewardVideo() {
        // With free set to 1 and more set to 3, episode 1 is open and one reward unlocks 2 through
        // 4, three episodes; 5 stays locked.
        AdConstants.REWARD_AD_FREE = 1
        AdConstants.REWARD_AD_MORE = 3
        val (_, widget) = detail(1002, 42)
        // The play duration extra resumes the first episode.
        assertTrue(texts(widget.requireView()).contains("从第42秒继续播放"))

        // Moving to a locked episode runs the reward video first, then plays episode 2.
        button(widget, "下一集").performClick()
        await { widget.currentEpisode == 2 }
        assertTrue((2..4).all { DramaCatalog.get().isUnlocked(1002, it) })
        assertFalse(DramaCatalog.get().isUnlocked(1002, 5))
    }

    @Test
    fun noRewardLeavesTheEpisodeLocked() {
        AdConstants.REWARD_AD_FREE = 1
        // With noFill set, the reward never completes.
        StandIn.noFill = true
        val (_, widget) = detail(1004, 0)
        button(widget, "下一集").performClick()
        await { texts(widget.requireView()).contains("第2集未解锁") }
        // The widget stays on episode 1 and episode 2 stays locked.
        assertEquals(1, widget.currentEpisode)
        assertFalse(DramaCatalog.get().isUnlocked(1004, 2))
    }
}
