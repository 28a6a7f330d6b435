/*
 * Swaps two LocalBroadcastManager receivers with the activity's foreground state: while resumed it
 * listens on the time receiver and not the VPN receiver, and while paused the reverse. Subclasses
 * must assign each receiver and its filter before onResume or onPause runs, because a null
 * receiver or filter turns registration into a no-op.
 */
package com.tools.dminibrowser.ui.activity.vpn;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

public class BaseShadowsocksActivity extends AppCompatActivity {
    protected BroadcastReceiver vpnReceiver;
    protected IntentFilter vpnIntentFilter;
    protected BroadcastReceiver timeReceiver;
    protected IntentFilter timeIntentFilter;

    protected void registerVpnReceiver() {
        if (vpnReceiver != null && vpnIntentFilter != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(vpnReceiver, vpnIntentFilter);
        }
    }

    protected void unregisterVpnReceiver() {
        if (vpnReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(vpnReceiver);
        }
    }

    protected void registerTimeReceiver() {
        if (timeReceiver != null && timeIntentFilter != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(timeReceiver, timeIntentFilter);
        }
    }

    protected void unregisterTimeReceiver() {
        if (timeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(timeReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerTimeReceiver();
        // This also runs on the first resume, before the VPN receiver was ever registered.
        unregisterVpnReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterTimeReceiver();
        registerVpnReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are unregistered here because a destroy can follow either a resume or a pause, so
        // either receiver may still be registered.
        unregisterVpnReceiver();
        unregisterTimeReceiver();
    }
}
