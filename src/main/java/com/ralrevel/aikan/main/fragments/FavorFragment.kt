/*
 * Shows the dramas from the SDK play history that are marked as favourites, and lets the parent
 * page drive a multi-select mode over them. onViewCreated wires the host activity's delete button
 * and the pull-to-refresh, then loadData asks the SDK for the history, keeps the favoured entries,
 * and either shows the empty layout or builds a DJXDramaHistoryAdapter and passes the list to the
 * parent fragment as a HistoryListener. The bus listener is added in onResume and removed in
 * onPause, onStop and onDestroy, so events reach it only while the page is resumed.
 * HistoryManageEvent switches the adapter's selection mode and BoxSelectEvent ticks or clears
 * every row. The adapter reports its tick count back through setSelectData, and a tap on a cover
 * or title opens DramaDetailActivity.
 */
package com.ralrevel.aikan.main.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService.IDJXCallback
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams.DJXDramaEnterFrom
import com.ralrevel.aikan.R
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.IBusListener
import com.ralrevel.aikan.bus.event.BoxSelectEvent
import com.ralrevel.aikan.bus.event.HistoryManageEvent
import com.ralrevel.aikan.bus.event.RefreshDataEvent
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.utils.RoundedCornersTransformation

class FavorFragment : Fragment(), DataLoadable {
    /**
     * Set only by a successful load that finds at least one favourite, and replaced on each such
     * load, so any selection mode and ticks are dropped after a reload.
     */
    private lateinit var historyAdapter: DJXDramaHistoryAdapter
    /**
     * Bus events arrive only between onResume and onPause, when the listener is registered; they
     * are ignored until a load has set historyAdapter.
     */
    private val busListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent?) {
            // Reading an uninitialized lateinit throws, so events that arrive before any non-empty
            // list has loaded are ignored here.
            if (!this@FavorFragment::historyAdapter.isInitialized) {
                return
            }
            if (event is HistoryManageEvent) {
                historyAdapter.setMultiSelectMode(event.isSelect)
            } else if (event is BoxSelectEvent) {
                historyAdapter.setAllChecked(event.isSelect)
            }
        }
    }

    private fun showNoHistoryData() {
        // Returns early when the fragment has no view, for example when a late SDK error arrives
        // after the view is destroyed.
        val recyclerView = view?.findViewById<RecyclerView?>(R.id.history_recycler_view) ?: return
        recyclerView.visibility = View.GONE
        view?.findViewById<LinearLayout?>(R.id.frag_history_no_data)?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_history, container, false);
    }

    override fun onDestroy() {
        super.onDestroy()

        Bus.getInstance().removeListener(busListener)
    }

    override fun onPause() {
        super.onPause()

        Bus.getInstance().removeListener(busListener)

    }

    override fun onResume() {
        super.onResume()

        Bus.getInstance().addListener(busListener)

    }

    override fun onStop() {
        super.onStop()

        Bus.getInstance().removeListener(busListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The delete button lives in the host activity's layout, not in frag_history, and the cast
        // throws if that layout lacks it.
        val appCompatActivity = requireActivity() // Retrieve the host activity
        val deleteButton =
            appCompatActivity.findViewById<View>(R.id.delete_button) as Button
        deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The call sends no drama list, so it does not use the adapter's checkedItems.
                DJXSdk.service().clearDramaHistory(object : IDJXCallback<List<DJXDrama?>?> {
                    override fun onSuccess(dataList: List<DJXDrama?>?, others: DJXOthers?) {
                        // The chase page reloads whichever list is showing.
                        Bus.getInstance().sendEvent(RefreshDataEvent())
                    }

                    override fun onError(error: DJXError) {
                        // The toast shows a delete-failed message followed by the SDK's error
                        // text.
                        Toast.makeText(appCompatActivity, "删除失败：${error.msg}", Toast.LENGTH_SHORT).show()
                    }
                })
            }
        })
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).let { refresh ->
            refresh.setOnRefreshListener {
                // loadData returns before the SDK answers, so the spinner is hidden at once rather
                // than when the list arrives.
                loadData()
                refresh.isRefreshing = false
            }
        }
        loadData()
    }

    /** Lists the favoured dramas among those in the play history. */
    override fun loadData() {
        // The captured view is the one the callback later searches, so a result never looks up
        // views on a null view.
        val view = view ?: return
        // If the SDK has not started, nothing is requested and the list keeps whatever it showed
        // before.
        if (DJXSdk.isStartSuccess()) {
            DJXSdk.service().getDramaHistory(
                0, 0,
                object : IDJXCallback<List<DJXDrama?>?> {
                    override fun onSuccess(history: List<DJXDrama?>?, others: DJXOthers?) {
                        // The page may be gone by the time the answer arrives; then it is dropped.
                        if (!isAdded) return
                        // Null entries and entries without isFavor are dropped. For example, a
                        // history of 5 dramas with 2 favoured gives 2 rows, and no row is ever
                        // null.
                        val dataList = history?.filter { it?.isFavor == true }
                        // A null or empty result still tells the parent, through a safe cast that
                        // skips a parent that is not a HistoryListener.
                        if (dataList == null || dataList.isEmpty()) {
                            showNoHistoryData()
                            (parentFragment as? HistoryListener)?.setHistoryData(dataList)
                            return
                        }

                        val recyclerView = view.findViewById<View>(R.id.history_recycler_view) as RecyclerView
                        recyclerView.visibility = View.VISIBLE
                        val layout:LinearLayout = view.findViewById<LinearLayout?>(R.id.frag_history_no_data)
                        layout.visibility = View.GONE

                        // A new layout manager and adapter are attached on every successful load
                        // rather than the old adapter being updated.
                        recyclerView.layoutManager =
                            LinearLayoutManager(
                                requireContext(),
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        // This cast, unlike the one in the empty branch, throws if the parent
                        // fragment does not implement HistoryListener.
                        historyAdapter = DJXDramaHistoryAdapter(dataList, parentFragment as HistoryListener)
                        recyclerView.adapter = historyAdapter
                        (parentFragment as HistoryListener).setHistoryData(dataList)
                    }

                    override fun onError(error: DJXError) {
                        // On error the empty layout is shown, but the parent is not told.
                        showNoHistoryData()
                    }
                })
        }
    }

    /**
     * setSelectData receives the number of ticked rows, and setHistoryData receives the favoured
     * list, which can be null or empty.
     */
    interface HistoryListener {
        fun setSelectData(dataSize: Int)

        fun setHistoryData(dataList: List<DJXDrama?>?)
    }

    /**
     * Holds the favoured dramas and the set of ticked ones. Each tick change, and each select-all,
     * pushes the new count to the listener.
     */
    class DJXDramaHistoryAdapter(
        private val dataList: List<DJXDrama?>?,
        private val parentFragment: HistoryListener
    ) : RecyclerView.Adapter<DJXDramaHistoryAdapter.ViewHolder>() {
        private var isMultiSelectMode: Boolean = false
        /**
         * Membership is checked with contains and remove, so it relies on DJXDrama's equals.
         */
        var checkedItems: MutableList<DJXDrama?> = ArrayList<DJXDrama?>()
        /**
         * Stored by setAllChecked and read only there, right after being set.
         */
        private var allBoxChecked = false

        private fun prepareAndStartActivity(holder: ViewHolder, drama: DJXDrama?) {
            val intent = Intent(holder.itemView.context, DramaDetailActivity::class.java)
            // The drama and entry source go through static fields on DramaDetailActivity, so they
            // must be set before startActivity.
            DramaDetailActivity.outerDrama = drama
            DramaDetailActivity.enterFrom = DJXDramaEnterFrom.SKIT_MIXED
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("key_drama_play_duration", 0)
            holder.itemView.context.startActivity(intent)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_history, parent, false)
            return ViewHolder(inflate)
        }

        /**
         * A null list shows no rows.
         */
        override fun getItemCount(): Int = dataList?.size?:0

        /**
         * Changing the mode does not call setSelectData, so the parent keeps its last count until
         * a tick or select-all changes it.
         */
        fun setMultiSelectMode(isMultiSelect: Boolean) {
            isMultiSelectMode = isMultiSelect
            // Rows are rebound unticked, so no earlier tick is counted any more.
            checkedItems.clear()
            this.notifyDataSetChanged()
        }

        /**
         * For example, with 4 rows, true copies all 4 into checkedItems and reports 4, while false
         * reports 0. The copy means later unticks never change dataList.
         */
        fun setAllChecked(allChecked: Boolean) {
            this.allBoxChecked = allChecked
            checkedItems.clear()
            if (allBoxChecked) {
                dataList?.let { checkedItems = it.toMutableList() }
            }
            parentFragment.setSelectData(checkedItems.size)
            this.notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The let only satisfies the nullable type, because loadData's filter removes null
            // entries.
            dataList?.get(position)?.let { drama ->
                holder.bindData(drama)

                // The listener is cleared before isChecked is set so the programmatic reset on a
                // recycled holder does not fire the previous item's callback and add or remove the
                // wrong drama from checkedItems.
                holder.itemView.findViewById<CheckBox?>(R.id.checkbox)
                    .setOnCheckedChangeListener(null)
                // A rebound row shows whether its drama is selected, by hand or by select-all.
                holder.itemView.findViewById<CheckBox?>(R.id.checkbox).isChecked =
                    checkedItems.contains(drama)
                // Each change reports the new size. For example, ticking two rows reports 1 then
                // 2, and unticking one reports 1.
                holder.itemView.findViewById<CheckBox?>(R.id.checkbox)
                    .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            if (isChecked) {
                                checkedItems.add(drama)
                                parentFragment.setSelectData(checkedItems.size)
                            } else {
                                checkedItems.remove(drama)
                                parentFragment.setSelectData(checkedItems.size)
                            }
                        }
                    })


                // Both views are force-unwrapped below, so recycler_history must contain
                // collect_button and checkbox.
                val collectButton = holder.itemView.findViewById<View?>(R.id.collect_button) as Button?
                val checkBox =
                    holder.itemView.findViewById<View?>(R.id.checkbox) as CheckBox?
                if (isMultiSelectMode) {
                    // In selection mode the checkbox takes the collect button's place.
                    collectButton!!.visibility = View.GONE
                    checkBox!!.visibility = View.VISIBLE
                } else {
                    collectButton!!.visibility = View.VISIBLE
                    checkBox!!.visibility = View.GONE
                }


                val coverView =
                    holder.itemView.findViewById<View>(R.id.list_item_image_view) as ImageView
                val textLayout =
                    holder.itemView.findViewById<View>(R.id.list_item_text_layout) as LinearLayout
                // The cover and the text block both open the same detail page for this row's
                // drama.
                coverView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        prepareAndStartActivity(holder, drama)
                    }
                })
                textLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        prepareAndStartActivity(holder, drama)
                    }
                })

                // Every drama listed here is a favourite already.
                collectButton.text = "已收藏"
                // The button is disabled, so it only shows the favourite state.
                collectButton.isEnabled = false
            }
        }

        /**
         * Looks the views up again on every bind instead of caching them.
         */
        class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
            fun bindData(drama: DJXDrama) {
                val imageView =
                    view.findViewById<View>(R.id.list_item_image_view) as ImageView
                val textLabel =
                    view.findViewById<View>(R.id.black_text_view) as TextView
                val grayText =
                    view.findViewById<View>(R.id.gray_text_view) as TextView

                // The corner radius is 5dp converted to pixels, so it is 15 px at density 3.
                val imageRequest = Picasso.get().load(drama.coverImage)
                imageRequest.transform(
                    RoundedCornersTransformation(
                        (5 * view.context.resources.displayMetrics.density)
                    )
                )
                imageRequest.into(imageView)
                textLabel.text = drama.title
                // Status 0 shows "finished" and any other value shows "not finished", followed by
                // the episode total. For example, status 0 with total 40 gives "已完结共40集".
                grayText.text =
                    (if (drama.status == 0) "已完结" else "未完结") + "共" + drama.total + "集"
            }
        }
    }
}
