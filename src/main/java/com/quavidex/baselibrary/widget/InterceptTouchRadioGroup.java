/*
 * A RadioGroup that, while disabled, intercepts every touch so its buttons never receive it; while
 * enabled, RadioGroup's own interception applies.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioGroup;

/**
 *
 * 不可用时拦截touch事件，使子view不会消费的RadioGroup
 */

public class InterceptTouchRadioGroup extends RadioGroup {

    public InterceptTouchRadioGroup(Context context) {
        super(context);
    }

    public InterceptTouchRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting on ACTION_DOWN takes the whole gesture; if disabled mid-gesture, children
        // get ACTION_CANCEL.
        if (!isEnabled()) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
