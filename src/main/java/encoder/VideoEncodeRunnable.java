/*
 * Runs on its own thread to encode the recorder's queued bitmaps to H.264 and pass the output to
 * the recorder's drain. Each polled frame is converted by toNv12 to the semi-planar layout the
 * codec is configured for, then queued with a timestamp from its frame count and drained at once.
 * On an empty queue it marks itself parked and parks. It stops on a forced stop, or once recording
 * is off and the queue is empty, then queues end-of-stream and drains until that flag comes out.
 */
package encoder;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.LockSupport;

/**
 * The video thread: encodes the recorder's queued frames to H.264 and hands the output to its
 * muxer; parks while the queue is empty.
 */
public class VideoEncodeRunnable implements Runnable {
    /** Frames come from the 100 ms recording tick. */
    public static final int FRAME_RATE = 10;
    public final FileRecorder recorder;

    public VideoEncodeRunnable(FileRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        MediaCodec codec;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, recorder.width, recorder.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Bit rate is four times the pixel count: 640 x 480 gives 1,228,800 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, recorder.width * recorder.height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            Log.e(FileRecorder.TAG, "video encoder: " + e.getMessage());
            // If the codec cannot be set up, the thread ends without taking any frames.
            return;
        }
        long frameIndex = 0;
        // after a plain stop the queued frames are still encoded; a forced stop drops them
        while (!recorder.forceStop && (recorder.videoRecording || !recorder.frameQueue.isEmpty())) {
            Bitmap frame = recorder.frameQueue.poll();
            if (frame == null) {
                // The flag is set before parking; park may return early, and the loop then checks
                // the queue and the stop flags again.
                recorder.videoThreadParked = true;
                LockSupport.park(this);
                continue;
            }
            // If no input buffer frees within 10 ms, the polled frame is not queued and is not put
            // back.
            int index = codec.dequeueInputBuffer(10000L);
            if (index >= 0) {
                byte[] yuv = toNv12(frame, recorder.width, recorder.height);
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                int size = Math.min(yuv.length, input.remaining());
                input.put(yuv, 0, size);
                // Timestamps count encoded frames at 10 per second: the fourth frame, index 3,
                // gets 300,000 µs.
                codec.queueInputBuffer(index, 0, size, frameIndex++ * 1000000L / FRAME_RATE, 0);
            }
            recorder.drain(codec, false, true);
        }
        // the stop interrupts this thread; clear it before the final drain
        Thread.interrupted();
        int index = codec.dequeueInputBuffer(10000L);
        if (index >= 0) {
            // The empty end-of-stream buffer is stamped one frame after the last: after 25 frames,
            // 2,500,000 µs.
            codec.queueInputBuffer(index, 0, 0, frameIndex * 1000000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            recorder.drain(codec, true, true);
        }
        codec.stop();
        codec.release();
    }

    /**
     * The bitmap as YUV 4:2:0 semi-planar (NV12: Y plane, then interleaved U and V), scaled to
     * the recording size.
     */
    public static byte[] toNv12(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Y takes width x height bytes and the interleaved U and V half as many again: 640 x 480
        // gives 307,200 plus 153,600.
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[j * width + i];
                int r = (pixel >> 16) & 255;
                int g = (pixel >> 8) & 255;
                int b = pixel & 255;
                // Integer limited-range luma: black gives 16, and white gives ((220 x 255 + 128)
                // >> 8) + 16 = 235.
                yuv[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma comes from the top-left pixel of each 2 x 2 block; the bound keeps each U
                // and V pair inside the array.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    yuv[uvIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uvIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
