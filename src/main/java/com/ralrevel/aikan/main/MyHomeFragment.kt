/*
 * Builds the personal home page: a greeting with a round avatar, a horizontal strip of recently
 * watched dramas from the DJX SDK, and a vertical list of function entries. The function entries
 * are fetched remotely, with a built-in list as a fallback. The SDK may still be starting when the
 * view appears, so onViewCreated and setUserVisibleHint both poll every 300 ms for up to 30 s and
 * then call init, which sends the history and tab requests once per fragment instance. Each result
 * is applied on the UI thread through the host activity, which must implement FragmentSwitcher for
 * the tab list and be a MainActivity for the history shortcut.
 */
package com.ralrevel.aikan.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ralrevel.aikan.MainActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.api.TabsService
import com.ralrevel.aikan.constants.DefaultConstants
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.res.Tab
import com.ralrevel.aikan.dto.res.TabsRes
import com.ralrevel.aikan.utils.CircleTransform
import com.ralrevel.aikan.utils.RoundedCornersTransformation
import com.ralrevel.aikan.utils.ScaleAndCropTransformation

class MyHomeFragment : Fragment() {
    private val TAG = "MyHomeFragment"
    private lateinit var headPicView: ImageView
    private lateinit var nickNameView: TextView
    private var token: String? = null
    /**
     * Becomes true as soon as init has sent both requests, not when they finish, so a failed
     * history or tab request is not retried for this instance.
     */
    private var isInit = false

    /**
     * Header of the watch-history section. It is hidden unless the tab list contains an entry with
     * optionType 3, and it is always shown when the tab request fails.
     */
    private lateinit var llhistory: LinearLayout

    /**
     * Hides the history strip and shows the empty hint. Nothing changes when the fragment has no
     * view or the strip is not found, because the lookup then yields null and the let block is
     * skipped.
     */
    fun showNoHistoryData() {
        view?.findViewById<RecyclerView>(R.id.gallery_recycler_view)?.let {
            it.visibility = View.GONE // RecyclerView 不画出来

            // 显示无历史记录的提示视图
            view?.findViewById<LinearLayout>(R.id.my_home_history_no_data)?.visibility = View.VISIBLE
        }
    }

