package app.camera.stream;

/**
 * The side of a camera connection the frame receiver reports to: opens, closes and runs the stream.
 */
public interface StreamHost {
    /**
     * Implementations must be StreamManager, because UdpFrameReceiver casts its host to it when
     * reporting rates.
     */
    void close();

    boolean isOpen();

    void startStream();

    void stopStream();
}
