package encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

/**
 * One recording: the encoder threads write their tracks through a MediaMuxer into the TEMP_ file;
 * the mux thread waits for the stop, lets the encoders finish, closes the file and renames it to the
 * final path.
 */
public class FileRecorder {
    public static final String TAG = "FileRecorder";
    public final String filePath;
    public final String tempFilePath;
    public final boolean videoEnabled;
    public final boolean audioEnabled;
    public final int width;
    public final int height;
    /** Preview frames waiting for the video encoder. */
    public final Queue<Bitmap> frameQueue = new ConcurrentLinkedQueue<>();
    public volatile boolean videoRecording;
    public volatile boolean audioRecording;
    public volatile boolean videoThreadParked;
    /** Set when recording stops; the mux thread then closes the file. */
    public volatile boolean stopped;
    /** Set on a stop that drops the frames still queued. */
    public volatile boolean forceStop;
    /** True while the mux thread is parked waiting for the stop. */
    public volatile boolean waiting;
    public Thread videoThread;
    public Thread audioThread;
    public Thread muxThread;
    /**
     * Null if the TEMP_ file could not be created; finish then returns without writing anything.
     */
    public MediaMuxer muxer;
    /**
     * -1 until that encoder reports its output format.
     */
    public int videoTrack = -1;
    public int audioTrack = -1;
    /**
     * Read and written only under this object's lock.
     */
    public boolean muxerStarted;

    public FileRecorder(Context context, String filePath, String tempFilePath, boolean videoEnabled, boolean audioEnabled, int width, int height) {
        this.filePath = filePath;
        this.tempFilePath = tempFilePath;
        this.videoEnabled = videoEnabled;
        this.audioEnabled = audioEnabled;
        this.width = width;
        this.height = height;
        // A disabled track starts already not recording.
        this.videoRecording = videoEnabled;
        this.audioRecording = audioEnabled;
        try {
            // Output goes to the TEMP_ path; the final path appears only after the file is closed.
            this.muxer = new MediaMuxer(tempFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            Log.e(TAG, "create muxer: " + e.getMessage());
        }
        (this.muxThread = new Thread(this::finish)).start();
    }

    /**
     * Adds an encoder's track; the muxer starts once every enabled track is added.
     */
    public synchronized void addTrack(MediaFormat format, boolean video) {
        // Both encoder threads call this; the lock makes sure the muxer is started once, after the
        // last track is added, since MediaMuxer takes no tracks after start.
        if (video) {
            videoTrack = muxer.addTrack(format);
        } else {
            audioTrack = muxer.addTrack(format);
        }
        // Example: with video and audio on, the first format to arrive leaves the other track at
        // -1, so only the second call starts the muxer.
        if ((!videoEnabled || videoTrack >= 0) && (!audioEnabled || audioTrack >= 0)) {
            muxer.start();
            muxerStarted = true;
        }
    }

    /**
     * Moves the encoder's output into the file; with endOfStream, until the encoder's last buffer.
     */
    public void drain(MediaCodec codec, boolean endOfStream, boolean video) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 10000L);
            // After a 10 ms wait with nothing ready: return, unless draining to the end, then poll
            // again.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Reported once, before the first output buffer; registers this encoder's track.
                addTrack(codec.getOutputFormat(), video);
            } else if (index >= 0) {
                // Codec config data travels in the track format, so it is not written as a sample.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                // Same lock as addTrack, so writes never interleave with the start.
                synchronized (this) {
                    // Output that arrives before every track is added is dropped; the buffer is
                    // still released below.
                    if (info.size > 0 && muxerStarted) {
                        ByteBuffer data = codec.getOutputBuffer(index);
                        // Limits the buffer to this sample's bytes.
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(video ? videoTrack : audioTrack, data, info);
                    }
                }
                // Every dequeued buffer is released, written or not; otherwise the encoder runs
                // out of output buffers.
                codec.releaseOutputBuffer(index, false);
                // Returns only after releasing the last buffer.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * The mux thread: parks until stopped, waits for the encoder threads, then closes the TEMP_
     * file and renames it to the final path.
     */
    public void finish() {
        // park can return without an unpark, so stopped is checked again each time; waiting is
        // true while parked.
        while (!stopped) {
            waiting = true;
            LockSupport.park(this);
        }
        waiting = false;
        // Video then audio; a thread that was never set is skipped.
        for (Thread thread : new Thread[]{videoThread, audioThread}) {
            // An interrupt ends join early, so the loop joins again until the thread is dead.
            while (thread != null && thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // the stop interrupts this thread too; keep waiting for the encoder
                }
            }
        }
        if (muxer == null) {
            return;
        }
        // MediaMuxer.stop throws on a muxer that never started.
        if (muxerStarted) {
            muxer.stop();
        }
        muxer.release();
        if (muxerStarted) {
            // Only a started muxer has written a file worth the final name.
            new File(tempFilePath).renameTo(new File(filePath));
        }
    }
}
