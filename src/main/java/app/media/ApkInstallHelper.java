/*
 * Reads the app's own version from the package manager, opens the system installer on a downloaded
 * apk through a content URI, and scales dp by the display density. Every method goes through
 * MagicApplication.instance, so none can run before the application's onCreate has set it.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.quavidex.magic.MagicApplication;

import java.io.File;

/**
 * The app's own version, installing a downloaded apk through the FileProvider, and dp to pixels.
 */
public class ApkInstallHelper {

    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.quavidex.magic.fileprovider";

    private static PackageInfo packageInfo() {
        try {
            return MagicApplication.instance.getPackageManager().getPackageInfo(MagicApplication.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The version code.
     */
    public static int getAppVersion() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /**
     * Opens the system installer on the apk.
     */
    public static void install(Context context, File apk) {
        // The file must lie under a path the provider is set up to share; the content URI is what
        // lets the installer read a file in app storage.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant passes access to the URI on to the installer, and NEW_TASK lets a
        // non-activity context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static float dp2px(float dp) {
        // The result is not rounded, unlike DensityUtil.dp2px: 12 dp at density 2.75 gives 33.0.
        return dp * MagicApplication.instance.getResources().getDisplayMetrics().density;
    }
}
