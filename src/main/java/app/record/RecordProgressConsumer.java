/*
 * Runs on each tick of a recording timer: it takes the preview's cached frame, creates the
 * recorder and its encoder threads on tick zero, queues each frame for video encoding, and posts
 * the elapsed time as mm:ss. The recorder is shared through RecordSession, so later ticks and
 * other code find the same one.
 */
package app.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import app.camera.stream.RecordSession;

import com.quavidex.magic.MagicApplication;
import com.quavidex.magic.vm.RecordVm;
import com.quavidex.magic.widget.MJPEGView;

import io.reactivex.functions.Consumer;

import encoder.AudioEncodeRunnable;
import encoder.FileRecorder;
import encoder.VideoEncodeRunnable;

import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

public final class RecordProgressConsumer implements Consumer<Long> {
    public final RecordVm vm;
    public final MJPEGView preview;

    @Override
    public final void accept(Long tick) {
        FileRecorder recorder;
        RecordVm vm = this.vm;
        MJPEGView preview = this.preview;
        // Treats each tick as 100 ms: tick 650 gives 650 * 100 / 1000 = 65 seconds.
        int seconds = tick.intValue() * 100 / 1000;
        Bitmap frame = preview.getCacheBitmap();
        // Without a cached frame only the time is posted, and on tick zero no recorder is created.
        if (frame != null) {
            // first tick: create the output files and start the encoder threads
            if (tick == 0) {
                RecordSession session = RecordSession.getInstance();
                Context context = MagicApplication.instance;
                int width = frame.getWidth();
                int height = frame.getHeight();
                // The millisecond timestamp keeps file names apart; the temporary file sits beside
                // the final one with a TEMP_ prefix, which MediaRepository.loadVideos deletes.
                String fileName = System.currentTimeMillis() + ".mp4";
                String saveDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
                session.filePath = saveDir + "/" + fileName;
                session.tempFilePath = saveDir + "/TEMP_" + fileName;
                FileRecorder newRecorder = new FileRecorder(context.getApplicationContext(), session.filePath, session.tempFilePath, true, false, width, height);
                session.recorder = newRecorder;
                if (newRecorder.audioEnabled) {
                    (newRecorder.audioThread = new Thread(new AudioEncodeRunnable(newRecorder))).start();
                }
                if (newRecorder.videoEnabled) {
                    (newRecorder.videoThread = new Thread(new VideoEncodeRunnable(newRecorder))).start();
                }
            }
            // Reads the recorder from the session, so ticks after zero reuse the one created then.
            if ((recorder = RecordSession.getInstance().recorder) != null && recorder.videoEnabled) {
                recorder.frameQueue.add(frame);
                // wake the video encoder if it is waiting for frames
                if (recorder.videoThreadParked) {
                    LockSupport.unpark(recorder.videoThread);
                    recorder.videoThreadParked = false;
                }
            }
        }
        // For 65 seconds, minutes is 1 and remainder 5, giving 01:05.
        int minutes = seconds / 60;
        int remainder = seconds % 60;
        String text = String.format(Locale.getDefault(), "%02d:%02d", minutes, remainder);
        // postValue may be called off the main thread; LiveData delivers the text on the main
        // thread.
        vm.messageLive.postValue(text);
    }

    public RecordProgressConsumer(RecordVm vm, MJPEGView preview) {
        this.vm = vm;
        this.preview = preview;
    }
}
