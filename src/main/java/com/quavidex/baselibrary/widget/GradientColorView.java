/*
 * Draws a faint outer ring, a thick dark inner ring and, inside them, a filled circle shaded by a
 * radial gradient from white at the center to mDefaultColor at the edge, with a glow shadow of
 * that color. onSizeChanged derives all radii from the width and rebuilds the gradient.
 * setRainbowColor swaps the color immediately, while setBrightnessColor only stores it for the
 * next shader rebuild. The brightness animator repeatedly feeds alpha values from 127 to 255 into
 * setCurrentAlpha, so the circle pulses until stopBrightnessAnimator cancels it.
 */
package com.quavidex.baselibrary.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 渐变取色器
 */
public class GradientColorView extends View {

    private Paint mOuterStrokePaint, mInnerStrokePaint, mColorOvalPaint;

    private int mOuterStrokeWidth, mInnerStrokeWidth, mColorOvalRadius, mColorOvalShadowWidth;
    private int centerX;
    private int[][] brightnessColors = {
            {-4208388, -16635650},
            {-1966116, -13894646},
            {-2229511, -14418438},
            {-87125, -182216},
            {-11522, -245513},
            {-67114, -598732},
            {-1, -1}
    };

    private int[] rainbowColors = {-131840, -13894646, -31098, -2804187, -176911,
            -10831361, -183492, -16635650, -15353088, -87195,
            -9634377, -12998, -98998, -163103, -5841409,
            -5701930, -4588170, -99550};

    /**
     * Starts at 0, so a first call to setCurrentAlpha(0) is treated as unchanged and ignored.
     */
    private int currentAlpha;
    private int centerY = 0;
    private int currentBrightnessColorIndex = 0;
    private RectF mOuterStrokeRecF, mInnerStrokeRecF;
    private ValueAnimator brightnessAnimator;
    /**
     * End color of the gradient and color of the glow; every shader rebuild reads it.
     */
    private int mDefaultColor = -131840;
    private int mOuterStrokeRadius;
    private int mInnerStrokeRadius;

    public GradientColorView(Context context) {
        this(context, null);
    }

    public GradientColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // dp2px转换
        mOuterStrokeWidth = dip2px(context, 5);
        mInnerStrokeWidth = dip2px(context, 28);
        mColorOvalShadowWidth = dip2px(context, 20);
        // Fallback geometry used before onSizeChanged; at density 2 the circle radius is 220 - 56
        // - 10 = 154 px.
        centerX = centerY = dip2px(context, 110);
        mColorOvalRadius = dip2px(context, 110) - mInnerStrokeWidth - mOuterStrokeWidth;

        mOuterStrokePaint = new Paint();
        mOuterStrokePaint.setAntiAlias(true);
        mOuterStrokePaint.setStyle(Paint.Style.STROKE);
        mOuterStrokePaint.setColor(0x0DFFFFFF);
        mOuterStrokePaint.setStrokeWidth(mOuterStrokeWidth);

        mInnerStrokePaint = new Paint();
        mInnerStrokePaint.setAntiAlias(true);
        mInnerStrokePaint.setStyle(Paint.Style.STROKE);
        mInnerStrokePaint.setColor(0xff392e4f);
        mInnerStrokePaint.setStrokeWidth(mInnerStrokeWidth);

        mColorOvalPaint = new Paint();

