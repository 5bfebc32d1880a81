package app.camera.stream;

public final class NoSocketPredicate implements c.a.j.d_2 {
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
