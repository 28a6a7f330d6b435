package com.tools.dminibrowser;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

public class DMiniBrowserApp extends Application {
    public static Context appContext;
    /** Set once the scanner tab has been shown. */
    public static boolean lg;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        FacebookSdk.sdkInitialize(this);
    }
}
