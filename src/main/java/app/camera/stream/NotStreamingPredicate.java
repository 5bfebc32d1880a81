/*
 * Lets a tick through only while StreamManager.running is false, the flag StreamLoopRunnable sets
 * on start and clears when it times out.
 */
package app.camera.stream;

import io.reactivex.functions.Predicate;

public final class NotStreamingPredicate implements Predicate<Long> {
    public final StreamManager streamer;

    public NotStreamingPredicate(StreamManager streamManager) {
        this.streamer = streamManager;
    }

    @Override
    public final boolean test(Long tick) {
        StreamManager streamManager = this.streamer;
        return !streamManager.running;
    }
}
