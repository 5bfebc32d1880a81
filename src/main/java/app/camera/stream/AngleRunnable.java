/*
 * Runs the angle loop for one AngleSensor on whatever thread executes it. It marks the sensor
 * running and sends the start command through AngleSensor.toggleAngle. It then repeatedly receives
 * one datagram into the sensor's shared packet, takes the angle from it, posts it to the
 * listener's view model when it has moved, and sleeps 20 ms. When the sensor's running flag is
 * cleared the loop ends and the stop command is sent.
 */
package app.camera.stream;

import android.util.Log;

import com.quavidex.magic.vm.GyroVm;

import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AngleRunnable implements Runnable {
    public final AngleSensor sensor;

    public AngleRunnable(AngleSensor angleSensor) {
        this.sensor = angleSensor;
    }

    @Override
    public void run() {
        AngleSensor angleSensor = this.sensor;
        // A second run on a sensor that is already running returns at once, so only one loop reads
        // the shared packet.
        if (angleSensor.running) {
            return;
        }
        angleSensor.running = true;
        AngleSensor.toggleAngle(angleSensor, (byte) 1);
        AngleSensor activeSensor = this.sensor;
        // [0]: current reading, [1]: last reported angle
        float[] angles = new float[2];
        while (activeSensor.running) {
            DatagramSocket datagramSocket = activeSensor.socket;
            short[] reading = null;
            if (datagramSocket != null) {
                try {
                    datagramSocket.receive(activeSensor.packet);
                    byte[] data = activeSensor.packet.getData();
                    if (data != null) {
                        // Only the received length is decoded, as big-endian 16-bit values; an odd
                        // trailing byte is dropped.
                        ShortBuffer shorts = ByteBuffer.wrap(data, 0, activeSensor.packet.getLength()).order(ByteOrder.BIG_ENDIAN).asShortBuffer();
                        short[] values = new short[shorts.capacity()];
                        shorts.get(values);
                        reading = values;
                    }
                } catch (IOException e) {
                    Log.e(AngleSensor.TAG, "getAngle: " + e.getMessage());
                }
            } else {
                Log.e(AngleSensor.TAG, "getAngle: mSocketSnsUDP NULL");
            }
            // The angle is the tenth value. It is kept only if the packet held at least 12 values
            // and the angle lies in 0..359; otherwise the reading counts as 0, which is never
            // reported.
            angles[0] = (reading == null || reading.length < 12 || reading[9] > 359 || reading[9] < 0) ? 0.0f : reading[9];
            // This is the shortest distance around the circle: last 350 and now 5 gives 345,
            // folded to 15, which passes the 2-degree threshold. Last 10 and now 11 gives 1, which
            // is ignored.
            float delta = Math.abs(angles[1] - angles[0]);
            if (delta > 180.0f) {
                delta = 360.0f - delta;
            }
            if (angles[0] > 0.0f && delta > 2.0f) {
                AngleSensor.AngleListener angleListener = activeSensor.listener;
                if (angleListener != null) {
                    float angle = angles[0];
                    // The listener must be a GyroVm.AngleCallback; the value goes to its view
                    // model's angleLive.
                    GyroVm.AngleCallback angleCallback = (GyroVm.AngleCallback) angleListener;
                    Log.e("GyroVm", "onAngleReceive:" + angle);
                    angleCallback.vm.angleLive.postValue(angle);
                    // The last reported angle advances only when a listener received it.
                    angles[1] = angles[0];
                }
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e2) {
            }
        }
        AngleSensor.toggleAngle(angleSensor, (byte) 0);
    }
}
