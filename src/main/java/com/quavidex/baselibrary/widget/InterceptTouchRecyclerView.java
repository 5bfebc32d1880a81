/*
 * A RecyclerView that, while disabled, intercepts every touch gesture so its item views never get
 * it; while enabled, RecyclerView's own interception runs, including its claim on scroll drags.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p/>
 * 可以进行touch事件拦截的RecyclerView，
 * 不可用时子view所有touch事件都不会消费
 */

public class InterceptTouchRecyclerView extends RecyclerView {

    public InterceptTouchRecyclerView(Context context) {
        this(context, null);
    }

    public InterceptTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptTouchRecyclerView(Context context, @Nullable AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN keeps the whole gesture from the items; if the view is
        // disabled mid-gesture, the items get ACTION_CANCEL.
        if (!isEnabled()) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Only delegates; the flag it sets is read by onInterceptTouchEvent on each event.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
