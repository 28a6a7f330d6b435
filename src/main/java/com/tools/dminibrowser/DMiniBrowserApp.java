/*
 * The application object. On creation it publishes itself as a static context, records the first
 * launch time once, initialises the Facebook SDK, and starts NotificationService.
 */
package com.tools.dminibrowser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.tools.dminibrowser.service.NotificationService;

import app.lotto.scanner.AppPreferences;

public class DMiniBrowserApp extends Application {
    /**
     * Null until onCreate runs, so code reading it earlier gets null.
     */
    public static Context appContext;
    /** Set once the scanner tab has been shown. */
    public static boolean scannerShown;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // A stored 0 means no time has been recorded yet, so later launches keep the first value.
        if (AppPreferences.getUserFirstInstallAppTime() == 0) AppPreferences.setUserFirstInstallAppTime(System.currentTimeMillis());
        FacebookSdk.sdkInitialize(this);
        startService(new Intent(this, NotificationService.class));
    }
}
