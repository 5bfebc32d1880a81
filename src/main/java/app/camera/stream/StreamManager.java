/*
 * Keeps one camera link: connect builds a UdpFrameReceiver for deviceHost and gives it this
 * manager as host, and isOpen reports open exactly while that receiver exists. startStream queues
 * a StreamLoopRunnable on the shared pool and starts a two-second timer whose ticks, when
 * NotStreamingPredicate passes them, go to StreamStatusConsumer. close drops the timers, tells
 * listeners of the disconnect, sends the stop command and closes the socket. State sits in public
 * fields that those helper classes share, and calls are expected in the order reset, deviceHost
 * being set, connect, startStream, then close.
 */
package app.camera.stream;

import android.util.Log;

import com.quavidex.magic.bean.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StreamManager implements StreamHost {
    public DeviceInfo deviceInfo;
    public String deviceHost;
    public long lastFrameTime = 0;
    /**
     * Static, so all managers share it; with an unbounded queue no thread beyond the four core
     * ones is ever started.
     */
    public final static ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public UdpFrameReceiver imageReceiver = null;

    public Map<InetAddress, String> hostNames = null;
    /**
     * startStream returns early while this is true; within this class only stopStream clears it.
     */
    public boolean running = false;

    public Disposable streamSubscription;
    public Disposable heartbeatSubscription;
    public static StreamManager INSTANCE;

    public static StreamManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StreamManager();
        }
        return INSTANCE;
    }

    @Override
    public void close() {
        // Closing a closed manager does nothing, so the disconnect it reports cannot loop back here.
        if (!this.isOpen()) {
            return;
        }
        this.disposeHeartbeat();
        this.stopStream();
        this.notifyDisconnected();
        // The receiver's running flag is cleared before its socket is closed.
        UdpFrameReceiver receiver = this.imageReceiver;
        if (receiver != null) {
            receiver.running.set(false);
            DatagramSocket socket = receiver.socket;
            if (socket != null) {
                try {
                    // tell the camera to stop sending images before closing the socket
                    byte[] command = UdpFrameReceiver.CMD_STOP;
                    socket.send(new DatagramPacket(command, command.length, receiver.address, 58080));
                } catch (Exception e) {
                    Log.e("APCamera", "Close image UDP error: " + e.getMessage());
                } finally {
                    // Runs even when sending the stop command fails, so the socket is still
                    // released.
                    receiver.socket.close();
                }
            }
            // Nulling the receiver makes isOpen false, so a second close returns at once.
            this.imageReceiver.host = null;
            this.imageReceiver = null;
        }
    }

    @Override
    public boolean isOpen() {
        return this.imageReceiver != null;
    }

    /**
     * Stops any earlier scan and forgets the camera it found, so a new scan starts from nothing.
     */
    public void reset() {
        this.disposeHeartbeat();
        this.hostNames = null;
        this.deviceHost = null;
        this.lastFrame = null;
    }

    /**
     * Opens the frame receiver to the camera the last scan found; does nothing while one is open or
     * before a camera is found.
     */
    public void connect() {
        if (this.imageReceiver == null && this.deviceHost != null) {
            this.imageReceiver = new UdpFrameReceiver(this.deviceHost);
            this.imageReceiver.host = this;
        }
    }

    /**
     * Copy-on-write, so listeners can be added or removed while notifyDisconnected loops over
     * them.
     */
    public List<Listener> listeners = new CopyOnWriteArrayList<>();

    public final void notifyDisconnected() {
        // deviceInfo is cleared before any listener runs, so listeners already see it as null.
        this.deviceInfo = null;
        for (Listener listener : this.listeners) {
            listener.onDisconnected();
        }
    }

    @Override
    public void startStream() {
        if (!this.isOpen()) {
            return;
        }
        Log.i("StreamSelf", "startStream" + " isRunning: " + this.running);
        if (this.running) {
            return;
        }
        EXECUTOR.execute(new StreamLoopRunnable(this));
        // Any earlier status timer is dropped before the new one is subscribed, so only one runs
        // at a time.
        this.disposeStream();
        // First tick after two seconds, then every two seconds, on RxJava's computation threads.
        Observable<Long> interval = Observable.interval(2L, 2L, TimeUnit.SECONDS, Schedulers.computation());
        Observable<Long> filtered = interval.filter(new NotStreamingPredicate(this));
        this.streamSubscription = filtered.subscribe(new StreamStatusConsumer(this));
    }

    /**
     * Forgets the subscription only when it was still live; an already disposed one stays in the
     * field.
     */
    public final void disposeStream() {
        if (this.streamSubscription != null && !this.streamSubscription.isDisposed()) {
            this.streamSubscription.dispose();
            this.streamSubscription = null;
        }
    }

    public final void disposeHeartbeat() {
        if (this.heartbeatSubscription != null && !this.heartbeatSubscription.isDisposed()) {
            this.heartbeatSubscription.dispose();
        }
        this.heartbeatSubscription = null;
    }

    /**
     * Leaves the receiver open, so startStream may be called again without reconnecting.
     */
    @Override
    public void stopStream() {
        this.disposeStream();
        this.running = false;
    }

    public byte[] lastFrame = null;

    /**
     * Of these callbacks, this class itself calls only onDisconnected.
     */
    public interface Listener {
        void onDeviceInfo(DeviceInfo deviceInfo);

        void onFrame(byte[] frame);

        void onDisconnected();

        void onConnected();

        void onSizeChanged(int width, int height);
    }
}
