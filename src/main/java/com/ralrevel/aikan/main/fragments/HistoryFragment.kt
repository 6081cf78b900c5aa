/*
 * Shows the user's drama watch history from the DJX SDK in a vertical list and lets the parent
 * fragment run a multi-select edit mode over it. setHistoryData asks the SDK for the history, then
 * either shows an empty-state layout or builds a fresh DJXDramaHistoryAdapter and reports the list
 * to the parent through HistoryListener. While the fragment is resumed, a bus listener forwards
 * HistoryManageEvent to switch the adapter into or out of multi-select mode and BoxSelectEvent to
 * tick or untick every row. The adapter reports each change in the number of ticked rows back to
 * the parent, and a row tap outside multi-select mode opens DramaDetailActivity for that drama.
 * The parent fragment must implement HistoryListener, since both the loader and the adapter cast
 * it to that type.
 */
package com.ralrevel.aikan.main.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService.IDJXCallback
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ralrevel.aikan.MainActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.IBusListener
import com.ralrevel.aikan.bus.event.BoxSelectEvent
import com.ralrevel.aikan.bus.event.HistoryManageEvent
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.utils.DemoLog
import com.ralrevel.aikan.utils.RoundedCornersTransformation
import com.ralrevel.aikan.utils.ScaleAndCropTransformation

