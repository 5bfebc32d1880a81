/*
 * Draws a hue ring with a selector knob and a centre disc, and lets a drag on the ring pick a hue
 * at full saturation and value. onSizeChanged takes all geometry from half the view's width and
 * renders the ring once into a bitmap; onDraw only places the knob and paints. Touch input goes
 * through getDegrees, which turns a point into a counter-clockwise angle, and setSelectPoint,
 * which puts the knob at that angle on the middle of the ring band; getColor reads the hue back
 * from the knob. The setColor overloads go the other way, hue to knob, and wait for layout through
 * firstHsv when the view has no size yet. The hsv array holds the current colour that onDraw fills
 * with.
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
 * 环形颜色选择控件
 * <p/>
 */
public class HSVRingColorView extends View {

    private int centerX;
    private int centerY;
    /**
     * True from ACTION_DOWN until UP or CANCEL; while it is set, setColor calls don't move the
     * knob.
     */
    private boolean isTouching = false;
    /**
     * Outer radius of the ring, set to half the view's width in onSizeChanged even when the height
     * differs.
     */
    private int mRingColorRadius;
    /**
     * 颜色环 画笔宽度
     */
    private int mRingColorStrokeWidth;
    // 当前选者颜色的 x，y
    private PointF mSelectPoint;
    // 当前选者颜色的 x，y 的半径
    private int mSelectRadius;
    // 当前选者颜色的 x，y 周围灰白半径
    private int mSelectColorRadius;
    /**
     * Radius of the centre disc that is filled with the current colour, 45dp.
     */
    private int mCenterColorRadius;
    // 当前选者颜色的 x，y 周围灰白画笔宽度的一半
    private float mHalfSelectStrokeWidth;
    // 颜色环
    private Bitmap mRingColorBitmap;
    /**
     * Destination for the ring bitmap; it is the same square as the bitmap, so the ring is drawn
     * unscaled.
     */
    private Rect mRingColorRect;
    // 当前选者颜色的 x，y 周围灰白 画笔
    private Paint mSelectStrokePaint;
    // 当前选者颜色的 x，y 周围灰白 内部画笔
    private Paint mSelectColorPaint;
    private RectF mSelectStrokeRecF;
    private RectF mSelectColorRecF;
    private OnColorChangedListener mChangeListener;
    private int minLimitX;
    private int maxLimitX;
    private int minLimitY;
    private int maxLimitY;

    /**
     * MOVE and UP change the colour only while this is true; DOWN sets it from where the press
     * lands.
     */
    private boolean isSelecting = false;
    // 当前颜色的 hsv 值
    private float[] hsv = {360, 1f, 1f};

    /**
     * Non-null while a colour set before the first layout is waiting; onDraw applies it once
     * mSelectPoint exists.
     */
    private float[] firstHsv = null;

    public HSVRingColorView(Context context) {
        this(context, null);
    }

    public HSVRingColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSVRingColorView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sizes are given in dp and converted with dip2px: the ring band is 48dp wide and the knob
        // has a 14dp radius.
        mRingColorStrokeWidth = dip2px(context, 48);
        int selectStrokeWidth = dip2px(context, 2);
        mSelectColorRadius = dip2px(context, 14);
        // Half the outline's width, used to inset the knob's fill so it sits inside the centre of
        // the outline.
        mHalfSelectStrokeWidth = selectStrokeWidth / 2f;
        mCenterColorRadius = dip2px(context, 45);
        //外圈阴影
        mSelectStrokePaint = new Paint();
        // 软件绘制才能显示阴影
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mSelectStrokePaint.setAntiAlias(true);
        mSelectStrokePaint.setDither(true);
        mSelectStrokePaint.setStyle(Paint.Style.STROKE);
        mSelectStrokePaint.setStrokeWidth(selectStrokeWidth);
        mSelectStrokePaint.setShadowLayer(dip2px(context, 2), 0, 0, Color.parseColor("#29000000"));
        mSelectStrokePaint.setColor(Color.WHITE);

