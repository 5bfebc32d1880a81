/*
 * Shows a 270-degree colour ring with a draggable thumb and maps the thumb's angle to a colour
 * temperature in kelvin. onSizeChanged sizes everything from the width, places the thumb and the
 * two end limits, and renders the ring into a bitmap. It must run before drawing; a temperature
 * set earlier is held in mFirstDegrees and applied there. onDraw samples that bitmap under the
 * thumb to colour both the thumb and the centre disc. Touches pass through setSelectPoint, which
 * keeps the thumb on the ring's centre circle, and getColorTemperature turns the thumb's angle
 * into kelvin for the listener; setColorTemperature does the reverse and is ignored during a drag.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 色温调节器
 */
public class ColorTemperatureView extends View {

    /**
     * The ring is rendered once per size change; the bitmap is also the colour source sampled
     * under the thumb.
     */
    private Bitmap mRingColorBitmap;

    private int mRingColorRadius;//色温环半径
    private int mRingColorStrokeWidth;//色温环圈画笔宽度
    private int mSelectColorRadius;//选中点半径
    private float mHalfSelectStrokeWidth;//选中点半径stroke
    private int mCenterColorRadius;//中间颜色点半径
    private int centerX, centerY;//中心点 x y
    /**
     * Bounds of the square around the ring's hole; ACTION_DOWN uses them to tell touches in the
     * hole from touches elsewhere.
     */
    private int minLimitX, minLimitY, maxLimitX, maxLimitY;//选中点限制
    private int mSelectRadius;//选中点所在的圆

    private Paint mSelectStrokePaint;
    private Paint mSelectColorPaint;

    private RectF mSelectStrokeRecF, mSelectColorRecF;
    /**
     * The two ends of the ring on the thumb circle, at lower-left and lower-right; a thumb that
     * would land below them is snapped to one of them.
     */
    private PointF mLeftLimitPointF, mRightLimitPointF;
    /**
     * Kelvin per degree of arc: the ring's 270 degrees span 270 × 14.074074 ≈ 3800, which runs
     * from 2700 to 6500.
     */
    private float mColorTemperaturePart;//每个单位对应的色温


    private Rect mRingColorRect;
    /**
     * Null until the first onSizeChanged.
     */
    private PointF mSelectPoint;//选中点
    private OnColorTemperatureChangedListener mChangeListener;

    /**
     * isTouching makes setColorTemperature a no-op during a gesture; isSelecting says whether the
     * gesture began outside the hole and so may move the thumb.
     */
    private boolean isTouching = false;
    private boolean isSelecting = false;//是否在色温环上选择

    /**
     * A thumb angle set before layout, which onSizeChanged applies and clears; 0 means none
     * pending, and that matches the default thumb position anyway.
     */
    private float mFirstDegrees = 0;


    public ColorTemperatureView(Context context) {
        this(context, null);
    }

    public ColorTemperatureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTemperatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingColorStrokeWidth = dip2px(context, 48);
        int selectStrokeWidth = dip2px(context, 2);

        mSelectColorRadius = dip2px(context, 22);
        mHalfSelectStrokeWidth = selectStrokeWidth / 2f;
        mCenterColorRadius = dip2px(context, 45);

        mColorTemperaturePart = 14.074074f;
        mSelectStrokePaint = new Paint();
        // Renders in software so that the setShadowLayer call below takes effect on the drawn
        // circles.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mSelectStrokePaint.setAntiAlias(true);
        mSelectStrokePaint.setDither(true);
        mSelectStrokePaint.setStyle(Paint.Style.STROKE);
        mSelectStrokePaint.setStrokeWidth(selectStrokeWidth);
        mSelectStrokePaint.setShadowLayer(dip2px(context, 2), 0, 0, Color.parseColor("#29000000"));//下阴影 29 透明度
        mSelectStrokePaint.setColor(Color.WHITE);


