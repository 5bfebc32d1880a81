/*
 * Builds one Activity under Robolectric with a scrolling column of the library's widgets, then
 * drives each in turn: it sets a value, sends a synthetic touch or starts an animation, and prints
 * what the registered listeners report. Robolectric's main looper runs posted work only when told
 * to, so every step ends in idle() or idle(millis), which run the layout passes, animation frames
 * and posted clicks. Each listener is registered before the call or touch that should trigger it;
 * the reverse order would lose the callback.
 */
package com.quavidex.baselibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quavidex.baselibrary.widget.CircleProgressBar;
import com.quavidex.baselibrary.widget.ColorTemperatureView;
import com.quavidex.baselibrary.widget.ColorfulPickerView;
import com.quavidex.baselibrary.widget.GradientColorView;
import com.quavidex.baselibrary.widget.HSVRingColorView;
import com.quavidex.baselibrary.widget.InterceptTouchLinearLayout;
import com.quavidex.baselibrary.widget.LoadingDialog;
import com.quavidex.baselibrary.widget.MarqueeTextView;
import com.quavidex.baselibrary.widget.RingColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The control library on one screen under Robolectric: sets a value on each control, touches the
 * colour pickers as a user would, and prints what their listeners report.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so it has a window before
        // any view is attached.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(screen);
        column.setOrientation(LinearLayout.VERTICAL);
        // ScrollView measures its child without a height limit, so every 300 px control keeps its
        // full size in the tall column.
        ScrollView scroll = new ScrollView(screen);
        scroll.addView(column);
        screen.setContentView(scroll);

        CircleProgressBar bar = add(column, new CircleProgressBar(screen));
        RingColorPickerView ring = add(column, new RingColorPickerView(screen));
        HSVRingColorView hsv = add(column, new HSVRingColorView(screen));
        ColorTemperatureView temperature = add(column, new ColorTemperatureView(screen));
        add(column, new ColorfulPickerView(screen));
        GradientColorView gradient = add(column, new GradientColorView(screen));
        InterceptTouchLinearLayout panel = add(column, new InterceptTouchLinearLayout(screen));
        Button button = new Button(screen);
        // The click prints the panel's enabled state. The later taps at 150,150 fall inside this
        // 300x300 button, so the output shows whether a tap reached it while the panel was
        // disabled and while it was enabled.
        button.setOnClickListener(v -> print("InterceptTouchLinearLayout", "button clicked, enabled " + panel.isEnabled()));
        panel.addView(button, new LinearLayout.LayoutParams(300, 300));
        MarqueeTextView marquee = new MarqueeTextView(screen);
        marquee.setText("A marquee that keeps scrolling");
        column.addView(marquee);
        // Runs the pending layout pass, so every control has its 300x300 size before touch
        // coordinates are aimed at it.
        idle();

        bar.setOnSeekBarChangeListener(new CircleProgressBar.OnCircleSeekBarChangeListener() {
            public void onProgressChanged(CircleProgressBar seekBar, int progress) { }
            public void onAnimationStart() { print("CircleProgressBar", "onAnimationStart"); }
            public void onAnimationEnd() { print("CircleProgressBar", "onAnimationEnd, progress " + bar.getProgress()); }
            public void onAnimationCancel() { }
        });
        // idle(11000) moves the looper's clock 11 s ahead and runs the animation frames due in
        // that span, so onAnimationEnd can fire within the test.
        bar.setMax(10);
        bar.startAnimation();
        idle(11000);

        ring.setOnColorChangedListener((color, x, y, isSet) -> print("RingColorPickerView", "onColorChanged " + color));
        // x 295, y 150 is the middle of the view's right edge.
        tap(ring, 295, 150);

        hsv.setOnColorChangeListener(new HSVRingColorView.OnColorChangedListener() {
            public void onColorSelected(int r, int g, int b) { print("HSVRingColorView", "onColorSelected " + r + "," + g + "," + b); }
            public void onColorChanged(int color) { print("HSVRingColorView", "onColorChanged #" + Integer.toHexString(color)); }
            public void onColorSelecting(int r, int g, int b, int color) { }
        });
        // The colour is set before the tap at 5,150, the middle of the left edge, so both
        // callbacks print in order.
        hsv.setColor(0, 0, 255);
        tap(hsv, 5, 150);

        temperature.setOnColorChangeListener(new ColorTemperatureView.OnColorTemperatureChangedListener() {
            public void onSelecting(int c) { }
            public void onSelected(int c) { print("ColorTemperatureView", "onSelected " + c + " K"); }
        });
        temperature.setColorTemperature(6500);
        // 150,5 is the top centre of the view.
        tap(temperature, 150, 5);

        gradient.setRainbowColor(Color.RED);
        gradient.setBrightnessColor(Color.BLUE);
        gradient.startBrightnessAnimator();
        print("GradientColorView", "rainbow red, brightness blue, animating");

        panel.setEnabled(false);
        tap(panel, 150, 150);
        panel.setEnabled(true);
        tap(panel, 150, 150);
        print("MarqueeTextView", "focused " + marquee.isFocused());

        LoadingDialog loading = new LoadingDialog(screen);
        loading.setMessage("Loading");
        loading.show();
        print("LoadingDialog", "showing " + loading.isShowing());
        loading.dismissWithFailure("Failed");
        // Polls at most 250 times, with 20 ms of real sleep each (about 5 s), running due
        // main-looper tasks each round and stopping as soon as the dialog reports it is no longer
        // showing.
        for (int i = 0; i < 250 && loading.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        print("LoadingDialog", "after failure, showing " + loading.isShowing());
    }

    /**
     * Returns the view with its own type, so the caller can keep it as, for example, a
     * CircleProgressBar.
     */
    private static <V extends View> V add(LinearLayout column, V view) {
        column.addView(view, new LinearLayout.LayoutParams(300, 300));
        return view;
    }

    /**
     * Sends DOWN then UP at the same spot and time, in the view's own coordinates, straight to
     * that view. On UP a View posts its click instead of running it, so the closing idle() is what
     * makes an OnClickListener fire.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Runs every task already due, without moving the looper's clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock ahead by millis and runs each task that falls due along the way.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * print("LoadingDialog", "showing true") writes "[LoadingDialog] showing true".
     */
    private static void print(String control, String what) {
        System.out.println("[" + control + "] " + what);
    }
}
