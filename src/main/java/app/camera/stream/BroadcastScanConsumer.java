/*
 * Discovers a camera on each tick. It broadcasts UdpFrameReceiver.SCAN_REQUEST to port 58090 and
 * gathers replies until 500 ms pass without one. The replies are stored by sender address in
 * StreamManager.hostNames. With no reply it reports a disconnect. Otherwise it takes one sender,
 * parses its reply as DeviceInfo JSON, builds a UdpFrameReceiver for that address and notifies the
 * manager's listeners.
 */
package app.camera.stream;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.functions.Consumer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * 广播扫描消费者
 */
public final class BroadcastScanConsumer implements Consumer<Long> {
    public final StreamManager streamer;

    public BroadcastScanConsumer(StreamManager streamManager) {
        this.streamer = streamManager;
    }

    @Override
    public final void accept(Long tick) {
        StreamManager streamManager = this.streamer;
        Objects.requireNonNull(streamManager);
        Map<InetAddress, String> map = null;
        DatagramSocket datagramSocket = null;
        try {
            byte[] buffer = new byte[1024 * 4]; // broadcast buffer
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            datagramSocket = new DatagramSocket();
            datagramSocket.setSoTimeout(500); // receive timeout 500 ms
            datagramSocket.setBroadcast(true);
            datagramSocket.send(new DatagramPacket(UdpFrameReceiver.SCAN_REQUEST, UdpFrameReceiver.SCAN_REQUEST.length, InetAddress.getByName(UdpFrameReceiver.getBroadcastAddress()), 58090));
            // collect replies until the receive times out
            while (true) {
                // The loop ends only by an exception, normally the receive timeout once replies
                // stop, so the catch below logs even after a successful scan.
                datagramSocket.receive(packet);
                // The map is made on the first reply, so null afterwards means no device answered.
                // A later reply from the same address replaces the earlier one.
                if (map == null) {
                    map = new HashMap<>();
                }
                // key: 设备IP， val: 设备提供的信息
                map.put(packet.getAddress(), new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.e("APCamera", "StartScan: " + e.getMessage());
        }
        if (datagramSocket != null) {
            datagramSocket.close();
        }
        // Stored even when null, so the results of an earlier scan are cleared.
        streamManager.hostNames = map;
        if (map == null) {
            Log.e("StreamSelf", "StreamSelf null");
            streamManager.notifyDisconnected();
            return;
        }

        Iterator<InetAddress> it = map.keySet().iterator();
        // Only one device is used; with several, which comes first depends on HashMap order.
        if (it.hasNext()) {
            InetAddress address = it.next();
            Log.e("StreamSelf", "getHostAddress: " + address.getHostAddress());
            streamManager.deviceHost = address.getHostAddress();
            String json = streamManager.hostNames.get(address);
            Log.e("StreamSelf", "initStreamSelf json:" + json);
            try {
                streamManager.deviceInfo = new Gson().fromJson(json, new DeviceInfoTypeToken(streamManager).getType());
                // Once imageReceiver is set, NoSocketPredicate stops passing ticks.
                streamManager.imageReceiver = new UdpFrameReceiver(address.getHostAddress());
                // UdpFrameReceiver casts its host to StreamManager to report frame and byte rates.
                streamManager.imageReceiver.host = streamManager;
                streamManager.disposeHeartbeat();
                Iterator<StreamManager.Listener> listeners = streamManager.listeners.iterator();
                while (listeners.hasNext()) {
                    listeners.next().onDeviceInfo(streamManager.deviceInfo);
                }
            } catch (JsonSyntaxException e) {
                // On bad JSON no receiver is made and listeners are not called, although
                // deviceHost and hostNames are already updated.
                Log.e("StreamSelf", "json error:" + e.getMessage());
            }
        }
    }
}
