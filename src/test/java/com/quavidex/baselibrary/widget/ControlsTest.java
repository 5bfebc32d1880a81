/*
 * Robolectric tests for the control library's views. Each test places views on an Activity's
 * FrameLayout root, sizes them with add, drives them with synthetic touch events and runs the main
 * looper with idle so posted work and animations finish. Results are read three ways: listener
 * calls appended in order to heard, draw calls captured by the Recorder canvas, and the colour
 * views' selector point read by reflection. JUnit makes a new instance per test, so heard starts
 * empty each time.
 */
package com.quavidex.baselibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavidex.baselibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The control library's views on a screen, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private Activity activity;
    private FrameLayout root;
    /**
     * Listener events in arrival order; assertions compare it, or its tail, against expected
     * lists.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the Activity through create, start and resume, so its window can host
        // views and dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void progressRingReportsAnimatesShowsBitmapAndClicks() {
        CircleProgressBar bar = add(new CircleProgressBar(activity), 100);
        bar.setOnSeekBarChangeListener(new CircleProgressBar.OnCircleSeekBarChangeListener() {
            public void onProgressChanged(CircleProgressBar seekBar, int progress) { heard.add("p" + progress); }
            public void onAnimationStart() { heard.add("start"); }
            public void onAnimationEnd() { heard.add("end"); }
            public void onAnimationCancel() { heard.add("cancel"); }
        });
        // The listener is set first, yet heard begins with p3, so setMax is not reported.
        bar.setMax(5);
        bar.setProgress(3);
        bar.setBitmap(R.mipmap.ic_record_start);
        Recorder canvas = draw(bar);
        // The full ring is drawn from 270 with sweep 360, then progress 3 of 5 gives 360 x 3 / 5 =
        // 216.
        assertEquals("[arc 270 360, arc 270 216]", canvas.arcs.toString());
        assertNotNull(canvas.bitmap);
        bar.startAnimation();
        bar.finishAnimation();
        // Running the main looper lets the finish run through to p5 and end before the checks.
        idle();
        // finishAnimation cancels the running start and runs on to max.
        assertEquals(Arrays.asList("p3", "start", "p0", "cancel", "start"), heard.subList(0, 5));
        assertEquals(Arrays.asList("p5", "end"), heard.subList(heard.size() - 2, heard.size()));
        // A finish after the run has ended reports its end too.
        bar.finishAnimation();
        idle();
        assertEquals(Arrays.asList("start", "end"), heard.subList(heard.size() - 2, heard.size()));
        bar.setOnClickListener(v -> heard.add("click"));
        // (50, 50) is the centre of the 100 px square the bar was given.
        tap(bar, 50, 50);
        assertEquals("click", heard.get(heard.size() - 1));
    }

    @Test
    public void colourViewsReportTouchAndTakeColourSetInCode() {
        RingColorPickerView ring = add(new RingColorPickerView(activity), 400);
        ring.setOnColorChangedListener((color, x, y, isSet) -> heard.add(color));
        // Tapping near the top of the ring reports "ff0000", the first entry in the list checked
        // below.
        tap(ring, 200, 5);
        ring.setSelectRGBPoint(0, 255, 255);
        // Cyan lands straight below the centre at 365, halfway through the 130 to 200 px band: 200
        // + 165.
        assertEquals(new PointF(200, 365), round(point(ring)));
        // Measured again, the ring keeps its point and draws the selector there.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        ring.forceLayout();
        ring.measure(spec, spec);
        assertEquals(new PointF(200, 365), round(point(ring)));
        assertEquals(point(ring), draw(ring).centre);

        HSVRingColorView hsv = add(new HSVRingColorView(activity), 400);
        hsv.setOnColorChangeListener(new HSVRingColorView.OnColorChangedListener() {
            public void onColorSelected(int r, int g, int b) { heard.add("selected " + r + "," + g + "," + b); }
            public void onColorChanged(int newColor) { heard.add("changed " + Integer.toHexString(newColor)); }
            public void onColorSelecting(int r, int g, int b, int newColor) { }
        });
        // A drag cancelled by the parent leaves colours set in code working.
        touch(hsv, MotionEvent.ACTION_DOWN, 5, 200);
        touch(hsv, MotionEvent.ACTION_CANCEL, 5, 200);
        hsv.setColor(0, 0, 255);
        // The tap after the cancelled drag reports changed with the blue set in code, then
        // selected with the tapped left-edge colour 0,255,255.
        tap(hsv, 5, 200);

        ColorTemperatureView temperature = add(new ColorTemperatureView(activity), 400);
        temperature.setOnColorChangeListener(new ColorTemperatureView.OnColorTemperatureChangedListener() {
            public void onSelecting(int c) { }
            public void onSelected(int c) { heard.add(c + "K"); }
        });
        // The tap at the top is heard as 4600K; the cancelled drag and setColorTemperature add
        // nothing to heard.
        tap(temperature, 200, 5);
        touch(temperature, MotionEvent.ACTION_DOWN, 5, 200);
        touch(temperature, MotionEvent.ACTION_CANCEL, 5, 200);
        temperature.setColorTemperature(6500);
        // 6500 K places the point down and right on the diagonal, about 175 px from the centre
        // (124 x √2).
        assertEquals(new PointF(324, 324), round(point(temperature)));
        assertEquals(Arrays.asList("ff0000", "changed ff0000ff", "selected 0,255,255", "4600K"), heard);

        ColorfulPickerView palette = add(new ColorfulPickerView(activity), 400);
        Recorder drawn = draw(palette);
        assertEquals("[arc 0 360]", drawn.arcs.toString());
        // For a 400 px view the drawn bitmap is 382 px wide.
        assertEquals(400 - 2 * 3 * 3, drawn.bitmap.getWidth());

        GradientColorView gradient = add(new GradientColorView(activity), 400);
        gradient.setRainbowColor(Color.RED);
        // The circle paint's shadow colour follows the rainbow colour.
        assertEquals(Color.RED, shadowOf(draw(gradient).circle).getShadowColor());
        gradient.setBrightnessColor(Color.BLUE);
        gradient.startBrightnessAnimator();
        idle();
        // After the brightness animation has run, the shadow colour is the brightness colour.
        assertEquals(Color.BLUE, shadowOf(draw(gradient).circle).getShadowColor());
    }

    @Test
    public void loadingDialogShowsSpinnerThenFailureAndDismisses() throws InterruptedException {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.setMessage("Loading");
        loading.show();
        // The dismiss listener is set after show, so only the later dismissal is heard.
        loading.setOnDismissListener(d -> heard.add("dismissed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tv_loading_message);
        ImageView spinner = dialog.findViewById(R.id.iv_progress_spinner);
        assertTrue(loading.isShowing());
        assertEquals("Loading", message.getText().toString());
        Recorder canvas = new Recorder();
        spinner.getDrawable().draw(canvas);
        // The spinner drawable draws two arcs, 270 and 90 degrees, that make a full circle between
        // them.
        assertEquals("[arc 0 270, arc 270 90]", canvas.arcs.toString());

        // Failure swaps the spinner for the failure icon and shows the failure text before the
        // dialog closes.
        loading.dismissWithFailure("Failed");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_failure).getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("Failed", message.getText().toString());
        // Polls up to 250 times with 20 ms real sleeps, about 5 s, running the main looper after
        // each, and stops as soon as the dialog is gone.
        for (int i = 0; i < 250 && loading.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(loading.isShowing());
        // After dismissal the dialog is back to its starting state: spinner visible and message
        // empty.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals("", message.getText().toString());
        assertEquals(Arrays.asList("dismissed"), heard);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void temperatureThumbTakesTheRingColourWhenWiderThanTall() {
        int square = draw(add(new ColorTemperatureView(activity), 400)).circle.getColor();
        ColorTemperatureView wide = new ColorTemperatureView(activity);
        root.addView(wide, new FrameLayout.LayoutParams(400, 200));
        // The wide view is laid out at 400 x 200 without measuring; hex strings make a failing
        // message show both colours.
        wide.layout(0, 0, 400, 200);
        assertEquals(Integer.toHexString(square), Integer.toHexString(draw(wide).circle.getColor()));
    }

    @Test
    public void interceptLayoutsKeepTouchesWhileDisabledAndMarqueeStaysFocused() {
        InterceptTouchRecyclerView list = new InterceptTouchRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Each group is checked the same way: a disabled tap must not reach the child, and an
        // enabled one must.
        for (ViewGroup group : new ViewGroup[]{new InterceptTouchFrameLayout(activity),
                new InterceptTouchLinearLayout(activity), new InterceptTouchRelativeLayout(activity),
                new InterceptTouchRadioGroup(activity), list}) {
            Button child = new Button(activity);
            // Records the group's enabled state at click time, so a click let through while
            // disabled would show as false.
            child.setOnClickListener(v -> heard.add(group.getClass().getSimpleName() + " " + group.isEnabled()));
            group.addView(child, new ViewGroup.LayoutParams(100, 100));
            add(group, 100);
            // The child is placed over the whole group so the tap at (50, 50) lands on it.
            child.layout(0, 0, 100, 100);
            group.setEnabled(false);
            tap(group, 50, 50);
            group.setEnabled(true);
            tap(group, 50, 50);
        }
        // One entry per group, each true: the disabled taps reached no child.
        assertEquals(Arrays.asList("InterceptTouchFrameLayout true", "InterceptTouchLinearLayout true",
                "InterceptTouchRelativeLayout true", "InterceptTouchRadioGroup true",
                "InterceptTouchRecyclerView true"), heard);

        EditText other = new EditText(activity);
        MarqueeTextView marquee = new MarqueeTextView(activity);
        root.addView(other);
        root.addView(marquee);
        // The marquee view still reports focus after another view has taken it.
        assertTrue(other.requestFocus());
        assertTrue(marquee.isFocused());
    }

    @Test
    public void ringTouchIsClampedOntoTheRing() {
        RingColorPickerView ring = add(new RingColorPickerView(activity), 400);
        ring.setOnColorChangedListener((color, x, y, isSet) -> heard.add(Math.round(x) + "," + Math.round(y)));
        // Ring band: 130..200 px from the centre (200, 200).
        touch(ring, MotionEvent.ACTION_DOWN, 210, 200);
        assertEquals(new PointF(330, 200), round(point(ring)));
        // A drag 500 px above the centre is pulled in to the outer edge, 200 px up: (200, 0).
        touch(ring, MotionEvent.ACTION_MOVE, 200, -300);
        assertEquals(new PointF(200, 0), round(point(ring)));
        touch(ring, MotionEvent.ACTION_UP, 700, 200);
        // Only the release is reported, at the outer edge on the right: 200 + 200 = 400.
        assertEquals(Arrays.asList("400,200"), heard);
    }

    @Test
    public void colourAndTemperatureMapAtTheEnds() {
        RingColorPickerView ring = add(new RingColorPickerView(activity), 400);
        ring.setOnColorChangedListener((color, x, y, isSet) -> heard.add(color));
        // Top, right and bottom of the ring give "ff0000", "8000ff" and "00ffff", in that order.
        tap(ring, 200, 5);
        tap(ring, 395, 200);
        tap(ring, 200, 395);

        HSVRingColorView hsv = add(new HSVRingColorView(activity), 400);
        hsv.setOnColorChangeListener(new HSVRingColorView.OnColorChangedListener() {
            public void onColorSelected(int r, int g, int b) { heard.add(Integer.toHexString(Color.rgb(r, g, b))); }
            public void onColorChanged(int newColor) { }
            public void onColorSelecting(int r, int g, int b, int newColor) { }
        });
        // Hex of Color.rgb includes the alpha byte, hence "ffff0000" for the right edge.
        tap(hsv, 395, 200);
        tap(hsv, 200, 5);
        tap(hsv, 324, 76); // on the ring, at 45 degrees

        ColorTemperatureView temperature = add(new ColorTemperatureView(activity), 400);
        temperature.setOnColorChangeListener(new ColorTemperatureView.OnColorTemperatureChangedListener() {
            public void onSelecting(int c) { }
            public void onSelected(int c) { heard.add(c + "K"); }
        });
        // The bottom corners give 2700 K on the left and 6500 K on the right; straight down also
        // gives 6500 K.
        tap(temperature, 5, 395);
        tap(temperature, 395, 395);
        tap(temperature, 200, 399);
        tap(temperature, 60, 380);
        tap(temperature, 76, 76);
        assertEquals(Arrays.asList("ff0000", "8000ff", "00ffff",
                "ffff0000", Integer.toHexString(Color.HSVToColor(new float[]{90, 1, 1})),
                Integer.toHexString(Color.HSVToColor(new float[]{45, 1, 1})),
                "2700K", "6500K", "6500K", "2700K", "3966K"), heard);
    }

    @Test
    public void progressIsBoundedByMaxOnAReversedTrack() {
        // A track from 300 to 60 degrees with max 10, so it wraps through 0.
        CircleProgressBar bar = add(new CircleProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.startAngle, "300").addAttribute(R.attr.endAngle, "60")
                .addAttribute(R.attr.max, "10").build()), 100);
        bar.setOnSeekBarChangeListener(new CircleProgressBar.OnCircleSeekBarChangeListener() {
            public void onProgressChanged(CircleProgressBar seekBar, int progress) { heard.add("p" + progress); }
            public void onAnimationStart() { }
            public void onAnimationEnd() { }
            public void onAnimationCancel() { }
        });
        bar.setProgress(5);
        // The track is drawn from 330 with sweep 240. Progress 5 of 10 covers 120, drawn back from
        // the track end 570: 570 - 120 = 450, and start 90 is 450 less a full turn.
        assertEquals("[arc 330 240, arc 90 120]", draw(bar).arcs.toString());
        bar.setProgress(20);
        // heard holds a single p10 across the calls with 20 and 10, and the stored progress stays
        // at max.
        bar.setProgress(10);
        assertEquals(10, bar.getProgress());
        assertEquals("[arc 330 240, arc 330 240]", draw(bar).arcs.toString());
        bar.setProgress(0);
        // At 0 the progress arc starts at the track end, 570, with no sweep.
        assertEquals("[arc 330 240, arc 570 0]", draw(bar).arcs.toString());
        assertEquals(Arrays.asList("p5", "p10", "p0"), heard);
    }

    /** Adds the view to the screen and lays it out as a size x size square at the origin. */
    private <V extends View> V add(V view, int size) {
        // Measures and lays out at once so tests can draw and touch without waiting for a layout
        // pass.
        root.addView(view, new FrameLayout.LayoutParams(size, size));
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        return view;
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Runs the main looper so work posted by the touch handlers is done before the caller
        // checks.
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour views' selector point (mSelectPoint), which they draw and map to colours. */
    private static PointF point(View view) {
        try {
            // getDeclaredField looks only at the runtime class itself, so the concrete view must
            // declare mSelectPoint.
            java.lang.reflect.Field field = view.getClass().getDeclaredField("mSelectPoint");
            field.setAccessible(true);
            return (PointF) field.get(view);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    private static PointF round(PointF p) {
        // Rounds to whole pixels so PointF equality is not upset by fractional positions.
        return new PointF(Math.round(p.x), Math.round(p.y));
    }

    private static Recorder draw(View view) {
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    /** A canvas noting the arcs, circle paint and bitmap drawn on it. */
    private static class Recorder extends Canvas {
        final List<String> arcs = new ArrayList<>();
        Paint circle;
        PointF centre;
        Bitmap bitmap;

        Recorder() {
            // A real 400 x 400 bitmap backs the canvas, so calls that are not overridden still
            // have somewhere to draw.
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            // Only the rounded start and sweep are kept; the oval and paint are dropped, and
            // nothing is drawn.
            arcs.add("arc " + Math.round(start) + " " + Math.round(sweep));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Keeps the last circle's paint and centre, overwritten by each later call.
            circle = paint;
            centre = new PointF(cx, cy);
        }

        @Override
        public void drawBitmap(Bitmap b, float left, float top, Paint paint) {
            // These two overloads keep the last bitmap; other drawBitmap forms are not recorded.
            bitmap = b;
        }

        @Override
        public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint paint) {
            bitmap = b;
        }
    }
}
