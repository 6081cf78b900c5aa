// Stand-in for the reader internals of the story (novel) SDK com.bytedance.sdk.nov, closed and served by no registry.
// Base page decorator: the PageView hands it the footer bound (c), the content bound and the canvas;
// the default draws the chapter title and page number into the footer. The reader may load a subclass.
package com.bytedance.sdk.djx.proguard2.ac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.bytedance.sdk.djx.proguard2.z.v;
import com.dragon.reader.lib.widget.PageView;

public class h {
    /** The reader's look as decorators see it. */
    public static final class Style {
        private final int themeIndex;
        private final boolean upDown;
        private final int textColor;

        public Style(int themeIndex, boolean upDown, int textColor) {
            this.themeIndex = themeIndex;
            this.upDown = upDown;
            this.textColor = textColor;
        }

        /** Theme index: 1 white, 2 yellow, 3 green, 4 blue, 5 black (night). */
        public int c() {
            return themeIndex;
        }

        /** True in up-down page turn mode, where pages scroll and keep their full height. */
        public boolean h() {
            return upDown;
        }

        /** Footer text colour. */
        public int n() {
            return textColor;
        }
    }

    /** Footer bound inside the page view, set by the page view before c(PageView) is called. */
    public final Rect c = new Rect();
    /** Theme index that subclasses last drew with; -1 before the first draw. */
    protected int e_3 = -1;
    private Style style = new Style(1, false, 0xFF666666);

    public void setStyle(Style style) {
        if (style != null) this.style = style;
    }

    public Style c() {
        return style;
    }

    /** The page view was attached to a window. */
    public void a(PageView pageView) {
    }

    /** The page view was detached from its window. */
    public void b(PageView pageView) {
    }

    /** The footer bound c changed. */
    public void c(PageView pageView) {
    }

    /** Lets the decorator shrink the content bound once the page view knows its size. */
    public void a(PageView pageView, Rect contentBound) {
    }

    /** Draws the footer of the page data into targetRect. */
    public void a(v data, Canvas canvas, Rect targetRect, FrameLayout container, Paint paint) {
        if (data == null || a(data)) return;
        Context context = container.getContext();
        a(paint);
        paint.setTextSize(a(context));
        paint.setColor(c().n());
        float textHeight = paint.descent() - paint.ascent();
        float baseline = targetRect.top + (targetRect.height() - textHeight) / 2 + textHeight - paint.descent();
        canvas.drawText(a(context, data), targetRect.left, baseline, paint);
    }

    /** True when the footer is not drawn for this page: pages without a chapter position. */
    public boolean a(v data) {
        return data.pageIndex < 0;
    }

    protected void a(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Footer text size in px (12sp). */
    protected float a(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics());
    }

    /** Footer text: chapter title and page position, e.g. "第一章 灯  1/2". */
    protected String a(Context context, v data) {
        return data.chapterTitle + "  " + (data.pageIndex + 1) + "/" + data.pageCount;
    }
}
