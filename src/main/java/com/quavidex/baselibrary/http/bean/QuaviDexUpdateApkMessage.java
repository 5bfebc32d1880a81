package com.quavidex.baselibrary.http.bean;

import java.io.File;
import java.util.List;

/**
 * The update server's answer: the published versions of the app, e.g.
 * {"updates":[{"versionCode":2,"versionName":"1.0.1","apkUrl":"http://127.0.0.1:58100/app.apk"}]}.
 */
public class QuaviDexUpdateApkMessage {

    /**
     * Null when the answer has no updates field; the reader checks this before iterating.
     */
    public List<UpdatesBean> updates;

    /**
     * One published version; file is where its apk was downloaded.
     */
    public static class UpdatesBean {

        public int versionCode;
        public String versionName;
        public String apkUrl;
        /**
         * transient, so Gson neither reads nor writes it; it is set only after the apk has been
         * downloaded.
         */
        public transient File file;

        public String getVersionName() {
            return versionName;
        }

        public File getFile() {
            return file;
        }
    }
}
