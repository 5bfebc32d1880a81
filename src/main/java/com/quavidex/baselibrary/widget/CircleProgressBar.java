/*
 * Draws a ring-shaped progress indicator with an optional bitmap centred inside it. A background
 * arc spans the configured start and end angles, and a coloured arc covers progress / max of that
 * span. init reads the styled attributes once and clamps the angles; onMeasure then fixes a square
 * size and an arc rectangle around the origin, and onDraw translates that origin to the centre.
 * setProgress recomputes the arc and is also the property the ObjectAnimator in startAnimation
 * drives, so manual and animated updates share one path and both notify the listener. Only the
 * progress sweep, stored as radians in mAngle, survives save and restore.
 */
package com.quavidex.baselibrary.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quavidex.baselibrary.R;

/**
 * 自定义进度条view
 */
public class CircleProgressBar extends View {

    /**
     * Bundle keys: the superclass state is nested under one key and the progress angle, as
     * radians, under the other.
     */
    private static final String STATE_PARENT = "parent";
    private static final String STATE_ANGLE = "angle";
    private Paint mWheelBackgroundPaint, mWheelProgressPaint;
    private int mWheelBackgroundColor;
    private int mWheelProgressColor;
    /**
     * Stroke width in pixels; the 10 here is always replaced by the styled value (default 12) in
     * initAttributes, and onMeasure can shrink it again.
     */
    private float mWheelRadius, mWheelStrokeWidth = 10;
    /**
     * mTranslationOffset is half the measured side and moves the canvas origin to the centre;
     * mAngle holds the progress sweep plus 270 degrees as radians and is read only when saving
     * state.
     */
    private float mTranslationOffset, mAngle;
    private OnCircleSeekBarChangeListener mOnCircleSeekBarChangeListener;
    private ObjectAnimator animator;
    private RectF mWheelRectangle = new RectF();
    /**
     * Sweep bounds in Canvas degrees before the +270 shift; mTotalProgressAngle is the background
     * sweep, |start - end|.
     */
    private int mStartAngle, mEndAngle, mTotalProgressAngle;

    //进度条最大值
    private int max = 100;
    /**
     * Writing this field directly skips the arc update and the listener. ObjectAnimator reaches
     * setProgress/getProgress through the property name "progress", so those method names must
     * stay.
     */
    public int progress;
    //进度条进度角度
    private int mCurrentProgressAngle = 270;
    //进度条起始角度
    private int mProgressStartAngle;
    //背景条起始角度
    private int mBackgroundStartAngle;
    //进度条是否取消
    private boolean isCancel = false;
    //中间显示的图片
    private Bitmap mBitmap;

    public CircleProgressBar(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Every constructor funnels here. Attributes are read first because the paints copy the
     * colours and stroke width they set; the arc is then computed for the initial progress of 0,
     * which is an empty sweep.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, defStyle, 0);
        initAttributes(a);
        a.recycle();

        //Set up the wheel background
        mWheelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWheelBackgroundPaint.setColor(mWheelBackgroundColor);
        mWheelBackgroundPaint.setStyle(Paint.Style.STROKE);
        mWheelBackgroundPaint.setStrokeWidth(mWheelStrokeWidth);
        mWheelBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        //Set up the wheel progress
        mWheelProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWheelProgressPaint.setColor(mWheelProgressColor);
        mWheelProgressPaint.setStyle(Paint.Style.STROKE);
        mWheelProgressPaint.setStrokeWidth(mWheelStrokeWidth);
        mWheelProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        calculateAngleProgress(progress);
        //计算弧度
        mAngle = calculateRadiansFromAngle(mCurrentProgressAngle);

