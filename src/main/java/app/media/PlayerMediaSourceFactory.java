/*
 * Builds ExoPlayer progressive media sources for a URI, reusing one data source factory that is
 * created on first use with a user agent carrying the app's version name and the Android release.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class PlayerMediaSourceFactory {
    /**
     * Created by the first createMediaSource call and reused by every later one, so the context of
     * that first call is the one it keeps.
     */
    public DataSource.Factory dataSourceFactory;
    public ExoPlayer player;

    public static class SingletonHolder {
        public static final PlayerMediaSourceFactory INSTANCE = new PlayerMediaSourceFactory();
    }

    public MediaSource createMediaSource(Context context, Uri uri) {
        if (this.dataSourceFactory == null) {
            String versionName;
            try {
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package record still yields a user agent, with "?" as the version.
                versionName = "?";
            }
            String userAgent = "SampleApp/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.10.6";
            // DefaultDataSourceFactory serves local file and content URIs as well as network URIs,
            // sending the user agent on network requests.
            this.dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        }
        DataSource.Factory dataSourceFactory = this.dataSourceFactory;
        // Extractors and the error policy are new on each call; only the data source factory is
        // shared.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        // The 1048576 argument is passed straight to the media source factory; each call
        // creates a new source for the shared factory.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(1048576)
            .createMediaSource(MediaItem.fromUri(uri));
        return mediaSource;
    }

}
