/*
 * Wires the search screen: onCreate finds the layouts, builds seven lists with their adapters and
 * layout managers, and routes typing, the keyboard's search key and the submit button into search.
 * Every edit starts a new job for the trimmed text and cancels the previous one; only the search
 * key, the button and tapped chips pass submit as true. History is stored as a JSON array string
 * in private SharedPreferences, read and rewritten whole on each change. All coroutines run in a
 * MainScope that onDestroy cancels.
 */
package com.ralrevel.aikan.drama

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.utils.RoundedCornersTransformation
import com.squareup.picasso.Picasso

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Search page. With an empty term it shows the search history, suggested titles, the hot/score/
 * play ranking cards and the recommendations; typing searches titles, and a result opens
 * [DramaDetailActivity]. The coroutine bodies and SDK callbacks live in SearchActivity*.kt.
 */
open class SearchActivity : BaseActivity() {

    companion object {
        /** Search history: a JSON array of terms, newest first. */
        const val HISTORY_PREFS = "aikan_search_key"
        const val HISTORY_KEY = "search_history"
        const val HISTORY_MAX = 10
        private const val SUGGEST_COUNT = 6
    }

    /** The look: grid cell of results and recommendations, and the search box icon. */
    protected open val dramaCellLayout: Int = R.layout.recycler_drama
    protected open val searchIcon: Int = R.drawable.dj_icon_search_2

    lateinit var searchEdit: EditText
    lateinit var defaultScrollView: View
    lateinit var searchingLinearLayout: View
    lateinit var recommendedLinearLayout: View
    lateinit var historyLinearLayout: View

    /**
     * showHistory checks whether tempDataHotSearch is still empty to decide whether the ranking
     * cards have been filled yet.
     */
    var tempDataHotSearch = ArrayList<DJXDrama>()
    var tempDataScoreSearch = ArrayList<DJXDrama>()
    var tempDataPlaySearch = ArrayList<DJXDrama>()
    var showRecommendTempData = ArrayList<DJXDrama>()
    val searchResult: MutableList<DJXDrama> = ArrayList()

    lateinit var hotSearchAdapter: RankAdapter
    lateinit var scoreSearchAdapter: RankAdapter
    lateinit var playSearchAdapter: RankAdapter
    lateinit var noSearchAdapter: DramaGridAdapter
    lateinit var textSearchAdapter: DramaGridAdapter
    lateinit var searchAdapter: KeywordAdapter
    private lateinit var historyAdapter: KeywordAdapter

    /**
     * MainScope runs its coroutines on the main thread under a SupervisorJob, so one failing child
     * does not cancel its siblings; onDestroy cancels it so no job touches views after the
     * activity ends.
     */
    private val scope = MainScope()
    /**
     * Held only so that the next call to search can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * The term of the most recent call to search, even when it is empty; the result click and
     * doSearchBack save it to history.
     */
    private var currentTerm = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchEdit = findViewById(R.id.search_edit)
        defaultScrollView = findViewById(R.id.search_cards)
        searchingLinearLayout = findViewById(R.id.searching_layout)
        recommendedLinearLayout = findViewById(R.id.search_recommend_layout)
        historyLinearLayout = findViewById(R.id.search_history_layout)

        hotSearchAdapter = RankAdapter(::openDrama)
        scoreSearchAdapter = RankAdapter(::openDrama)
        playSearchAdapter = RankAdapter(::openDrama)
        noSearchAdapter = DramaGridAdapter(dramaCellLayout, ::openDrama)
        textSearchAdapter = DramaGridAdapter(dramaCellLayout, { drama ->
            // Opening a result counts as searching for the term.
            saveHistory(currentTerm)
            openDrama(drama)
        }, findViewById(R.id.search_empty))
        // Both chip lists route a tapped term through searchFor, which searches it as submitted.
        searchAdapter = KeywordAdapter(::searchFor)
        historyAdapter = KeywordAdapter(::searchFor)