        invalidate();
    }

    /**
     * 初始化属性
     */
    private void initAttributes(TypedArray a) {

        // Missing attributes fall back to max 100, a full 0-360 ring and a 12 px stroke.
        max = a.getInteger(R.styleable.CircleProgressBar_max, 100);
        mWheelBackgroundColor = a.getColor(R.styleable.CircleProgressBar_wheelBackgroundColor, Color.parseColor("#D8D8D8"));
        mWheelProgressColor = a.getColor(R.styleable.CircleProgressBar_wheelProgressColor, Color.parseColor("#416EE1"));
        mStartAngle = a.getInteger(R.styleable.CircleProgressBar_startAngle, 0);
        mEndAngle = a.getInteger(R.styleable.CircleProgressBar_endAngle, 360);
        mWheelStrokeWidth = a.getDimension(R.styleable.CircleProgressBar_wheelStrokeWidth, 12);

        //规定范围角度
        if ((mStartAngle < 0 || mStartAngle > 360)) {
            mStartAngle = 0;
        }
        if ((mEndAngle < 0 || mEndAngle > 360)) {
            mEndAngle = 360;
        }

        //规定进度条、背景条起始角度、总共角度
        if (mStartAngle == mEndAngle) {
            mStartAngle = 0;
            mEndAngle = 360;
        }
        // Canvas angle 0 points at three o'clock and grows clockwise, so +270 moves the start to
        // twelve o'clock, and the background always begins at the smaller angle. Example: start 0,
        // end 270 draws from 270 with a sweep of 270, twelve o'clock round to nine o'clock.
        if (mEndAngle > mStartAngle) {
            mBackgroundStartAngle = mStartAngle + 270;
        } else {
            mBackgroundStartAngle = mEndAngle + 270;
        }
        // Equal angles were widened to 0-360 above, so this span is never 0.
        mTotalProgressAngle = Math.abs(mStartAngle - mEndAngle);
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // The animator and its listener are built once and reused; later calls only reset the
        // range and the duration.
        if (animator == null) {
            animator = ObjectAnimator.ofInt(this, "progress", 0, max);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mOnCircleSeekBarChangeListener != null) {
                        mOnCircleSeekBarChangeListener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator.cancel() reports onAnimationCancel and then onAnimationEnd, so a
                    // cancelled run reaches here with isCancel set; its end report is skipped and
                    // the flag is cleared for the next run. With no listener, the flag is just
                    // cleared.
                    if (mOnCircleSeekBarChangeListener != null && !isCancel) {
                        mOnCircleSeekBarChangeListener.onAnimationEnd();
                    } else {
                        isCancel = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mOnCircleSeekBarChangeListener != null) {
                        mOnCircleSeekBarChangeListener.onAnimationCancel();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        // Range and duration are reset on every start so that a changed max takes effect; the run
        // lasts one second per unit, so max 100 gives 100 seconds.
        isCancel = false;
        animator.setIntValues(0, max);
        animator.setDuration(max * 1000);
        animator.start();
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (animator == null) {
            return;
        }
        // Set before cancel so that onAnimationEnd, fired from inside cancel, sees it and stays
        // silent.
        isCancel = true;
        animator.cancel();
    }

    /**
     * 结束动画
     */
    public void finishAnimation() {
        if (animator == null) {
            return;
        }
        // The flag is set before cancel so that the cancelled run's onAnimationEnd is swallowed; a
        // run that has already ended fires no callbacks on cancel, so it is set only while one is
        // started. The quick one-second run below then reports its own end normally.
        isCancel = animator.isStarted();
        animator.cancel();
        // Starting from the current progress rather than 0 keeps the arc from jumping back before
        // it fills.
        animator.setIntValues(progress, max);
        animator.setDuration(1000);
        animator.start();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置中间显示的图片
     */
    public void setBitmap(int resId) {
        // The image is drawn centred at its decoded size and is not scaled to the ring.
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * 设置最大值
     */
    public void setMax(int max) {
        // The value is only stored: the arc is not recomputed until the next setProgress, and a
        // running animation keeps its old range until it is restarted.
        this.max = max;
    }

    public void setProgress(int _progress) {
        // Only the upper bound is clamped.
        if (_progress > max) {
            _progress = max;
        }

        // The listener hears the clamped value, and only when it differs, before the field and the
        // arc are updated; repeated equal values from the animator are not reported.
        if (mOnCircleSeekBarChangeListener != null && progress != _progress) {
            mOnCircleSeekBarChangeListener.onProgressChanged(this, _progress);
        }
        progress = _progress;

        //计算进度条进度角度
        calculateAngleProgress(progress);
        //计算弧度
        mAngle = calculateRadiansFromAngle(mCurrentProgressAngle);

        invalidate();
    }

    /**
     * Zero, and values above max, give an empty arc placed at the start angle.
     */
    private void calculateAngleProgress(int progress) {
        if (progress == 0 || progress > max) {
            mProgressStartAngle = mStartAngle + 270;
            mCurrentProgressAngle = 0;
            return;
        }

        // The sweep scales the span linearly and truncates: span 270 with progress 50 of 100 gives
        // 135 degrees.
        mCurrentProgressAngle = (int) (mTotalProgressAngle * ((double) progress / max));

        if (mCurrentProgressAngle > mTotalProgressAngle) {
            mCurrentProgressAngle = mTotalProgressAngle;
        }

        // When the range wraps past 0 (end below start), the far end of the arc stays at
        // mStartAngle + 270 and the start moves back as the sweep grows. Example: start 300, end
        // 60, span 240, half progress gives sweep 120; 270 - 60 - 120 = 90, so the arc runs from
        // 90 to 210, and 210 equals 300 + 270 - 360.
        if (mEndAngle > mStartAngle) {
            mProgressStartAngle = 270 + mStartAngle;
        } else {
            mProgressStartAngle = 270 - (360 - mStartAngle) - (mCurrentProgressAngle);
            // Keeps the start angle non-negative after the subtraction.
            if (mProgressStartAngle < 0) {
                mProgressStartAngle += 360;
            }
        }
    }

    /**
     * 计算弧度
     */
    private float calculateRadiansFromAngle(int progressAngle) {
        // Adds the same 270-degree offset the drawing uses, then converts to radians: 0 degrees
        // gives 3π/2 and 90 degrees gives 2π.
        return (float) ((progressAngle + 270) * (2 * Math.PI) / 360);
    }

    /**
     * 通过弧度计算真实角度
     */
    private int calculateAngleFromRadians(float angle) {
        // This reverses calculateRadiansFromAngle after normalising to one turn. Example: 2π gives
        // 1.0 unit, then 360 - 270 = 90.
        float unit = (float) (angle / (2 * Math.PI));
        if (unit < 0) {
            unit += 1;
        }
        // Example: 3π/2 gives a unit of 0.75, and 270 - 270 = 0; a negative result is wrapped by
        // one turn.
        int realAngle = (int) (unit * 360 - 270);
        if (realAngle < 0) {
            realAngle += 360;
        }
        return realAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Moves the origin to the view centre, which mWheelRectangle and the bitmap offsets are
        // built around.
        canvas.translate(mTranslationOffset, mTranslationOffset);
        //Draw the background
        canvas.drawArc(mWheelRectangle, mBackgroundStartAngle, mTotalProgressAngle, false, mWheelBackgroundPaint);
        //Draw the wheel progress
        canvas.drawArc(mWheelRectangle, mProgressStartAngle, mCurrentProgressAngle, false, mWheelProgressPaint);
        //Draw the bitmap in the centre
        if (mBitmap != null) {
            // The negative half-size offsets centre the bitmap on the translated origin.
            canvas.drawBitmap(mBitmap, -mBitmap.getWidth() * 0.5f, -mBitmap.getHeight() * 0.5f, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is made square at the smaller side so that the ring stays circular.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // A stroke of at least half the side would fill or overflow the ring, so it is cut to a
        // quarter of the side and pushed into both paints: side 200 with stroke 120 becomes stroke
        // 50.
        if (mWheelStrokeWidth >= min * 0.5f) {
            mWheelStrokeWidth = min * 0.25f;
            mWheelBackgroundPaint.setStrokeWidth(mWheelStrokeWidth);
            mWheelProgressPaint.setStrokeWidth(mWheelStrokeWidth);
        }
        mTranslationOffset = min * 0.5f;
        // The radius is inset by half the stroke so that the stroke's outer edge meets the view
        // edge: side 200 with stroke 12 gives radius 94.
        mWheelRadius = (min * 0.5f) - mWheelStrokeWidth * 0.5f;
        //设置进度条的位置
        mWheelRectangle.set(-mWheelRadius, -mWheelRadius, mWheelRadius, mWheelRadius);
    }

    /**
     * 恢复保存的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state has to be the Bundle built by onSaveInstanceState. Only the sweep is rebuilt
        // from it; progress and the arc start angle keep the values set in init until setProgress
        // runs again.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_PARENT));
        mAngle = bundle.getFloat(STATE_ANGLE);
        mCurrentProgressAngle = calculateAngleFromRadians(mAngle);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_PARENT, superState);
        // The superclass state is stored alongside so that the restore can hand it back.
        bundle.putFloat(STATE_ANGLE, mAngle);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so touches never reach views behind this one; a tap still clicks.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * 设置进度條交互监听
     */
    public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener l) {
        mOnCircleSeekBarChangeListener = l;
    }

    /**
     * 进度条变化监听接口
     */
    public interface OnCircleSeekBarChangeListener {

        /**
         * Called from setProgress, including animation frames that change the value, with the
         * clamped new value.
         */
        void onProgressChanged(CircleProgressBar seekBar, int progress);

        /**
         * These callbacks follow the animator; onAnimationEnd is withheld after cancelAnimation,
         * and after a finishAnimation that interrupted a running animation.
         */
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();
    }
}
