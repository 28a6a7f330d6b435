/*
 * Drives ResultActivity under Robolectric: each test opens it with an intent carrying the scanned
 * text, its type, a format and a date, taps one of its buttons and checks what follows. That can
 * be the intent it starts, a Wi-Fi configuration, a toast, the clipboard or a permission request.
 * The open and press helpers carry every test, and press idles the main looper before reading the
 * started intent, so work the click posts has already run. The contacts test goes through
 * answerContactsRequest, which must press the result button first so there is a permission request
 * to answer.
 */
package raldalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tools.dminibrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private static final String BROWSER = "com.tools.dminibrowser.ui.activity.MainActivity";

    /**
     * setup() creates, starts and resumes the activity, so its views are bound before any press;
     * the format and date extras are the same in every test.
     */
    static ResultActivity open(String type, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result", text).putExtra("type", type).putExtra("format", "QR_CODE").putExtra("date", "2026-12-18");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /**
     * Clicks the view, runs what the click posted to the main looper, then takes the next started
     * intent off the shadow's queue, so a later press sees only its own intent; the result is null
     * when nothing was started.
     */
    static Intent press(ResultActivity activity, View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent press(ResultActivity activity, int id) {
        return press(activity, activity.findViewById(id));
    }

    @Test
    public void resultButtonDoesTheActionOfTheType() {
        // A TEL code becomes a dial intent whose lower-case tel: Uri keeps the number, here 123.
        Intent dial = press(open("TEL", "TEL:123"), R.id.result_btn);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());

        // Only the first two colons split an SMSTO code: with SMSTO:123:hi:there the number is 123
        // and the body keeps its inner colon as hi:there.
        Intent sms = press(open("SMS", "SMSTO:123:hi:there"), R.id.result_btn);
        assertEquals("smsto:123", sms.getDataString());
        assertEquals("hi:there", sms.getStringExtra("sms_body"));

        // A URLTO code drops its title field, Home, gets an https scheme when it has none, and is
        // sent explicitly to the browser activity named in BROWSER.
        Intent url = press(open("URI", "URLTO:Home:www.example.org"), R.id.result_btn);
        assertEquals("com.es.private.browser", url.getComponent().getPackageName());
        assertEquals(BROWSER, url.getComponent().getClassName());
        assertEquals("https://www.example.org", url.getDataString());
        Intent youtube = press(open("URI", "https://youtu.be/abc"), R.id.result_btn); // no YouTube app here
        assertEquals("https://youtu.be/abc", youtube.getDataString());

        ResultActivity product = open("PRODUCT", "8801234567890");
        RecyclerView rv = product.findViewById(R.id.rv_search);
        // The list is measured and laid out at 480 by 800 so its view holders exist; position 1
        // holds a search entry whose URL must end with =8801234567890, the scanned code.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        Intent amazon = press(product, rv.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(BROWSER, amazon.getComponent().getClassName());
        assertTrue(amazon.getDataString().startsWith("https://www.amazon.com/") && amazon.getDataString().endsWith("=8801234567890"));

        ResultActivity wifi = open("WIFI", "WIFI:T:nopass;S:Cafe;;"); // fields in any order
        press(wifi, R.id.result_btn);
        WifiManager wm = (WifiManager) wifi.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The nopass type gives an open network: the SSID wrapped in quotes, NONE key management
        // and no pre-shared key, followed by the Connected toast.
        WifiConfiguration added = wm.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", added.SSID);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertNull(added.preSharedKey);
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());

        // Sharing wraps the text in a chooser; the raw code, semicolons included, sits in the
        // EXTRA_TEXT of the intent held in EXTRA_INTENT.
        Intent share = press(wifi, R.id.btn_share);
        assertEquals("WIFI:T:nopass;S:Cafe;;", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        press(wifi, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) wifi.getSystemService(Context.CLIPBOARD_SERVICE);
        // Unlike the share, the copied text puts each field on its own line:
        // WIFI:T:nopass;S:Cafe;; becomes WIFI:T:nopass, then S:Cafe, then a single final newline
        // for the closing pair of semicolons.
        assertEquals("WIFI:T:nopass\nS:Cafe\n", clipboard.getText().toString());
    }

    @Test
    public void shortCodesStillDoTheirAction() {
        // An SMSTO code with only a number still opens the compose Uri, and the body is an empty
        // string rather than a missing extra.
        Intent sms = press(open("SMS", "SMSTO:12345"), R.id.result_btn);
        assertEquals("smsto:12345", sms.getDataString());
        assertEquals("", sms.getStringExtra("sms_body"));

        // Registers a handler for SENDTO mailto: in the shadow package manager, which otherwise
        // resolves no intent; MATMSG and MAILTO codes must then both start an intent whose
        // EXTRA_EMAIL array holds just the one address.
        ResolveInfo mailer = new ResolveInfo();
        mailer.activityInfo = new ActivityInfo();
        mailer.activityInfo.packageName = "mail.app";
        mailer.activityInfo.name = "Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailer);
        Intent matmsg = press(open("EMAIL_ADDRESS", "MATMSG:TO:a@b.c;;"), R.id.result_btn);
        assertArrayEquals(new String[]{"a@b.c"}, matmsg.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent mailto = press(open("EMAIL_ADDRESS", "MAILTO:x@y.z"), R.id.result_btn);
        assertArrayEquals(new String[]{"x@y.z"}, mailto.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Opens a MECARD contact, presses the result button and expects a request for READ_CONTACTS
     * alone; the answer is then passed to onRequestPermissionsResult with the request code the
     * activity itself chose.
     */
    static ResultActivity answerContactsRequest(int answer) {
        ResultActivity activity = open("ADDRESSBOOK", "MECARD:N:Li;TEL:123;;");
        press(activity, R.id.result_btn);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
        // Only a granted answer is also granted in the shadow application, so the permission state
        // the activity can query agrees with the answer it is handed.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        return activity;
    }

    @Test
    public void addContactAsksForContactsPermission() {
        // A denial must leave the Permission denied toast and start nothing; a grant must start an
        // insert intent carrying the MECARD's N and TEL fields as name and phone.
        ResultActivity denied = answerContactsRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(denied).getNextStartedActivity());

        Intent insert = shadowOf(answerContactsRequest(PackageManager.PERMISSION_GRANTED)).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Li", insert.getStringExtra("name"));
        assertEquals("123", insert.getStringExtra("phone"));
    }
}
