/*
 * Orders media newest first by comparing file times in reverse, returning 1 when the first is
 * older, -1 when newer and 0 when equal.
 */
package app.media;

import com.quavidex.magic.bean.MediaData;

import java.util.Comparator;

public final class MediaTimeComparator implements Comparator<MediaData> {
    public static final MediaTimeComparator INSTANCE = new MediaTimeComparator();

    @Override
    public final int compare(MediaData first, MediaData second) {
        return first.getFileTime() < second.getFileTime() ? 1 : (first.getFileTime() > second.getFileTime() ? -1 : 0);
    }
}
