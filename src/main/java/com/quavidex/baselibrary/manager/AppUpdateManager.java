package com.quavidex.baselibrary.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.utils.MainThreadHandler;
import com.quavidex.magic.MagicApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the update server for the app's published versions on a background thread, keeps the
 * newest one when it is newer than the running version, downloads its apk into the app's files and
 * then tells the caller on the main thread. The server address is the system property
 * "update.url", DEFAULT_UPDATE_URL when unset.
 */
public class AppUpdateManager {

    private static final String TAG = "AppUpdateManager";
    public static final String DEFAULT_UPDATE_URL = "http://127.0.0.1:58100/update";

    private static final AppUpdateManager INSTANCE = new AppUpdateManager();

    /**
     * volatile because the check thread writes it and the main thread reads it.
     */
    private volatile QuaviDexUpdateApkMessage.UpdatesBean updateBean;

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The newer version once its apk is downloaded, else null.
     */
    public QuaviDexUpdateApkMessage.UpdatesBean getUpdateBean() {
        return updateBean;
    }

    /**
     * Asks GET update.url?app=appName; updateUrl hears only of a version newer than versionCode.
     */
    public void getQuaviDexUpdateMessage(String appName, int versionCode, UpdateUrl updateUrl) {
        // Each call starts its own thread. Calls running at the same time are not merged, and each
        // may download and set updateBean.
        new Thread(() -> {
            try {
                // appName is URL-encoded, so a space or '&' cannot break the query.
                String url = System.getProperty("update.url", DEFAULT_UPDATE_URL) + "?app=" + URLEncoder.encode(appName, "UTF-8");
                QuaviDexUpdateApkMessage message;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    message = new Gson().fromJson(reader, QuaviDexUpdateApkMessage.class);
                } finally {
                    // Runs after the reader closes, also when parsing throws.
                    connection.disconnect();
                }
                QuaviDexUpdateApkMessage.UpdatesBean newest = null;
                // Gson returns null for an empty body; a missing or empty list means nothing is
                // newer.
                if (message != null && message.updates != null) {
                    for (QuaviDexUpdateApkMessage.UpdatesBean bean : message.updates) {
                        // Keeps the highest versionCode above the running one, and the first
                        // listed on a tie: running 3 with [4, 6, 5] picks 6.
                        if (bean.versionCode > versionCode && (newest == null || bean.versionCode > newest.versionCode)) {
                            newest = bean;
                        }
                    }
                }
                // With nothing newer the listener is never called and updateBean keeps its earlier
                // value.
                if (newest == null) {
                    return;
                }
                // apkUrl may be relative to the update address, e.g. "app.apk"
                newest.file = download(new URL(new URL(url), newest.apkUrl), new File(MagicApplication.appContext.getFilesDir(),
                        "update/" + appName + "_" + newest.versionName + ".apk"));
                // Set only after download returned, so getUpdateBean never hands out an apk that
                // is still being written.
                updateBean = newest;
                // newest is reassigned in the loop and cannot be captured by the lambda; this
                // final copy can.
                QuaviDexUpdateApkMessage.UpdatesBean bean = newest;
                MainThreadHandler.getInstance().post(() -> updateUrl.onUpdateUrl(bean), 0);
            } catch (Exception e) {
                // Any network, parse or download failure is only logged, and the listener is not
                // called.
                Log.e(TAG, "update check failed", e);
            }
        }, TAG).start();
    }

    private static File download(URL apkUrl, File file) throws Exception {
        // Creates the update directory on first use; a file already there with this name is
        // overwritten.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) apkUrl.openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream; count may be smaller than the buffer.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    /**
     * Told on the main thread of a newer version whose apk is ready to install.
     */
    public interface UpdateUrl {
        void onUpdateUrl(QuaviDexUpdateApkMessage.UpdatesBean updateBean);
    }
}
