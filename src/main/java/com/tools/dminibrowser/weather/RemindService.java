package com.tools.dminibrowser.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.lotto.scanner.LocationFinder;

/** Looks up where the user is (LocationFinder), which leads to the city and its weather being stored. */
public class RemindService extends Service {
    private LocationFinder finder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (finder != null) finder.stop();
        finder = new LocationFinder(this);
        finder.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (finder != null) finder.stop();
        super.onDestroy();
    }
}
