/*
 * Holds the UDP socket, device address, receive packet and running flag that AngleRunnable shares.
 * Sends the three-byte command to port 58098 that turns the device's angle stream on or off.
 */
package app.camera.stream;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

// 此类负责获取相机的角度信息
public class AngleSensor {
    public static final byte[] COMMAND_ANGLE = {-122, 6, 0};
    public static final String TAG = "AngleSensor";
    public InetAddress address;
    public byte[] buffer = null;
    public AngleListener listener;
    public DatagramPacket packet = null;
    public boolean running = false;
    public DatagramSocket socket = null;

    /**
     * Sends the command that switches the angle stream on (1) or off.
     */
    public static void toggleAngle(AngleSensor sensor, byte toggleAngle) {
        // With no socket nothing is sent; send failures are only logged.
        if (sensor.socket != null) {
            try {
                if (toggleAngle == (byte) 1) {
                    // The on command is a copy with its last byte set to 1, so the shared
                    // COMMAND_ANGLE keeps 0 and serves as the off command. Any value other than 1
                    // sends off.
                    byte[] command = Arrays.copyOf(COMMAND_ANGLE, COMMAND_ANGLE.length);
                    command[2] = 1;
                    sensor.socket.send(new DatagramPacket(command, command.length, sensor.address, 58098));
                } else {
                    byte[] command = COMMAND_ANGLE;
                    sensor.socket.send(new DatagramPacket(command, command.length, sensor.address, 58098));
                }
            } catch (Exception e) {
                Log.e(TAG, "Send toggleAngle command error: " + e.getMessage());
            }
        }
    }

    public interface AngleListener {
    }
}
