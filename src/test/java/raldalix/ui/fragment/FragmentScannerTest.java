/*
 * Drives the live scanner through ScannerActivity opened from the main menu, its FragmentScanner,
 * the shadow camera and the capture handler. openScanner() fires the fake surface's callbacks to
 * open the camera, and frame() builds NV21 preview frames the tests push through the camera's
 * preview callback. deliver() skips decoding by posting a decode_succeeded message straight to the
 * fragment's handler. The tests check that codes route to the screen for their type, that Wi-Fi
 * text stays off the clipboard, that auto-open sends a web address straight to a view intent, and
 * that flash, zoom and pause reach the camera.
 */
package raldalix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import raldalix.ui.activity.ScannerActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentScannerTest {
    /**
     * Kept so a test can pause the activity after setup and check that the camera was released.
     */
    private ActivityController<ScannerActivity> controller;
    private ScannerActivity activity;
    private FragmentScanner fragment;

    /** Opens the scanner from the main menu and lets its surface appear, which opens the camera. */
    private Camera openScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_scan);
        controller = Robolectric.buildActivity(ScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        // The scanner fragment is taken as the first fragment in the activity's support fragment
        // manager.
        fragment = (FragmentScanner) activity.getSupportFragmentManager().getFragments().get(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.previewView).getFakeSurfaceHolder();
        // Copies the callback list before calling surfaceCreated, so callbacks added or removed
        // during the call cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        return fragment.getCameraManager().getCamera();
    }

    /** A white 640x480 NV21 preview frame, with a QR code of text in the middle (or none). */
    private static byte[] frame(String text) throws Exception {
        // NV21 has a 640 by 480 luma plane of 307200 bytes and an interleaved chroma plane half
        // that size, 460800 bytes in all; luma 255 is white and chroma 128 is neutral, so the
        // frame starts plain white.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // The 300 by 300 code is drawn in black luma at column 170 and row 90, which centres
            // it, since (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90.
            for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) if (m.get(x, y)) nv21[(y + 90) * 640 + x + 170] = 0;
        }
        return nv21;
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        Intent next = null;
        // Polls up to 200 times with 20 ms of real sleep each, about four seconds, idling the main
        // looper every round until a started activity appears; the result is null if none does.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void liveScanOfUrlCodeOpensWebActivity() throws Exception {
        Camera camera = openScanner();
        shadowOf(camera).invokePreviewCallback(frame(null));
        // Clearing the callback and then waiting for it to be set again shows that the scanner
        // asked for another frame after the miss; the wait gives up after about four seconds.
        camera.setOneShotPreviewCallback(null); // a frame without a code must ask the camera for the next one
        for (int i = 0; i < 200 && ReflectionHelpers.getField(shadowOf(camera), "previewCallback") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(camera).invokePreviewCallback(frame("https://example.org/a"));
        Intent web = awaitStartedActivity();
        assertEquals("raldalix.ui.activity.WebActivity", web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("result"));
        assertEquals("URI", web.getStringExtra("type"));
        assertEquals("insert", web.getStringExtra("isInsert"));
    }

    @Test
    public void barcodeHeldLevelAcrossThePortraitScreenReads() throws Exception {
        Camera camera = openScanner();
        // The sensor is mounted landscape, so a level barcode on screen has horizontal bars in the frame.
        byte[] nv21 = frame(null);
        BitMatrix m = new EAN13Writer().encode("4006381333931", BarcodeFormat.EAN_13, 300, 100);
        // Barcode column x goes to frame row 389 - x and barcode row y to column 270 + y, so the
        // bars run horizontally over rows 90 to 389 and columns 270 to 369, centred since (640 -
        // 100) / 2 = 270.
        for (int y = 0; y < 100; y++) for (int x = 0; x < 300; x++) if (m.get(x, y)) nv21[(389 - x) * 640 + 270 + y] = 0;
        shadowOf(camera).invokePreviewCallback(nv21);
        assertEquals("raldalix.ui.activity.ProducttionActivity", awaitStartedActivity().getComponent().getClassName());
    }

    /** A code as the decode thread hands it to the capture handler. */
    private Intent deliver(String text, BarcodeFormat format) {
        // Builds a Result with text and format only, no raw bytes or result points, and sends it
        // as the object of the decode_succeeded message.
        fragment.getHandler().obtainMessage(R.id.decode_succeeded, new Result(text, null, null, format)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void decodedCodesRouteByTypeAndWifiStaysOffTheClipboard() {
        openScanner();
        // Lotto, SMSTO, TEL, mailto, plain text and WIFI codes each expect their own screen class,
        // and the code itself is the assertion message; mailto and plain text both go to
        // TextActivity.
        String[][] routes = {{"http://qr.645lotto.net/?v=0123", "LottoActivity"}, {"SMSTO:123:hi", "SMSActivity"},
                {"TEL:123", "PhoneActivity"}, {"mailto:a@b.org", "TextActivity"}, {"hello", "TextActivity"},
                {"WIFI:S:Home;T:WPA;P:pw;;", "WifiActivity"}};
        for (String[] route : routes) {
            assertEquals(route[0], "raldalix.ui.activity." + route[1],
                    deliver(route[0], BarcodeFormat.QR_CODE).getComponent().getClassName());
        }
        assertEquals("raldalix.ui.activity.ProducttionActivity",
                deliver("4006381333931", BarcodeFormat.EAN_13).getComponent().getClassName());
        // The EAN_13 code must also be on the clipboard, and the WIFI code delivered after it must
        // leave that clip unchanged.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4006381333931", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        deliver("WIFI:S:Home;T:WPA;P:pw;;", BarcodeFormat.QR_CODE);
        assertEquals("4006381333931", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With auto-open on, a web address opens at once instead of its result screen.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preferences_auto_open_web", true).commit();
        Intent view = deliver("https://example.org/", BarcodeFormat.QR_CODE);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/", view.getDataString());
    }

    @Test
    public void flashButtonTogglesTorchSliderZoomsAndPauseReleasesCamera() {
        Camera camera = openScanner();
        // The camera parameters are made to report zoom support with a maximum of 99 before the
        // slider is used.
        camera.getParameters().set("zoom-supported", "true");
        camera.getParameters().set("max-zoom", "99");
        // Each click on the flash button switches the torch on or off and swaps the icon between
        // icon_lightd and icon_light.
        fragment.open.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.icon_lightd, shadowOf(fragment.open.getDrawable()).getCreatedFromResId());
        fragment.open.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.icon_light, shadowOf(fragment.open.getDrawable()).getCreatedFromResId());
        // With max-zoom at 99, a slider progress of 55 is expected to set camera zoom 40.
        fragment.seekZoom.setProgress(55);
        assertEquals(40, camera.getParameters().getZoom());
        // Pausing the activity through the controller must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
