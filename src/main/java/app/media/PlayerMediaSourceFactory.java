package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import b.e.a.a.b1.p;
import b.e.a.a.b1.s;
import b.e.a.a.f1.l;
import b.e.a.a.f1.r;
import b.e.a.a.f1.u;
import b.e.a.a.g1.a0;
import b.e.a.a.s0;

public class PlayerMediaSourceFactory {
    public l.a_2 dataSourceFactory;
    public s0 player;

    public static class SingletonHolder {
        public static final PlayerMediaSourceFactory INSTANCE = new PlayerMediaSourceFactory();
    }

    /**
     * The data source factory is built on first use and reused; later calls only create a new
     * media source for the uri.
     */
    public p createMediaSource(Context context, Uri uri) {
        if (this.dataSourceFactory == null) {
            int sdkInt = a0.a_5;
            String versionName;
            try {
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package info only changes the version shown in the user agent to "?".
                versionName = "?";
            }
            String userAgent = "SampleApp/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.10.6";
            this.dataSourceFactory = new r(context, userAgent);
        }
        l.a_2 dataSourceFactory = this.dataSourceFactory;
        b.e.a.a.y0.e_2 extractorsFactory = new b.e.a.a.y0.e_2();
        u loadErrorHandlingPolicy = new u();
        // The 1048576 argument is passed straight to the media source constructor; each call
        // creates a new source for the shared factory.
        p mediaSource = new s(uri, dataSourceFactory, extractorsFactory, loadErrorHandlingPolicy, null, 1048576, null);
        return mediaSource;
    }

}