        // Shadow layers on shapes are drawn by software rendering, so this keeps the glow set on
        // mColorOvalPaint visible.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        mColorOvalPaint.setAntiAlias(true);
    }

    private int dip2px(Context context, float dpvalue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpvalue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both rings are drawn before the circle, so the circle and its glow paint over them.
        canvas.drawArc(mOuterStrokeRecF, 0, 360, false, mOuterStrokePaint);
        canvas.drawArc(mInnerStrokeRecF, 0, 360, false, mInnerStrokePaint);
        canvas.drawCircle(centerX, centerY, mColorOvalRadius, mColorOvalPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        centerX = w / 2;
        centerY = h / 2;

        // Radii nest from the outside in; for w = 440, a 10 px outer and 56 px inner stroke: outer
        // 220, inner 210, circle 154, so the circle edge meets the inner ring's inner edge.
        mOuterStrokeRadius = w / 2;
        mInnerStrokeRadius = w / 2 - mOuterStrokeWidth;
        mColorOvalRadius = mInnerStrokeRadius - mInnerStrokeWidth;

        mOuterStrokeRecF = new RectF(centerX - mOuterStrokeRadius + mOuterStrokeWidth / 2.0f, centerY - mOuterStrokeRadius + mOuterStrokeWidth / 2.0f, centerX + mOuterStrokeRadius - mOuterStrokeWidth / 2.0f, centerY + mOuterStrokeRadius - mOuterStrokeWidth / 2.0f);

        mInnerStrokeRecF = new RectF(centerX - mInnerStrokeRadius + mInnerStrokeWidth / 2.0f, centerY - mInnerStrokeRadius + mInnerStrokeWidth / 2.0f, centerX + mInnerStrokeRadius - mInnerStrokeWidth / 2.0f, centerY + mInnerStrokeRadius - mInnerStrokeWidth / 2.0f);

        // Rebuilt here because the gradient's center and radius are fixed when the shader is
        // created; it uses the opaque stored color.
        RadialGradient mColorOvalGradient = new RadialGradient(centerX, centerY, mColorOvalRadius, 0xffffffff, mDefaultColor, Shader.TileMode.CLAMP);
        mColorOvalPaint.setShader(mColorOvalGradient);
        mColorOvalPaint.setShadowLayer(mColorOvalShadowWidth, 0, 0, mDefaultColor);

    }

    /**
     * Only stores the color, with no redraw; it shows after the next setCurrentAlpha with a new
     * alpha or the next size change.
     */
    public void setBrightnessColor(int color) {
        mDefaultColor = color;
    }

    public void setCurrentAlpha(int currentAlpha) {

        // An unchanged alpha skips rebuilding the shader and redrawing.
        if (this.currentAlpha == currentAlpha) {
            return;
        }

        this.currentAlpha = currentAlpha;

        int alpha = currentAlpha;

        int rC = Color.red(mDefaultColor);
        int gC = Color.green(mDefaultColor);
        int bC = Color.blue(mDefaultColor);

        // The edge color and white center share the animated alpha, so the whole gradient fades
        // together.
        int color = Color.argb(alpha, rC, gC, bC);

        int centerColor = Color.argb(alpha, 255, 255, 255);

        RadialGradient shader = new RadialGradient(centerX, centerY, mColorOvalRadius, centerColor, color, Shader.TileMode.CLAMP);

        mColorOvalPaint.setShader(shader);
        // The glow keeps full alpha, so it stays solid while the circle fades.
        mColorOvalPaint.setShadowLayer(mColorOvalShadowWidth, 0, 0, Color.argb(0xFF, rC, gC, bC));

        invalidate();
    }

    /**
     * Applies the color at once with an opaque white center, replacing any faded gradient set by
     * setCurrentAlpha.
     */
    public void setRainbowColor(int color) {
        this.mDefaultColor = color;

        RadialGradient shader = new RadialGradient(centerX, centerY, mColorOvalRadius, 0xffffffff, color, Shader.TileMode.CLAMP);

        mColorOvalPaint.setShader(shader);
        mColorOvalPaint.setShadowLayer(mColorOvalShadowWidth, 0, 0, color);

        invalidate();
    }

    /**
     * 开始动画
     */
    public void startBrightnessAnimator() {
        // The animator and its listeners are created once and reused on later calls.
        if (brightnessAnimator == null) {
            brightnessAnimator = ValueAnimator.ofInt(127, 255);
            brightnessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    setCurrentAlpha(value);
                }
            });

            brightnessAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                // With REVERSE repeats this runs every 3 seconds and wraps the index to 0 after
                // the seventh entry.
                @Override
                public void onAnimationRepeat(Animator animation) {
                    currentBrightnessColorIndex++;
                    if (currentBrightnessColorIndex > brightnessColors.length - 1) {
                        currentBrightnessColorIndex = 0;
                    }
                }
            });

            brightnessAnimator.setInterpolator(new LinearInterpolator());
            brightnessAnimator.setDuration(3000);
            // Alpha ramps 127 to 255 and back, one full pulse every 6 seconds, until cancelled.
            brightnessAnimator.setRepeatMode(ValueAnimator.REVERSE);
            brightnessAnimator.setRepeatCount(ValueAnimator.INFINITE);

        }
        // Calls made while the view is not visible start nothing; the caller must call again once
        // it is shown.
        if (!brightnessAnimator.isRunning() && getVisibility() == View.VISIBLE) {
            brightnessAnimator.start();
        }
    }

    /**
     * 停止动画
     */
    public void stopBrightnessAnimator() {
        // Cancelling leaves the circle at the last alpha applied; only the color index is reset.
        if (brightnessAnimator != null && brightnessAnimator.isRunning()) {
            brightnessAnimator.cancel();
            currentBrightnessColorIndex = 0;
        }
    }


}
