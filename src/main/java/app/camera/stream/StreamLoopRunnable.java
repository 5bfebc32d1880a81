/*
 * Drives one streaming session on its own thread. It sets StreamManager.running, asks the device
 * to start sending to port 58080, then repeatedly pulls frames with UdpFrameReceiver.receiveFrame,
 * keeps the latest in lastFrame and hands each one to every listener. Two flags work together: the
 * manager's running flag keeps this loop alive, and the receiver's running flag lets receiveFrame
 * read at all. The loop ends after more than 2000 ms without a frame or when the receiver is
 * removed, and the stop command is then sent.
 */
package app.camera.stream;

import android.util.Log;

import java.net.DatagramPacket;
import java.util.Iterator;

/**
 * 视频传输线程
 */
public final class StreamLoopRunnable implements Runnable {

    public final StreamManager streamer;

    public StreamLoopRunnable(StreamManager streamManager) {
        this.streamer = streamManager;
    }

    @Override
    public final void run() {
        StreamManager streamManager = this.streamer;
        // 图像接收不为空
        if (streamManager.imageReceiver != null) {
            streamManager.running = true;
            // Starting the timeout clock now keeps an old frame time from ending the loop at once.
            streamManager.lastFrameTime = System.currentTimeMillis();
            UdpFrameReceiver udpFrameReceiver = streamManager.imageReceiver;
            // 视频未开始，则告知下位机UDP端口开始传输
            if (!udpFrameReceiver.running.get() && udpFrameReceiver.socket != null) {
                try {
                    Log.i("APCamera", "startVideo");
                    udpFrameReceiver.socket.send(new DatagramPacket(UdpFrameReceiver.CMD_START, UdpFrameReceiver.CMD_START.length, udpFrameReceiver.address, 58080));
                    // If the start command fails this flag stays false, so receiveFrame returns
                    // null every time and the loop times out after 2000 ms.
                    udpFrameReceiver.running.set(true);
                } catch (Exception e) {
                    Log.e("APCamera", "StartVideo: " + e.getMessage());
                }
            }
            Log.i("StreamSelf", "start doExecuteMJPEG isStreaming: " + streamManager.running);
            while (streamManager.running) {
                UdpFrameReceiver frameReceiver = streamManager.imageReceiver;
                if (frameReceiver != null) {
                    byte[] frame = frameReceiver.receiveFrame(); // 处理数据包，拼接帧
                    streamManager.lastFrame = frame;
                    if (frame != null) {
                        Iterator<StreamManager.Listener> it = streamManager.listeners.iterator();
                        while (it.hasNext()) {
                            it.next().onFrame(frame);
                        }
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    if (streamManager.lastFrame != null) {
                        streamManager.lastFrameTime = currentTimeMillis;
                        // A frame skips the sleep, so the next one is read at once.
                        continue;
                    }
                    // For example, a last frame at 10000 ms with still none at 12001 ms gives
                    // 2001, which ends the loop.
                    long lastFrameTime = streamManager.lastFrameTime;
                    // 超时断开
                    if (lastFrameTime != 0 && currentTimeMillis - lastFrameTime > 2000) {
                        streamManager.running = false;
                    }
                    if (streamManager.lastFrame == null) {
                        try {
                            Thread.sleep(5L);
                        } catch (InterruptedException e) {
                        }
                    }
                } else {
                    streamManager.running = false;
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException e) {
                    }
                    break;
                }
            }
            // The receiver is read again because it may have been replaced or cleared during the
            // loop.
            UdpFrameReceiver stopReceiver = streamManager.imageReceiver;
            if (stopReceiver == null) {
                return;
            }
            if (stopReceiver.running.get() && stopReceiver.socket != null) {
                try {
                    Log.i("APCamera", "stopVideo");
                    stopReceiver.socket.send(new DatagramPacket(UdpFrameReceiver.CMD_STOP, UdpFrameReceiver.CMD_STOP.length, stopReceiver.address, 58080));
                    stopReceiver.running.set(false);
                    return;
                } catch (Exception e) {
                    Log.e("APCamera", "StopVideo: " + e.getMessage());
                    return;
                }
            }
            // Without a socket no stop command is sent; the flag is simply cleared.
            stopReceiver.running.set(false);
        }
    }
}