class HistoryFragment : Fragment(), DataLoadable {
    /**
     * Set in onViewCreated; the bus listener toggles it so pull-to-refresh is off while
     * multi-select mode is on.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_history, container, false)
    }

    /**
     * Empty state: hides the parent's edit bar, found in the parent's view, and swaps the list for
     * the no-data layout; if the recycler view is not found, only the edit bar is hidden.
     */
    private fun showNoHistoryData() {
        val parentFragment = parentFragment
        // 管理
        parentFragment?.view?.findViewById<LinearLayout?>(R.id.ll_edit)?.visibility = View.GONE

        val recyclerView = view?.findViewById<RecyclerView>(R.id.history_recycler_view)
        recyclerView?.let {
            it.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.frag_history_no_data)?.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button jumps to the "剧场" tab; requireActivity() is cast to MainActivity, so hosting
        // this fragment in another activity throws ClassCastException on click.
        view.findViewById<Button>(R.id.btn_go_watch).setOnClickListener {
            (requireActivity() as MainActivity).switchToFragment("剧场", null)
        }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            // 在这里执行刷新数据的操作
            setHistoryData() // 这里调用 setHistoryData 方法

            // The load in setHistoryData finishes asynchronously, so the spinner is cleared at
            // once, before the new history arrives.
            swipeRefreshLayout.isRefreshing = false // 标记刷新结束
        }

    }
     /**
      * Public reload entry, also reached through loadData. Nothing happens unless the SDK reports
      * a successful start; otherwise the current list stays as it is.
      */
     public fun setHistoryData() {
        if (DJXSdk.isStartSuccess()) {
            // getDramaHistory answers later through onError or onSuccess, so the view updates
            // below run after this method has returned and look the views up again.
            DJXSdk.service()
                .getDramaHistory(0, 0, object : IDJXCallback<List<DJXDrama>> {
                    override fun onError(error: DJXError) {
                          // An SDK error shows the same empty state as an empty history.
                          showNoHistoryData()
                    }

                    override fun onSuccess(dramas: List<DJXDrama>?, others: DJXOthers?) {
                        // The page may be gone by the time the answer arrives; then it is dropped.
                        if (!isAdded) return
                        // 历史记录为空直接返回
                        if (dramas.isNullOrEmpty()) {
                            (parentFragment as HistoryListener).setHistoryData(dramas)
                            // The parent still receives the null or empty list before the empty
                            // state is shown.
                            showNoHistoryData()
                            return
                        }
                        val recyclerView = view?.findViewById<RecyclerView>(R.id.history_recycler_view)
                        recyclerView?.visibility = View.VISIBLE
                        view?.findViewById<LinearLayout>(R.id.frag_history_no_data)?.visibility = View.GONE
                        // A new layout manager and adapter are set on every successful load, so
                        // any multi-select mode and ticks held by the previous adapter are
                        // dropped.
                        recyclerView?.layoutManager =
                            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                        // Kept in historyAdapter so bus events reach the adapter that is on
                        // screen.
                        historyAdapter = DJXDramaHistoryAdapter(dramas, parentFragment as HistoryListener)
                        recyclerView?.adapter = historyAdapter
                        //更新编辑数量
                        (parentFragment as HistoryListener).setHistoryData(dramas)
                    }
                })
        }
    }

    /**
     * One row per drama plus a trailing footer row; holds the multi-select flag and the ticked
     * dramas, and reports their count to the parent through HistoryListener.
     */
    class DJXDramaHistoryAdapter(
        private val dataList: List<DJXDrama>?,
        private val parentFragment: HistoryListener
    ) : RecyclerView.Adapter<DJXDramaHistoryAdapter.ViewHolder>() {
        /**
         * The dramas ticked right now: emptied by setMultiSelectMode, replaced wholesale by
         * setAllChecked, and changed one at a time by setCheckData.
         */
        var checkedItems: MutableList<DJXDrama> = mutableListOf()
        private var isMultiSelectMode = false
        private var allBoxChecked: Boolean = false

        /**
         * Unknown view types throw, since only the two values from getItemViewType are expected.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                VIEW_TYPE_ITEM -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.recycler_history, parent, false)
                    ItemViewHolder(itemView)
                }

                VIEW_TYPE_FOOTER -> {
                    val footerView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_end_of_list_indicator, parent, false)
                    FooterViewHolder(footerView)
                }

                else -> throw IllegalArgumentException("Invalid view type")
            }
        }

        @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Only item rows are bound; the footer is left as inflated.
            if (holder is ItemViewHolder) {
                val local = dataList?.get(position)
                if (local != null) {
                    holder.bindData(local)
                }else{
                    return
                }
                //复选框
                val checkBox = holder.itemView.findViewById<CheckBox>(R.id.checkbox)
                // Detaches the previous listener, which may belong to another drama this recycled
                // holder showed, so setting the checked state below does not call setCheckData for
                // the wrong drama.
                checkBox.setOnCheckedChangeListener(null)
                // A rebound row shows whether its drama is selected, by hand or by select-all.
                checkBox.isChecked = checkedItems.contains(local)
                //收藏
                val collectButton = holder.itemView.findViewById<Button>(R.id.collect_button)
                // Already-favoured dramas show "已收藏" greyed and disabled; others show "加入收藏" in
                // purple and stay clickable.
                collectButton.text = if (local.isFavor) "已收藏" else "加入收藏"

                collectButton.isEnabled = !local.isFavor
                collectButton.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        if (local.isFavor) R.color.grey else R.color.holo_purple
                    )
                )
                // A tap sends a favour request for this drama's id; the row only changes once the
                // SDK answers.
                collectButton.setOnClickListener {
                    DJXSdk.service()
                        .favorDrama(local.id, true, object : IDJXCallback<Any> {
                            override fun onError(error: DJXError) {
                                DemoLog.e("收藏失败")
                                Toast.makeText(holder.itemView.context, "收藏失败", Toast.LENGTH_SHORT)
                                    .show()
                            }

                            // The drama is marked too, so a rebound row shows it favoured. A
                            // holder recycled for another row by now is left alone.
                            override fun onSuccess(any: Any?, others: DJXOthers?) {
                                local.isFavor = true
                                if (holder.bindingAdapterPosition != position) return
                                collectButton.text = "已收藏"
                                collectButton.isEnabled = false
                                collectButton.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView.context,
                                        R.color.grey
                                    )
                                )
                            }
                        })
                }

                // 设置多选模式显示
                if (isMultiSelectMode) {
                    // In multi-select mode the checkbox takes the favourite button's place;
                    // outside it the checkbox is hidden.
                    collectButton.visibility = View.GONE
                    checkBox.visibility = View.VISIBLE
                } else {
                    collectButton.visibility = View.VISIBLE
                    checkBox.visibility = View.GONE
                }

                // Attached only after isChecked is set, so the rebind itself never records a
                // change; from here on each tick or untick updates checkedItems and the parent's
                // count.
                checkBox.setOnCheckedChangeListener { _, isChecked -> setCheckData(local, isChecked) }

                // 封面和文字区域点击：多选模式下切换选中，否则进入详情页
                val imageView = holder.itemView.findViewById<ImageView>(R.id.list_item_image_view)
                val textLayout = holder.itemView.findViewById<LinearLayout>(R.id.list_item_text_layout)
                // Listeners are set again on every bind because the mode can change between binds.
                if (isMultiSelectMode) {
                    // The checkbox's own listener records the change.
                    imageView.setOnClickListener { checkBox.isChecked = !checkBox.isChecked }
                    textLayout.setOnClickListener { checkBox.isChecked = !checkBox.isChecked }
                } else {
                    imageView.setOnClickListener {
                        prepareAndStartActivity(holder, local)
                    }

                    textLayout.setOnClickListener {
                        prepareAndStartActivity(holder, local)
                    }
                }

            } else if (holder is FooterViewHolder) {
                // 底部提示项无需绑定数据
            }
        }

        /**
         * Positions inside the list are items and the one past its end is the footer: with 3
         * dramas, positions 0 to 2 are items and 3 is the footer. A null or empty list makes every
         * position an item.
         */
        override fun getItemViewType(position: Int): Int {
            return if (dataList.isNullOrEmpty() || position < dataList.size) {
                VIEW_TYPE_ITEM
            } else {
                VIEW_TYPE_FOOTER
            }
        }

        /**
         * Always one more than the number of dramas, for the footer.
         */
        override fun getItemCount(): Int {
            return (dataList?.size ?: 0) + 1
        }

        // 添加方法供外部设置多选模式
        @SuppressLint("NotifyDataSetChanged")
        fun setMultiSelectMode(isMultiSelect: Boolean) {
            isMultiSelectMode = isMultiSelect
            // Rows are rebound unticked, so no earlier tick is counted any more.
            checkedItems.clear()
            // Rebinds every row so each one swaps between checkbox and favourite button.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setAllChecked(checked: Boolean) {
            allBoxChecked = checked
            checkedItems.clear()
            if (checked) {
                if (dataList != null) {
                    checkedItems = dataList.toMutableList()
                }
            }
            parentFragment.setSelectData(checkedItems.size)
            notifyDataSetChanged()
        }

        class ItemViewHolder(itemView: View) : ViewHolder(itemView)
        class FooterViewHolder(itemView: View) : ViewHolder(itemView)

        /**
         * Base holder shared by item and footer rows; bindData is called only for item rows.
         */
        @SuppressLint("SetTextI18n")
        open class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
            fun bindData(drama: DJXDrama) {
                // 获取控件引用，这里假设在XML布局中定义了对应的ID
                val imageView = view.findViewById<ImageView>(R.id.list_item_image_view)
                val blackTextView = view.findViewById<TextView>(R.id.black_text_view)
                val grayTextView = view.findViewById<TextView>(R.id.gray_text_view)
                val descTextView = view.findViewById<TextView>(R.id.desc_text_view)
                // 设置圆角
                val request: RequestCreator = Picasso.get().load(drama.coverImage)
                request.transform(ScaleAndCropTransformation(250))
                request.transform(RoundedCornersTransformation(4 * view.context.resources.displayMetrics.density))
                request.into(imageView)

                // 设置文本
                blackTextView.text = drama.title
                // Status 0 reads as "已完结", any other value as "未完结"; with status 0 and total 80
                // the line reads "已完结共80集".
                val status = if (drama.status == 0) "已完结" else "未完结"
                grayTextView.text = "$status" + "共" + drama.total + "集"
                descTextView.text = drama.desc // 根据需要添加描述信息

            }
        }

        /**
         * Hands the drama to DramaDetailActivity through its static fields outerDrama and
         * enterFrom rather than the intent, so these must be set before startActivity; the only
         * extra passed is a play duration of 0.
         */
        private fun prepareAndStartActivity(holder: ViewHolder, local: DJXDrama) {
            val context: Context = holder.itemView.context
            val intent = Intent(context, DramaDetailActivity::class.java)
            // 设置作为被定向页和作为入口页相应的data
            DramaDetailActivity.outerDrama = local
            DramaDetailActivity.enterFrom =
                DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED
            // NEW_TASK lets startActivity work even when the view's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 设置作为入口页需要传递的数据
            intent.putExtra(
                "key_drama_play_duration",
                0
            )
            holder.itemView.context.startActivity(intent)

        }

        /**
         * Keeps checkedItems in step with one checkbox and reports its size after each change:
         * ticking two rows reports 1 then 2, unticking one of them reports 1.
         */
        private fun setCheckData(local: DJXDrama, isChecked: Boolean) {
            if (isChecked) {
                checkedItems.add(local)
                parentFragment.setSelectData(checkedItems.size)
            } else {
                checkedItems.remove(local)
                parentFragment.setSelectData(checkedItems.size)
            }
        }

        companion object {
            private const val VIEW_TYPE_ITEM = 0
            private const val VIEW_TYPE_FOOTER = 1
        }
    }


    /**
     * Loading on request is the same as a manual refresh.
     */
    override fun loadData() {
        setHistoryData()
    }

    /**
     * Late-initialised because it exists only after the first non-empty successful load; the bus
     * listener checks isInitialized before touching it.
     */
    private lateinit var historyAdapter: DJXDramaHistoryAdapter

    /**
     * Implemented by the parent fragment, which both setHistoryData and the adapter cast to this
     * type.
     */
    interface HistoryListener {

        //更新父Fragment页面
        fun updateParentFragment()

        //更新选择数量
        fun setSelectData(dataSize: Int)

        //给父Fragment更新页面数据
        fun setHistoryData(dataList: List<DJXDrama?>?)
    }
    private val busListener: IBusListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent?) {
            if (event is HistoryManageEvent) {
                // Events that arrive before any adapter exists are ignored.
                if (this@HistoryFragment::historyAdapter.isInitialized) {
                    historyAdapter.setMultiSelectMode(event.isSelect)
                    // Pull-to-refresh is turned off during multi-select, since a refresh builds a
                    // new adapter and would drop the current ticks.
                    swipeRefreshLayout.isEnabled = !event.isSelect
                }
            } else if (event is BoxSelectEvent) {
                if (this@HistoryFragment::historyAdapter.isInitialized) {
                    historyAdapter.setAllChecked(event.isSelect)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so events sent while the fragment is paused are not seen.
        Bus.getInstance().addListener(busListener)
    }

    override fun onPause() {
        super.onPause()
        // Removed on pause; the same removal is repeated in onStop and onDestroy.
        Bus.getInstance().removeListener(busListener)
    }

    override fun onStop() {
        super.onStop()
        Bus.getInstance().removeListener(busListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(busListener)
    }

}
