/*
 * On each tick, restarts streaming by calling stopStream and then startStream on the
 * StreamManager, and afterwards calls onConnected on every listener.
 */
package app.camera.stream;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

public final class StreamStatusConsumer implements Consumer<Long> {
    public final StreamManager streamer;

    public StreamStatusConsumer(StreamManager streamManager) {
        this.streamer = streamManager;
    }

    @Override
    public final void accept(Long tick) {
        StreamManager streamManager = this.streamer;
        streamManager.stopStream();
        streamManager.startStream();
        Iterator<StreamManager.Listener> it = streamManager.listeners.iterator();
        while (it.hasNext()) {
            it.next().onConnected();
        }
    }
}
