/*
 * Holds process-wide ad settings as properties of one singleton, each backed by ExpiringPrefs
 * instead of a field. Every getter calls ExpiringPrefs with the shared context and its own key.
 * Every setter writes with a lifetime of DURATION_VALUE days, so values outlive the process but
 * carry an expiry. The context must be assigned before any backed property is touched, since
 * reading or writing one earlier throws UninitializedPropertyAccessException. DURATION_VALUE and
 * REMOTE_CONFIG are plain in-memory fields and take their initial values again in each new
 * process.
 */
package com.ralrevel.aikan.constants

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.ExpiringPrefs
import java.util.concurrent.TimeUnit

/**
 * The annotation only silences the lint check for a Context held in a static field.
 */
@SuppressLint("StaticFieldLeak")
object AdConstants {

    /**
     * Shared by every getter and setter below, and never cleared in this object, so whichever
     * Context is assigned last stays referenced.
     */
    lateinit var context: Context

    // 远程控制
    var REMOTE_CONFIG = true // true  走远程配置

    /**
     * Read on each write, not at startup, so changing it affects only values written afterwards.
     * With TimeUnit.DAYS, a value of 1 gives entries written now a lifetime of one day.
     */
    var DURATION_VALUE: Long = 1 // 1天
    var EXPIRE_KEY: String = "akExpireKey"

    // 所有开关均按 DURATION_VALUE 天缓存
    var SPLASH_AD_TAB: Boolean
        get() = ExpiringPrefs.getBoolean(context, "SPLASH_AD_TAB", false) // 获取一个boolean类型值
        set(value) {
            // No in-memory copy is kept. The setter goes straight to ExpiringPrefs and the getter
            // reads it back each time, so every read reflects the stored state at that moment
            // rather than a snapshot.
            ExpiringPrefs.putBoolean(context, "SPLASH_AD_TAB", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var BANNER_AD_TAB: Boolean
        get() = ExpiringPrefs.getBoolean(context, "BANNER_AD_TAB", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "BANNER_AD_TAB", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var BANNER_AD_TAB_DIALOG: Boolean
        get() = ExpiringPrefs.getBoolean(context, "BANNER_AD_TAB_DIALOG", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "BANNER_AD_TAB_DIALOG", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var INSERT_AD_TAB: Boolean
        get() = ExpiringPrefs.getBoolean(context, "INSERT_AD_TAB", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "INSERT_AD_TAB", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var DRAW_INSERT_AD_TAB: Boolean
        get() = ExpiringPrefs.getBoolean(context, "DRAW_INSERT_AD_TAB", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "DRAW_INSERT_AD_TAB", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var REWARD_AD_TAB: Boolean
        get() = ExpiringPrefs.getBoolean(context, "REWARD_AD_TAB", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "REWARD_AD_TAB", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var REWARD_AD_TAB_CSJ: Boolean
        get() = ExpiringPrefs.getBoolean(context, "REWARD_AD_TAB_CSJ", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "REWARD_AD_TAB_CSJ", value, DURATION_VALUE, TimeUnit.DAYS)
        }
    var REWARD_AD_TAB_ONLY_CSJ: Boolean
        get() = ExpiringPrefs.getBoolean(context, "REWARD_AD_TAB_ONLY_CSJ", false)  // 是否只走 字节
        set(value) {
            ExpiringPrefs.putBoolean(context, "REWARD_AD_TAB_ONLY_CSJ", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var FULLSCREEN_AD_TAB: Boolean
        get() = ExpiringPrefs.getBoolean(context, "FULLSCREEN_AD_TAB", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "FULLSCREEN_AD_TAB", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var NATIVE_AD_TAB: Boolean
        get() = ExpiringPrefs.getBoolean(context, "NATIVE_AD_TAB", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "NATIVE_AD_TAB", value, DURATION_VALUE, TimeUnit.DAYS)
        }
    var CSJ_AD_POSITION: String
        get() = ExpiringPrefs.getString(context, "CSJ_AD_POSITION", "YOUR_CSJ_AD_POSITION_ID")
        set(value) {
            ExpiringPrefs.putString(context, "CSJ_AD_POSITION", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    /**
     * Integers are stored as given with no range check, so zero or negative values pass straight
     * through.
     */
    var REWARD_AD_MORE: Int
        get() = ExpiringPrefs.getInt(context, "REWARD_AD_MORE",10)
        set(value) {
            ExpiringPrefs.putInt(context, "REWARD_AD_MORE", value, DURATION_VALUE, TimeUnit.DAYS)
        }
    var REWARD_AD_MORE_SPECIAL: Int
        get() = ExpiringPrefs.getInt(context, "REWARD_AD_MORE_SPECIAL",0)
        set(value) {
            ExpiringPrefs.putInt(context, "REWARD_AD_MORE_SPECIAL", value, DURATION_VALUE, TimeUnit.DAYS)
        }
    var REWARD_AD_FREE: Int
        get() = ExpiringPrefs.getInt(context, "REWARD_AD_FREE",20)
        set(value) {
            ExpiringPrefs.putInt(context, "REWARD_AD_FREE", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    /**
     * Stored under the key INSERT_AD_MORE, which differs from the property name, so search by that
     * key when tracing this value. The default is a comma-separated string of 27 numbers from 4 to
     * 108 in steps of 4, kept and returned unparsed.
     */
    var INSERT_AD_OPTION: String
        get() = ExpiringPrefs.getString(context, "INSERT_AD_MORE","4,8,12,16,20,24,28,32,36,40,44,48,52,56,60,64,68,72,76,80,84,88,92,96,100,104,108")
        set(value) {
            ExpiringPrefs.putString(context, "INSERT_AD_MORE", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    /**
     * No unit is attached to the 30000 default here, so the reading side alone decides how it is
     * interpreted.
     */
    var BANNER_AD_REFRESH: Int
        get() = ExpiringPrefs.getInt(context, "BANNER_AD_REFRESH",30000)
        set(value) {
            ExpiringPrefs.putInt(context, "BANNER_AD_REFRESH", value, DURATION_VALUE, TimeUnit.DAYS)
        }

    var SHOW_REWARD_AD_DIALOG: Boolean
        get() = ExpiringPrefs.getBoolean(context, "SHOW_REWARD_AD_DIALOG", false) // 获取一个boolean类型值
        set(value) {
            ExpiringPrefs.putBoolean(context, "SHOW_REWARD_AD_DIALOG", value, DURATION_VALUE, TimeUnit.DAYS)
        }
}
