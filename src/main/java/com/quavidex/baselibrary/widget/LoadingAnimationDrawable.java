/*
 * A spinner drawable made of two white round-capped arcs, a 270° outer one and a 90° inner one at
 * 0.6 of its radius, which turn in opposite directions. A ValueAnimator runs from 0 to 1 over and
 * over; each update maps the fraction to mRotateAngle in 0 to 360 and calls invalidateSelf, and
 * draw reads that angle. start attaches this object as listener and stop removes it, so the arcs
 * move only between the two calls.
 */
package com.quavidex.baselibrary.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoadingAnimationDrawable extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * The constructor sets 800ms, but start overrides that with 1000ms; the 50ms start delay set
     * there stays.
     */
    private ValueAnimator mFloatValueAnimator = ValueAnimator.ofFloat(0, 1);

    private static final int OUTER_CIRCLE_ANGLE = 270;
    private static final int INTER_CIRCLE_ANGLE = 90;

    private float mViewWidth;
    private float mViewHeight;

    private int mRotateAngle;

    // 画笔
    private Paint mStrokePaint;
    // 外圈
    private RectF mOuterCircleRectF;
    // 内圈
    private RectF mInnerCircleRectF;

    public LoadingAnimationDrawable(Context context) {
        mFloatValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mFloatValueAnimator.setDuration(800);
        mFloatValueAnimator.setStartDelay(50);
        mFloatValueAnimator.setInterpolator(new LinearInterpolator());
        // Geometry is fixed at construction in a 55dp square from the canvas origin, with both
        // arcs centred at 27.5dp; the drawable's bounds are not read.
        mViewWidth = dip2px(context, 55);
        mViewHeight = dip2px(context, 55);

        float outerCircleRadius = dip2px(context, 19.5f);
        float interCircleRadius = outerCircleRadius * 0.6f;
        initPaint(dip2px(context, 3));
        mRotateAngle = 0;

        mOuterCircleRectF = new RectF();
        mOuterCircleRectF.set(getViewCenterX() - outerCircleRadius, getViewCenterY() - outerCircleRadius
                , getViewCenterX() + outerCircleRadius, getViewCenterY() + outerCircleRadius);

        mInnerCircleRectF = new RectF();
        mInnerCircleRectF.set(getViewCenterX() - interCircleRadius, getViewCenterY() - interCircleRadius
                , getViewCenterX() + interCircleRadius, getViewCenterY() + interCircleRadius);
    }

    /**
     * Unlike the view's helper, this keeps the fraction and doesn't round.
     */
    private static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    private float getViewCenterX() {
        return mViewWidth * 0.5f;
    }

    private float getViewCenterY() {
        return mViewHeight * 0.5f;
    }

    private void initPaint(float strokeWidth) {
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setDither(true);
        mStrokePaint.setFilterBitmap(true);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();

        // Example: at fraction 0.25 the angle is 90, so the outer arc runs clockwise from 90° to
        // 360° and the inner one starts at 270 - 90 = 180 and covers 180° to 270°. As the angle
        // grows, the outer start moves clockwise and the inner one counter-clockwise. At fraction
        // 1 the angle is 360, and % 360 makes it 0, so the end of a cycle matches its start.
        canvas.drawArc(mOuterCircleRectF, mRotateAngle % 360, OUTER_CIRCLE_ANGLE, false, mStrokePaint);
        canvas.drawArc(mInnerCircleRectF, OUTER_CIRCLE_ANGLE - mRotateAngle % 360, INTER_CIRCLE_ANGLE, false, mStrokePaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return mFloatValueAnimator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float val = (float) valueAnimator.getAnimatedValue();
        // The int cast steps the angle in whole degrees.
        mRotateAngle = (int) (360 * val);
        invalidateSelf();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void start() {
        // isStarted is true during the start delay as well, so a second start neither restarts the
        // animator nor adds the listeners twice.
        if (mFloatValueAnimator.isStarted()) {
            return;
        }

        // Listeners are added here rather than in the constructor because stop removes them all,
        // and a later start must add them again.
        mFloatValueAnimator.addUpdateListener(this);
        mFloatValueAnimator.addListener(this);
        mFloatValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mFloatValueAnimator.setDuration(1000);
        mFloatValueAnimator.start();
    }

    @Override
    public void stop() {
        // Update listeners are removed before end(), so the jump to the final value draws no last
        // frame and the arcs keep their last angle.
        mFloatValueAnimator.removeAllUpdateListeners();
        mFloatValueAnimator.removeAllListeners();
        mFloatValueAnimator.setRepeatCount(0);
        // Zero repeats and zero duration make end() finish at once; start sets both again, so they
        // don't carry into the next run.
        mFloatValueAnimator.setDuration(0);
        mFloatValueAnimator.end();
    }


}
