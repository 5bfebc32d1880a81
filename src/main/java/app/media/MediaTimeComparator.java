package app.media;

import com.quavidex.magic.bean.MediaData;

import java.util.Comparator;

/**
 * Sorts MediaData newest first by file time; equal times compare as 0, so the sort keeps their
 * input order.
 */
public final class MediaTimeComparator implements Comparator {
    public static final MediaTimeComparator INSTANCE = new MediaTimeComparator();

    @Override
    public final int compare(Object a, Object b) {
        MediaData l = (MediaData)a;
        MediaData r = (MediaData)b;
        return l.getFileTime() < r.getFileTime() ? 1 : (l.getFileTime() > r.getFileTime() ? -1 : 0);
    }
}
