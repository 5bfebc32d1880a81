package app.camera.stream;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

public final class StreamStatusConsumer implements Consumer {
    public final StreamManager streamer;

    public StreamStatusConsumer(StreamManager streamManager) {
        this.streamer = streamManager;
    }

    @Override
    public final void accept(Object obj) {
        StreamManager streamManager = this.streamer;
        streamManager.stopStream();
        streamManager.startStream();
        Iterator<StreamManager.Listener> it = streamManager.listeners.iterator();
        while (it.hasNext()) {
            it.next().onConnected();
        }
    }
}
