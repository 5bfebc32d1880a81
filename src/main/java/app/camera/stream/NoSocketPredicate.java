package app.camera.stream;

import io.reactivex.functions.Predicate;

public final class NoSocketPredicate implements Predicate {
    public final StreamManager streamer;

    public NoSocketPredicate(StreamManager streamManager) {
        this.streamer = streamManager;
    }

    @Override
    public final boolean test(Object obj) {
        StreamManager streamManager = this.streamer;
        return streamManager.imageReceiver == null;
    }
}
