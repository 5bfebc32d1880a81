/*
 * The checked slider follows only currentPosition, so it jumps when a page is selected. zhpan's
 * IndicatorView instead moves it with the scroll offset, as its slide mode sets.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zhpan.indicator.base.BaseIndicatorView;

/**
 * Stand-in for zhpan's IndicatorView: draws one slider per page in a row, the current page's in
 * the checked colour and width.
 */
public class IndicatorView extends BaseIndicatorView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float sliderHeightDrawn() {
        // a circle is as tall as it is wide
        return indicatorStyle == 0 ? Math.max(normalSliderWidth, checkedSliderWidth) : sliderHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = pageSize <= 0 ? 0 : (pageSize - 1) * (normalSliderWidth + sliderGap) + checkedSliderWidth;
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(sliderHeightDrawn()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float height = sliderHeightDrawn();
        float top = getPaddingTop();
        for (int i = 0; i < pageSize; i++) {
            boolean checked = i == currentPosition;
            float width = checked ? checkedSliderWidth : normalSliderWidth;
            paint.setColor(checked ? checkedSliderColor : normalSliderColor);
            if (indicatorStyle == 0) {
                canvas.drawCircle(left + width / 2, top + height / 2, width / 2, paint);
            } else {
                rect.set(left, top, left + width, top + height);
                float radius = indicatorStyle == 4 ? height / 2 : 0;
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            left += width + sliderGap;
        }
    }
}
