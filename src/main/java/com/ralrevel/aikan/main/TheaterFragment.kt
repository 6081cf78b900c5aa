/*
 * Shows a drama theater page: a horizontal strip of categories from the drama SDK, a three-column
 * grid of dramas with pull to refresh and load-more on scroll, and a search box whose hint
 * rotates. loadOnce builds the tabs first and then the grid, because every load reads
 * tabAdapter.selectCategory. All loads pass through updateDramaList, which cancels the previous
 * job and then either pages through all dramas or, when categories are selected, merges one page
 * per category through fetchDataForCategories. Results reach DramaAdapter.setUpdate, which
 * replaces the list on a refresh and appends otherwise. currentFragPage, isUpdate and currentJob
 * are shared by the scroll listener, the tab clicks and these loads.
 */
package com.ralrevel.aikan.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.squareup.picasso.Picasso
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ralrevel.aikan.R
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.event.DJXStartEvent
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.drama.SearchActivity
import com.ralrevel.aikan.utils.DemoLog
import com.ralrevel.aikan.utils.RoundedCornersTransformation
import com.ralrevel.aikan.utils.ScaleAndCropTransformation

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

class TheaterFragment : Fragment() {

    lateinit var tabAdapter: TabAdapter
    lateinit var dramaAdapter: DramaAdapter

    lateinit var dramaRecyclerView: RecyclerView
    private lateinit var tabRecyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var searchTextView: TextView
    private lateinit var tabsArrow: FrameLayout

    /**
     * Page of the last load. A page-1 load resets it to 1, the scroll listener advances it, and
     * fetchDataForCategories reads it as the page to request.
     */
    internal var currentFragPage = 1
    /**
     * True from the start of a request until its answer is applied or fails; while it is set, the
     * scroll listener starts no further page.
     */
    internal var isUpdate = false
    internal var pageSize = 10

    private var fragmentCategoryList: List<String>? = null
    private var arrayIndex = 0
    private val textArray = arrayOf("赘婿", "千金", "ku", "神医")


    /**
     * Job of the newest updateDramaList call; the all-dramas callbacks compare against it to drop
     * answers to a replaced request.
     */
    private var currentJob: Job? = null

    /**
     * CoroutineScope() adds its own Job, so onDestroyView can cancel the children and the scope
     * still accepts launches from the next view.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)


    private fun initClickSearch() {
        // 从资源中获取图片
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.dj_icon_search_2)
        // 每3秒轮换一次搜索提示文字
        coroutineScope.launch {
            // The loop ends when onDestroyView cancels the children of coroutineScope; arrayIndex
            // is a field, so on a recreated view the rotation resumes where it stopped.
            while (isActive) {
                // The modulo wraps the ever-growing counter onto the four hints: index 5 gives 5 %
                // 4 = 1, the second hint.
                searchTextView.text = textArray[arrayIndex % textArray.size]
                // 设置 drawableLeft
                searchTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                arrayIndex++
                delay(3000)
            }
        }

    }

    private fun initListener() {
        // Scrolls the category strip to its last tab.
        tabsArrow.setOnClickListener {
            tabRecyclerView.smoothScrollToPosition(tabAdapter.itemCount -1)
        }

        swipeRefresh.setOnRefreshListener {
            refreshDrama()
        }


        // Local to this listener and only a debounce, since updateDramaList returns as soon as it
        // has launched its job; isUpdate is what holds off the next page while a request runs.
        var isLoading = false
        dramaRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isUpdate || isLoading) return
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = dramaRecyclerView.layoutManager as GridLayoutManager
                val visibleItemCount = layoutManager.childCount
                // Items from the first visible one to the end: with 24 items, item 12 first
                // visible and 9 children shown this is 12, and 9 + 5 >= 12 starts the next page.
                val itemsFromFirstVisible = layoutManager.itemCount - layoutManager.findFirstVisibleItemPosition()

                // 触发加载条件：接近列表末尾，并且不是刷新操作，并且是向上滚动
                if (!swipeRefresh.isRefreshing && visibleItemCount + 5 >= itemsFromFirstVisible && dy > 0) {
                    // 标记正在加载数据
                    isLoading = true
                    // 计算下一页
                    val nextPage = currentFragPage + 1
                    // A fresh scope rather than coroutineScope, so cancelChildren in onDestroyView
                    // does not reach this coroutine.
                    CoroutineScope(Dispatchers.Main).launch {
                        updateDramaList(nextPage)
                        // updateDramaList has only posted its job to the main dispatcher, so this
                        // runs first and fetchDataForCategories already reads nextPage.
                        currentFragPage = nextPage
                        // 标记数据加载完成
                        delay(500)
                        // Reopens the trigger half a second after the load was started.
                        isLoading = false
                    }
                }
            }
        })


        searchTextView.setOnClickListener {
            val intent = Intent(requireContext(), SearchActivity::class.java)
            requireContext().startActivity(intent)
        }
    }

    /**
     * Requests the category names and installs an empty TabAdapter; the adapter must exist before
     * loadDrama, since every load reads its selectCategory.
     */
    private fun initTabs() {
        // 请求短剧分类列表作为Tab
        if (DJXSdk.isStartSuccess()) {
            DJXSdk.service().requestDramaCategoryList(object : IDJXService.IDJXCallback<List<String>> {
                // On failure the strip stays empty, and with nothing selected every load uses the
                // all-dramas request.
                override fun onError(error: DJXError) {
                    val msg = "request failed, code = ${error.code}, msg = ${error.msg}"
                    DemoLog.w("CCCC", msg)
                }

                override fun onSuccess(data: List<String>?, others: DJXOthers?) {
                    // A null list leaves the strip unchanged; otherwise the names replace the
                    // adapter's list and it redraws.
                    val list = data ?: return
                    fragmentCategoryList = data
                    tabAdapter.setUpdate(list)
                }

            })
        }

        tabRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // A tab click calls this with page 1 and a refresh, so the grid restarts from the new set
        // of selected categories.
        tabAdapter = TabAdapter(null) { page: Int, isRefresh: Boolean ->
            updateDramaList(page, isRefresh)
        }

        tabRecyclerView.adapter = tabAdapter
    }

