package com.quavidex.magic;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * The application: keeps itself and its context where the rest of the app reads them.
 */
public class MagicApplication extends Application {

    /**
     * Set in onCreate before any activity starts; code reading it earlier sees null.
     */
    public static MagicApplication instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // MMKV must be initialized before any instance is opened.
        MMKV.initialize(this);
    }
}
