package com.quavidex.magic.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Camera preview: draws the latest frame centred, scaled to the view's width (height in landscape)
 * times the zoom, turned by the rotation angle when rotation is on, and clipped to a circle when
 * round. StreamFrameObserver sets the frames.
 */
public class MJPEGView extends View {
    /** The frame drawn, with the timestamp when shown. */
    public Bitmap displayBitmap;
    /** The last frame, without the timestamp. */
    public Bitmap lastBitmap;
    public boolean mirrored = false;
    public boolean showTimestamp = false;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Rect textBounds = new Rect();
    public boolean round;
    /**
     * Whole-number multiple of the fitted size; 1 fills the fitted side exactly, 2 doubles it and
     * the view crops the rest.
     */
    public int zoom = 1;
    /**
     * Landscape fits the frame to the view's height; any other value fits it to the width.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public boolean canRotation;
    /**
     * Degrees clockwise about the frame centre, applied only while canRotation is true.
     */
    public float rotationAngle;
    private final Matrix matrix = new Matrix();
    private final Path clipPath = new Path();

    public MJPEGView(Context context) {
        super(context);
    }

    public MJPEGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MJPEGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each setter stores its value and invalidates, so the next frame drawn picks it up.
     */
    public void setRound(boolean round) {
        this.round = round;
        invalidate();
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setCanRotation(boolean canRotation) {
        this.canRotation = canRotation;
        invalidate();
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
        invalidate();
    }

    /**
     * The last frame received, without the timestamp; null before the first frame.
     */
    public Bitmap getCacheBitmap() {
        return lastBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once so the whole draw uses one frame even if displayBitmap is replaced meanwhile.
        Bitmap bitmap = displayBitmap;
        // Drawing a recycled bitmap throws, so such a frame is skipped and the view stays blank.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The clip is undone by restore, so it never reaches anything drawn after this view.
        canvas.save();
        if (round) {
            clipPath.reset();
            // Circle of diameter equal to the shorter side, centred in the view.
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        // Example: a 1080 px wide portrait view and a 640x480 frame at zoom 1 give 1080 / 640 =
        // 1.6875, so the frame draws 1080x810.
        float scale = (orientation == Configuration.ORIENTATION_LANDSCAPE
                ? (float) height / bitmap.getHeight() : (float) width / bitmap.getWidth()) * zoom;
        matrix.reset();
        // Order matters: move the frame centre to the origin, scale, rotate, then move to the view
        // centre, so scaling and rotation happen about the frame centre rather than its corner.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        if (canRotation) {
            matrix.postRotate(rotationAngle);
        }
        matrix.postTranslate(width / 2f, height / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
