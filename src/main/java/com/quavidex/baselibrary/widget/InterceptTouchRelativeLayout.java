/*
 * A RelativeLayout that, while disabled, claims every touch gesture at the interception step so
 * its children never get it; while enabled, interception is left to RelativeLayout.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * <p/>
 * 可以进行touch事件拦截的RelativeLayout，
 * 不可用时子view所有touch事件都不会消费
 */
public class InterceptTouchRelativeLayout extends RelativeLayout {

    public InterceptTouchRelativeLayout(Context context) {
        this(context, null);
    }

    public InterceptTouchRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptTouchRelativeLayout(Context context, @Nullable AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN keeps the whole gesture from the children; if the layout
        // is disabled mid-gesture, the children get ACTION_CANCEL on their next event.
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
