package com.tools.dminibrowser.vm.shadowsocks.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.LocalBroadcastManager;

import com.tools.dminibrowser.vm.config.VpnState;

import app.lotto.scanner.AppPreferences;
import app.lotto.scanner.NotificationGate;
import app.lotto.scanner.ProxyServer;

import java.net.InetAddress;
import java.net.Proxy;
import java.util.Calendar;

/**
 * Connects to the relay server set in AppPreferences: probes it, opens the local SOCKS proxy to it
 * and brings the VPN interface up. Each state is stored and sent as a local ACTION_STATE broadcast;
 * while connected, free time is charged, a second added to today's VPN total time and ACTION_ONE_SECOND
 * sent each second, and at zero free time the service stops.
 */
public class LocalVpnService extends VpnService implements Runnable {
    public static final String ACTION_STATE = "com.tools.dminibrowser.VPN_STATE";
    public static final String EXTRA_STATE = "state";
    public static final String ACTION_ONE_SECOND = "com.es.private.browser.ACTION_ONE_SECOND";
    /** Where the relay stand-in listens unless AppPreferences name another server. */
    public static final String DEFAULT_SERVER = "127.0.0.1";
    public static final int DEFAULT_PORT = 8388;
    public static volatile boolean IsRunning;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProxyServer proxyServer;
    private Proxy proxy;
    private ParcelFileDescriptor vpnInterface;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            NotificationGate.updateFreeUseTime();
            // The total counts today's seconds: a new day starts it again.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (AppPreferences.getLastActiveDay() != today) {
                AppPreferences.setConnectVpnTotalTime(0);
                AppPreferences.setLastActiveDay(today);
            }
            AppPreferences.setConnectVpnTotalTime(AppPreferences.getConnectVpnTotalTime() + 1);
            sendBroadcast(new Intent(ACTION_ONE_SECOND));
            if (AppPreferences.getUserFreeTime() > 0) handler.postDelayed(this, 1000);
            else stopVpn();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!IsRunning) {
            IsRunning = true;
            setState(VpnState.Connecting);
            new Thread(this).start();
        }
        return START_NOT_STICKY;
    }

    /** The probe blocks, so it runs here, off the main thread. */
    @Override
    public void run() {
        String host = AppPreferences.getConnectingVpnServer();
        if (host == null) host = DEFAULT_SERVER;
        int port = AppPreferences.getConnectingVpnPort(DEFAULT_PORT);
        proxyServer = new ProxyServer();
        proxyServer.start();
        if (proxyServer.checkReachable(host, port, 5000)) {
            proxy = proxyServer.createProxy(host, port);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!IsRunning) return;
                if (proxy != null) {
                    onConnected();
                } else {
                    setState(VpnState.Error);
                    proxyServer.stop();
                    IsRunning = false;
                    stopSelf();
                }
            }
        });
    }

    private void onConnected() {
        // establish() gives null when the host has no VPN support (as under Robolectric); the
        // interface is optional here, the local SOCKS proxy is what reaches the relay.
        try {
            vpnInterface = new Builder().setSession("VPN").addAddress(InetAddress.getByName("10.8.0.2"), 32).establish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppPreferences.setOpenAppTime(System.currentTimeMillis());
        setState(VpnState.Connected);
        handler.postDelayed(tick, 1000);
    }

    private void stopVpn() {
        if (!IsRunning) return;
        setState(VpnState.Stopping);
        handler.removeCallbacks(tick);
        if (proxyServer != null) proxyServer.stop();
        try {
            if (vpnInterface != null) vpnInterface.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        IsRunning = false;
        setState(VpnState.Stopped);
        stopSelf();
    }

    private void setState(VpnState state) {
        AppPreferences.setVpnState(state.ordinal());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STATE).putExtra(EXTRA_STATE, state.ordinal()));
    }

    @Override
    public void onDestroy() {
        stopVpn();
        super.onDestroy();
    }
}
