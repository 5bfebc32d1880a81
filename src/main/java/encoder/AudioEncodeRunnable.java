/*
 * Runs on its own thread to record the microphone as mono 16-bit PCM at 44,100 Hz, encode it to
 * AAC-LC at 64,000 bit/s and hand each encoded buffer to the recorder's drain. Each pass reads the
 * recorder's audioRecording flag. Once the flag reads false, that pass's input buffer carries the
 * end-of-stream flag, drain is told to wait for it, and the loop ends. Any exception is logged and
 * ends the thread.
 */
package encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * The audio thread: records the microphone (AudioRecord) and encodes it to AAC for the recorder's
 * muxer while audio recording is on.
 */
public class AudioEncodeRunnable implements Runnable {
    public static final int SAMPLE_RATE = 44100;
    public final FileRecorder recorder;

    public AudioEncodeRunnable(FileRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            audioRecord.startRecording();
            long startNanos = System.nanoTime();
            boolean recording = true;
            while (recording) {
                // the last buffer queued after the stop carries the end-of-stream flag
                recording = recorder.audioRecording;
                // Waits up to 10,000 µs for an input buffer; on a negative index nothing is queued
                // this pass.
                int index = codec.dequeueInputBuffer(10000L);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    // read returns a negative error code on failure; clamping to 0 queues an empty
                    // buffer instead of a negative size.
                    int read = Math.max(audioRecord.read(input, input.remaining()), 0);
                    // Timestamps are microseconds since recording began: 1.5 s in gives 1,500,000.
                    codec.queueInputBuffer(index, 0, read, (System.nanoTime() - startNanos) / 1000, recording ? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                // drain blocks for the end-of-stream flag only when this pass actually queued that
                // buffer.
                recorder.drain(codec, !recording && index >= 0, false);
            }
            audioRecord.stop();
            audioRecord.release();
            codec.stop();
            codec.release();
        } catch (Exception e) {
            Log.e(FileRecorder.TAG, "audio encoder: " + e.getMessage());
        }
    }
}