        mSelectColorPaint = new Paint();
        mSelectColorPaint.setAntiAlias(true);
        mSelectColorPaint.setDither(true);
        // The red is replaced in onDraw before anything is drawn with this paint.
        mSelectColorPaint.setColor(Color.RED);
    }

    /**
     * The arc rectangle is inset by half the stroke so that the thick stroke fits inside the
     * bitmap. Rotating the canvas 135 degrees makes the 270-degree arc start at lower-left and run
     * clockwise over the top to lower-right, leaving the gap at the bottom. The sweep gradient
     * turns with the canvas, and its full turn includes the gap, so only positions 0 to 0.75 land
     * on the arc.
     */
    private Bitmap createRingColorBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] colors = new int[]{0xFFFFC546, Color.WHITE, 0xFFCEE7FC, 0xFFFFC546};
        float centerX = width / 2f;
        float centerY = height / 2f;
        float half = mRingColorStrokeWidth / 2f;
        RectF rectF = new RectF(centerX - mRingColorRadius + half, centerY - mRingColorRadius + half, mRingColorRadius + centerX - half, mRingColorRadius + centerY - half);
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, new float[]{0f, 0.5f, 0.8f, 1f});
        Paint p;
        p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(mRingColorStrokeWidth);
        p.setShader(sweepGradient);
        p.setStrokeCap(Paint.Cap.ROUND);
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(135, centerX, centerY);
        canvas.drawArc(rectF, 0, 270, false, p);
        return bitmap;
    }


    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 2 dp at density 2.75 is
        // 5.5, giving 6.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Get current color temperature
     *
     * @return k
     */
    private int getColorTemperature() {
        // Measures the arc clockwise from its lower-left end at 225 degrees to the thumb. Angles
        // up to 225 give 225 - d, and angles past the gap (315 to 360) give 585 - d, that is 225 +
        // (360 - d). Example: a thumb at 0 degrees gives 225, and 2700 + 225 × 14.074074 = 5866.
        float degrees = getDegrees(mSelectPoint.x, mSelectPoint.y);
        if (degrees > 225) {
            degrees = 585;
        } else {
            degrees = 225;
        }
        degrees = degrees - getDegrees(mSelectPoint.x, mSelectPoint.y);
        int temperature = (int) (2700 + degrees * mColorTemperaturePart);
        return temperature;
    }

    private float getDegrees(float x, float y) {
        // Returns the point's angle around the centre from 0 to 360, counter-clockwise from three
        // o'clock with y pointing up. It takes atan of the absolute offsets and places the result
        // in the right quadrant. For a point straight above, dy / 0 is infinity, so atan yields
        // 90.
        float dy = Math.abs(y - centerY);
        float dx = Math.abs(x - centerX);
        float degree = (float) Math.toDegrees(Math.atan(dy / dx));
        if (x - centerX >= 0 && y - centerY <= 0) {
            //第一象限
            return degree;
        } else if (x - centerX <= 0 && y - centerY <= 0) {
            //第二象限
            return 180 - degree;
        } else if (x - centerX <= 0 && y - centerY >= 0) {
            //第三象限
            return 180 + degree;
        } else if (x - centerX >= 0 && y - centerY >= 0) {
            //第四象限
            return 360 - degree;
        }
        return degree;
    }

    private void setSelectPoint(float x, float y) {

        float degrees = getDegrees(x, y);

        // Touches within 20 degrees of straight down (270) are ignored and leave the thumb where
        // it was.
        if (degrees >= 250 && degrees <= 290) {
            return;
        }

        // Projects the touch onto the thumb circle; 360 - degrees turns the y-up angle into the
        // y-down screen angle that cos and sin work on here.
        float tempX = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
        float tempY = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));

        // Points below the ends' shared height lie in the gap between 225 and 315 degrees, so the
        // thumb snaps to an end by side: the right half goes to the right end, everything else to
        // the left end.
        if (tempY - mLeftLimitPointF.y > 0) {
            if (tempX - centerX > 0) {
                mSelectPoint.x = mRightLimitPointF.x;
                mSelectPoint.y = mRightLimitPointF.y;
            } else {
                mSelectPoint.x = mLeftLimitPointF.x;
                mSelectPoint.y = mLeftLimitPointF.y;
            }
        } else {
            mSelectPoint.x = tempX;
            mSelectPoint.y = tempY;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both rects are rebuilt from the current thumb on each frame; the inner one is inset by
        // half the outline stroke so that the fill sits inside the white ring.
        mSelectStrokeRecF.set(mSelectPoint.x - mSelectColorRadius, mSelectPoint.y - mSelectColorRadius, mSelectPoint.x + mSelectColorRadius, mSelectPoint.y + mSelectColorRadius);
        mSelectColorRecF.set(mSelectPoint.x - mSelectColorRadius + mHalfSelectStrokeWidth, mSelectPoint.y - mSelectColorRadius + mHalfSelectStrokeWidth, mSelectPoint.x + mSelectColorRadius - mHalfSelectStrokeWidth, mSelectPoint.y + mSelectColorRadius - mHalfSelectStrokeWidth);
        // The bitmap is drawn at mRingColorRect, so the thumb is sampled relative to its corner.
        int pixel = mRingColorBitmap.getPixel((int) mSelectPoint.x - mRingColorRect.left, (int) mSelectPoint.y - mRingColorRect.top);
        // The same sampled colour fills the thumb and the centre disc, so both show the ring
        // colour under the thumb.
        mSelectColorPaint.setColor(pixel);
        canvas.drawBitmap(mRingColorBitmap, null, mRingColorRect, null);
        canvas.drawArc(mSelectStrokeRecF, 0, 360, false, mSelectStrokePaint);
        canvas.drawArc(mSelectColorRecF, 0, 360, false, mSelectColorPaint);
        canvas.drawCircle(centerX, centerY, mCenterColorRadius, mSelectColorPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // All radii come from the width, so the layout assumes a square view. Example: w = h = 600
        // with a 144 px stroke gives ring radius 300, a thumb circle of 228 on the stroke's centre
        // line, and a hole of radius 156 bounded by 144 to 456 on each axis.
        centerX = w / 2;
        centerY = h / 2;
        mRingColorRadius = w / 2;
        mSelectRadius = w / 2 - mRingColorStrokeWidth / 2;
        minLimitX = w / 2 - (w / 2 - mRingColorStrokeWidth);
        maxLimitX = w / 2 - mRingColorStrokeWidth + w / 2;

        minLimitY = h / 2 - (w / 2 - mRingColorStrokeWidth);
        maxLimitY = w / 2 - mRingColorStrokeWidth + h / 2;

        // The default thumb sits at 0 degrees, the three o'clock point on the thumb circle, and a
        // pending mFirstDegrees replaces it; an angle of 0 would give this same point, which is
        // why 0 can mean nothing pending.
        mSelectPoint = new PointF(centerX + mRingColorRadius - mRingColorStrokeWidth / 2f, centerY);
        if (mFirstDegrees != 0) {
            mSelectPoint.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(360 - mFirstDegrees)));
            mSelectPoint.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(360 - mFirstDegrees)));
            mFirstDegrees = 0;
        }
        mLeftLimitPointF = new PointF();
        // Here the angles apply to screen coordinates directly, with y down, so 135 and 45 are
        // lower-left and lower-right: the same ends as 225 and 315 in getDegrees.
        mLeftLimitPointF.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(135)));
        mLeftLimitPointF.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(135)));

        mRightLimitPointF = new PointF();
        mRightLimitPointF.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(45)));
        mRightLimitPointF.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(45)));
        mRingColorRect = new Rect(centerX - mRingColorRadius, centerY - mRingColorRadius, centerX + mRingColorRadius, centerY + mRingColorRadius);
        mSelectStrokeRecF = new RectF();
        mSelectColorRecF = new RectF();
        // The bitmap is exactly the ring's square, matching mRingColorRect, so sampled coordinates
        // map one to one.
        mRingColorBitmap = createRingColorBitmap(mRingColorRadius * 2, mRingColorRadius * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // A touch that starts in the ring's hole (inside the inner square and within the
                // inner radius) does not drag. Any other start point selects.
                if (x > minLimitX && x < maxLimitX && y > minLimitY && y < maxLimitY
                        && Math.hypot(x - centerX, y - centerY) < mRingColorRadius - mRingColorStrokeWidth) {
                    isSelecting = false;
                } else {
                    isSelecting = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps scrolling parents from taking over the drag once it moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isSelecting) {
                    setSelectPoint(x, y);
                    // Reported on every move while selecting; onSelected follows only on release.
                    if (mChangeListener != null) {
                        mChangeListener.onSelecting(getColorTemperature());
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isSelecting) {
                    setSelectPoint(x, y);
                    if (mChangeListener != null) {
                        mChangeListener.onSelected(getColorTemperature());
                    }
                    invalidate();
                }
                isTouching = false;
                isSelecting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A drag taken over by the parent ends here without selecting.
                getParent().requestDisallowInterceptTouchEvent(false);
                isTouching = false;
                isSelecting = false;
                break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true;
    }


    public void setColorTemperature(int c) {
        // Ignored while a finger is down so that outside updates do not move the thumb under the
        // user.
        if (isTouching) {
            return;
        }
        // The inverse of getColorTemperature. 6500 gives 270 degrees of arc, which is past 225, so
        // the angle is 360 - 45 = 315, the lower-right end; 2700 gives 225, the lower-left end.
        // Values outside that range are not clamped.
        float degrees = (c - 2700) / mColorTemperaturePart;
        int deg = 225;
        if (degrees <= 225) {
            degrees = deg - degrees;
        } else {
            degrees = 360 - (degrees - deg);
        }
        // Before the first layout there is no centre yet, so the angle is kept for onSizeChanged.
        if (mSelectPoint == null) {
            mFirstDegrees = degrees;
            return;
        }
        mSelectPoint.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
        mSelectPoint.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));
        invalidate();
    }

    public void setOnColorChangeListener(OnColorTemperatureChangedListener listener) {
        mChangeListener = listener;
    }

    /**
     * 色温变化监听
     */
    public interface OnColorTemperatureChangedListener {
        /**
         * Called with the kelvin value on each move while dragging; onSelected gets the final
         * value on release.
         */
        void onSelecting(int c);

        void onSelected(int c);
    }
}
