// Stand-in for the reader internals of the story (novel) SDK com.bytedance.sdk.nov, closed and served by no registry.
// The reader's page: lays its content child out in the content bound and draws the footer below it
// through its decorator (a com.bytedance.sdk.djx.proguard2.ac.h).
package com.dragon.reader.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.djx.proguard2.ac.h;
import com.bytedance.sdk.djx.proguard2.z.v;

public class PageView extends FrameLayout {
    private final Rect footerBound = new Rect();
    private final Rect contentBound = new Rect();
    private final Paint paint = new Paint();
    private final int footerHeight;
    private final int sidePadding;
    private h decorator = new h();
    private v data;

    public PageView(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        footerHeight = (int) (28 * density + 0.5f);
        sidePadding = (int) (16 * density + 0.5f);
    }

    public void setDecorator(h decorator) {
        if (decorator == null || decorator == this.decorator) return;
        if (isAttachedToWindow()) this.decorator.b(this);
        this.decorator = decorator;
        if (isAttachedToWindow()) decorator.a(this);
        if (getWidth() > 0) updateBounds(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public h getDecorator() {
        return decorator;
    }

    public void setData(v data) {
        this.data = data;
        invalidate();
    }

    public v getData() {
        return data;
    }

    public Rect getFooterBound() {
        return new Rect(footerBound);
    }

    public Rect getContentBound() {
        return new Rect(contentBound);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorator.a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        decorator.b(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    private void updateBounds(int w, int h) {
        footerBound.set(sidePadding, h - footerHeight, w - sidePadding, h);
        decorator.c.set(footerBound);
        decorator.c(this);
        contentBound.set(0, 0, w, h - footerHeight);
        decorator.a(this, contentBound);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(contentBound.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, contentBound.height()), MeasureSpec.EXACTLY));
            child.layout(contentBound.left, contentBound.top, contentBound.right, contentBound.bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        decorator.a(data, canvas, footerBound, this, paint);
    }
}
