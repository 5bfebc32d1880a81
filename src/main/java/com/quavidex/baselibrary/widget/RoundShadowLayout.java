/*
 * Builds its look in code, with a white rounded-rectangle GradientDrawable as the background. That
 * drawable's outline shapes the elevation shadow and also clips the children to the corners.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavidex.baselibrary.utils.DensityUtil;

/**
 * FrameLayout on a white card with round corners and an elevation shadow; children are clipped
 * to the corners.
 */
public class RoundShadowLayout extends FrameLayout {

    public RoundShadowLayout(Context context) {
        this(context, null);
    }

    public RoundShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // DensityUtil rounds to the nearest pixel: at density 2.75, 12 dp gives 33 px.
        background.setCornerRadius(DensityUtil.dp2px(12));
        setBackground(background);
        setElevation(DensityUtil.dp2px(4));
        setClipToOutline(true);
    }
}
