package app.camera.stream;

import android.util.Log;

import com.quavidex.magic.bean.DeviceInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single shared camera connection; close() tears down heartbeat, stream loop and UDP receiver, in
 * that order, before dropping the receiver.
 */
public class StreamManager implements StreamHost {
    public DeviceInfo deviceInfo;
    public String deviceHost;
    public long lastFrameTime = 0;
    /**
     * Shared pool for stream work; with an unbounded queue the pool never grows past its four core
     * threads.
     */
    public final static ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public UdpFrameReceiver imageReceiver = null;

    public Map<InetAddress, String> hostNames = null;
    public boolean running = false;

    public c.a.h.b_2 streamSubscription;
    public c.a.h.b_2 heartbeatSubscription;
    public static StreamManager INSTANCE;

    /**
     * Lazy singleton without locking; two threads calling this first at the same time can each
     * create an instance.
     */
    public static StreamManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StreamManager();
        }
        return INSTANCE;
    }

    @Override
    public void close() {
        this.disposeHeartbeat();
        this.stopStream();
        this.notifyDisconnected();
        UdpFrameReceiver receiver = this.imageReceiver;
        if (receiver != null) {
            // Cleared first so the receive loop stops treating the coming socket close as an
            // error.
            receiver.running.set(false);
            DatagramSocket socket = receiver.socket;
            if (socket != null) {
                try {
                    // tell the camera to stop sending images before closing the socket
                    byte[] command = UdpFrameReceiver.CLOSE_COMMAND;
                    // Sent to fixed port 58080 on the device; a send failure is only logged, and
                    // the finally block still closes the socket.
                    socket.send(new DatagramPacket(command, command.length, receiver.deviceAddress, 58080));
                } catch (Exception e) {
                    Log.e("APCamera", "Close image UDP error: " + e.getMessage());
                } finally {
                    receiver.socket.close();
                }
            }
            // Dropping the callback before the reference means a late frame from the receiver no
            // longer reaches this manager.
            this.imageReceiver.callback = null;
            this.imageReceiver = null;
        }
    }

    @Override
    public boolean isOpen() {
        return this.imageReceiver != null;
    }

    public List<Listener> listeners = new CopyOnWriteArrayList<>();

    public final void notifyDisconnected() {
        this.deviceInfo = null;
        for (Listener listener : this.listeners) {
            listener.onDisconnected();
        }
    }

    @Override
    public void startStream() {
        // A stream needs an open receiver, and a second call while running is ignored so only one
        // loop is started.
        if (!this.isOpen()) {
            return;
        }
        Log.i("StreamSelf", "startStream" + " isRunning: " + this.running);
        if (this.running) {
            return;
        }
        EXECUTOR.execute(new StreamLoopRunnable(this));
        this.disposeStream();
        // Status check every 2 seconds after a 2 second delay; ticks pass only while the predicate
        // says no stream is active.
        c.a.c_2 interval = c.a.c_2.h(2L, 2L, TimeUnit.SECONDS, c.a.m.a_2.a);
        c.a.k.e.b.e_2 filtered = new c.a.k.e.b.e_2<>(interval, new NotStreamingPredicate(this));
        this.streamSubscription = filtered.j(new StreamStatusConsumer(this));
    }

    public final void disposeStream() {
        // Only a live subscription is disposed and nulled; an already disposed one stays
        // referenced until replaced.
        if (this.streamSubscription != null && !this.streamSubscription.h()) {
            this.streamSubscription.f();
            this.streamSubscription = null;
        }
    }

    public final void disposeHeartbeat() {
        if (this.heartbeatSubscription != null && !this.heartbeatSubscription.h()) {
            this.heartbeatSubscription.f();
        }
        // Nulled unconditionally, unlike the stream subscription.
        this.heartbeatSubscription = null;
    }

    @Override
    public void stopStream() {
        this.disposeStream();
        this.running = false;
    }

    public byte[] lastFrame = null;

    public interface Listener {
        void onConnected(DeviceInfo deviceInfo);

        void onFrame(byte[] frame);

        void onDisconnected();

        void onStreamStopped();

        void onSizeChanged(int width, int height);
    }
}
