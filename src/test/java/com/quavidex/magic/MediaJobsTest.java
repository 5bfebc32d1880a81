/*
 * Drives StreamingActivity under Robolectric with a JPEG frame pushed through every StreamManager
 * listener, then checks the photo and video files it writes to the app's external Pictures and
 * Movies folders. Setup swaps RxJava's computation scheduler for a TestScheduler, so the recording
 * timer moves only when tick advances it. tick also waits, with real sleeps, for the encoder
 * thread to start the muxer. recorded joins the mux thread before files are counted, since the
 * tests expect the TEMP_ file to carry its final name by then.
 */
package com.quavidex.magic;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import app.camera.stream.RecordSession;
import app.camera.stream.StreamManager;

import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.bean.DeviceInfo;
import com.quavidex.magic.databinding.ActivityStreamingBinding;

import encoder.AudioEncodeRunnable;
import encoder.FileRecorder;
import encoder.VideoEncodeRunnable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Photo and video jobs: frames reach StreamingActivity the way the receiver hands them to
 * StreamManager's listeners; the capture and record buttons save them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Installed as RxJava's computation scheduler in setup; its time stands still unless tick
     * advances it, which keeps the timer text predictable, e.g. 2500 ms of ticks reads 00:02.
     */
    final TestScheduler clock = new TestScheduler();
    ActivityController<StreamingActivity> controller;
    StreamingActivity activity;
    ActivityStreamingBinding views;
    /**
     * JPEG bytes of bitmap at quality 90; captureSavesLastFrame expects the saved photo to be
     * exactly this array, so the activity must write the received frame unchanged.
     */
    byte[] frame;
    /**
     * A 64 by 48 bitmap, the same size stopRecordingEndsAudioAndVideoThreads passes to
     * FileRecorder when it queues this bitmap directly.
     */
    Bitmap bitmap;

    @Before
    public void stream() {
        // Installed before the activity is built, so anything it schedules on the computation
        // scheduler lands on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Nulls the shared instances an earlier test may have left, before the activity is built
        // and registers its listeners.
        StreamManager.INSTANCE = null;
        RecordSession.INSTANCE = null;
        bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame = out.toByteArray();
        // setup() runs create, start and resume, so the activity's listeners are in place before
        // the loop below feeds them.
        controller = Robolectric.buildActivity(StreamingActivity.class).setup();
        activity = controller.get();
        views = activity.binding;
        // Device info goes to each listener before the frame; after the main looper runs,
        // captureSavesLastFrame expects isStreamReady to be true.
        for (StreamManager.Listener listener : StreamManager.getInstance().listeners) {
            listener.onDeviceInfo(new DeviceInfo());
            listener.onFrame(frame);
        }
        // Runs whatever the listener callbacks posted to the main thread, so every test starts
        // with the frame already shown.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void reset() {
        // Restores the default computation scheduler so the TestScheduler does not carry into
        // later test classes.
        RxJavaPlugins.reset();
    }

    /** Moves the recording clock on, letting the encoder start on the frames queued meanwhile. */
    void tick(long millis) throws Exception {
        // Advances at most 1000 ms per step, e.g. tick(2500) moves 1000, 1000, then 500 ms, and
        // idles the main looper after each step, so per-second timer updates are handled one at a
        // time.
        for (long t = 0; t < millis; t += 1000) {
            // in steps the main thread keeps up with, as it does in real time
            clock.advanceTimeBy(Math.min(1000, millis - t), TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
            FileRecorder recorder = RecordSession.getInstance().recorder;
            // Polls up to 500 times at 10 ms, about five seconds, until the muxer has started or
            // the video thread has ended. Once the muxer has started, later steps skip the wait.
            for (int i = 0; i < 500 && !recorder.muxerStarted && recorder.videoThread.isAlive(); i++) {
                Thread.sleep(10);
            }
        }
    }

    /**
     * Runs pending main-thread work first, so the save dialog's tip reflects the last click.
     */
    String tip() {
        ShadowLooper.idleMainLooper();
        return activity.saveDialog.binding.tvTip.getText().toString();
    }

    /**
     * Lists the app's external files subfolder for type, e.g. Environment.DIRECTORY_PICTURES.
     * listFiles returns null if that path is not a directory.
     */
    File[] files(String type) {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(type).listFiles();
    }

    /** Waits for the mux thread to close the file, then returns the Movies folder's files. */
    File[] recorded() throws Exception {
        FileRecorder recorder = RecordSession.getInstance().recorder;
        // Waits at most 10 s. The assertion then fails the test if the thread is still running,
        // rather than counting a file that is still being written.
        recorder.muxThread.join(10000);
        assertFalse(recorder.muxThread.isAlive());
        return files(Environment.DIRECTORY_MOVIES);
    }

    @Test
    public void captureSavesLastFrame() throws Exception {
        assertTrue(activity.isStreamReady);
        views.captureBtn.performClick();
        File[] photos = files(Environment.DIRECTORY_PICTURES);
        assertEquals(1, photos.length);
        // Any run of digits is accepted before .jpg.
        assertTrue(photos[0].getName().matches("\\d+\\.jpg"));
        assertArrayEquals(frame, Files.readAllBytes(photos[0].toPath()));
        assertEquals(activity.getString(R.string.photo_saved), tip());
        // a second tap within the second writes nothing more
        views.captureBtn.performClick();
        assertEquals(1, files(Environment.DIRECTORY_PICTURES).length);
    }

    @Test
    public void recordButtonRecordsAndSaves() throws Exception {
        views.recorderBtn.performClick();
        // running flips on the click itself, before any clock time passes.
        assertTrue(activity.recordVm.running);
        tick(2500);
        // 2500 ms shows 00:02: only whole seconds are shown, so the half second is dropped.
        assertEquals("00:02", views.timerText.getText().toString());
        assertEquals(View.VISIBLE, views.recordDot.getVisibility());
        File[] during = files(Environment.DIRECTORY_MOVIES);
        assertEquals(1, during.length);
        assertTrue(during[0].getName().matches("TEMP_\\d+\\.mp4"));
        views.recorderBtn.performClick();
        assertFalse(activity.recordVm.running);
        assertEquals(activity.getString(R.string.video_saved), tip());
        File[] saved = recorded();
        assertEquals(1, saved.length);
        // The final name is the temporary one without its five-character TEMP_ prefix, e.g.
        // TEMP_123.mp4 becomes 123.mp4.
        assertEquals(during[0].getName().substring(5), saved[0].getName());
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void backLeavingAndTimeLimitStopRecording() throws Exception {
        views.recorderBtn.performClick();
        tick(1000);
        // Back while recording stops the recording and does not close the screen, hence
        // isFinishing stays false.
        activity.onBackPressed();
        assertFalse(activity.recordVm.running);
        assertFalse(activity.isFinishing());
        assertEquals(1, recorded().length);

        views.recorderBtn.performClick();
        // Five minutes on the clock reach the limit, and recording stops by itself. The timer last
        // reads 04:59, and progress is 99 because 299 of 300 seconds is 99.67, cut to a whole
        // percent.
        tick(300000);
        assertFalse(activity.recordVm.running);
        assertEquals("04:59", views.timerText.getText().toString());
        assertEquals(99, views.recorderBtn.getProgress());
        assertEquals(2, recorded().length);

        views.recorderBtn.performClick();
        tick(1000);
        // Leaving the screen through pause then stop must also end the recording.
        controller.pause().stop();
        assertFalse(activity.recordVm.running);
        // back from Home: the stop, delivered while stopped, clears the record dot on start
        ShadowLooper.idleMainLooper();
        controller.restart().resume();
        assertEquals(View.INVISIBLE, views.recordDot.getVisibility());
        // Each of the three recordings, one per block above, must be finalised with no TEMP_ name
        // left.
        for (File f : recorded()) {
            assertFalse(f.getName().startsWith("TEMP_"));
        }
        assertEquals(3, files(Environment.DIRECTORY_MOVIES).length);
    }

    @Test
    public void timerTextGivesProgressOf300Seconds() {
        // Progress is seconds out of 300 as a whole percent: 02:30 is 150 s, giving 50; 05:00
        // gives 100; 00:02 is 0.67, cut to 0.
        activity.recordVm.messageLive.setValue("02:30");
        assertEquals("02:30", views.timerText.getText().toString());
        assertEquals(50, views.recorderBtn.getProgress());
        activity.recordVm.messageLive.setValue("05:00");
        assertEquals(100, views.recorderBtn.getProgress());
        activity.recordVm.messageLive.setValue("00:02");
        assertEquals(0, views.recorderBtn.getProgress());
    }

    @Test
    public void stopRecordingEndsAudioAndVideoThreads() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
        // Builds a recorder by hand, with final path 1.mp4 and temporary path TEMP_1.mp4 in
        // Movies, sized 64 by 48 to match the queued bitmap.
        FileRecorder recorder = new FileRecorder(activity, dir + "/1.mp4", dir + "/TEMP_1.mp4", true, true, 64, 48);
        recorder.frameQueue.add(bitmap);
        (recorder.audioThread = new Thread(new AudioEncodeRunnable(recorder))).start();
        (recorder.videoThread = new Thread(new VideoEncodeRunnable(recorder))).start();
        // Put on the session and marked running, so stopRecording acts on this recorder and
        // recorded() joins its mux thread.
        RecordSession.getInstance().recorder = recorder;
        activity.recordVm.running = true;
        // Waits up to about five seconds until the muxer has started and the queued bitmap has
        // been taken, so stopping ends threads that have real work in flight.
        for (int i = 0; i < 500 && !(recorder.muxerStarted && recorder.frameQueue.isEmpty()); i++) {
            Thread.sleep(10);
        }
        activity.recordVm.stopRecording();
        File[] saved = recorded();
        // Stopping must end both encoder threads as well as the mux thread.
        assertFalse(recorder.audioThread.isAlive() || recorder.videoThread.isAlive());
        assertEquals(1, saved.length);
        assertEquals("1.mp4", saved[0].getName());
        assertTrue(saved[0].length() > 0);
    }
}
