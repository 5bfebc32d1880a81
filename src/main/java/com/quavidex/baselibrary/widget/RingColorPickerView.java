/*
 * Draws a square ring filled with a clockwise sweep of doughnutColors that starts at the top, plus
 * a circular selector the user drags around the ring, and reports the color at the release angle
 * as an rrggbb hex string. onMeasure sizes the ring and places the selector, either by scaling its
 * earlier position or at initDegrees when there is none yet; onDraw relies on it having run so
 * that mSelectPoint and ringRectF exist. Touches keep the selector inside the ring band, and
 * release interpolates the color from the touch angle, stores its channels in shared fields and
 * notifies the listener. setSelectRGBPoint and setSelectWhitePoint map a color or a 0-255 value
 * back to an angle and move the selector there.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RingColorPickerView extends View {
    /**
     * Red sits at both ends so the sweep closes without a seam; with seven entries each of the six
     * segments spans 60 degrees.
     */
    private int[] doughnutColors = new int[]{
            Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
    };

    private Paint mLinePaint;
    private Paint mWhitStrokePaint;
    private Paint mSelectPointPaint;

    private RectF ringRectF;

    private int width = 0;
    private int height = 0;
    private float doughnutWidth = 0;
    private float centerCircleRadius = 0;
    private Paint paint = new Paint();
    private float circelCenterXY = 0;
    private float initDegrees;
    private PointF mSelectPoint;
    private OnColorChangedListener mChangedListener;
    private boolean setColor = false;
    private float mSelectPointRadius;
    /**
     * Angle offset in degrees handed to getColorByTouchPalette; -90 makes the top of the ring
     * angle 0, matching onDraw, which always rotates by -90 whatever this field holds.
     */
    private int rotate = -90;
    /**
     * Set on release only when the palette has exactly three colors; it chooses which half of the
     * ring getDegreesByTemp maps onto.
     */
    private boolean isClickWhiteLightLeft = false;
    /**
     * Channels of the last color computed from a touch; setSelectRGBPoint skips the move when
     * asked for this same color.
     */
    private int localR = 0;
    private int localG = 0;
    private int localB = 0;

    /**
     * Blue channel of that same color, compared by setSelectWhitePoint.
     */
    private int localTemp = 0;


    public RingColorPickerView(Context context) {
        this(context, null);
    }

    public RingColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rounded linear interpolation from s to e; s=255, e=0, p=0.5 gives Math.round(-127.5)+255 =
     * -127+255 = 128.
     */
    private int ave(int s, int e, float p) {
        return Math.round(p * (e - s)) + s;
    }

    /**
     * Two lowercase hex digits per channel with alpha dropped, so (128, 0, 255) becomes "8000ff".
     */
    private String colorToString(int color) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        String redHex = String.format("%02x", red);
        String greenHex = String.format("%02x", green);
        String blueHex = String.format("%02x", blue);
        return redHex + greenHex + blueHex;
    }

    /**
     * The squared distance of the touch point from the ring's center.
     */
    private float distanceSquaredFromCenter(float x, float y) {
        return (y - circelCenterXY) * (y - circelCenterXY) + (x - circelCenterXY) * (x - circelCenterXY);
    }

    /**
     * Degrees run clockwise from the top, as in getColorX and getColorY. With three colors
     * distance is 180, so the left case maps 0..255 onto 180..360 and the other maps 255..0 onto
     * 0..180; temp 128 gives 180*127/255 ≈ 89.6 on the right or 180*128/255+180 ≈ 270.4 on the
     * left.
     */
    private float getDegreesByTemp(int temp) {
        float distance = 360 / (doughnutColors.length - 1);
        if (isClickWhiteLightLeft) {
            return distance * temp / 255f + distance;
        } else {
            return distance * Math.abs(temp - 255) / 255f;
        }
    }

    /**
     * Finds the first segment whose two endpoints share two channels with the color and places it
     * by the third channel's fraction along that segment. With the default colors (255, 0, 128)
     * matches red to magenta: 0*60 + 60*128/255 ≈ 30.1 degrees; blue (0, 0, 255) matches magenta
     * to blue by red: 60 + 60 = 120. A color on no segment returns 0, the top.
     */
    private float getDegreesByRGB(int red, int green, int blue) {
        float distance = 360 / (doughnutColors.length - 1);
        for (int i = 0; i < doughnutColors.length - 1; i++) {
            int currRed = Color.red(doughnutColors[i]);
            int currGreen = Color.green(doughnutColors[i]);
            int currBlue = Color.blue(doughnutColors[i]);
            int nextRed = Color.red(doughnutColors[i + 1]);
            int nextGreen = Color.green(doughnutColors[i + 1]);
            int nextBlue = Color.blue(doughnutColors[i + 1]);
            if (red == currRed && red == nextRed && green == currGreen && green == nextGreen) {
                return i * distance + distance * (blue - currBlue) / (nextBlue - currBlue);
            }
            if (red == currRed && red == nextRed && blue == currBlue && blue == nextBlue) {
                return i * distance + distance * (green - currGreen) / (nextGreen - currGreen);
            }
            if (green == currGreen && green == nextGreen && blue == currBlue && blue == nextBlue) {
                return i * distance + distance * (red - currRed) / (nextRed - currRed);
            }
        }
        return 0;
    }

    /**
     * x and y are relative to the center with y pointing down, so atan2 grows clockwise from 3
     * o'clock; subtracting the offset and wrapping gives a fraction of the ring. With offset -90
     * the point (r, 0) gives unit 0.25; with seven colors p = 1.5, halfway from magenta to blue,
     * which is (128, 0, 255).
     */
    private int getColorByTouchPalette(int[] colors, float x, float y, float offset) {
        float offsetRadians = offset == 0.0f ? 0.0f : (float) ((offset / 360.0f) * (2 * Math.PI));
        float unit = (float) (((float) Math.atan2(y, x) - offsetRadians) / (2 * Math.PI));
        if (unit < 0.0f) {
            unit += 1.0f;
        }
        // The exact ends return an endpoint directly so that i+1 stays inside the array.
        if (unit == 0.0f) {
            return colors[0];
        }
        if (unit == 1.0f) {
            return colors[colors.length - 1];
        }
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);
        localR = r;
        localG = g;
        localB = b;
        localTemp = b;
        return Color.argb(a, r, g, b);
    }

    /**
     * Point at radius r around (x, y), degrees clockwise from the top: 0 is straight above, and 90
     * gives (x + r, y).
     */
    private float getColorX(float x, float r, float degrees) {
        return (float) (x + (r * Math.sin((float) ((degrees / 360.0f) * 2.0f * Math.PI))));
    }

    private float getColorY(float y, float r, float degrees) {
        return (float) (y - (r * Math.cos((float) ((degrees / 360.0f) * 2.0f * Math.PI))));
    }

    public void init() {
        mSelectPointPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Resetting each frame drops an earlier shader, which would otherwise win over the single
        // color set when only one color is left.
        initPaint();
        // SweepGradient starts at 3 o'clock; rotating by -90 moves its start to the top, where
        // getColorX/Y and the default touch offset put 0 degrees.
        canvas.rotate(-90f, circelCenterXY, circelCenterXY);
        paint.setStrokeWidth(doughnutWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (doughnutColors.length > 1) {
            paint.setShader(new SweepGradient(circelCenterXY, circelCenterXY, doughnutColors, null));
        } else {
            paint.setColor(doughnutColors[0]);
        }
        canvas.drawArc(ringRectF, 0, 360, false, paint);
        // The rotation is undone so the selector is drawn at its view coordinates, filling the
        // ring's width.
        canvas.rotate(90f, circelCenterXY, circelCenterXY);
        canvas.drawCircle(mSelectPoint.x, mSelectPoint.y, doughnutWidth / 2, mSelectPointPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The view is a square of the smaller spec size. For side 400 the center is 200, the
        // stroke 70, ringRectF (35, 35, 365, 365) so the stroke stays inside the view, and a new
        // selector sits on the stroke's center line at radius 200-35 = 165.
        int chosenWidth = Math.min(widthSize, heightSize);
        int chosenHeight = Math.min(chosenWidth, heightSize);
        // A selector already placed keeps its place, scaled to the new size.
        float scale = width > 0 ? chosenWidth / (float) width : 0;
        width = chosenWidth;
        height = chosenHeight;
        circelCenterXY = chosenWidth / 2;
        doughnutWidth = ((chosenWidth / 2)) * (0.35f);
        centerCircleRadius = ((chosenWidth / 2)) * (0.33f);
        if (mSelectPoint != null && scale > 0) {
            mSelectPoint.set(mSelectPoint.x * scale, mSelectPoint.y * scale);
        } else {
            mSelectPoint = new PointF(getColorX(chosenWidth / 2, chosenWidth / 2 - doughnutWidth / 2, initDegrees), getColorY(chosenHeight / 2, chosenWidth / 2 - doughnutWidth / 2, initDegrees));
        }
        ringRectF = new RectF(doughnutWidth / 2, doughnutWidth / 2, chosenWidth - doughnutWidth / 2, chosenHeight - doughnutWidth / 2);
        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Keeps the parent from taking over the drag until ACTION_UP releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (distanceSquaredFromCenter(x, y)
                        <= (height / 2 - mSelectPointRadius + 1) * (height / 2 - mSelectPointRadius)) {
                    invalidate();
                }
                setColor = false;
            }
            // a press is handled like a move as well
            case MotionEvent.ACTION_MOVE: {
                getParent().requestDisallowInterceptTouchEvent(true);
                // The outer limit uses height/2 as radius, and the +1 factor allows a pixel of
                // slack. Dividing the offset by scale keeps the angle and lands on the limit: with
                // side 400 and mSelectPointRadius 0, (380, 380) lies about 254.6 out, scale ≈
                // 1.273, and it moves to (341.4, 341.4), radius 200.
                try {
                    // pull points outside the outer edge back onto the ring
                    if (distanceSquaredFromCenter(x, y)
                            >= (height / 2 - mSelectPointRadius + 1) * (height / 2 - mSelectPointRadius)) {
                        double scale = Math.sqrt(
                                distanceSquaredFromCenter(x, y)
                                        / (height / 2 - mSelectPointRadius) / (height / 2 - mSelectPointRadius));
                        x = (float) ((x - circelCenterXY) / scale) + circelCenterXY;
                        y = (float) ((y - circelCenterXY) / scale) + circelCenterXY;
                    }
                    // push points inside the inner edge back onto the ring
                    if (distanceSquaredFromCenter(x, y)
                            <= (height / 2 + mSelectPointRadius - doughnutWidth - 1) * (height / 2 + mSelectPointRadius - doughnutWidth)) {
                        double scale = Math.sqrt(
                                distanceSquaredFromCenter(x, y)
                                        / (height / 2 + mSelectPointRadius - doughnutWidth) / (height / 2 + mSelectPointRadius - doughnutWidth));
                        x = (float) ((x - circelCenterXY) / scale) + circelCenterXY;
                        y = (float) ((y - circelCenterXY) / scale) + circelCenterXY;
                    }
                    // Clamps into the view and stores the selector; the color is only computed on
                    // release.
                    proofLeft(x, y);
                    setColor = false;
                    invalidate();
                } catch (Exception e) {
                    // touch errors are ignored
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                // Only the outer limit applies here; since scaling keeps the angle, the color
                // depends only on the release angle, while the listener gets the pulled-in x and
                // y.
                try {
                    if (distanceSquaredFromCenter(x, y)
                            > (height / 2 - mSelectPointRadius + 1) * (height / 2 - mSelectPointRadius)) {
                        double scale = Math.sqrt(
                                distanceSquaredFromCenter(x, y)
                                        / (height / 2 - mSelectPointRadius) / (height / 2 - mSelectPointRadius));
                        x = (float) ((x - circelCenterXY) / scale) + circelCenterXY;
                        y = (float) ((y - circelCenterXY) / scale) + circelCenterXY;
                    }

                    // True marks the final color of a gesture; during the drag it stays false.
                    setColor = true;
                    if (mChangedListener != null) {
                        mChangedListener.onColorChanged(colorToString(getColorByTouchPalette(doughnutColors,
                                x - circelCenterXY, y - circelCenterXY, rotate)), x, y, setColor);
                    }
                    // Which half the release landed on decides how setSelectWhitePoint later maps
                    // its value.
                    if (x
                            <= width / 2 && doughnutColors.length == 3) {
                        isClickWhiteLightLeft = true;
                    } else if (x
                            > width / 2 && doughnutColors.length == 3) {
                        isClickWhiteLightLeft = false;
                    }
                    invalidate();
                } catch (Exception e) {
                    // touch errors are ignored
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Replaces the palette and touch offset; the selector is not moved and the ring is still drawn
     * from the top.
     */
    public void setColors(int[] colors, int rotate) {
        doughnutColors = colors;
        this.rotate = rotate;
        invalidate();
    }

    public interface OnColorChangedListener {
        void onColorChanged(String color, float x, float y, boolean isSetColor);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mChangedListener = listener;
    }

    /**
     * Before the first measure there is no selector, so the angle waits in initDegrees for
     * onMeasure; afterwards the selector jumps to that angle on the stroke's center line.
     */
    public void setSelectRGBPoint(int red, int green, int blue) {
        if(localR!=red||localG!=green||localB!=blue){
            if (mSelectPoint == null) {
                initDegrees = getDegreesByRGB(red, green, blue);
            } else {
                float degrees = getDegreesByRGB(red, green, blue);
                mSelectPoint.x = getColorX(width / 2, width / 2 - doughnutWidth / 2, degrees);
                mSelectPoint.y = getColorY(height / 2, width / 2 - doughnutWidth / 2, degrees);
                invalidate();
            }
        }
    }


    //设置白光的温度点
    public void setSelectWhitePoint(int temp) {
        // Same pattern through getDegreesByTemp, whose result depends on isClickWhiteLightLeft as
        // the last release left it.
        if(localTemp!=temp){
            if (mSelectPoint == null) {
                initDegrees = getDegreesByTemp(temp);
            } else {
                float degrees = getDegreesByTemp(temp);
                mSelectPoint.x = getColorX(width / 2, width / 2 - doughnutWidth / 2, degrees);
                mSelectPoint.y = getColorY(height / 2, width / 2 - doughnutWidth / 2, degrees);
                invalidate();
            }
        }
    }

    /**
     * Clamps each coordinate on its own into [0, width] and [0, height].
     */
    private void proofLeft(float x, float y) {
        if (x < 0) {
            mSelectPoint.x = 0;
        } else if (x > width) {
            mSelectPoint.x = width;
        } else {
            mSelectPoint.x = x;
        }
        if (y < 0) {
            mSelectPoint.y = 0;
        } else if (y > height) {
            mSelectPoint.y = height;
        } else {
            mSelectPoint.y = y;
        }
    }


    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }
}