        mSelectColorPaint = new Paint();
        mSelectColorPaint.setAntiAlias(true);
        mSelectColorPaint.setDither(true);
        mSelectColorPaint.setColor(Color.RED);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 48dp at density 3 gives 144.5, which the cast truncates to
        // 144.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A colour set before layout is applied on the first draw after onSizeChanged; this frame
        // draws nothing, and the invalidate in setColor schedules the frame that shows the knob at
        // the new hue.
        if (firstHsv != null) {
            setColor();
            firstHsv = null;
            return;
        }
        // The outline square spans the knob's full radius around mSelectPoint; the fill square
        // below is inset by half the 2dp stroke.
        mSelectStrokeRecF.set(mSelectPoint.x - mSelectColorRadius, mSelectPoint.y
                        - mSelectColorRadius, mSelectPoint.x + mSelectColorRadius,
                mSelectPoint.y + mSelectColorRadius);

        mSelectColorRecF.set(mSelectPoint.x - mSelectColorRadius + mHalfSelectStrokeWidth,
                mSelectPoint.y
                        - mSelectColorRadius + mHalfSelectStrokeWidth, mSelectPoint.x
                        + mSelectColorRadius - mHalfSelectStrokeWidth,
                mSelectPoint.y + mSelectColorRadius - mHalfSelectStrokeWidth);
        int newColor = Color.HSVToColor(hsv);
        mSelectColorPaint.setColor(newColor);
        // The ring goes first, then the knob outline and fill over it, then the centre disc in the
        // same colour.
        canvas.drawBitmap(mRingColorBitmap, null, mRingColorRect, null);
        canvas.drawArc(mSelectStrokeRecF, 0, 360, false, mSelectStrokePaint);
        canvas.drawArc(mSelectColorRecF, 0, 360, false, mSelectColorPaint);
        canvas.drawCircle(centerX, centerY, mCenterColorRadius, mSelectColorPaint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Worked numbers for a view 600px wide at density 3 (stroke 144): centre 300, ring radius
        // 300, knob path radius 300 - 72 = 228, the middle of the ring band.
        centerX = w / 2;
        centerY = h / 2;
        mRingColorRadius = centerX;

        mSelectRadius = centerX - mRingColorStrokeWidth / 2;

        // 限制第一次触摸点的大致范围
        minLimitX = centerX - (centerX - mRingColorStrokeWidth);
        // The box is inset from the edge by one full stroke width and bounds the inner disc; a
        // press inside that disc is not on the ring and does not start a selection.
        maxLimitX = centerX + (centerX - mRingColorStrokeWidth);
        minLimitY = centerY - (centerX - mRingColorStrokeWidth);
        maxLimitY = centerY + (centerX - mRingColorStrokeWidth);

        // The knob starts at angle 0, right of centre on the band middle, which is hue 0; for a
        // 600px view that is (528, 300).
        mSelectPoint = new PointF(centerX + mRingColorRadius
                - (mRingColorStrokeWidth / 2f), centerY);

        mRingColorRect = new Rect(centerX - mRingColorRadius, centerY
                - mRingColorRadius, centerX + mRingColorRadius, centerY + mRingColorRadius);

        mSelectStrokeRecF = new RectF();
        mSelectColorRecF = new RectF();

        // Rebuilt on every size change, so onDraw only copies the bitmap instead of drawing the
        // gradient again.
        mRingColorBitmap = createRingColorBitmap(mRingColorRadius * 2, mRingColorRadius * 2);
    }

    private Bitmap createRingColorBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // Thirteen stops with hue falling by 30 per step; % binds before the subtraction, so i = 1
        // gives 330, i = 11 gives 30 and i = 12 gives 360.
        int[] colors = new int[13];
        float[] hsv = {0, 1, 1};
        for (int i = 0; i < 13; i++) {
            hsv[0] = 360 - 30 * i % 360;
            int hsvToColor = Color.HSVToColor(hsv);
            colors[i] = hsvToColor;
        }
        // The last stop equals the first, so the sweep closes without a seam.
        colors[12] = colors[0];

