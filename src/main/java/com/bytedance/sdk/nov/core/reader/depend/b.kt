/*
 * Draws a reader page footer that holds a status line, the clock time and a battery icon with a
 * fill bar. a(pageView) registers a receiver for battery and time-tick broadcasts that stores the
 * charge fraction in m and refreshes the page. b(pageView) drops that receiver. c(pageView) must
 * run before drawing because it places the icon rect i that the time text, the bitmap and the fill
 * rect j are all positioned from. The bottom bound of each page view is shrunk by n only once,
 * tracked by hash code in o.
 */
package com.bytedance.sdk.nov.core.reader.depend

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import com.bytedance.sdk.commonsdk.biz.proguard.x4.ReaderViewUtils
import com.bytedance.sdk.djx.proguard2.ac.h
import com.bytedance.sdk.djx.proguard2.n.a_2
import com.bytedance.sdk.djx.proguard2.w.k
import com.bytedance.sdk.djx.proguard2.z.v
import com.bytedance.sdk.nov.novsdk_core.R
import com.dragon.reader.lib.util.AbstractReceiver
import com.dragon.reader.lib.widget.PageView

import java.util.Date

class b : h() {
    /**
     * Charge fraction from 0 to 1, written by the receiver through d() and used to scale the width
     * of the fill bar.
     */
    @JvmField
    var m: Float = 0f
    /**
     * Extra footer height set by a(n: Int); it is subtracted from page bottom bounds and added
     * back in a().
     */
    @JvmField
    var n = 0

    /**
     * Battery icon bounds, recomputed by c(pageView) and reused by every draw.
     */
    @JvmField
    val i = Rect()
    /**
     * Inner fill area, copied from i and inset on each draw so no Rect is allocated per frame.
     */
    @JvmField
    val j = Rect()

    /**
     * Cached icon bitmap; l(context) decodes it again only when the style from c().c() differs
     * from e_3.
     */
    @JvmField
    var k: Bitmap? = null
    /**
     * Hash codes of page views whose bottom bound has already been reduced, so repeated layout
     * passes do not subtract n again.
     */
    @JvmField
    val o: HashSet<Int> = HashSet()

    /**
     * Registered receiver, or null when none is active; a non-null value stops a(pageView) from
     * registering a second one.
     */
    @JvmField
    var l: AbstractReceiver? = null

    fun a(n: Int) {
        this.n = n
    }

    override fun b(pageView: PageView) {
        // Clearing l after calling c() lets the next a(pageView) build and register a new
        // receiver.
        l?.c()
        l = null
    }

    override fun c(pageView: PageView) {
        val context = pageView.context
        // The icon is 12dp tall and 23dp wide, right-aligned to c.
        val batteryHeight = ReaderViewUtils.dp2px(context, 12f)
        val batteryWidth = ReaderViewUtils.dp2px(context, 23f)
        val right = c.right
        val batteryLeft = right - batteryWidth
        // Vertically centred on c: for centerY 100 and height 36px, top is 82 and bottom is 118.
        val batteryTop = c.centerY() - batteryHeight / 2
        val batteryRight = right
        val batteryBottom = c.centerY() + batteryHeight / 2
        i.set(batteryLeft, batteryTop, batteryRight, batteryBottom)
    }

    fun d(m: Float) {
        this.m = m
    }

    // Battery frame icon for the reader's theme index
    @DrawableRes
    fun k(style: Int): Int {
        // Any style outside 2 to 5 uses the white icon.
        return when (style) {
            2 -> R.drawable.icon_battery_empty_yellow
            3 -> R.drawable.icon_battery_empty_green
            4 -> R.drawable.icon_battery_empty_blue
            5 -> R.drawable.icon_battery_empty_black
            else -> R.drawable.icon_battery_empty_white
        }
    }

    fun l(context: Context): Bitmap? {
        // e_3 is updated before decoding, so the next call reuses k until the style changes.
        if (k == null || e_3 != c().c()) {
            e_3 = c().c()
            k = BitmapFactory.decodeResource(context.resources, k(e_3))
        }
        return k
    }

