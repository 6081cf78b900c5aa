/*
 * Shows a drama catalogue page on the DJX SDK: a search bar whose hint changes every three
 * seconds, up to ten category chips, and a three-column grid of dramas with pull-to-refresh and
 * load-more on scroll. onViewCreated polls until the SDK has started, then builds the chips, the
 * grid and the floating window service. Every load then goes through updateDramaList, which
 * cancels the previous job and either pages through all dramas or merges one request per selected
 * chip. Chip taps reload page 1 through a callback into the fragment, and reaching the end of the
 * grid asks for currentFragPage + 1. The isUpdate flag, currentFragPage and currentJob are shared
 * by the scroll listener, the SDK callbacks and the category fetch.
 */
package com.ralrevel.aikan.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.squareup.picasso.Picasso
import com.ralrevel.aikan.R
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.drama.SearchStyleActivity
import com.ralrevel.aikan.service.FloatingWindowService
import com.ralrevel.aikan.utils.DemoLog
import com.ralrevel.aikan.utils.RoundedCornersTransformation

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TheaterStyleFragment : Fragment() {
    private lateinit var llTeenMode: LinearLayout
    lateinit var dramaRecyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var tabRecyclerView: RecyclerView
    private lateinit var iconSearch: TextView

    lateinit var dramaAdapter: DramaAdapter

    lateinit var tabAdapter: TabAdapter
    /**
     * Job of the latest updateDramaList call; SDK callbacks compare their own job with it to drop
     * answers from a replaced request.
     */
    private var currentJob: Job? = null

    /**
     * 1-based page of the last load: any page-1 update resets it to 1, and the scroll listener
     * advances it once its update is queued.
     */
    var currentFragPage = 1

    /**
     * Page size for pages after the first; page 1 always asks for 9, so at this default every page
     * asks for 9.
     */
    var pageSize = 9

    /**
     * Chip names as shown: at most the first ten categories, each cut to its first two characters.
     */
    private var fragmentCategoryList: MutableList<String>? = null

    /**
     * Main-thread scope that owns the hint loop and every updateDramaList job; onDestroyView
     * cancels its children.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Search-box hints that initSearchTabs shows in turn.
     */
    private val textArray = arrayOf(
        "更多精彩内容",
        "重生",
        "大小姐",
        "都市",
        "神医"
    )

    /**
     * Grows by one every three seconds and is taken modulo textArray.size, so a value of 5 shows
     * the first hint again.
     */
    private var arrayIndex = 0

    // Adapter for the grid view
    class DramaAdapter(private var dramaList: MutableList<DJXDrama?>?) :
        RecyclerView.Adapter<DramaAdapter.ViewHolder>() {

        /**
         * The span lookup in loadDrama compares against the literal 1, so VIEW_TYPE_FOOTER must
         * stay 1 for the footer to fill all three columns.
         */
        companion object {
            private const val VIEW_TYPE_ITEM = 0
            private const val VIEW_TYPE_FOOTER = 1
        }

        /**
         * The drama and its entry source reach DramaDetailActivity through its companion fields,
         * not the intent, so they are set before startActivity; the intent itself only carries a
         * play duration of 0.
         */
        private fun prepareAndStartActivity(holder: ViewHolder, drama: DJXDrama) {
            val context = holder.itemView.context
            val intent = Intent(context, DramaDetailActivity::class.java)
            DramaDetailActivity.outerDrama = drama
            DramaDetailActivity.enterFrom =
                DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("key_drama_play_duration", 0)
            holder.itemView.context.startActivity(intent)
        }

        /**
         * Both holders extend ViewHolder, so onBindViewHolder can choose its branch by subclass.
         */
        class ItemViewHolder(view: View) : ViewHolder(view)

        class FooterViewHolder(view: View) : ViewHolder(view)

        override fun getItemCount(): Int = dramaList?.size ?: 0

        /**
         * Positions at or past the end of a non-empty list are the footer; every other position,
         * including any position when the list is null or empty, is an item.
         */
        override fun getItemViewType(position: Int) =
            if (dramaList != null && dramaList!!.isNotEmpty() && position >= dramaList!!.size) {
                VIEW_TYPE_FOOTER
            } else {
                VIEW_TYPE_ITEM
            }

        /**
         * Load-more appends to the held list in place, so 9 shown plus 9 new gives 18. A refresh,
         * or an adapter with no list yet, adopts the passed list itself, so a later append grows
         * that same list. A null list on refresh empties the grid.
         */
        fun setUpdate(drama: MutableList<DJXDrama?>?, isRefresh: Boolean) {
            val tempList = this.dramaList
            if (!isRefresh && tempList != null) {
                drama?.let { tempList.addAll(it) }
            } else {
                this.dramaList = drama
            }
            notifyDataSetChanged()
        }

        /**
         * A null entry binds nothing and gets no click listener. The listener is set again on
         * every bind because holders are reused for other dramas.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (holder) {
                is ItemViewHolder -> dramaList?.get(position)?.let { drama ->
                    holder.bindData(drama)
                    holder.itemView.setOnClickListener {
                        prepareAndStartActivity(holder, drama)
                    }
                }

                is FooterViewHolder -> {
                    // No data to bind for the footer, its content is static
                }
            }
        }

        /**
         * Only the two view-type constants are produced; any other value throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                VIEW_TYPE_ITEM -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.recycler_style_drama, parent, false)
                    ItemViewHolder(view)
                }

                VIEW_TYPE_FOOTER -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_end_of_list_indicator, parent, false)
                    FooterViewHolder(view)
                }

                else -> {
                    throw IllegalArgumentException("Invalid view type")
                }
            }
        }

        open class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Views are looked up on every bind. Covers are resized to 270 by 435 pixels and
             * center-cropped, and then their corners are rounded by 4 dp, which is 12 px at
             * density 3. The gray line is the episode total followed by a fixed suffix.
             */
            fun bindData(drama: DJXDrama) {
                val listImageView: ImageView = view.findViewById(R.id.list_item_image_view)
                val blackText: TextView = view.findViewById(R.id.black_text_view)
                val grayText: TextView = view.findViewById(R.id.gray_text_view)

                // The app's one Picasso: a loader built per bind would leave its threads behind.
                Picasso.get().load(drama.coverImage)
                    .resize(270, 435)
                    .centerCrop()
                    .transform(RoundedCornersTransformation(4 * view.context.resources.displayMetrics.density))
                    .into(listImageView)
                blackText.text = drama.title
                grayText.text = "${drama.total}集全"
            }

        }
    }

    /**
     * Multi-select chip list. After each tap it calls updateList with page 1 and isRefresh true,
     * so the grid reloads for the new selection.
     */
    class TabAdapter(
        private var category: List<String>?,
        private val updateList: (Int, Boolean) -> Unit
    ) :
        RecyclerView.Adapter<TabAdapter.ViewHolder>() {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Positions of the selected chips. setUpdate leaves these as they are when it swaps in new
         * names.
         */
        var selectedItems = mutableListOf<Int>()

        /**
         * Names of the selected chips in tap order. updateDramaList requests all dramas when this
         * list is empty and sends one request per name otherwise.
         */
        var selectCategory = mutableListOf<String>()

        override fun getItemCount(): Int = category?.size ?: 0

        @SuppressLint("NotifyDataSetChanged")
        fun setUpdate(cate: List<String>) {
            this.category = cate
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val textView = holder.itemView.findViewById<TextView>(R.id.category_name)
            val categoryLayout = holder.itemView.findViewById<View>(R.id.category_item)
            textView.text = category?.get(position)
            // Selection state alone decides the background and text colour, so a rebind after
            // notifyItemChanged shows the toggle.
            if (selectedItems.contains(position)) {
                categoryLayout.setBackgroundResource(R.drawable.category_select_bg)
                textView.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.categoryTextSelectedColor
                    )
                )
            } else {
                categoryLayout.setBackgroundResource(R.drawable.category_unselect_bg)
                textView.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.categoryTextUnSelectedColor
                    )
                )
            }
            // A tap toggles the position and the name together, using the position captured at
            // bind time, then queues the page-1 reload before it redraws this one chip.
            holder.itemView.setOnClickListener {
                if (selectedItems.contains(position)) {
                    selectedItems.remove(position)
                    selectCategory.remove(category?.get(position))
                } else {
                    selectedItems.add(position)
                    selectCategory.add(category?.get(position) ?: "")
                }

                updateList(1, true)
                notifyItemChanged(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_style_theather_tab, parent, false)
            return ViewHolder(view)
        }

    }

    private fun initFloatWindow() {
        startFloatingWindowService()
    }

    private fun initListener() {
        iconSearch.setOnClickListener {
            val intent =
                Intent(requireContext(), SearchStyleActivity::class.java)
            requireContext().startActivity(intent)
        }
        // Pull-to-refresh always goes back to page 1.
        swipeRefresh.setOnRefreshListener {
            refreshDrama()
        }
        dramaRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While a request is out, scrolls are ignored, so reaching the end once asks for
                // only one page.
                if (isUpdate) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)
                // The cast holds once loadDrama has installed its GridLayoutManager.
                val layoutManager = dramaRecyclerView.layoutManager as GridLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // 判断是否滚动到底部，dy > 0 表示向下滚动
                if (!swipeRefresh.isRefreshing && dy > 0 && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {
                    // 如果不是加载状态，并且滚动到底部，则触发加载更多
                    val nextPage = currentFragPage + 1
                    // Example: with 9 items, the first visible item at position 3 and 6 children
                    // shown, 6 + 3 >= 9, so page 2 is requested. The counter becomes 2 right after
                    // updateDramaList returns, before its queued job runs.
                    CoroutineScope(Dispatchers.Main).launch {
                        updateDramaList(nextPage)
                        currentFragPage = nextPage
                    }

                }
            }
        })
    }

    /**
     * Requests categories only when the SDK has started, but always builds the 5-column chip grid
     * and its adapter, which starts with no names and receives them in onSuccess.
     */
    private fun initTabs() {
        if (DJXSdk.isStartSuccess()) {
            DJXSdk.service().requestDramaCategoryList(object :
                IDJXService.IDJXCallback<List<String>> {
                // A failed category request leaves the chips empty and must not take the page
                // down: say so and stop any refresh spinner.
                override fun onError(error: DJXError) {
                    if (!isAdded) return
                    Toast.makeText(requireContext(), "分类加载失败：${error.msg}", Toast.LENGTH_SHORT).show()
                    swipeRefresh.isRefreshing = false
                }

                override fun onSuccess(categoryList: List<String>?, others: DJXOthers?) {
                    // Example: only the first ten names are kept, and a four-character name
                    // becomes its first two characters. These short names are also what
                    // selectCategory later sends as categories.
                    categoryList?.let { it ->
                        fragmentCategoryList = it.take(10).map { it ->
                            if (it.length > 2) {
                                it.substring(0, 2)
                            } else
                                it
                        }.toMutableList()
                        tabAdapter.setUpdate(fragmentCategoryList!!)
                    }
                }

            })
        }

        // Set up the grid layout with 5 columns

        tabRecyclerView.layoutManager = GridLayoutManager(requireContext(), 5, RecyclerView.VERTICAL, false)

        // Set the adapter to the RecyclerView
        tabAdapter = TabAdapter(null){
            // Chip taps reload through updateDramaList, so they share its job cancellation and
            // teen-mode check.
            page, isRefresh ->
            updateDramaList(page, isRefresh)
        }

        tabRecyclerView.adapter = tabAdapter
    }

    /**
     * Queues page currentFragPage as a refresh before the adapter exists. This works because
     * updateDramaList's job runs later on the main thread, after dramaAdapter has been assigned
     * below.
     */
    private fun loadDrama() {
        updateDramaList(
            currentPage = currentFragPage,
            true
        )
        // The footer spans all 3 columns and each item takes 1, so three covers fit in a row.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 如果当前位置(position)的item是底部指示器，则让它占据3个列的宽度
                    if (dramaAdapter.getItemViewType(position) == 1) {
                        return 3
                    }
                    // 否则，它只占据1个列的宽度
                    return 1
                }
            }
        }
        dramaRecyclerView.layoutManager = gridLayoutManager

        // Set the adapter to the RecyclerView

        dramaAdapter = DramaAdapter(null)

        dramaRecyclerView.adapter = dramaAdapter


    }

    /**
     * The spinner is cleared as soon as updateDramaList returns, which is when the page-1 job has
     * been queued, not when its data arrives.
     */
    private fun refreshDrama() {
        swipeRefresh.isRefreshing = true
        CoroutineScope(Dispatchers.Main).launch {
            updateDramaList(
                currentPage = 1,
                true
            )
            swipeRefresh.isRefreshing = false
        }

    }

    /**
     * Set to true when an update job sends its request and back to false when a current result
     * lands; the scroll listener reads it.
     */
    var isUpdate: Boolean = false

    private fun startFloatingWindowService() {
        val intent = Intent(requireContext(), FloatingWindowService::class.java)
        requireContext().startService(intent)
    }

    /**
     * Reads currentFragPage, not the page passed to updateDramaList. On load-more that is already
     * the next page: updateDramaList only queues this fetch on the main thread, and the counter is
     * bumped as soon as it returns.
     */
    suspend fun fetchDataForCategories(isRefresh: Boolean = false) {
        val items: MutableList<DJXDrama?> = mutableListOf()

        // One IO request per selected name, all running at once. awaitAll keeps the order of
        // selectCategory, so with two chips returning 9 each, the 18 items start with the first
        // chip's dramas.
        val deferredResults = tabAdapter.selectCategory.map { category ->
            // 在 IO 线程上并发执行每个 API 请求
            CoroutineScope(Dispatchers.IO).async {
                fetchDramaByCategory(category, currentFragPage)
            }
        }

        // 等待所有请求都完成，并收集它们的结果
        val allDramaLists = deferredResults.awaitAll()

        // 将所有网络请求的结果合并到一个 `items` 列表中
        allDramaLists.forEach { dramaList ->
            items.addAll(dramaList)
        }

        // The adapter and isUpdate are changed only on the main thread.
        withContext(Dispatchers.Main) {
            isUpdate = false
            dramaAdapter.setUpdate(items, isRefresh)
        }
    }

    /**
     * Turns the SDK callback into a suspending result. An error and a null list both complete with
     * an empty list, so awaitAll in fetchDataForCategories never fails on an SDK error, and a
     * failed category just adds nothing.
     */
    suspend fun fetchDramaByCategory(
        category: String,
        currentPage: Int
    ): List<DJXDrama?> {
        val deferred = CompletableDeferred<List<DJXDrama?>>()
        DJXSdk.service().requestDramaByCategory(
            category,
            currentPage,
            if (currentPage == 1) 9 else pageSize,
            object : IDJXService.IDJXCallback<List<DJXDrama?>?> {
                override fun onSuccess(dataList: List<DJXDrama?>?, others: DJXOthers?) {
                    if (dataList != null) {
                        deferred.complete(dataList)
                    } else {
                        deferred.complete(emptyList())

                    }

                }

                override fun onError(error: DJXError) {
                    deferred.complete(emptyList())


                }
            })
        return deferred.await()
    }

    /**
     * Every three seconds shows the next hint with the search icon at its left. The loop runs in
     * coroutineScope until onDestroyView cancels it.
     */
    fun initSearchTabs() {
        val drawable = ContextCompat.getDrawable(
            requireContext(),
            com.ralrevel.aikan.R.drawable.dj_icon_search_style_40
        )
        coroutineScope.launch {
            while (isActive) {
                iconSearch.text = textArray[arrayIndex++ % textArray.size]
                iconSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                delay(3000)
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_style_theater, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The hint loop and page loads belong to this view; a new view starts them again.
        coroutineScope.coroutineContext.cancelChildren()
    }


    /**
     * The counters are reset here because the fragment instance can outlive its view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        llTeenMode = view.findViewById(R.id.ll_teen_mode)
        iconSearch = view.findViewById(R.id.tv_icon_search)
        tabRecyclerView = view.findViewById(R.id.category_theater_recyclerview)
        dramaRecyclerView = view.findViewById(R.id.drama_theater_recyclerview)
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        currentFragPage = 1
        pageSize = 9
        initListener()


        // Polls every 300 ms for the SDK to finish starting, about 100 tries over 30 s. If it
        // never starts, the chips, the grid adapter and the hint loop are never set up.
        val handler = Handler()
        val startTime = System.currentTimeMillis()

        val timeout = 30000L
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The page may be gone before the SDK has started.
                if (!isAdded) {
                    return
                }
                // Order matters: initTabs creates tabAdapter, and the job that loadDrama queues
                // reads it to choose the request path.
                if (DJXSdk.isStartSuccess()) {
                    initSearchTabs()
                    initTabs()
                    loadDrama()
                    initFloatWindow()
                    handler.removeCallbacks(this)
                } else {
                    if (System.currentTimeMillis() - startTime > timeout) {
                        // 超时，移除回调
                        handler.removeCallbacks(this)
                    } else {
                        // 未超时，继续轮询
                        handler.postDelayed(this, 300)
                    }
                }
            }
        }, 300)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isAdded) {
        }
    }

    /**
     * Teen mode is read from shared preferences on each call. It hides the pull-to-refresh list
     * and shows the teen panel, yet the request below is still sent.
     */
    fun updateDramaList(currentPage: Int, isRefresh: Boolean = false) {
        val aikanPref =
            requireActivity().getSharedPreferences(
                "aikan_dpholder_key",
                Context.MODE_PRIVATE
            )
        val isTeen = aikanPref?.getBoolean("is_teen", false)
        if (isTeen == true) {
            llTeenMode.visibility = View.VISIBLE
            swipeRefresh.visibility = View.GONE
        } else {
            llTeenMode.visibility = View.GONE
            swipeRefresh.visibility = View.VISIBLE
        }

        // Cancelling the previous job stops its category fetch, and an answer the SDK still
        // gives for it is dropped below.
        currentJob?.cancel()
        // A page-1 update resets currentFragPage inside the job, so chip taps and pull-to-refresh
        // both restart paging. If the SDK has not started, the job does nothing and isUpdate keeps
        // its value.
        currentJob = coroutineScope.launch {
            if (currentPage == 1) {
                currentFragPage = 1
            }
            if (DJXSdk.isStartSuccess()) {
                // isUpdate makes the scroll listener ignore scrolls until a result arrives, success
                // or failure.
                isUpdate = true

                // With no chips selected, a single request for all dramas at currentPage.
                if (tabAdapter.selectCategory.isEmpty()) {
                    DJXSdk.service().requestAllDrama(
                        currentPage,
                        if (currentPage == 1) 9 else pageSize,
                        false,
                        object : IDJXService.IDJXCallback<List<DJXDrama?>?> {
                            override fun onError(error: DJXError) {
                                // An answer to a request a newer update replaced is dropped.
                                if (currentJob != coroutineContext[Job]) return
                                isUpdate = false
                                // The page may be gone by the time the answer arrives.
                                val context = context ?: return
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show()
                            }

                            override fun onSuccess(dataList: List<DJXDrama?>?, others: DJXOthers?) {
                                if (currentJob != coroutineContext[Job]) return
                                // A fresh list per answer: a refresh makes the adapter adopt it,
                                // and load-more appends it. A null dataList leaves the grid
                                // unchanged but still clears isUpdate.
                                val items: MutableList<DJXDrama?> = ArrayList()
                                // add list
                                dataList?.let { list ->
                                    items.addAll(list)
                                    dramaAdapter.setUpdate(items, isRefresh)

                                }
                                isUpdate = false

                                DemoLog.d("CCCC", "request success, drama size = ${dataList?.size}")

                                // 请求成功
                            }
                        })
                } else {
                    // Within currentJob, so a newer update cancels a fetch still under way.
                    fetchDataForCategories(isRefresh)
                }
            }


        }
    }
}