        setList(R.id.search_card_hot, hotSearchAdapter, LinearLayoutManager(this))
        setList(R.id.search_card_score, scoreSearchAdapter, LinearLayoutManager(this))
        setList(R.id.search_card_play, playSearchAdapter, LinearLayoutManager(this))
        setList(R.id.search_recommend_list, noSearchAdapter, GridLayoutManager(this, 3))
        setList(R.id.search_result_list, textSearchAdapter, GridLayoutManager(this, 3))
        setList(R.id.search_suggest_list, searchAdapter, GridLayoutManager(this, 2))
        // The history chips scroll sideways in a single row.
        setList(R.id.search_history_list, historyAdapter, LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))

        searchEdit.setCompoundDrawablesWithIntrinsicBounds(searchIcon, 0, 0, 0)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Typing always searches with submit false.
                search(s.toString().trim(), false)
            }
        })
        // Returning true consumes the search action; any other action returns false, so the
        // keyboard's default handling still runs.
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchEdit.text.toString().trim(), true)
                true
            } else false
        }
        findViewById<View>(R.id.search_submit).setOnClickListener {
            search(searchEdit.text.toString().trim(), true)
        }
        findViewById<View>(R.id.search_back).setOnClickListener { finish() }
        findViewById<View>(R.id.search_suggest_refresh).setOnClickListener { showRandomRecommendations() }
        findViewById<View>(R.id.search_history_clear).setOnClickListener {
            // Removing the key makes readHistory return an empty list, so the redraw hides the
            // history row.
            getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit().remove(HISTORY_KEY).apply()
            showHistory()
        }

        // History is read synchronously first; the ranking cards, the recommendations and the
        // suggestion chips each load in their own coroutine, so they fill in independently.
        showHistory()
        scope.launch { showCardData(this@SearchActivity) }
        scope.launch { showRecommendData(this@SearchActivity) }
        showRandomRecommendations()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /**
     * Nested scrolling is turned off so the list does not start a scroll of its own inside the
     * page's scrolling parent.
     */
    private fun setList(id: Int, adapter: RecyclerView.Adapter<*>, manager: RecyclerView.LayoutManager) {
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = manager
        list.isNestedScrollingEnabled = false
        list.adapter = adapter
    }

    /**
     * Only the latest term is searched: a new one cancels the one still waiting out its delay.
     * submit marks a search the user asked for (search key or button), which [doSearchBack] ends.
     */
    fun search(term: String, submit: Boolean) {
        // currentTerm is set before the new job even starts, so a result tapped while the new
        // search is pending is saved under the newest term.
        currentTerm = term
        searchJob?.cancel()
        searchJob = scope.launch { startSearch(this@SearchActivity, term, submit) }
    }

    /** A tapped history or suggested term goes into the box and is searched at once. */
    private fun searchFor(term: String) {
        // setText fires afterTextChanged, which starts a search with submit false; the
        // search(term, true) call below cancels that job straight away.
        searchEdit.setText(term)
        // Puts the cursor after the inserted term.
        searchEdit.setSelection(term.length)
        search(term, true)
    }

    /** Ends a submitted search once its results are shown: keeps the term, hides the keyboard. */
    fun doSearchBack() {
        // saveHistory ignores an empty term, so ending a search for "" stores nothing.
        saveHistory(currentTerm)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEdit.windowToken, 0)
    }

    /**
     * With no stored value the result is an empty list; a stored value that is not a JSON array
     * makes the JSONArray constructor throw.
     */
    fun readHistory(): List<String> {
        val raw = getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).getString(HISTORY_KEY, null)
            ?: return emptyList()
        val array = JSONArray(raw)
        return (0 until array.length()).map { array.getString(it) }
    }

    /** Puts the term first, without duplicates, keeping the latest [HISTORY_MAX]. */
    fun saveHistory(term: String) {
        if (term.isEmpty()) return
        // Example: history [b, a, c] plus term a gives [a, b, c]; with 10 stored terms and a new
        // one, the oldest (last) term is dropped.
        val terms = (listOf(term) + readHistory().filter { it != term }).take(HISTORY_MAX)
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a readHistory right after sees the new list.
        getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit()
            .putString(HISTORY_KEY, JSONArray(terms).toString()).apply()
    }

    fun showHistory() {
        val terms = readHistory()
        // Each term is wrapped as a JSON object under "title" because KeywordAdapter reads that
        // key.
        historyAdapter.updateData(terms.map { JSONObject().put("title", it) })
        historyLinearLayout.visibility = if (terms.isEmpty()) View.GONE else View.VISIBLE
        // The cards stay hidden until showCardData has filled them.
        if (tempDataHotSearch.isEmpty()) {
            defaultScrollView.visibility = View.GONE
        }
    }

    private suspend fun apiFetchRecommendations(): List<String> {
        // The SDK callback is handed the deferred; await suspends until that callback completes
        // it, and cancelling the scope ends the wait.
        val deferred = CompletableDeferred<List<String>>()
        DJXSdk.service().requestAllDramaByRecommend(1, 20, SearchActivityApiFetchRecommendationsCallback(deferred))
        return deferred.await()
    }

    /** "猜你想搜": a random pick of recommended titles, new on every "换一换". */
    fun showRandomRecommendations() {
        scope.launch {
            // The fetched titles are shuffled and the first SUGGEST_COUNT kept, so each call gives
            // a different pick; with fewer titles than that, all of them are shown.
            val chosen = apiFetchRecommendations().shuffled().take(SUGGEST_COUNT)
                .map { JSONObject().put("title", it) }
            // The coroutine already runs on the main thread, and runOnUiThread runs the runnable
            // at once when called from the UI thread.
            runOnUiThread(SearchActivityShowRandomRecommendationsRunnable(this@SearchActivity, chosen))
        }
    }

    /**
     * The drama goes through DramaDetailActivity's static fields rather than the intent; enterFrom
     * is reset so a value left by another caller does not carry over.
     */
    fun openDrama(drama: DJXDrama) {
        DramaDetailActivity.outerDrama = drama
        DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
        startActivity(
            Intent(this, DramaDetailActivity::class.java)
                .putExtra(DramaDetailActivity.KEY_PLAY_DURATION, 0)
        )
    }

    /**
     * One holder type serves all three adapters; each binds directly onto itemView.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** One ranking card: numbered titles, the first three in red. */
    class RankAdapter(private val onClick: (DJXDrama) -> Unit) : RecyclerView.Adapter<Holder>() {
        private val dramas = ArrayList<DJXDrama>()

        /**
         * Replaces the whole list; notifyDataSetChanged rebinds every visible row.
         */
        fun setUpdate(list: List<DJXDrama>) {
            dramas.clear()
            dramas.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = dramas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_text, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val drama = dramas[position]
            val text = holder.itemView as TextView
            // Rank numbers start at 1: position 0 shows "1  " followed by the title.
            text.text = "${position + 1}  ${drama.title}"
            // Positions 0 to 2, ranks 1 to 3, get the selected colour; every other rank gets the
            // unselected one.
            val color = if (position < 3) R.color.tabLayoutTextSelectedColor else R.color.tabLayoutTextUnSelectedColor
            text.setTextColor(ContextCompat.getColor(text.context, color))
            // The listener is set again on every bind, so a recycled row opens the drama it now
            // shows.
            holder.itemView.setOnClickListener { onClick(drama) }
        }
    }

    /** Drama covers in a grid; emptyView, if given, shows while the list is empty. */
    class DramaGridAdapter(
        private val cellLayout: Int,
        private val onClick: (DJXDrama) -> Unit,
        private val emptyView: View? = null,
    ) : RecyclerView.Adapter<Holder>() {
        private val dramas = ArrayList<DJXDrama>()

        /** append adds to what is shown; otherwise the list is replaced. */
        fun setUpdate(list: List<DJXDrama>, append: Boolean) {
            // Example: with append true, an empty list and rows already showing, the rows are kept
            // and emptyView stays hidden.
            if (!append) dramas.clear()
            dramas.addAll(list)
            // emptyView follows the list's size after each update, whether or not the update
            // appended.
            emptyView?.visibility = if (dramas.isEmpty()) View.VISIBLE else View.GONE
            notifyDataSetChanged()
        }

        /**
         * A plain replace, equal to setUpdate(list, false).
         */
        fun updateData(list: List<DJXDrama>) = setUpdate(list, false)

        override fun getItemCount() = dramas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(cellLayout, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val drama = dramas[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.black_text_view).text = drama.title
            // The subtitle joins type and episode count: type X with total 40 shows "X · 40集".
            view.findViewById<TextView>(R.id.gray_text_view).text = "${drama.type} · ${drama.total}集"
            Picasso.get().load(drama.coverImage)
                .transform(RoundedCornersTransformation(4 * view.resources.displayMetrics.density))
                .into(view.findViewById<ImageView>(R.id.list_item_image_view))
            view.setOnClickListener { onClick(drama) }
        }
    }

    /** Terms as chips, read from each object's "title". */
    class KeywordAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<Holder>() {
        private val terms = ArrayList<String>()

        fun updateData(list: List<JSONObject>) {
            terms.clear()
            // optString returns an empty string when "title" is missing, so such an object becomes
            // an empty chip rather than an error.
            list.mapTo(terms) { it.optString("title") }
            notifyDataSetChanged()
        }

        override fun getItemCount() = terms.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_text, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val term = terms[position]
            // The chip background is set on every bind, since this holder uses the same item
            // layout as the ranking rows.
            holder.itemView.setBackgroundResource(R.drawable.search_box_bg)
            (holder.itemView as TextView).text = term
            // Clicks pass the bound term, not the position, so they stay correct after the list is
            // replaced.
            holder.itemView.setOnClickListener { onClick(term) }
        }
    }
}