        float centerX = width / 2f;
        float centerY = height / 2f;
        float strokeWidth = mRingColorStrokeWidth / 2f;
        // The arc's rectangle is inset by half the stroke, so the 48dp stroke reaches from the
        // bitmap's edge inward.
        RectF colorRecF = new RectF(centerX - mRingColorRadius + strokeWidth,
                centerY - mRingColorRadius + strokeWidth, centerX
                + mRingColorRadius - strokeWidth, centerY
                + mRingColorRadius - strokeWidth);
        // The sweep runs clockwise on screen from the positive x axis, so 30° clockwise shows hue
        // 330, which is the counter-clockwise 330° that getDegrees reports for that spot; the hue
        // drawn at any point matches the hue a touch there selects.
        SweepGradient colorShader = new SweepGradient(centerX,
                centerY, colors, null);
        Paint colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setDither(true);
        colorPaint.setStyle(Paint.Style.STROKE);
        colorPaint.setStrokeWidth(mRingColorStrokeWidth);
        colorPaint.setShader(colorShader);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawArc(colorRecF, 0, 360, false, colorPaint);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // Only a press outside the inner disc (on the ring or the corners) lets MOVE and UP
                // change the colour; the inner box only bounds that disc.
                isSelecting = false;
                // Distance from the centre only gates the start of a drag; after that, every
                // point, the inner disc included, maps to a hue by its angle alone.
                if (x > minLimitX && x < maxLimitX && y > minLimitY && y < maxLimitY
                        && Math.hypot(x - centerX, y - centerY) < centerX - mRingColorStrokeWidth) {
                    isSelecting = false;
                } else {
                    isSelecting = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 阻止父布局的拦截touch事件
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isSelecting) {
                    // The hue follows the finger's angle, and the knob snaps onto the band middle
                    // at any distance.
                    setSelectPoint(x, y);
                    int color = getColor();
                    if (mChangeListener != null) {
                        // Fires on every move; onColorSelected fires once more on release with the
                        // final position.
                        mChangeListener.onColorSelecting(Color.red(color), Color.green(color),
                                Color.blue(color), color);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Handing interception back to the parent on release.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isSelecting) {
                    setSelectPoint(x, y);
                    int color = getColor();
                    if (mChangeListener != null) {
                        mChangeListener.onColorSelected(Color.red(color), Color.green(color),
                                Color.blue(color));
                    }
                    invalidate();
                }
                isTouching = false;
                isSelecting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends without selecting.
                getParent().requestDisallowInterceptTouchEvent(false);
                isTouching = false;
                isSelecting = false;
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps MOVE and UP coming to this view.
        return true;
    }

    /**
     * Uses 360 - degrees because screen y grows downward: sin(360 - d) = -sin d, so d = 90 puts
     * the knob 228px above centre in the 600px example.
     */
    private void setSelectPoint(float x, float y) {
        float degrees = getDegrees(x, y);

        mSelectPoint.x = (float) (centerX + mSelectRadius
                * Math.cos(Math.toRadians(360 - degrees)));
        mSelectPoint.y = (float) (centerY + mSelectRadius
                * Math.sin(Math.toRadians(360 - degrees)));
    }

