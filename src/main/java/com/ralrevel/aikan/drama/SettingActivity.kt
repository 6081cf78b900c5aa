/*
 * Builds the settings screen as a vertical list and routes each row's tap by its optionType. The
 * cache size comes from walking both cache folders, so the clear-cache row's value and the toast
 * after clearing use the same sum.
 */
package com.ralrevel.aikan.drama

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.api.TabsService
import com.ralrevel.aikan.constants.DefaultConstants
import com.ralrevel.aikan.dto.res.Tab
import java.io.File

/**
 * Settings list: the entries come from TabsService.getInfo(3), or DefaultConstants.MySettingTabs
 * when that fails. optionType 0 opens jump as a web page, 1 starts the activity named by jump,
 * 6 clears the app's cache.
 */
class SettingActivity : BaseActivity() {

    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        listView = findViewById(R.id.setting_recycler_view)
        listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The answer arrives off the main thread, so both the success path and the failure path
        // post showTabs to the UI thread. A success whose data is null also falls back to the
        // default tabs.
        TabsService(this).getInfo(3, { response ->
            val tabs = response.data?.list ?: DefaultConstants.MySettingTabs
            runOnUiThread { showTabs(tabs) }
        }, {
            // 获取失败时使用默认的设置列表
            runOnUiThread { showTabs(DefaultConstants.MySettingTabs) }
        })
    }

    private fun showTabs(tabs: List<Tab>) {
        // The answer can come after the user has left the screen; no adapter is set on a finishing
        // or destroyed activity.
        if (isFinishing || isDestroyed) {
            return
        }
        listView.adapter = SettingListAdapter(tabs)
    }

    private fun onTabClick(tab: Tab) {
        // Any optionType other than 0, 1 or 6 makes the row do nothing when tapped.
        when (tab.optionType) {
            0 -> showWebView(tab.jump)
            1 -> {
                // A name that is missing or not an Activity is only logged.
                try {
                    val clazz = Class.forName(tab.jump)
                    // A class that exists but is not an Activity is skipped without any message.
                    if (Activity::class.java.isAssignableFrom(clazz)) {
                        startActivity(Intent(this, clazz))
                    }
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            6 -> clearCache()
        }
    }

    /**
     * listOfNotNull drops externalCacheDir when it is null, so only the internal cache is counted
     * and cleared then.
     */
    private fun cacheDirs(): List<File> = listOfNotNull(cacheDir, externalCacheDir)

    /**
     * Sums file lengths only; directories add nothing. Example: 3072 bytes of files in cacheDir
     * plus 2048 in externalCacheDir give 5120.
     */
    private fun cacheSize(): Long = cacheDirs().sumOf { dir ->
        dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
    }

    private fun clearCache() {
        // The size is measured before deleting, so the toast reports what was freed.
        val size = cacheSize()
        // The cache folders stay; only what is inside them goes.
        for (dir in cacheDirs()) {
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
        showToast("已清理缓存 " + Formatter.formatFileSize(this, size))
        // Rebinding runs onBindViewHolder again, which recomputes cacheSize, so the clear-cache
        // row shows the new figure.
        listView.adapter?.notifyDataSetChanged()
    }

    private inner class SettingListAdapter(
        private val itemsList: List<Tab>,
    ) : RecyclerView.Adapter<SettingListAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameView: TextView = view.findViewById(R.id.setting_name)
            val valueView: TextView = view.findViewById(R.id.setting_value)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_list_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tab = itemsList[position]
            holder.nameView.text = tab.name
            // The clear-cache row shows how much there is to clear.
            holder.valueView.text = if (tab.optionType == 6) {
                // The size is recomputed on every bind by walking both cache folders on this
                // thread.
                Formatter.formatFileSize(this@SettingActivity, cacheSize())
            } else {
                ""
            }
            // The listener captures this row's tab, so a recycled holder gets its new row's tab on
            // rebind.
            holder.itemView.setOnClickListener { onTabClick(tab) }
        }

        override fun getItemCount(): Int = itemsList.size
    }
}
