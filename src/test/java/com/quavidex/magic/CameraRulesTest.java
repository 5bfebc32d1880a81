/*
 * Checks the rules under the camera features one unit at a time. These are the reassembly of UDP
 * packets into frames by UdpFrameReceiver, BatteryVm's clamping and remaining-time estimates, the
 * battery bands each observer draws, GyroVm's imu_axis check, and the AngleSensor filter. Packets
 * travel through real DatagramSockets on the loopback address. Before each assertion the test
 * drains the main looper with idle(), so values posted there are applied.
 */
package com.quavidex.magic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.camera.stream.AngleRunnable;
import app.camera.stream.AngleSensor;
import app.camera.stream.StreamManager;
import app.camera.stream.UdpFrameReceiver;
import app.listeners.BatteryObserver;
import app.listeners.MainBatteryObserver;

import com.google.gson.Gson;
import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.bean.BatteryBean;
import com.quavidex.magic.bean.DeviceInfo;
import com.quavidex.magic.vm.BatteryVm;
import com.quavidex.magic.vm.GyroVm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The rules the camera jobs rest on: frame reassembly, battery clamping and bands, gyro support
 * and the angle filter.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {
    /**
     * Every socket here binds and sends on loopback, so no network interface is needed.
     */
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /**
     * Builds the header the receiver reads: byte 0 is the frame id, byte 1 the last-packet flag
     * and byte 2 the index within the frame. Byte 3 stays 0 and the payload follows. The id and
     * index are cast to one byte, so values above 255 wrap.
     */
    static void send(DatagramSocket from, int port, int frameId, boolean last, int index, byte[] payload) throws Exception {
        byte[] packet = new byte[4 + payload.length];
        packet[0] = (byte) frameId;
        packet[1] = (byte) (last ? 1 : 0);
        packet[2] = (byte) index;
        System.arraycopy(payload, 0, packet, 4, payload.length);
        from.send(new DatagramPacket(packet, packet.length, LOOPBACK, port));
    }

    @Test
    public void receiverJoinsFramesAndDropsBrokenOnes() throws Exception {
        // A 3000-byte JPEG-shaped buffer: it begins with the start-of-image marker FF D8 and ends
        // with FF D9, written as the signed bytes -1,-40 and -1,-39, with 7s in between.
        byte[] jpeg = new byte[3000];
        Arrays.fill(jpeg, (byte) 7);
        jpeg[0] = -1;
        jpeg[1] = -40;
        jpeg[2998] = -1;
        jpeg[2999] = -39;
        // Split 1468 + 1468 + 64 bytes, sent as indexes 1 to 3.
        byte[][] parts = {Arrays.copyOfRange(jpeg, 0, 1468), Arrays.copyOfRange(jpeg, 1468, 2936),
                Arrays.copyOfRange(jpeg, 2936, 3000)};
        // Runs first so no earlier connection holds the port the receiver opens.
        CameraJobsTest.stopConnection();
        UdpFrameReceiver receiver = new UdpFrameReceiver("127.0.0.1");
        // Set by hand because no stream is started.
        receiver.running.set(true);
        try (DatagramSocket camera = new DatagramSocket(0, LOOPBACK)) {
            // Whole frame: joined up to the end-of-image marker.
            for (int i = 0; i < 3; i++) {
                // Indexes start at 1, and only the third packet carries the last flag; the
                // receiver must return exactly the original 3000 bytes.
                send(camera, 58080, 1, i == 2, i + 1, parts[i]);
            }
            assertArrayEquals(jpeg, receiver.receiveFrame());
            // Lost last packet: the next frame's packets end with another frame id.
            send(camera, 58080, 2, false, 1, parts[0]);
            send(camera, 58080, 2, false, 2, parts[1]);
            send(camera, 58080, 3, false, 1, parts[0]);
            send(camera, 58080, 3, false, 2, parts[1]);
            send(camera, 58080, 3, true, 3, parts[2]);
            assertNull(receiver.receiveFrame());
            // Index gap: packet 2 missing.
            send(camera, 58080, 4, false, 1, parts[0]);
            send(camera, 58080, 4, true, 3, parts[2]);
            assertNull(receiver.receiveFrame());
            // Index 0 is no packet of a frame.
            send(camera, 58080, 5, true, 0, parts[2]);
            assertNull(receiver.receiveFrame());
            // Nothing arrives: the receive times out.
            assertNull(receiver.receiveFrame());
        } finally {
            // Closed here so the port is free for the tests that follow.
            receiver.socket.close();
        }
    }

    @Test
    public void batteryVmClampsByStatusAndEstimatesMinutes() {
        BatteryVm vm = new BatteryVm();
        // {status, reported, shown}: discharging (1) only falls, charging (2) and full (3) only
        // rise, against the last accepted reading; other statuses pass and move no baseline.
        int[][] steps = {{1, 50, 50}, {1, 60, 50}, {1, 40, 40}, {2, 30, 40}, {2, 45, 45}, {3, 44, 45},
                {0, 10, 10}, {1, 50, 45}};
        // Trace: 50 is shown; 60 while discharging is above 50, so 50 stays; 40 falls to 40; 30
        // while charging is below 40, so 40 stays; 45 rises to 45; 44 when full is below 45, so 45
        // stays. Status 0 shows 10 but keeps 45 as the baseline, so the discharging 50 after it is
        // held at 45.
        for (int[] step : steps) {
            BatteryBean bean = new BatteryBean();
            bean.setBatteryStatus(step[0]);
            bean.setCurrentCapacity(step[1]);
            vm.batteryListener.onBatteryChanged(bean);
            // Idling applies any value posted to the main looper before the LiveData is read.
            shadowOf(Looper.getMainLooper()).idle();
            // capacityLive and the bean in batteryLive must both carry the value that is shown.
            assertEquals(Arrays.toString(step), step[2], vm.capacityLive.getValue().intValue());
            assertEquals(step[2], vm.batteryLive.getValue().getCurrentCapacity());
        }
        // A null reading changes nothing; 45 stays.
        vm.batteryListener.onBatteryChanged(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45, vm.capacityLive.getValue().intValue());

        // Below 95, the expected values match 60 × capacity / 95 (94 gives 59.37 and 50 gives
        // 31.58). 95 gives 60 and 100 gives 65, and a negative capacity gives 0.
        assertEquals(65f, vm.estimateRemainingMinutes(100), 0.01f);
        assertEquals(60f, vm.estimateRemainingMinutes(95), 0.01f);
        assertEquals(59.37f, vm.estimateRemainingMinutes(94), 0.01f);
        assertEquals(31.58f, vm.estimateRemainingMinutes(50), 0.01f);
        assertEquals(0f, vm.estimateRemainingMinutes(-3), 0f);
    }

    /**
     * Resource id the drawable was created from.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void batteryBandsOnBothScreens() {
        // Both screens are built without a connection; the observers get BatteryBean values
        // directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StreamingActivity streaming = Robolectric.buildActivity(StreamingActivity.class).setup().get();
        MainBatteryObserver mainObserver = new MainBatteryObserver(main);
        BatteryObserver streamObserver = new BatteryObserver(streaming);
        // {capacity, icon, low warning shown}: each band at its top edge.
        int[][] bands = {{5, R.mipmap.ic_battery_5, 1}, {10, R.mipmap.ic_battery_10, 1},
                {39, R.mipmap.ic_battery_20_49, 0}, {59, R.mipmap.ic_battery_40_69, 0},
                {79, R.mipmap.ic_battery_60_89, 0}, {100, R.mipmap.ic_battery_full, 0}};
        // Each bean carries the capacity, 37.9 and status 1. The main screen shows 37.9 as 37min,
        // so the minutes are truncated. The icon changes at 5, 10, 39, 59, 79 and 100, and only
        // the two lowest bands show the low warning.
        for (int[] band : bands) {
            mainObserver.onChanged(new BatteryBean(band[0], 37.9f, 1));
            streamObserver.onChanged(new BatteryBean(band[0], 37.9f, 1));
            int low = band[2] == 1 ? View.VISIBLE : View.GONE;
            assertEquals(band[0] + "%", main.binding.batteryText.getText().toString());
            assertEquals("37min", main.binding.timeText.getText().toString());
            assertEquals(band[1], icon(main.binding.batteryIcon));
            assertEquals(low, main.binding.lowBatteryIcon.getVisibility());
            assertEquals(band[1], icon(streaming.binding.batteryIcon));
            assertEquals(low, streaming.binding.lowBatteryIndicator.getVisibility());
        }
        // Charging hides the low warning; Main shows "Full".
        mainObserver.onChanged(new BatteryBean(3, 2f, 2));
        // Status 2 with capacity 3 would fall in the lowest band, yet both screens show the
        // charging icon with no warning, and the main text reads Full instead of 3%.
        streamObserver.onChanged(new BatteryBean(3, 2f, 2));
        assertEquals(main.getString(R.string.full), main.binding.batteryText.getText().toString());
        assertEquals(R.mipmap.ic_battery_charging, icon(main.binding.batteryIcon));
        assertEquals(View.GONE, main.binding.lowBatteryIcon.getVisibility());
        assertEquals(R.mipmap.ic_battery_charging, icon(streaming.binding.batteryIcon));
        assertEquals(View.GONE, streaming.binding.lowBatteryIndicator.getVisibility());
        // Empty: the streaming toast once, not again for the next empty reading.
        streamObserver.onChanged(new BatteryBean(0, 0f, 1));
        // ShadowToast counts every toast shown in this test, so a count of 1 means the second
        // empty reading added none.
        streamObserver.onChanged(new BatteryBean(0, 0f, 1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, streaming.binding.lowBatteryIndicator.getVisibility());
    }

    @Test
    public void gyroSupportNeedsImuAxisThreeOrSix() {
        // With no manager set, gyro support must be false.
        StreamManager.INSTANCE = null;
        GyroVm vm = new GyroVm();
        assertFalse(vm.isGyroSupported());
        for (String json : new String[]{"{\"imu_axis\":\"3\"}", "{\"imu_axis\":\"6\"}"}) {
            // Only the exact strings 3 and 6 pass; 0, a leading space and a missing key all fail,
            // so surrounding spaces are not ignored.
            StreamManager.getInstance().deviceInfo = new Gson().fromJson(json, DeviceInfo.class);
            assertTrue(json, vm.isGyroSupported());
        }
        for (String json : new String[]{"{\"imu_axis\":\"0\"}", "{\"imu_axis\":\" 3\"}", "{}"}) {
            StreamManager.getInstance().deviceInfo = new Gson().fromJson(json, DeviceInfo.class);
            assertFalse(json, vm.isGyroSupported());
        }
        // Cleared again so later tests see no manager.
        StreamManager.INSTANCE = null;
    }

    @Test
    public void angleFilterReportsValidTurnsOfMoreThanTwoDegrees() throws Exception {
        // The socket, buffer, packet and listener are set by hand, so AngleRunnable reads packets
        // sent from this test; the 500 ms timeout bounds each blocking receive.
        GyroVm vm = new GyroVm();
        AngleSensor sensor = vm.gyroClient;
        sensor.address = LOOPBACK;
        sensor.socket = new DatagramSocket(0, LOOPBACK);
        sensor.socket.setSoTimeout(500);
        // 24 bytes, the length of the angle packets sent below.
        sensor.buffer = new byte[24];
        sensor.packet = new DatagramPacket(sensor.buffer, 24);
        sensor.listener = vm.angleListener;
        // The query loop runs on its own thread, and results reach angleLive through the main
        // looper.
        Thread query = new Thread(new AngleRunnable(sensor));
        query.start();
        // {angle sent, angle reported}; -1 sends a packet too short to hold an angle.
        int[][] steps = {{30, 30}, {31, 30}, {0, 30}, {400, 30}, {-5, 30}, {-1, 30}, {33, 33}, {1, 1},
                {359, 1}, {357, 357}};
        try (DatagramSocket camera = new DatagramSocket(0, LOOPBACK)) {
            // Trace from 30: 31 is 1 degree away and is ignored. 0, 400, -5 and the 10-byte packet
            // are rejected. 33 (3 away) and then 1 are accepted. 359 is only 2 from 1 across zero
            // and is ignored, while 357 is 4 away and accepted, so the gap is measured around the
            // circle.
            for (int[] step : steps) {
                // The angle is a short at offset 18, in ByteBuffer's default big-endian order.
                byte[] packet = step[0] == -1 ? new byte[10] : ByteBuffer.allocate(24).putShort(18, (short) step[0]).array();
                camera.send(new DatagramPacket(packet, packet.length, LOOPBACK, sensor.socket.getLocalPort()));
                // 150 ms gives the query thread time to receive and post before the looper is
                // drained.
                Thread.sleep(150);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(Arrays.toString(step), step[1], vm.angleLive.getValue(), 0f);
            }
        } finally {
            // Stops the loop, then waits for the thread so it does not outlive the test.
            vm.stopQuery();
            query.join();
        }
    }
}
