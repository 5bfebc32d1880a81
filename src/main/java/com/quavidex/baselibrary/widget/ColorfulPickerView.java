/*
 * Draws a color wheel of eighteen fixed colors as equal arcs of one thick ring, inside a thin
 * outer circle outline. onSizeChanged derives the center and both radii from the view width,
 * builds the drawing rectangles and renders the colored ring once into an offscreen bitmap. onDraw
 * then only strokes the outline and copies that bitmap into place. The rectangles and bitmap are
 * null until onSizeChanged has run, so drawing depends on layout having sized the view first.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 彩色取色器
 */
public class ColorfulPickerView extends View {

    private Paint mOutStrokePaint, mColorfulPaint;

    private int mOutStrokeWidth, mColorfulRadius, mOutStrokeRadius, mColorfulWidth;
    private int centerX, centerY;

    private Rect mColorfulRect;
    private Bitmap mColorfulBitmap;
    private RectF mOutStrokeRectF;
    /**
     * Packed ARGB ints; each one becomes one arc of the ring, in array order, clockwise from the
     * top.
     */
    private int[] colorful = {-131840, -13894646, -31098, -2804187, -176911,
            -10831361, -183492, -16635650, -15353088, -87195,
            -9634377, -12998, -98998, -163103, -5841409,
            -5701930, -4588170, -99550};


    public ColorfulPickerView(Context context) {
        this(context, null);
    }

    public ColorfulPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // dp2px转换
        mOutStrokeWidth = dip2px(context, 3);
        // Width of the colored ring; the arcs are stroked with it, not filled.
        mColorfulWidth = dip2px(context, 40);

        mColorfulPaint = new Paint();
        mColorfulPaint.setDither(true);
        mColorfulPaint.setAntiAlias(true);
        mColorfulPaint.setStyle(Paint.Style.STROKE);
        mColorfulPaint.setStrokeJoin(Paint.Join.ROUND);
        mColorfulPaint.setStrokeWidth(mColorfulWidth);

        mOutStrokePaint = new Paint();
        mOutStrokePaint.setDither(true);
        mOutStrokePaint.setAntiAlias(true);
        mOutStrokePaint.setStyle(Paint.Style.STROKE);
        mOutStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mOutStrokePaint.setStrokeWidth(mOutStrokeWidth);
        mOutStrokePaint.setColor(-14936774);

    }

    /**
     * Renders the ring into a width×height bitmap; the oval is inset by half the stroke width so
     * the thick stroke stays inside the bitmap instead of being clipped at its edges.
     */
    private Bitmap createColorfulBitmap(int width, int height) {

        int cWidth = width / 2;
        int cHeight = height / 2;
        float storkeW = mColorfulWidth / 2.0f;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        RectF oval = new RectF(cWidth - mColorfulRadius + storkeW, cHeight - mColorfulRadius + storkeW, cWidth + mColorfulRadius - storkeW, cHeight + mColorfulRadius - storkeW);

        Canvas canvas = new Canvas(bitmap);
        // Rotating by -90 degrees moves angle 0 from three o'clock to twelve o'clock, so the first
        // color starts at the top.
        canvas.rotate(-90f, cWidth, cHeight);
        // With 18 colors each arc spans 360/18 = 20 degrees, so arc i covers i*20 to i*20+20.
        int sweepAngle = 360 / colorful.length;
        for (int i = 0; i < colorful.length; i++) {
            mColorfulPaint.setColor(colorful[i]);
            canvas.drawArc(oval, i * sweepAngle, sweepAngle, false, mColorfulPaint);
        }

        return bitmap;

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; at density 3, 40 dp gives 120.5,
     * which becomes 120.
     */
    private int dip2px(Context context, float dpvalue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpvalue * scale + 0.5f);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn first, so the colored bitmap is painted over it.
        canvas.drawArc(mOutStrokeRectF, 0, 360, false, mOutStrokePaint);
        // A null source rectangle uses the whole bitmap, which is 2r by 2r and so matches
        // mColorfulRect without scaling.
        canvas.drawBitmap(mColorfulBitmap, null, mColorfulRect, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        centerX = w / 2;
        centerY = h / 2;
        // Radius comes from the width only; for w = 300 and a 9 px outline, 150 - 27 = 123,
        // leaving a gap between ring and outline.
        mColorfulRadius = w / 2 - mOutStrokeWidth * 3;
        mOutStrokeRadius = w / 2;

        mColorfulRect = new Rect(centerX - mColorfulRadius, centerY - mColorfulRadius, centerX + mColorfulRadius, centerY + mColorfulRadius);

        // Inset by half the stroke width so the outline stroke lies fully inside the view bounds.
        mOutStrokeRectF = new RectF(centerX - mOutStrokeRadius + mOutStrokeWidth / 2.0f, centerY - mOutStrokeRadius + mOutStrokeWidth / 2.0f, centerX + mOutStrokeRadius - mOutStrokeWidth / 2.0f, centerY + mOutStrokeRadius - mOutStrokeWidth / 2.0f);

        // A new bitmap is built on every size change because the ring radius depends on the width.
        mColorfulBitmap = createColorfulBitmap(mColorfulRadius * 2, mColorfulRadius * 2);

    }

}
