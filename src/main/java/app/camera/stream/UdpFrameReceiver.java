/*
 * Reassembles JPEG frames sent in pieces over UDP to local port 58080. Each datagram starts with a
 * 4-byte header: byte 0 is the frame id, byte 1 is 1 on the last piece and byte 2 is the 1-based
 * piece index. The payload is copied into frameBuffer at (index - 1) * 1468. receiveFrame returns
 * a copy of a complete frame that looks like a JPEG, or null on a gap, loss or timeout. About once
 * a second it also reports frame and byte counts through the host's listeners.
 */
package app.camera.stream;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpFrameReceiver {
    public static final byte[] CMD_START;
    public static final byte[] CMD_STOP;
    public static final byte[] JPEG_EOI;
    public static final byte[] JPEG_SOI;
    public static final byte[] SCAN_REQUEST;
    public InetAddress address;
    public int bytesPerSecond;
    /**
     * 512 KiB is enough: the highest slot, for index 255, starts at 254 * 1468 = 372872, and a
     * payload is at most 4092 bytes.
     */
    public byte[] frameBuffer = null;
    public int framesPerSecond;
    public StreamHost host;
    /**
     * Starts at 0, so the first receiveFrame call reports rates at once.
     */
    public long lastFpsTime;
    public DatagramPacket packet = null;
    public byte[] packetBuffer = null;
    /**
     * Set by StreamLoopRunnable; while it is false, receiveFrame reads nothing and returns null.
     */
    public final AtomicBoolean running;
    public DatagramSocket socket = null;

    static {
        JPEG_SOI = new byte[]{-1, -40}; // ff d8
        JPEG_EOI = new byte[]{-1, -39}; // ff d9
        CMD_START = new byte[]{32, 54};
        CMD_STOP = new byte[]{32, 55};
        SCAN_REQUEST = new byte[]{102, 57, 1, 1};
    }

    public UdpFrameReceiver(String host) {
        System.setProperty("java.net.preferIPv4Stack", "true");
        this.running = new AtomicBoolean(false);
        if (this.frameBuffer == null) {
            this.frameBuffer = new byte[512 * 1024];
        }
        if (this.packetBuffer == null) {
            this.packetBuffer = new byte[1024 * 4];
        }
        try {
            this.address = InetAddress.getByName(host);
            // Binds a fixed port. If the port is taken, the exception is logged and socket stays
            // null, and StreamLoopRunnable then sends no start command.
            this.socket = new DatagramSocket(58080);
            // The timeout makes receive fail instead of blocking, so receiveFrame returns and
            // StreamLoopRunnable can apply its 2000 ms limit.
            this.socket.setSoTimeout(500); // receive timeout 500 ms
            Log.e("APCamera", "Image UDP Socket Port: " + this.socket.getLocalPort());
            this.packet = new DatagramPacket(this.packetBuffer, this.packetBuffer.length);
        } catch (IOException e) {
            Log.e("APCamera", "Connect Socket Error: " + e.getMessage());
        }
    }

    public static String getBroadcastAddress() throws SocketException {
        // The camera.scan.address setting, when set, replaces the broadcast address.
        String scanAddress = System.getProperty("camera.scan.address");
        if (scanAddress != null) {
            return scanAddress;
        }
        // 使用广播地址,字符串转换为InetAddress: InetAddress.getByName(ipAddress)
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            // The first address of a non-loopback interface that has a broadcast address wins;
            // IPv6 addresses have none.
            if (!networkInterface.isLoopback()) {
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    if (interfaceAddress.getBroadcast() != null) {
                        return interfaceAddress.getBroadcast().toString().substring(1);
                    }
                }
            }
        }
        // Falls back to the limited broadcast address when no interface offers one.
        return "255.255.255.255";
    }

    public byte[] receiveFrame() {
        boolean headerFound = false; // 是否找到包头
        boolean tailFound = false; // 是否找到包尾
        int frameStart = -1;
        int frameEnd = -1;
        int lastIndex = 0;
        // Counts the pieces handled in this call; more than 64 aborts the frame.
        short packetCount = 0;
        short frameId = -1;
        int offset = 0;
        while (this.running.get() && (!headerFound || !tailFound)) {
            int length;
            byte[] buffer;
            short index;
            try {
                this.socket.receive(this.packet); // 接收数据
                // A datagram with no payload beyond the header is skipped without being counted.
                length = this.packet.getLength() - 4; // 减去包头
                if (length <= 0) {
                    continue;
                }
                buffer = this.packetBuffer;
                // idx为分包序号
                index = (short) (buffer[2] & 255); // 无符号
                // A jump of more than one drops the frame: after piece 3, piece 5 returns null.
                // Repeated and lower indexes pass this check.
                if (index - lastIndex > 1) { // 预期包序号与接收包序号的差值
                    Log.e("APCamera", "idx not add 1");
                    return null;
                }
            } catch (IOException e) {
                Log.e("APCamera", "Get1Frame: " + e);
                return null;
            }
            // Index 0 is rejected below as well.
            packetCount = (short) (packetCount + 1);
            // 检查帧头部数据的有效性
            if (packetCount > 64 || index < 1 || index > 255) {
                Log.w("APCamera", "Invalid frame header, idx: " + index + " frame_count: " + packetCount);
                return null;
            }
            if (!headerFound) {
                // Pieces that arrive before the first piece are counted but not copied; they only
                // update lastIndex.
                if (buffer[2] == 1) { // 首包
                    frameId = (short) (buffer[0] & 255);
                    frameStart = 0;
                }
                headerFound = frameStart >= 0;
                offset = 0;
            }
            if (headerFound && !tailFound) {
                if (buffer[1] == 1) { // 包尾
                    if (frameId != (short) (buffer[0] & 255)) {
                        Log.w("APCamera", "Packet Loss: " + frameId + "," + ((short) (this.packetBuffer[0] & 255)) + "," + packetCount + "," + index);
                        return null;
                    }
                    // 搜索eoi标志位置
                    int eoiEnd = -1;
                    // The scan runs over the payload, which starts at buffer position 4, and stops
                    // at the first ff d9 pair.
                    if (length >= JPEG_EOI.length) {
                        for (int pos = 4; pos < length + 4 - JPEG_EOI.length + 1; pos++) {
                            boolean match = true;
                            for (int k = 0; k < JPEG_EOI.length; k++) {
                                if (buffer[pos + k] != JPEG_EOI[k]) {
                                    match = false;
                                    break;
                                }
                            }
                            if (match) {
                                eoiEnd = pos + JPEG_EOI.length;
                                break;
                            }
                        }
                    }
                    // With offset 2936 and the marker at position 100, eoiEnd is 102 and frameEnd
                    // is 2936 - 4 + 102 = 3034. With no marker the whole payload counts. This
                    // matches the copied data only when every earlier piece carried exactly 1468
                    // bytes.
                    frameEnd = eoiEnd < 0 ? offset + length : offset - 4 + eoiEnd;
                    lastIndex = 0;
                } else {
                    lastIndex = index;
                }
                // Piece 3 lands at 2 * 1468 = 2936, whatever order the pieces arrive in.
                System.arraycopy(this.packetBuffer, 4, this.frameBuffer, (index - 1) * 1468, length);
                tailFound = frameEnd > frameStart;
                offset += length;
                continue;
            }
            lastIndex = index;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (this.running.get()) {
            byte[] frame = this.frameBuffer;
            // Only the second byte of each marker is compared: d8 at index 1 and d9 just before
            // frameEnd.
            if (frame[frameStart + 1] == JPEG_SOI[1] && frame[frameEnd - 1] == JPEG_EOI[1]) {
                this.framesPerSecond++;
                this.bytesPerSecond = (frameEnd - frameStart) + this.bytesPerSecond;
            }
        }
        // The counts cover the time since the last report and are then reset; the host must be a
        // StreamManager.
        if (currentTimeMillis - this.lastFpsTime > 1000) {
            StreamHost streamHost = this.host;
            if (streamHost != null) {
                StreamManager streamManager = (StreamManager) streamHost;
                int frames = this.framesPerSecond;
                int bytes = this.bytesPerSecond;
                Iterator<StreamManager.Listener> it = streamManager.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onSizeChanged(frames, bytes);
                }
            }
            this.lastFpsTime = currentTimeMillis;
            this.bytesPerSecond = 0;
            this.framesPerSecond = 0;
        }
        // A copy is returned because the next call overwrites frameBuffer.
        if (frameEnd != -1 && frameStart != -1 && this.running.get()) {
            byte[] frame = this.frameBuffer;
            if (frame[frameStart + 1] == JPEG_SOI[1]) {
                if (frame[frameEnd - 1] == JPEG_EOI[1]) {
                    int size = frameEnd - frameStart;
                    byte[] result = new byte[size];
                    System.arraycopy(frame, frameStart, result, 0, size);
                    return result;
                }
            }
        }
        return null;
    }
}
