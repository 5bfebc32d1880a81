package com.quavidex.magic.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the photo viewer: a plain ViewPager paging the zoomable images.
 */
public class PicViewPager extends ViewPager {

    /**
     * Only the inflation constructor, so the pager is built from a layout, not from a Context
     * alone.
     */
    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
