package com.ralrevel.aikan

import org.robolectric.shadows.ShadowDialog
import com.google.android.material.tabs.TabLayout
import android.widget.TextView
import android.widget.EditText
import android.widget.Button
import android.view.ViewGroup
import android.view.View
import android.app.Dialog
import android.content.Context
import android.os.Looper
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.dp.DPSdk
import com.evvanor.adsdk.facade.EASdk
import com.evvanor.adsdk.util.Constant
import com.ralrevel.aikan.api.NetworkService
import com.ralrevel.aikan.constants.DefaultConstants
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdPlatformServer
import standin.BackendServer

/**
 * Starts the stand-in servers on 127.0.0.1 and points the app's host settings at them; shared by
 * the tests and the start.
 */
object TestEnv {
    /**
     * Set only by start(); reading them, or calling stop(), before that throws.
     */
    lateinit var backend: BackendServer
    lateinit var adPlatform: AdPlatformServer

    fun start() {
        backend = BackendServer.start()
        adPlatform = AdPlatformServer.start()
        // Hosts are set before any activity or SDK start reads them, so each test talks only to
        // its own servers.
        NetworkService.baseUrl = backend.baseUrl()
        DefaultConstants.IMAGE_HOST = backend.baseUrl()
        Constant.ADPLATFORM_HOST = adPlatform.baseUrl()
        // No manifest merging in this host: Picasso's provider is created by hand.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Both SDKs forget a previous start, so isStartSuccess is false until this test starts
        // them.
        DJXSdk.resetForTest()
        DPSdk.resetForTest()
        // EASdk starts once per process; forget that so this test's app start initializes it
        // against its own ad platform.
        EASdk.SINGLE_THREAD_EXECUTOR.submit {
            EASdk::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        }.get()
    }

    fun stop() {
        backend.stop()
        adPlatform.stop()
    }

    val context: Context
        get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [condition] holds, letting background requests answer. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Wall-clock time: the main looper is idled each round, while background threads run
        // during the 20 ms sleeps.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The condition is checked after idling, so one already true returns after a single
            // round.
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for [ms] of real time. */
    fun runFor(ms: Long) {
        // A non-positive ms runs no round at all.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The dialogs on screen. */
    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * The first EditText in depth-first order, or null.
     */
    fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Exact text match; the first such Button depth-first, or null.
     */
    fun findButton(view: View, text: String): Button? = when (view) {
        is Button -> view.takeIf { it.text == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), text) }
        else -> null
    }

    /** The title of the bottom tab selected in [activity]. */
    fun selectedTab(activity: MainActivity): String {
        val tabs = activity.findViewById<TabLayout>(R.id.tl_tabs)
        // Throws if no tab is selected or the tab has no custom view.
        return tabs.getTabAt(tabs.selectedTabPosition)!!.customView!!.findViewById<TextView>(R.id.tab_text).text.toString()
    }
}
