package camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi camera itself (a device, not rebuilt), on 127.0.0.1 only. It answers the
 * scan (66 39 01 01) with its DeviceInfo JSON and the battery query (66 3a) with status and
 * capacity (big-endian shorts) on UDP 58090, sends 24-byte angle packets (short [9] = angle) from
 * 58098 while switched on (86 06 01, off 86 06 00), and, once a phone has scanned it, streams JPEG
 * frames it draws and encodes to that phone's port 58080 in the packets UdpFrameReceiver joins:
 * frame id, last-packet flag, index from 1, a spare byte, then up to 1468 bytes.
 * The phone binds 58080 itself, so the start/stop commands it sends there never reach a camera on
 * the same host: streaming starts once found and stops only while {@link #sending} is false.
 * Runs in-process (tests, the start command) or alone: {@code java -cp target/classes camera.CameraStandIn [imu_axis]}.
 */
public class CameraStandIn implements Closeable {
    public static final int PAYLOAD = 1468;

    public volatile String imuAxis = "0";
    /** The model that ReplaceDeviceActivity's cards are matched against. */
    public volatile String brand = "M1";
    public volatile int batteryStatus = 1;
    public volatile int capacity = 80;
    public volatile int angle = 30;
    /** False: the camera stops sending frames, as when the stream stalls. */
    public volatile boolean sending = true;
    public volatile int framesSent;

    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final DatagramSocket control = new DatagramSocket(58090, loopback);
    private final DatagramSocket sensor = new DatagramSocket(58098, loopback);
    private final DatagramSocket video = new DatagramSocket(0, loopback);
    private volatile InetAddress phone;
    private volatile SocketAddress angleClient;
    private volatile boolean open = true;

    public CameraStandIn() throws IOException {
        sensor.setSoTimeout(50);
        start(this::answer);
        start(this::sendAngles);
        start(this::stream);
    }

    public static void main(String[] args) throws IOException {
        CameraStandIn camera = new CameraStandIn();
        camera.imuAxis = args.length > 0 ? args[0] : "6";
        System.out.println("camera stand-in on 127.0.0.1:58090 (imu_axis " + camera.imuAxis + ")");
    }

    private void start(Runnable work) {
        Thread thread = new Thread(work, "camera-stand-in");
        thread.start();
    }

    /** Scan and battery query on 58090. */
    private void answer() {
        byte[] buffer = new byte[64];
        while (open) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                control.receive(request);
                byte[] reply;
                if (request.getLength() >= 4 && buffer[0] == 0x66 && buffer[1] == 0x39) {
                    phone = request.getAddress();
                    reply = ("{\"name\":\"MG Camera\",\"model\":\"MG-1\",\"firmware\":\"1.0.0\",\"brand\":\""
                            + brand + "\",\"imu_axis\":\"" + imuAxis + "\",\"active\":1}").getBytes("UTF-8");
                } else if (request.getLength() >= 2 && buffer[0] == 0x66 && buffer[1] == 0x3a) {
                    reply = ByteBuffer.allocate(4).putShort((short) batteryStatus).putShort((short) capacity).array();
                } else {
                    continue;
                }
                control.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** The angle switch on 58098, and the angle packets while it is on. */
    private void sendAngles() {
        byte[] buffer = new byte[8];
        while (open) {
            try {
                DatagramPacket command = new DatagramPacket(buffer, buffer.length);
                sensor.receive(command);
                if (command.getLength() == 3 && buffer[0] == (byte) 0x86 && buffer[1] == 6) {
                    angleClient = buffer[2] == 1 ? command.getSocketAddress() : null;
                }
            } catch (SocketTimeoutException e) {
                SocketAddress client = angleClient;
                if (client != null) {
                    byte[] packet = ByteBuffer.allocate(24).putShort(18, (short) angle).array();
                    try {
                        sensor.send(new DatagramPacket(packet, packet.length, client));
                    } catch (IOException ignored) {
                        // closed
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** About ten frames a second to the phone that scanned, each split into the app's packets. */
    private void stream() {
        while (open) {
            InetAddress to = phone;
            if (to != null && sending) {
                try {
                    byte[] jpeg = encode(framesSent);
                    int count = (jpeg.length + PAYLOAD - 1) / PAYLOAD;
                    for (int i = 0; i < count; i++) {
                        byte[] part = Arrays.copyOfRange(jpeg, i * PAYLOAD, Math.min(jpeg.length, (i + 1) * PAYLOAD));
                        byte[] packet = new byte[4 + part.length];
                        packet[0] = (byte) framesSent;
                        packet[1] = (byte) (i == count - 1 ? 1 : 0);
                        packet[2] = (byte) (i + 1);
                        System.arraycopy(part, 0, packet, 4, part.length);
                        video.send(new DatagramPacket(packet, packet.length, to, 58080));
                    }
                    framesSent++;
                } catch (IOException e) {
                    // closed, or nobody listening yet
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A 320x240 picture that changes with each frame: a colour wash and a moving ball. */
    static byte[] encode(int n) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((n % 100) / 100f, 0.6f, 0.8f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillOval((n * 8) % 280, 100, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        open = false;
        control.close();
        sensor.close();
        video.close();
    }
}