    /**
     * Returns the counter-clockwise angle, 0 to 360, from the positive x axis with y measured
     * upward: atan of |dy|/|dx| gives the acute angle, and the quadrant decides how it is
     * unfolded. Example: a point 100px left of and 100px below centre has acute angle 45, offSetX
     * ≤ 0 and offSetY ≥ 0, so 180 + 45 = 225. With dx = 0 the ratio is infinite and atan gives 90,
     * so straight up is 90 and straight down is 270.
     */
    private float getDegrees(float x, float y) {
        float acuteAngle;
        float degrees;
        float offSetX = x - centerX;
        float offSetY = y - centerY;
        float atan = (float) Math.atan(Math.abs(offSetY) / Math.abs(offSetX));

        acuteAngle = (float) Math.toDegrees(atan);

        if (offSetX >= 0 && offSetY <= 0) {
            degrees = acuteAngle;
        } else if (offSetX <= 0 && offSetY <= 0) {
            degrees = 180 - acuteAngle;
        } else if (offSetX <= 0 && offSetY >= 0) {
            degrees = 180 + acuteAngle;
        } else if (offSetX >= 0 && offSetY >= 0) {
            degrees = 360 - acuteAngle;
        } else {
            degrees = acuteAngle;
        }
        return degrees;
    }

    public void setOnColorChangeListener(OnColorChangedListener changeListener) {
        mChangeListener = changeListener;
    }

    public int getColor() {
        // Hue comes only from the select point's angle; saturation and value are forced to 1,
        // and the result is stored as the current colour, as a touch picks it.
        hsv[0] = getDegrees();
        hsv[1] = 1;
        hsv[2] = 1;
        int newColor = Color.HSVToColor(hsv);
        return newColor;
    }

    /**
     * Uses the same quadrant unfolding as getDegrees(x, y), applied to the knob's position.
     */
    private float getDegrees() {
        float acuteAngle;
        float offSetX = mSelectPoint.x - centerX;
        float offSetY = mSelectPoint.y - centerY;
        float atan = (float) Math.atan(Math.abs(offSetY) / Math.abs(offSetX));

        acuteAngle = (float) Math.toDegrees(atan);
        return (offSetX >= 0 && offSetY <= 0) ? acuteAngle
                : (offSetX <= 0 && offSetY <= 0) ? 180 - acuteAngle
                : (offSetX <= 0 && offSetY >= 0) ? 180 + acuteAngle
                : (offSetX >= 0 && offSetY >= 0) ? 360 - acuteAngle : acuteAngle;
    }

    /**
     * onColorChanged fires for setColor calls, onColorSelecting on each drag move, and
     * onColorSelected once on release.
     */
    public interface OnColorChangedListener {
        void onColorSelected(int r, int g, int b);

        void onColorChanged(int newColor);

        void onColorSelecting(int r, int g, int b, int newColor);
    }

    public void setColor(int r, int g, int b) {
        Color.colorToHSV(Color.rgb(r, g, b), hsv);
        setColor();
    }

    public void setColor(float[] hsv) {
        // The array is copied, so later changes here don't write into the caller's array.
        this.hsv = hsv.clone();
        setColor();
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        setColor();
    }

    /**
     * Takes hex digits without a leading '#', which is added here before parsing.
     */
    public void setColor(String color) {
        Color.colorToHSV(Color.parseColor("#" + color), hsv);
        setColor();
    }

    /**
     * Moves the knob to the hue in hsv; it leaves hsv unchanged.
     */
    private void setColor() {
        // During a touch the caller's colour is already stored in hsv, but the knob stays put and
        // no listener fires; the next drag move then overwrites hue, saturation and value.
        if (isTouching) {
            return;
        }
        // Before onSizeChanged there is no geometry, so setting firstHsv defers the placement to
        // onDraw.
        if (mSelectPoint == null) {
            firstHsv = hsv;
            return;
        }
        // The inverse of getDegrees: hue 90 gives cos 270 = 0 and sin 270 = -1, so the knob sits
        // mSelectRadius above centre.
        mSelectPoint.x = (float) (centerX + mSelectRadius
                * Math.cos(Math.toRadians(360 - hsv[0])));
        mSelectPoint.y = (float) (centerY + mSelectRadius
                * Math.sin(Math.toRadians(360 - hsv[0])));
        invalidate();

        if (mChangeListener != null) {
            // The colour set is reported as stored; getColor would force its saturation and value.
            int color = Color.HSVToColor(hsv);
            mChangeListener.onColorChanged(color);
        }
    }
}
