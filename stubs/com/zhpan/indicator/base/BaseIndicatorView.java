package com.zhpan.indicator.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for zhpan's BaseIndicatorView (ViewPagerIndicator library): holds the indicator's
 * options and follows a ViewPager's pages. Styles: 0 circle, 2 dash, 4 round rect; the slide mode
 * is kept, and the current slider is drawn at its place without a sliding animation.
 */
public class BaseIndicatorView extends View implements ViewPager.OnPageChangeListener {

    protected int normalSliderColor = Color.LTGRAY;
    protected int checkedSliderColor = Color.DKGRAY;
    protected float normalSliderWidth;
    protected float checkedSliderWidth;
    protected float sliderGap;
    protected float sliderHeight;
    protected int slideMode;
    protected int indicatorStyle;
    protected int pageSize;
    protected int currentPosition;
    private ViewPager viewPager;

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = context.getResources().getDisplayMetrics().density;
        normalSliderWidth = checkedSliderWidth = sliderGap = sliderHeight = 8 * dp;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        normalSliderColor = normalColor;
        checkedSliderColor = checkedColor;
    }

    public void setSliderWidth(float normalWidth, float checkedWidth) {
        normalSliderWidth = normalWidth;
        checkedSliderWidth = checkedWidth;
    }

    public void setSliderGap(float gap) {
        sliderGap = gap;
    }

    public void setSliderHeight(float height) {
        sliderHeight = height;
    }

    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Follows the pager: one slider per page, the current page's checked.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        currentPosition = viewPager.getCurrentItem();
        notifyDataChanged();
    }

    /**
     * Re-reads the page count from the pager, if any, and redraws with the current options.
     */
    public void notifyDataChanged() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            pageSize = viewPager.getAdapter().getCount();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
