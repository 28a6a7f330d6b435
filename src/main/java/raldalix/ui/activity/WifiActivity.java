/*
 * Shows a scanned Wi-Fi credential, can save it to the scan history, and connects the device to
 * that network on request. onCreate parses the "WIFI:" payload into SSID, security type and
 * password for display, then rolls for an entry ad. The Connect button rolls once for a click ad,
 * parses the same result again and picks a connection path by security type and API level. From
 * Android M the code reuses a saved network with the same SSID or adds one through WifiManager;
 * below M it hands a configuration to WifiConnector. An ad-state listener and the adOpened flag
 * tie the entry ad to the click ad, so each screen instance rolls for a click ad at most once.
 */
package raldalix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.AdType;
import com.bestgo.adsplugin.ads.listener.AdStateListener;
import com.tools.dminibrowser.DMiniBrowserApp;
import com.tools.dminibrowser.R;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;
import app.lotto.scanner.WifiConnector;

import java.util.Iterator;
import java.util.List;

public class WifiActivity extends AppCompatActivity {


    @BindView(R.id.toolbar_result)
    Toolbar toolbarResult;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.wifi_name)
    TextView wifiName;
    @BindView(R.id.wifi_t)
    TextView wifiT;
    @BindView(R.id.wifi_p)
    TextView wifiP;
    @BindView(R.id.ad_product)
    FrameLayout adProduct;
    private String result;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        ButterKnife.bind(this);
        Window window = getWindow();
        // setStatusBarColor needs API 21, so older versions only keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.color_01396A));
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setSupportActionBar(toolbarResult);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts an interstitial load early through the application context, so an ad may be ready
        // when the entry roll or the Connect button asks for one.
        if (!AdAppHelper.getInstance(DMiniBrowserApp.appContext).isFullAdLoaded()) {
            AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial();
        }
        Intent intent = getIntent();
        String isInsert = intent.getStringExtra("isInsert");
        String format = intent.getStringExtra("format");
        String type = intent.getStringExtra("type");
        result = intent.getStringExtra("result");
        String date = intent.getStringExtra("date");
        // A recreation of the screen (e.g. rotation) does not save the scan again.
        if (isInsert != null && isInsert.equals("insert") && savedInstanceState == null) {
            LottoRecord record = new LottoRecord();
            record.setData(date);
            record.setType(type);
            // Unlike the web result screen, the result is stored as is, so a missing result is
            // saved as null.
            record.setResult(result);
            record.setFormat(format);
            HistoryStore.getInstance().save(record);
        }
        if (date != null) {
            tvDate.setText(date);
        }
        if (result != null) {
            //WIFI:S:ssid;T:nopass/WPA/WEP;P:password;;
            String[] split = result.substring(5).split(";");
            // With "WIFI:" taken off, fields are matched by prefix on ";"-separated segments in
            // any order, and a later duplicate overwrites an earlier one. A segment equal to just
            // its prefix (e.g. "P:", length 2) is skipped, so that value stays null.
            // "WIFI:T:WPA;S:Home;P:abc;;" gives Home, WPA and abc.
            String wifiSSID = null;
            String wifiType = null;
            String wifiPassword = null;
            // result must be at least five characters long: substring(5) drops the first five
            // without checking them. String.split drops the trailing empty strings from ";;". A
            // ";" inside a value cuts it short: "WIFI:S:x;P:a;b;;" gives the password "a", and the
            // segment "b" matches no prefix.
            for (int i = 0; i < split.length; i++) {
                if (split[i].length() > 2 && "S:".equals(split[i].substring(0, 2))) {
                    wifiSSID = split[i].substring(2);
                } else if (split[i].length() > 2 && "T:".equals(split[i].substring(0, 2))) {
                    wifiType = split[i].substring(2);
                } else if (split[i].length() > 2 && "P:".equals(split[i].substring(0, 2))) {
                    wifiPassword = split[i].substring(2);
                }
            }

            // Concatenation shows a missing field as the text "null".
            wifiName.setText(wifiSSID + "");
            wifiT.setText(wifiType + "");
            wifiP.setText(wifiPassword + "");

            //广告
            try {
                // This is the same probability roll as on the web result screen, where "1" always
                // passes and "0" never does, but here it runs only when a result exists; a value
                // that does not parse skips the whole block.
                if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_enter", "1"))) {
                    boolean fullAdLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                    Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面进入");
                    if (fullAdLoaded) {
                        AdAppHelper.getInstance(this).showFullAd();
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载成功", "结果界面进入");
                    } else {
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载失败", "结果界面进入");
                        AdAppHelper.getInstance(this).loadNewInterstitial();
                        // With no ad ready, a second show is tried after 5000 ms whether or not
                        // the load has finished; onDestroy cancels it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Analytics.getInstance(WifiActivity.this).logEvent("广告_全屏", "延迟加载", "结果界面进入");
                                AdAppHelper.getInstance(WifiActivity.this).showFullAd();
                            }
                        }, 5000);
                    }
                    // Types 4, 7 and 18 set adOpened, which makes the Connect button skip its own
                    // ad roll.
                    adStateListener = new AdStateListener() {
                        @Override
                        public void onAdOpen(AdType type, int platform) {
                            super.onAdOpen(type, platform);
                            switch (type.getType()) {
                                case 4:
                                case 7:
                                case 18:
                                    adOpened = true;
                                    break;
                            }
                        }
                    };
                    AdAppHelper.getInstance(this).addAdStateListener(adStateListener);
                }
            } catch (Exception e) {

            }
            Analytics.getInstance(this).logEvent("扫码结果", "类型", "WIFI类型");
        } else {
            // With no result nothing is parsed or shown, and the screen closes.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Detaches the listener as soon as the user leaves by the up arrow.
                if (adStateListener != null) {
                    AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (adStateListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed show so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (adStateListener != null) {
            AdAppHelper.getInstance(this).removeAdStateListener(adStateListener);
        }
    }

    @OnClick(R.id.connect_wifi)
    public void onViewClicked() {
        // adOpened is set before the roll, so only the first click of an instance can show a click
        // ad, and none at all if an entry ad of those types has opened; the connection steps below
        // run on every click.
        if (!adOpened) {
            adOpened = true;
            // A value that does not parse skips the ad, as on entry, and the connection goes on.
            try {
                if (Math.random() < Float.parseFloat(AdAppHelper.getInstance(this).getCustomCtrlValue("ad_result_btn", "1"))) {
                    boolean fullAdLoaded = AdAppHelper.getInstance(this).isFullAdLoaded();
                    Analytics.getInstance(this).logEvent("广告_全屏", "展示机会", "结果界面点击");
                    if (fullAdLoaded) {
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载成功", "结果界面点击");
                    } else {
                        Analytics.getInstance(this).logEvent("广告_全屏", "加载失败", "结果界面点击");
                        AdAppHelper.getInstance(this).loadNewInterstitial();
                    }
                    AdAppHelper.getInstance(this).showFullAd();
                }
            } catch (NumberFormatException e) {
            }
        }
        WifiConnector.getInstance(this).openWifi();
        Toast.makeText(this, getResources().getString(R.string.connect_wifi), Toast.LENGTH_SHORT).show();
        //WIFI:S:ssid;T:nopass/WPA/WEP;P:password;;
        String[] split = result.substring(5).split(";");
        // Parsed again from the field because onCreate keeps the values only in locals; the rules
        // are the same as in onCreate.
        String wifiSSID = null;
        String wifiType = null;
        String wifiPassword = null;
        for (int i = 0; i < split.length; i++) {
            if (split[i].length() > 2 && "S:".equals(split[i].substring(0, 2))) {
                wifiSSID = split[i].substring(2);
            } else if (split[i].length() > 2 && "T:".equals(split[i].substring(0, 2))) {
                wifiType = split[i].substring(2);
            } else if (split[i].length() > 2 && "P:".equals(split[i].substring(0, 2))) {
                wifiPassword = split[i].substring(2);
            }
        }
        // Type names must match exactly and case-sensitively: "wpa", "WPA2" or a missing T field
        // all end in the no_wifi toast.
        if (wifiType != null && wifiType.equals("nopass")) {
            // From M the network goes through connectNetwork; below M the boolean from
            // WifiConnector.enable picks the toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An open network passes a null password.
                connectNetwork(wifiSSID, null, WifiConnector.TYPE_NOPASS);
            } else {
                boolean connected = WifiConnector.getInstance(this).enable(WifiConnector.createConfiguration(wifiSSID, null, WifiConnector.TYPE_NOPASS));
                if (connected) {
                    Toast.makeText(this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (wifiType != null && wifiType.equals("WEP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectNetwork(wifiSSID, wifiPassword, WifiConnector.TYPE_WEP);
            } else {
                boolean connected = WifiConnector.getInstance(this).enable(WifiConnector.createConfiguration(wifiSSID, wifiPassword, WifiConnector.TYPE_WEP));
                if (connected) {
                    Toast.makeText(this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (wifiType != null && wifiType.equals("WPA")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectNetwork(wifiSSID, wifiPassword, WifiConnector.TYPE_WPA);
            } else {
                boolean connected = WifiConnector.getInstance(this).enable(WifiConnector.createConfiguration(wifiSSID, wifiPassword, WifiConnector.TYPE_WPA));
                if (connected) {
                    Toast.makeText(this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enables a saved network whose quoted SSID matches, or else adds a new configuration and
     * enables that; passing true to enableNetwork also disables every other configured network.
     * The toast and log report only whether enableNetwork returned true, not whether a connection
     * came up afterwards.
     */
    private void connectNetwork(String networkSSID, String networkPass, int type) {
        boolean connected = false;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //添加网络

        WifiConfiguration configuredNetwork = findConfiguredNetwork(networkSSID);

        if (configuredNetwork == null) {
            // addNetwork returns -1 when it rejects the configuration.
            int netId = wifiManager.addNetwork(WifiConnector.createConfiguration(networkSSID, networkPass, type));
            //使能
            connected = wifiManager.enableNetwork(netId, true);
            //连接状态
            if (connected) {
                Toast.makeText(this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
            }
            Log.i("连接状态", connected + "");
        } else {
            // Only the saved entry's networkId is used, so a password from the scan is not applied
            // to an existing entry.
            connected = wifiManager.enableNetwork(configuredNetwork.networkId, true);
            //连接状态
            if (connected) {
                Toast.makeText(this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
            }
            Log.i("连接状态", connected + "");
        }

    }

    /**
     * WifiConfiguration stores SSIDs in double quotes, so ssid Home is compared with the stored
     * "\"Home\"" and the first match is returned. Any exception, such as a null list from
     * getConfiguredNetworks, is swallowed and gives null, which makes connectNetwork add a new
     * network.
     */
    public WifiConfiguration findConfiguredNetwork(String ssid) {
        WifiConfiguration wifiConfiguration = null;
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
            while (iterator.hasNext()) {
                wifiConfiguration = iterator.next();
                if (wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
                    return wifiConfiguration;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Shared by the entry-ad listener and onViewClicked; once it is true, the Connect button shows
     * no further ad.
     */
    private boolean adOpened = false;
    /**
     * Non-null only after the entry roll has passed; each exit path removes it from AdAppHelper.
     */
    private AdStateListener adStateListener;
    /** Posts the delayed entry ad; onDestroy drops it. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Unlike the web result screen, resuming only refreshes the native ad; the click ad is rolled
     * in onViewClicked instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AdAppHelper.getInstance(this).isNativeLoaded(0)) {
            AdAppHelper.getInstance(this).loadNewNative(0);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        AdAppHelper.getInstance(this).getNative(0, 180, adProduct, layoutParams);

    }
}
