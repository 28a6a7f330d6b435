/*
 * Checks the result screens for each scan type, phone, product, SMS, text, web and Wi-Fi, opened
 * from a scan intent. scan() builds the extras a live scan carries, tap() opens a screen, clicks
 * one button and returns the intent it started, and turn() recreates a screen to check that the
 * scan is saved to HistoryStore exactly once. The screen field keeps the last opened activity so
 * its views can be read after tap(), and the Wi-Fi test reads its scan back from HistoryActivity.
 */
package raldalix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.lotto.scanner.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    /**
     * The activity tap() opened last, read by the tests after the tap.
     */
    private Activity screen;

    private Intent scan(String result, String type) {
        // No component is set, since buildActivity supplies the screen class; isInsert is the
        // extra a live scan carries, while a scan reopened from history has none.
        return new Intent().putExtra("result", result).putExtra("type", type).putExtra("format", "QR_CODE")
                .putExtra("date", "2026-12-18").putExtra("isInsert", "insert");
    }

    /** Opens the screen for a scan, taps the button and returns what it started. */
    private Intent tap(Class<? extends Activity> screenClass, String result, String type, int button) {
        screen = Robolectric.buildActivity(screenClass, scan(result, type)).setup().get();
        screen.findViewById(button).performClick();
        // Runs ButterKnife's re-enable of clicks, which a later test would otherwise miss.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the screen for a scan and turns it (a recreation): the scan is saved once. */
    static void turn(Class<? extends Activity> screenClass, Intent scan) {
        // Counts the store before setup and recreate together and expects one more record, so a
        // save repeated on recreation fails with the class's simple name as the message.
        int saved = HistoryStore.getInstance().getAll().size();
        Robolectric.buildActivity(screenClass, scan).setup().recreate();
        assertEquals(screenClass.getSimpleName(), saved + 1, HistoryStore.getInstance().getAll().size());
    }

    @Test
    public void turnedScreenSavesTheScanOnce() {
        // Every screen gets the same WIFI scan whatever it displays, since only the save count is
        // checked.
        Class<?>[] screens = {PhoneActivity.class, ProducttionActivity.class, SMSActivity.class, TextActivity.class,
                WebActivity.class, WifiActivity.class};
        for (Class<?> screenClass : screens) {
            turn(screenClass.asSubclass(Activity.class), scan("WIFI:S:Cafe;;", "WIFI"));
        }
    }

    @Test
    public void wifiConnectsWithTheParsedTypeAndTheScanShowsInHistory() {
        String code = "WIFI:T:WEP;S:Cafe;P:abc;;"; // fields in any order
        // WEP must put the quoted password in wepKeys[0] and leave preSharedKey null; the SSID is
        // quoted too, and the name and date appear on the screen.
        tap(WifiActivity.class, code, "WIFI", R.id.connect_wifi);
        assertEquals("Cafe", ((TextView) screen.findViewById(R.id.wifi_name)).getText().toString());
        assertEquals("2026-12-18", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", added.SSID);
        assertEquals("\"abc\"", added.wepKeys[0]);
        assertEquals(null, added.preSharedKey);
        assertEquals(screen.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
        // Row 1 of a fresh history screen is the scan this test saved, and it must show the
        // network name.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("Cafe", HistoryActivityTest.text(HistoryActivityTest.row(history, 1), R.id.wifi_name_a));
    }

    @Test
    public void eachScreensButtonDoesItsAction() {
        // Each screen's action sits on its own button id; on PhoneActivity and WebActivity it is
        // search_gmarket.
        Intent dial = tap(PhoneActivity.class, "TEL:123", "TEL", R.id.search_gmarket);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());

        // URLTO drops its title field, and the page must go to the browser's MainActivity.
        Intent web = tap(WebActivity.class, "URLTO:Home:https://example.org/", "URI", R.id.search_gmarket);
        assertEquals("https://example.org/", web.getDataString());
        assertEquals("com.tools.dminibrowser.ui.activity.MainActivity", web.getComponent().getClassName());
        Intent youtube = tap(WebActivity.class, "https://youtu.be/abc", "URI", R.id.search_gmarket); // no YouTube app here
        assertEquals("https://youtu.be/abc", youtube.getDataString());

        // A text that is a URL must open with that URL as the intent's data.
        Intent text = tap(TextActivity.class, "http://a.example/x", "TEXT", R.id.messenger_send_button);
        assertEquals("http://a.example/x", text.getDataString());

        // An SMS handler is registered first so SENDTO smsto: resolves; the text after the number
        // must become sms_body.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:123"));
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "sms.app";
        messenger.activityInfo.name = "Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(sms, messenger);
        sms = tap(SMSActivity.class, "SMSTO:123:see you", "SMS", R.id.messenger_send_button);
        assertEquals("smsto:123", sms.getDataString());
        assertEquals("see you", sms.getStringExtra("sms_body"));

        // The product code must go into a search URL as its q parameter, and share must wrap the
        // code in a chooser whose EXTRA_INTENT holds it as EXTRA_TEXT.
        Intent google = tap(ProducttionActivity.class, "4006381333931", "PRODUCT", R.id.search_google);
        assertEquals("https://www.google.com/search?safe=strict&q=4006381333931", google.getDataString());
        screen.findViewById(R.id.share).performClick();
        // Runs the share click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("4006381333931", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
