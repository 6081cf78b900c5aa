/*
 * An overlay service that asks the drama SDK for a single history entry and shows a bubble for
 * that drama. Each start command queries again and reuses the one TextView, updating only its text
 * and tap action. The destroyed flag guards against the SDK answering after the service has ended,
 * and onDestroy removes the overlay.
 */
package com.ralrevel.aikan.service

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ralrevel.aikan.drama.DramaDetailActivity

/**
 * A small floating bubble over the app: "继续观看《title》第N集" for the latest drama in the watch
 * history. A tap opens it in [DramaDetailActivity], a long press closes the bubble. Without the
 * overlay permission, a started drama SDK or anything watched yet, the service stops itself.
 */
class FloatingWindowService : Service() {

    private var bubble: TextView? = null
    private var destroyed = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both must hold before any history request is made or any window is added.
        if (!Settings.canDrawOverlays(this) || !DJXSdk.isStartSuccess()) {
            stopSelf()
            return START_NOT_STICKY
        }
        // With both arguments 1, at most one history entry comes back.
        DJXSdk.service().getDramaHistory(1, 1, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                val drama = data?.firstOrNull()
                // The SDK can answer after onDestroy; adding the window then would leave it on
                // screen, because its removal has already run.
                if (destroyed) return
                // An empty history leaves nothing to continue, so the service ends.
                if (drama == null) stopSelf() else show(drama)
            }

            override fun onError(error: DJXError) {
                stopSelf()
            }
        })
        return START_NOT_STICKY
    }

    private fun show(drama: DJXDrama) {
        // The view and its window are created once; later calls only refresh the text and the tap
        // action.
        val view = bubble ?: TextView(this).also {
            // Alpha 0xCC over black gives a semi-transparent dark background.
            it.setBackgroundColor(0xCC000000.toInt())
            it.setTextColor(Color.WHITE)
            it.setPadding(24, 16, 24, 16)
            it.setOnLongClickListener {
                stopSelf()
                true
            }
            // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
            // Above the bottom tab bar, at the right edge.
            params.gravity = Gravity.END or Gravity.BOTTOM
            // Converts 120dp to pixels, e.g. 360 at density 3.0; with BOTTOM gravity, y is the
            // offset up from the bottom edge.
            params.y = (120 * resources.displayMetrics.density).toInt()
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(it, params)
            bubble = it
        }
        // An index of 0 or below leaves out the episode number.
        view.text = if (drama.index > 0) "继续观看《${drama.title}》第${drama.index}集" else "继续观看《${drama.title}》"
        view.setOnClickListener {
            // The drama travels in static fields of DramaDetailActivity, so they must be set
            // before startActivity.
            DramaDetailActivity.outerDrama = drama
            DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
            // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK, and the
            // play duration of 0 is passed with it.
            startActivity(
                Intent(this, DramaDetailActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(DramaDetailActivity.KEY_PLAY_DURATION, 0)
            )
        }
    }

    override fun onDestroy() {
        destroyed = true
        // Because removal happens here, stopSelf from a long press, an error or an empty history
        // also clears the bubble.
        bubble?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        bubble = null
        super.onDestroy()
    }
}
