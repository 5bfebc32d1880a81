/*
 * Lists the app's saved photos and videos from its external Pictures and Movies folders as
 * MediaData entries, newest first. Each load call clears and refills a list held by the instance
 * and returns that same list, so references returned earlier see the new contents. Loading videos
 * also deletes leftover TEMP_ files, the temporary files a recording creates beside its final
 * file.
 */
package app.media;

import android.content.Context;
import android.os.Environment;

import com.quavidex.magic.MagicApplication;
import com.quavidex.magic.bean.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaRepository {
    public Context context = MagicApplication.instance;

    public List<MediaData> movies = new ArrayList<>();

    public List<MediaData> photos = new ArrayList<>();

    public List<Object> pendingItems = new ArrayList<>();

    public static class SingletonHolder {
        public static final MediaRepository INSTANCE = new MediaRepository();
    }

    /**
     * Returns the photos list, empty when the folder is missing or holds no files.
     */
    public List<MediaData> loadPhotos() {
        this.photos.clear();
        File fileDir = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if (!fileDir.isDirectory()) {
            return this.photos;
        }
        File[] files = fileDir.listFiles();
        if (files.length == 0) {
            return this.photos;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Files removed between listing and this check are skipped.
            if (!file.exists()) {
                continue;
            }
            MediaData media = new MediaData(file.getAbsolutePath(), file.lastModified());
            this.photos.add(media);
        }
        // MediaTimeComparator orders by file time descending, so the newest photo comes first.
        Collections.sort(this.photos, MediaTimeComparator.INSTANCE);
        return this.photos;
    }

    public List<MediaData> loadVideos() {
        this.movies.clear();
        File fileDir = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        if (!fileDir.isDirectory()) {
            return this.movies;
        }
        File[] files = fileDir.listFiles();
        if (files.length == 0) {
            return this.movies;
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (!file.exists()) {
                continue;
            }
            // leftover temporary recordings are removed
            if (file.getName().contains("TEMP_")) {
                // The delete result is not checked; either way the temporary file is left out of
                // the list.
                file.delete();
                continue;
            }
            MediaData media = new MediaData(file.getAbsolutePath(), file.lastModified());
            this.movies.add(media);
        }
        Collections.sort(this.movies, MediaTimeComparator.INSTANCE);
        return this.movies;
    }

}