    override fun a(pageView: PageView) {
        if (l == null) {
            val receiver = object : AbstractReceiver(pageView.context.applicationContext) {
                override fun d(context: Context, intent: Intent, action: String) {
                    when (action) {
                        // Time ticks arrive each minute, so the page is redrawn to keep the HH:mm
                        // text current.
                        Intent.ACTION_TIME_TICK -> ReaderViewUtils.refresh(pageView)
                        Intent.ACTION_BATTERY_CHANGED -> {
                            val level = intent.getIntExtra("level", 0)
                            val scale = intent.getIntExtra("scale", 0)
                            // Stored fraction is level divided by scale, e.g. level 45 of scale
                            // 100 gives 0.45; a broadcast without a scale keeps the last value.
                            if (scale > 0) {
                                // coerceIn clamps odd reports, e.g. level 120 of scale 100 becomes
                                // 1.0.
                                this@b.d((level.toFloat() / scale).coerceIn(0f, 1f))
                                ReaderViewUtils.refresh(pageView)
                            }
                        }
                    }
                }
            }
            // l is assigned only after this call, so a repeat a(pageView) while l is set does
            // nothing.
            receiver.b(true, Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_TIME_TICK)
            l = receiver
        }
    }

    override fun a(pageView: PageView, bottomBound: Rect) {
        // With n 40 and bottom 2000, the first pass for a page view gives 1960; later passes for
        // the same hash code leave it unchanged.
        if (!c().h() && o.contains(pageView.hashCode()).not()) {
            o.add(pageView.hashCode())
            bottomBound.bottom -= n
        }
    }

    override fun a(
        curData: v?,
        canvas: Canvas,
        targetRect: Rect,
        container: FrameLayout,
        paint: Paint
    ) {
        curData?.let {
            // Nothing is drawn for data where a(data) is true, including any a_2 instance.
            if (a(curData)) return
            container.let {
                val context = container.context
                a(paint)
                paint.textSize = a(context)
                paint.color = c().n()
                val result = a(context, curData)
                val textHeightOffset = paint.descent() - paint.ascent()
                // Centres the text baseline in targetRect: top 100, height 60, text height 30,
                // descent 6 gives 100 + 15 + 30 - 6 = 139.
                canvas.drawText(result, targetRect.left.toFloat(), targetRect.top + (targetRect.height() - textHeightOffset) / 2 + textHeightOffset - paint.descent(), paint)

                val time = ReaderViewUtils.formatDate(Date(), "HH:mm")
                // The time's right edge sits 11dp left of the battery icon, whatever its width.
                canvas.drawText(
                    time,
                    i.left - ReaderViewUtils.dp2px(context, 11f) - paint.measureText(time),
                    targetRect.top + (targetRect.height() - textHeightOffset) / 2 + textHeightOffset - paint.descent(),
                    paint
                )

                paint.style = Paint.Style.FILL
                // The bitmap is scaled into i. A null from l(context) would throw here.
                canvas.drawBitmap(l(context)!!, null, i, paint)

                j.set(i)
                val padding = ReaderViewUtils.dp2px(context, 3f)
                // A 3dp inset on each side: a 69px icon leaves a 51px wide fill area.
                j.inset(padding, padding)

                // Fill width follows m: left 500, width 51, m 0.5 and padding 9 give 500 + 25.5 -
                // 4.5 = 521.
                val levelRectRight = j.left + j.width() * m - padding / 2f
                canvas.drawRect(
                    j.left.toFloat(),
                    j.top.toFloat(),
                    levelRectRight,
                    j.bottom.toFloat(),
                    paint
                )
            }
        }
    }

    override fun a(data: v): Boolean {
        return super.a(data) || data is a_2
    }

    /**
     * Footer height from the icon top down to c.bottom plus n: 2000 - 1970 + 40 gives 70.
     */
    fun a(): Int {
        return c.bottom - i.top + n
    }
}