    /**
     * Starts loading page currentFragPage, then builds the grid. launch on Dispatchers.Main posts
     * the job, so its body runs after this method has assigned dramaAdapter.
     */
    private fun loadDrama() {

        // 加载当前页数据
        updateDramaList(currentFragPage, true)
        // 配置GridLayoutManager
        val layoutManager = GridLayoutManager(requireContext(), 3) // 设置3列
        // The footer view type spans all three columns so it sits on its own row; drama items take
        // one column each.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (dramaAdapter.getItemViewType(position)) {
                    1 -> 3 // 底部提示占满整行
                    else -> 1 // 一列
                }
            }
        }
        dramaRecyclerView.layoutManager = layoutManager

        // Starts with no list; the first setUpdate adopts whatever list it is handed.
        dramaAdapter = DramaAdapter(null)
        dramaRecyclerView.adapter = dramaAdapter

    }


    /**
     * Pull to refresh reloads page 1 and replaces the grid.
     */
    private fun refreshDrama() {
        // 显示刷新进度
        swipeRefresh.isRefreshing = true
        // Outside coroutineScope, like the scroll listener's coroutine, so onDestroyView does not
        // cancel it.
        CoroutineScope(Dispatchers.Main).launch {
            // 更新数据并隐藏刷新进度
            updateDramaList(1, true)
            swipeRefresh.isRefreshing = false
        }
    }


    /**
     * Fetches page currentFragPage of every selected category at once and hands the merged list to
     * the adapter; callers set currentFragPage before this body runs.
     */
    suspend fun fetchDataForCategories(isRefresh: Boolean = false) {
        // One async per selected category in its own IO scope. awaitAll returns the lists in
        // selectCategory order, so with A and B selected, 12 dramas from A and then 5 from B give
        // 17 items.
        val deferredList = tabAdapter.selectCategory.map { category ->
            CoroutineScope(Dispatchers.IO).async {
                fetchDramaByCategory(category, currentFragPage)
            }
        }
        val resultLists = deferredList.awaitAll()

        val resultList = mutableListOf<DJXDrama>()
        for (list in resultLists) {
            resultList.addAll(list)
        }

        // The adapter and isUpdate are touched on the main thread, and isUpdate is cleared only
        // once every category has answered.
        withContext(Dispatchers.Main) {
            isUpdate = false
            dramaAdapter.setUpdate(resultList, isRefresh)
        }
    }


    /**
     * Turns the SDK callback into a suspending call: whichever callback fires completes the
     * deferred and await resumes with its value. Page 1 asks for 12 dramas, later pages for
     * pageSize, and an error becomes an empty list, so one failing category does not stop the
     * others in fetchDataForCategories.
     */
    suspend fun fetchDramaByCategory(category: String, currentPage: Int): List<DJXDrama> {
        val dramas = CompletableDeferred<List<DJXDrama>>()
        // 调用 SDK 的 requestDramaByCategory 方法
        DJXSdk.service().requestDramaByCategory(category, currentPage, if (currentPage == 1) 12 else pageSize, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onError(error: DJXError) {
                dramas.complete(emptyList())
            }

            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                dramas.complete(data ?: emptyList())
            }

        })
        return dramas.await()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_theater, container, false)
    }

    private var loaded = false

    /**
     * The home pager resumes only the page on screen and never calls setUserVisibleHint, so the
     * tabs and the first page load once per view: on the first resume after the drama SDK started,
     * or on its start event if the page is on screen by then. Pull to refresh reloads.
     */
    private fun loadOnce() {
        if (loaded || !isResumed || !DJXSdk.isStartSuccess()) return
        loaded = true
        initTabs()
        loadDrama()
    }

    /**
     * Kept as one stored lambda so onDestroy removes the same instance that onViewCreated added.
     */
    private val startListener: (BusEvent) -> Unit = {
        if (it is DJXStartEvent && it.isSuccess) loadOnce()
    }

    override fun onResume() {
        super.onResume()
        loadOnce()
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(startListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The hint loop and page loads belong to this view; a new view starts them again.
        coroutineScope.coroutineContext.cancelChildren()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabRecyclerView = view.findViewById(R.id.category_theater_recyclerview)
        dramaRecyclerView = view.findViewById(R.id.drama_theater_recyclerview)
        tabsArrow = view.findViewById(R.id.tabs_arrow)
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        searchTextView = view.findViewById(R.id.click_search)

        // A new view starts again from page 1 and loads once more on its first resume.
        currentFragPage = 1
        loaded = false
        // This overrides the default of 10. Later pages ask for as many items as the first, so
        // each page starts after the dramas already shown.
        pageSize = 12

        initListener()
        initClickSearch()
        Bus.getInstance().addListener(startListener)
    }


    /**
     * Cancels the previous load's job and launches a new one on coroutineScope, returning at once;
     * the result reaches the grid later through the adapter.
     */
    fun updateDramaList(currentPage: Int, isRefresh: Boolean = false) {
        //取消之前可能未完成的任务
        currentJob?.cancel()

        //启动新的协程去更新数据,并keep住该请求
        currentJob = coroutineScope.launch {
            // A page-1 load restarts paging, so a tab click or a refresh resets the counter that
            // the scroll listener advances.
            if (currentPage == 1)
                currentFragPage = 1
            if (DJXSdk.isStartSuccess()) {
                // Cleared by the callbacks below or at the end of fetchDataForCategories.
                isUpdate = true
                // With no category selected, pages come from the all-dramas request.
                if (tabAdapter.selectCategory.isEmpty()) {
                    DJXSdk.service().requestAllDrama(currentPage, if (currentPage == 1) 12 else pageSize, false, object : IDJXService.IDJXCallback<List<DJXDrama>> {
                        override fun onError(error: DJXError) {
                            // An answer to a request a newer update replaced is dropped.
                            if (currentJob != coroutineContext[Job]) return
                            // Load-more works again after a failed page.
                            isUpdate = false
                            // The page may be gone by the time the answer arrives.
                            val context = context ?: return
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show()
                        }

                        override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                            // A null list leaves the grid as it is, yet isUpdate is still cleared.
                            if (currentJob != coroutineContext[Job]) return
                            // A new list each time, because on a refresh the adapter keeps the
                            // list it is handed and appends later pages to it.
                            val dramas = arrayListOf<DJXDrama>()
                            data?.let {
                                dramas.addAll(it)
                                dramaAdapter.setUpdate(dramas, isRefresh)
                            }
                            isUpdate = false
                            DemoLog.d("CCCC", "request success, drama size = ${data?.size}")
                        }
                    })
                } else {
                    // 按选中的分类请求数据
                    // Within currentJob, so a newer update cancels a fetch still under way.
                    fetchDataForCategories(isRefresh)
                }
            }
        }
    }


    /**
     * Multi-select category strip. selectedItems holds positions for highlighting and
     * selectCategory holds the names sent to the loads; a click toggles both together.
     */
    class TabAdapter(private var category: List<String>?, private val updateList: (currentPage: Int, isRefresh: Boolean) -> Unit) : RecyclerView.Adapter<TabAdapter.ViewHolder>() {

        var selectedItems = mutableListOf<Int>()
        var selectCategory = mutableListOf<String>()

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Zero until setUpdate supplies the categories.
         */
        override fun getItemCount(): Int {
            return category?.size ?: 0
        }

        fun setUpdate(cate: List<String>) {
            category = cate
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val textView = holder.itemView.findViewById<TextView>(R.id.category_name)
            val categoryLayout = holder.itemView.findViewById<View>(R.id.category_item)

            textView.text = category?.get(position)

            // Selected tabs get the selected background and white text, the rest the unselected
            // background and light gray.
            if (selectedItems.contains(position)) {
                categoryLayout.setBackgroundResource(R.drawable.category_select_bg) // 设置选中状态的背景资源
                textView.setTextColor(Color.WHITE)
            } else {
                categoryLayout.setBackgroundResource(R.drawable.category_unselect_bg)
                textView.setTextColor(Color.LTGRAY)
            }

            // 设置点击事件监听器
            holder.itemView.setOnClickListener {
                //从选中项里面删除
                if (selectedItems.contains(position)) {
                    // Kotlin's remove on a MutableList<Int> takes the element, not an index, so
                    // the position value itself is removed.
                    selectedItems.remove(position)
                    category?.get(position)?.let { name -> selectCategory.remove(name) }
                } else {
                    // After the toggle, updateList(1, true) reloads page 1 for the new set of
                    // names, and once none are left loads fall back to all dramas.
                    selectedItems.add(position)
                    selectCategory.add(category?.get(position) ?: "")
                }
                //更新数据
                updateList(1, true)
                //更新item
                notifyItemChanged(position)
            }
        }

        //创建item
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_theather_tab, parent, false)
            return ViewHolder(view)
        }
    }


    /**
     * Grid adapter for dramas. It holds the list it was last handed on a refresh and appends later
     * pages to it; a click on a drama opens its detail screen.
     */
    class DramaAdapter(private var dramaList: MutableList<DJXDrama>?) : RecyclerView.Adapter<DramaAdapter.ViewHolder>() {

        companion object {
            private const val VIEW_TYPE_ITEM = 0
            private const val VIEW_TYPE_FOOTER = 1
        }

        open class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
            fun bindData(drama: DJXDrama) {
                val imageView = itemView.findViewById<ImageView>(R.id.list_item_image_view)
                val titleView = view.findViewById<TextView>(R.id.black_text_view)
                val grayView = view.findViewById<TextView>(R.id.gray_text_view)

                // Picasso applies the transformations in the order they are added: the crop first,
                // then the rounded corners.
                val requestBuilder = Picasso.get().load(drama.coverImage)
                // 缩放裁剪封面并加圆角
                requestBuilder.transform(ScaleAndCropTransformation(250))
                // 4 dp in pixels, e.g. 12 px on a screen with density 3.
                val cornerRadius = 4 * view.context.resources.displayMetrics.density
                requestBuilder.transform(RoundedCornersTransformation(cornerRadius))

                requestBuilder.into(imageView)

                titleView.text = drama.title
                // Subtitle is the type, a dash, then the episode count followed by 集.
                grayView.text = drama.type + "-" + drama.total + "集"
            }

        }

        /**
         * Positions past the end of the list are the footer type; with a null or empty list every
         * position is an item.
         */
        override fun getItemViewType(position: Int): Int {
            dramaList?.let {
                if (it.isNullOrEmpty()) return VIEW_TYPE_ITEM
                return if (position < it.size) VIEW_TYPE_ITEM else VIEW_TYPE_FOOTER
            }
            return VIEW_TYPE_ITEM
        }

        class ItemViewHolder(view: View) : ViewHolder(view)

        class FooterViewHolder(view: View) : ViewHolder(view)

        /**
         * Items and the footer get their own layouts; any other type throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                VIEW_TYPE_ITEM -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_drama, parent, false)
                    ItemViewHolder(view)
                }

                VIEW_TYPE_FOOTER -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_end_of_list_indicator, parent, false)
                    FooterViewHolder(view)
                }

                else -> throw IllegalArgumentException("Invalid view type")
            }
        }

        override fun getItemCount(): Int {
            return dramaList?.size ?: 0
        }

        /**
         * On a refresh, or before any list has arrived, the given list becomes the adapter's own.
         * Otherwise its dramas are appended and a null page adds nothing; either way the whole
         * grid redraws.
         */
        fun setUpdate(drama: MutableList<DJXDrama>?, isRefresh: Boolean) {
            if (isRefresh || dramaList == null) {
                //初始化
                dramaList = drama
            } else {
                drama?.let { dramaList?.addAll(drama) }
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (holder) {
                is ItemViewHolder -> {
                    dramaList?.let {
                        // A drama that binds gets a click listener that opens its detail screen.
                        val drama = it[position]
                        drama?.let { d -> holder.bindData(d) } ?: return
                        holder.itemView.setOnClickListener {
                            prepareAndStartActivity(holder, drama)
                        }
                    }

                }

                is FooterViewHolder -> {

                }
            }
        }

        /**
         * The drama and its entry source reach DramaDetailActivity through its static fields,
         * which are set before startActivity; the intent itself only carries a play duration of
         * zero.
         */
        private fun prepareAndStartActivity(holder: ViewHolder, drama: DJXDrama) {
            val context = holder.itemView.context
            val intent = Intent(context, DramaDetailActivity::class.java)
                .apply {
                    DramaDetailActivity.outerDrama = drama
                    DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("key_drama_play_duration", 0)
                }

            holder.itemView.context.startActivity(intent)
        }
    }
}
