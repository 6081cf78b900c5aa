/*
 * Starts the app process and holds app-wide handles to the application and to the latest created
 * and resumed activities. onCreate fills instance, the ad context and the preferences before
 * calling initSDK, which reads both. SDK setup runs only when the stored aikan_umeng_init flag is
 * true. The ad SDK is initialised first, and its success callback then starts the drama, novel,
 * video and optional EASdk setups. Umeng setup runs right after the ad init call, whatever that
 * init's outcome.
 */
package com.ralrevel.aikan

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import androidx.multidex.MultiDexApplication

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evvanor.adsdk.facade.EASdk
import com.umeng.commonsdk.UMConfigure
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.event.DJXStartEvent
import com.ralrevel.aikan.constants.AdConstants
import com.ralrevel.aikan.utils.AdInitializer
import com.ralrevel.aikan.utils.CsjAdHolder
import com.ralrevel.aikan.utils.DJXHolder
import com.ralrevel.aikan.utils.NovHolder
import com.ralrevel.aikan.utils.PackageUtil
import com.ralrevel.aikan.utils.TUtils
import com.ralrevel.aikan.video.utils.DPHolder

import java.lang.ref.WeakReference

class App : MultiDexApplication() {

    @SuppressLint("StaticFieldLeak")
    companion object {

        private const val TAG = "App"

        /**
         * Weak, so a finished activity can be collected. Reading topActivity before any activity
         * has been created throws, because the property is lateinit.
         */
        @Volatile
        lateinit var weakTopActivity: WeakReference<Activity>

        /**
         * Updated on every resume, so it can differ from weakTopActivity when an older activity
         * returns to the front.
         */
        @Volatile
        lateinit var weakTopRunningActivity: WeakReference<Activity>
        /**
         * Assigned in onCreate before initSDK, which reads it.
         */
        private lateinit var sharedPref: SharedPreferences

        @Volatile
        lateinit var instance : Application
        //获取前台的Activity
        val topActivity: Activity?
            get() = weakTopActivity.get()


        //获取前台的Activity,onResume透传进来的Activity
        val topRunningActivity: Activity?
            get() = weakTopRunningActivity.get()
    }

    /**
     * Only the created and resumed callbacks store anything. References are never cleared on
     * destroy and simply return null once the activity is collected.
     */
    class DemoLife : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Holds the most recently created activity, not necessarily the visible one.
            weakTopActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            weakTopRunningActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    override fun onCreate() {
        super.onCreate()
        // instance must be set before initSDK because the SDK callbacks pass it to every holder.
        instance = this;
        AdConstants.context = applicationContext
        sharedPref = getSharedPreferences("aikan_umeng_key", Context.MODE_PRIVATE);
        registerActivityLifecycleCallbacks(DemoLife())
        initSDK();
    }

    fun initSDK() {
        // Defaults to false, so no SDK starts until this flag has been stored as true.
        if(sharedPref.getBoolean("aikan_umeng_init",false)) {
            TUtils.logTime("startSDK")
            CsjAdHolder.init(DemoConst.SITE_ID,
                instance,
                object :
                    TTAdSdk.Callback {
                    override fun success() {
                        TUtils.logTime("AdSdk Success")
                        // The lambda posts DJXStartEvent carrying the active flag to the app bus.
                        DJXHolder.init(instance) { active: Boolean ->
                            TUtils.logTime("DJXHolder Success")
                            Bus.getInstance()
                                .sendEvent(DJXStartEvent(active))
                        }
                        NovHolder.init(instance)
                        DPHolder.init(instance)
                        // EASdk starts only when AdInitializer allows it.
                        if (AdInitializer.initializeAdIfAllowed(instance)) {
                            EASdk.initialize(instance, "YOUR_EASDK_APP_KEY", null)
                        }
                    }

                    // On failure none of the dependent holders are initialised.
                    override fun fail(code: Int, msg: String?) {
                    }
                }
            )
            /**
             * 设置组件化的Log开关
             * 参数: boolean，如需查看LOG设置为true
             */
            UMConfigure.setLogEnabled(false);
            // preInit is called before init, and both use the same key and channel.
            UMConfigure.preInit(instance, "YOUR_UMENG_APP_KEY", PackageUtil.getChannel());
            UMConfigure.init(instance, "YOUR_UMENG_APP_KEY", PackageUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }
}
