/*
 * Reads the drama and entry source that a caller left in the companion fields, builds the SDK's
 * detail config with the ad-unlock settings and listeners, and puts the widget's fragment into
 * fl_container. The activity closes at once when no drama was set or the SDK has not started. The
 * widget lives as long as the activity and is destroyed in onDestroy.
 */
package com.ralrevel.aikan.drama

import android.os.Bundle
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.constants.AdConstants
import com.ralrevel.aikan.utils.DefaultAdListener
import com.ralrevel.aikan.utils.DefaultDramaListener
import com.ralrevel.aikan.utils.DefaultDramaUnlockListener

/**
 * Plays one drama in the short-drama SDK's detail widget. Callers hand the drama over in
 * [outerDrama] and [enterFrom] before starting it; the extra [KEY_PLAY_DURATION] resumes playback.
 */
class DramaDetailActivity : BaseActivity() {

    companion object {
        const val KEY_PLAY_DURATION = "key_drama_play_duration"

        /**
         * Static state shared across starts: nothing here clears it, so it keeps its last value
         * until the next caller overwrites it.
         */
        var outerDrama: DJXDrama? = null
        var enterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom =
            DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
    }

    private var widget: IDJXWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_detail)
        val drama = outerDrama
        if (drama == null || !DJXSdk.isStartSuccess()) {
            finish()
            return
        }
        // The remote play options decide how many episodes are free and how many one ad unlocks.
        val config = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_COMMON,
            AdConstants.REWARD_AD_FREE,
            DefaultDramaUnlockListener(AdConstants.REWARD_AD_MORE)
        ).listener(DefaultDramaListener()).adListener(DefaultAdListener())
        // The play-duration extra defaults to 0 when the intent does not carry it.
        val params = DJXWidgetDramaDetailParams.obtain()
            .drama(drama)
            .from(enterFrom)
            .currentDuration(intent.getIntExtra(KEY_PLAY_DURATION, 0))
            .detailConfig(config)
        // createDramaDetail may return null; then widget stays null and no fragment is added.
        // commitNow attaches the fragment before onCreate returns, and the state-loss variant lets
        // it run even after state was saved.
        widget = DJXSdk.factory().createDramaDetail(params)?.also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, it.fragment)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        widget?.destroy()
    }
}