    fun init() {
        // Later steps call requireContext() and cast activity, so they need an attached fragment
        // on screen. A call made before then does nothing and leaves isInit false.
        if (!isAdded || !isVisible) {
            return
        }

        // Both the onViewCreated poller and the setUserVisibleHint poller can reach this point,
        // and this guard keeps the requests from being sent twice.
        if (isInit) {
            return
        }

        // If the SDK has not started, the method returns without setting isInit, so a later call
        // can still run.
        if (DJXSdk.isStartSuccess()) {
            // The two numeric arguments are passed to the SDK unchanged. The callback may run off
            // the main thread, so each branch moves to the UI thread, and the result is dropped
            // when the fragment has no activity.
            DJXSdk.service()
                .getDramaHistory(
                    0,
                    0,
                    object : IDJXService.IDJXCallback<List<DJXDrama?>?> {
                        override fun onSuccess(dataList: List<DJXDrama?>?, others: DJXOthers?) {
                            activity?.runOnUiThread {
                                // A null list and an empty list are both treated as having no
                                // history.
                                if (dataList.isNullOrEmpty()) {
                                    showNoHistoryData()
                                } else {
                                    val recyclerView = view?.findViewById<RecyclerView>(R.id.gallery_recycler_view)

                                    // Both visibilities are set explicitly so that a strip hidden
                                    // earlier by showNoHistoryData is shown again.
                                    recyclerView?.visibility = View.VISIBLE
                                    view?.findViewById<LinearLayout>(R.id.my_home_history_no_data)?.visibility = View.GONE

                                    // 设置 RecyclerView 为水平方向
                                    recyclerView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                                    // 使用自定义适配器来显示 DJXDrama 数据
                                    recyclerView?.adapter = DJXDramaHistoryAdapter(dataList)
                                }
                            }
                        }

                        override fun onError(error: DJXError) {
                            activity?.runOnUiThread {
                                showNoHistoryData()
                            }
                        }
                    },
                )

            // Looked up once and captured by both tab callbacks below. If it is null, the tab
            // result only changes llhistory and no list is filled.
            val myHomeFuncsViews = view?.findViewById<RecyclerView>(R.id.icon_recycler_view)
            if (myHomeFuncsViews != null) {
                val context = requireContext()
                myHomeFuncsViews.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }

            val tabsService: TabsService = TabsService(requireContext())
            // The argument 2 is passed through unchanged. A response whose code is not 0, or whose
            // data is null, changes nothing: the list gets no adapter and llhistory keeps its
            // earlier visibility.
            tabsService.getInfo(2, { response: ApiResponse<TabsRes> ->
                if (response.code == 0) {
                    response.data?.let { data ->
                        val tabs = data.list
                        activity?.runOnUiThread {
                            // The header starts hidden and is shown if any tab has optionType 3.
                            // For tabs with types [0, 3, 1], the loop turns it on at the second
                            // entry and leaves it on.
                            llhistory.visibility = android.view.View.GONE
                            for (tab in tabs) { // 出现历史记录显示全部内容
                                if (tab.optionType == 3) {
                                    llhistory.visibility = android.view.View.VISIBLE
                                }
                            }
                            // 创建适配器并传递给RecyclerView
                            if (myHomeFuncsViews != null) {
                                val adapter =
                                    MyHomeListAdapter(tabs, activity as FragmentSwitcher)
                                myHomeFuncsViews.adapter = adapter
                            }
                        }
                    }
                }
            }, {
                // 获取失败时使用默认的功能列表
                activity?.runOnUiThread {
                    // On failure the header is shown and the rows come from
                    // DefaultConstants.MyHomeTabs.
                    llhistory.visibility = android.view.View.VISIBLE
                    // 创建适配器并传递给RecyclerView
                    if (myHomeFuncsViews != null) {
                        val adapter =
                            MyHomeListAdapter(DefaultConstants.MyHomeTabs, activity as FragmentSwitcher)
                        myHomeFuncsViews.adapter = adapter
                    }
                }
            })

            // Set right after both requests are queued, before any reply arrives.
            isInit = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.frag_my_drama, container, false)
        // 🔐 屏蔽返回键
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 什么都不做，即屏蔽返回键
                }
            },
        )

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so the lateinit views are already assigned. The fixed greeting
        // and the default avatar, cropped to a circle, are applied again on every resume.
        nickNameView.text = "欢迎使用人人爱看"
        Picasso
            .get()
            .load(R.drawable.avatar_male)
            .transform(CircleTransform())
            .into(headPicView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headPicView = view.findViewById<ImageView>(R.id.my_home_user_avatar)
        nickNameView = view.findViewById(R.id.my_home_user_name)
        llhistory = view.findViewById<LinearLayout>(R.id.llhistory)

        view.findViewById<LinearLayout>(R.id.my_home_user_info).setOnClickListener {
        }

        view.findViewById<View>(R.id.my_home_history).setOnClickListener { v: View? ->
            (activity as MainActivity).switchToFragment("追剧",
                Bundle().apply {
                    putString("key", "history")
                },
            )
        }

        // Handler() binds to the calling thread's looper, here the main thread, so init runs on
        // the UI thread. The poller checks every 300 ms and stops without calling init once more
        // than 30 s have passed. For example, if the SDK starts at 1.0 s, the fourth run, at about
        // 1.2 s, calls init.
        val handler = Handler()
        val startTime = System.currentTimeMillis()
        val timeout: Long = 30000 // 最多等待 30s
        handler.postDelayed(
            object : Runnable {
                override fun run() {
                    if (DJXSdk.isStartSuccess()) {
                        // If the fragment is not visible at this moment, init returns early and
                        // this poller still ends. The setUserVisibleHint poller can call init
                        // again later.
                        init()
                        // This path does not post the runnable again, so this run is the last one.
                        handler.removeCallbacks(this) // 停止轮询
                    } else if (System.currentTimeMillis() - startTime > timeout) {
                        handler.removeCallbacks(this) // 超时停止
                    } else {
                        handler.postDelayed(this, 300) // 继续等待
                    }
                }
            },
            300,
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Starts a second, independent poller each time the fragment becomes visible while added.
        // The isInit flag inside init prevents duplicate requests when several pollers succeed.
        if (isVisibleToUser && isAdded) {
            // 可见时，轮询等待 SDK 启动完成后执行 init()
            val handler = Handler()
            val startTime = System.currentTimeMillis()
            val timeout: Long = 30000 // 最多等待 30s
            handler.postDelayed(
                object : Runnable {
                    override fun run() {
                        if (DJXSdk.isStartSuccess()) {
                            init()
                            handler.removeCallbacks(this) // 停止轮询
                        } else if (System.currentTimeMillis() - startTime > timeout) {
                            handler.removeCallbacks(this) // 超时停止
                        } else {
                            handler.postDelayed(this, 300) // 继续等待
                        }
                    }
                },
                300,
            )
        }
    }

    /**
     * Navigation contract that the host activity implements, so list rows can act without knowing
     * the concrete activity type.
     */
    interface FragmentSwitcher {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun replaceFragment(
            targetFragmentClass: Class<out Fragment>,
            args: Bundle?,
        )

        fun switchToFragment(
            title: String,
            args: Bundle?,
        )

        fun startNewActivity(targetActivityClass: Class<out Activity>)

        fun showWebView(url: String)
    }

    /**
     * Each Tab becomes one row. Entries with optionType 3 get an empty placeholder layout, and all
     * others get an icon row with text.
     */
    class MyHomeListAdapter(
        private val itemsList: List<Tab>,
        private val fragmentSwitcher: FragmentSwitcher,
    ) : RecyclerView.Adapter<MyHomeListAdapter.ViewHolder?>() {
        open class ViewHolder : RecyclerView.ViewHolder {
            private val view: View

            constructor(view: View) : super(view) {
                this.view = view
            }
        }

        class EmptyHolder : ViewHolder {
            constructor(view: View) : super(view)
        }

        // 自定义ViewHolder类
        class MyViewHolder(view: View) : ViewHolder(view) {
            val iconView: ImageView = view.findViewById(R.id.my_home_icon)
            val textView: TextView = view.findViewById(R.id.my_home_text)
            val arrow: ImageView = view.findViewById(R.id.my_home_arrow)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            // getItemViewType returns 1 for every optionType except 3. Any other viewType value
            // gets the empty layout.
            if (viewType == 1) {
                // 创建并返回一个ViewHolder
                val inflater = LayoutInflater.from(parent.context)
                val view: View = inflater.inflate(R.layout.my_home_icon_list, parent, false)
                return MyViewHolder(view)
            } else {
                val inflater = LayoutInflater.from(parent.context)
                val view: View = inflater.inflate(R.layout.my_home_empty_list, parent, false)
                return EmptyHolder(view)
            }
        }

        override fun getItemViewType(position: Int): Int {
            if (itemsList[position].optionType == 3) {
                return 0
            }
            return 1
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            val itemData = itemsList[position]
            // Entries with optionType 3 were given an EmptyHolder, so they must return here before
            // the MyViewHolder cast below.
            if (itemData.optionType == 3) {
                return
            } else {
                val myViewHolder = holder as MyViewHolder
                // Picasso refuses an empty address, and a remote entry may come without an icon.
                if (itemData.icon.isNotEmpty()) {
                    Picasso
                        .get()
                        .load(itemData.icon)
                        .into(myViewHolder.iconView)
                }

                myViewHolder.textView.text = itemData.name
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val optionType = itemData.optionType
                        // With optionType 0, jump is opened as a web address. With 1, jump is a
                        // fully qualified class name. With 4, the "追剧" tab opens with key=collect.
                        // Any other type has no tap action.
                        when (optionType) {
                            0 -> {
                                val jump = itemData.jump
                                fragmentSwitcher.showWebView(jump)
                            }
                            1 -> {
                                val jump = itemData.jump

                                var clazz: Class<*>? = null
                                try {
                                    // A missing class only prints the stack trace, and a class
                                    // that is not an Activity subclass is ignored. In either case
                                    // the tap does nothing.
                                    clazz = Class.forName(jump)
                                } catch (e: ClassNotFoundException) {
                                    // 类名错误或者类不在当前classpath下
                                    e.printStackTrace()
                                }
                                if (clazz != null && Activity::class.java.isAssignableFrom(clazz)) {
                                    // Safe to cast to Class<? extends Activity>
                                    @Suppress("UNCHECKED_CAST")
                                    val activityClass = clazz as Class<out Activity>
                                    fragmentSwitcher.startNewActivity(activityClass)
                                }
                            }
                            4 -> {
                                val jump = itemData.jump
                                val bundle = Bundle()
                                bundle.putString("key", jump)
                                fragmentSwitcher.switchToFragment("追剧",
                                    Bundle().apply {
                                        putString("key", "collect")
                                    },
                                )
                            }
                        }
                    }
                },
                )
            }
        }

        override fun getItemCount(): Int = itemsList.size
    }

    /**
     * Horizontal strip of watch history, built from the SDK list. A null list or a null entry is
     * tolerated.
     */
    class DJXDramaHistoryAdapter(
        private val dataList: List<DJXDrama?>?,
    ) : RecyclerView.Adapter<DJXDramaHistoryAdapter.ViewHolder?>() {
        class ViewHolder(
            private val view: View,
        ) : RecyclerView.ViewHolder(view) {
            fun bindData(drama: DJXDrama) {
                // 在这里绑定数据到 view 上
                val imageView = view.findViewById<ImageView>(R.id.djx_drama_cover)
                val titleView = view.findViewById<TextView>(R.id.djx_drama_title)
                val infoView = view.findViewById<TextView>(R.id.djx_drama_info)

                val context = view.context
                // Converts 4 dp to pixels. On a screen with density 3.0, the radius is 12 px.
                val cornerRadius = 4 * context.resources.displayMetrics.density // Adjust the corner radius as needed

                // Picasso applies transformations in the order they are added, so the cover is
                // scaled and cropped first and its corners are rounded afterwards.
                Picasso
                    .get()
                    .load(drama.coverImage)
                    .transform(ScaleAndCropTransformation(250))
                    .transform(RoundedCornersTransformation(cornerRadius))
                    .into(imageView)

                titleView.text = drama.title
                // Shows the episode total followed by a fixed suffix. For example, a total of 80
                // displays as "80集全".
                infoView.text = drama.total.toString() + "集全"
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view: View = inflater.inflate(R.layout.my_item_drama_vertical_card, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
        ) {
            if (dataList == null) {
                return
            }

            val drama = dataList[position]
            // A null entry is skipped: nothing is bound and no click listener is set.
            if (drama == null) {
                return
            }

            holder.bindData(drama)
            holder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(holder.itemView.context, DramaDetailActivity::class.java)
                        // The drama and its entry source reach DramaDetailActivity through its
                        // static fields, not through the intent, so they must be assigned before
                        // startActivity. FLAG_ACTIVITY_NEW_TASK allows the start to work even if
                        // the item view's context is not an Activity.
                        DramaDetailActivity.outerDrama = drama
                        DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("key_drama_play_duration", 0)
                        holder.itemView.context.startActivity(intent)
                    }
                },
            )
        }

        /**
         * A null list counts as zero rows, so onBindViewHolder is never called for it.
         */
        override fun getItemCount(): Int = dataList?.size ?: 0
    }
}
