/*
 * Builds a WifiConfiguration from a network name, password and type, and hands it to WifiManager.
 * enable adds the network and switches to it, while openWifi and connect only turn the radio on.
 * Each getInstance call creates a new connector bound to the application context, so no activity
 * is held.
 */
package app.lotto.scanner;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/** Joins the Wi-Fi network of a scanned code. Types: 1 open, 2 WEP, 3 WPA. */
public class WifiConnector {
    public static final int TYPE_NOPASS = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;

    private final WifiManager wifiManager;

    private WifiConnector(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiConnector getInstance(Context context) {
        return new WifiConnector(context);
    }

    /** Turns Wi-Fi on when it is off. */
    public void openWifi() {
        // Calls setWifiEnabled only when Wi-Fi is off; the result of that call is not checked.
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
    }

    public void connect() {
        openWifi();
    }

    /** Adds the network and switches to it. */
    public boolean enable(WifiConfiguration configuration) {
        int id = wifiManager.addNetwork(configuration);
        // addNetwork returns -1 on failure, and the && then skips enableNetwork. Passing true as
        // the second argument disables the other configured networks, so the device moves to this
        // one.
        return id != -1 && wifiManager.enableNetwork(id, true);
    }

    public boolean connectNetwork(WifiConfiguration configuration) {
        return enable(configuration);
    }

    public static WifiConfiguration createConfiguration(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes an ASCII SSID wrapped in double-quote characters, so the name is
        // enclosed in quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            // The password goes in as a quoted ASCII key. Only slot 0 is filled, and wepTxKeyIndex
            // points transmission at it.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WPA) {
            // A WPA passphrase is also given in quotes.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Any type other than 2 or 3, including TYPE_NOPASS or an unknown value, yields an
            // open network with no key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
