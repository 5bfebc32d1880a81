/*
 * Performs one battery query per tick. It opens a fresh UDP socket, sends COMMAND_BATTERY to port
 * 58090 of the configured host, waits up to 1000 ms for a reply and decodes it into a BatteryBean.
 * Every listener of the BatteryMonitor is then given the result, which is null when resolving,
 * sending or receiving failed or timed out.
 */
package app.camera.stream;

import android.util.Log;

import com.quavidex.magic.bean.BatteryBean;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.Objects;

/**
 * 电池查询信息消费者
 */
public class BatteryQueryConsumer implements Consumer<Long> {
    public final String address;
    public final BatteryMonitor monitor;

    public BatteryQueryConsumer(BatteryMonitor batteryMonitor, String host) {
        this.monitor = batteryMonitor;
        this.address = host;
    }

    @Override
    public void accept(Long tick) {
        BatteryMonitor batteryMonitor = this.monitor;
        Objects.requireNonNull(batteryMonitor);
        BatteryBean batteryBean = null;
        DatagramSocket datagramSocket = null;
        try {
            // The reply buffer holds 4 bytes, so a longer datagram is cut to its first 4.
            byte[] reply = new byte[4];
            DatagramPacket datagramPacket = new DatagramPacket(reply, 4);
            datagramSocket = new DatagramSocket();
            datagramSocket.setSoTimeout(1000); // 设置超时
            datagramSocket.send(new DatagramPacket(BatteryMonitor.COMMAND_BATTERY, BatteryMonitor.COMMAND_BATTERY.length, InetAddress.getByName(address), 58090));
            // 命令消息数据包发送，等待应答
            datagramSocket.receive(datagramPacket);
            byte[] data = datagramPacket.getData();
            if (data != null && data.length >= 4) {
                String tag = BatteryMonitor.TAG;
                StringBuilder builder = new StringBuilder().append("getBattery: ");
                String hex = "";
                for (int i = 0; i < data.length; i++) {
                    // Masking with 255 prints each byte unsigned; for example, -1 becomes ff.
                    hex = hex + Integer.toHexString(data[i] & 255) + "  ";
                }
                builder.append(hex);
                Log.e(tag, builder.toString());
                // The reply is read as two big-endian shorts: bytes 00 01 00 5a give status 1 and
                // capacity 90.
                ShortBuffer shorts = ByteBuffer.wrap(data, 0, datagramPacket.getLength()).order(ByteOrder.BIG_ENDIAN).asShortBuffer();
                short[] values = new short[shorts.capacity()];
                shorts.get(values);
                BatteryBean bean = new BatteryBean();
                bean.setCurrentCapacity(values[1]);
                bean.setBatteryStatus(values[0]);
                batteryBean = bean;
            }
        } catch (IOException e) {
            // A timeout or an unknown host arrives here as an IOException, leaving the bean null.
            Log.e(BatteryMonitor.TAG, "getBattery: " + e);
        } finally {
            // One socket per query, closed whether the reply came, timed out or sending failed.
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }

        // Listeners run on the calling thread, after the socket is closed.
        Iterator<BatteryMonitor.BatteryListener> it = this.monitor.listeners.iterator();
        while (it.hasNext()) {
            it.next().onBatteryChanged(batteryBean);
        }
    }
}
