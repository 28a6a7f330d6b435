/*
 * Follows a gallery photo from ScannerActivity's photo button into CropPhotoActivity and checks
 * what pressing finish leads to. photo() builds a PNG in memory and serves it through the shadow
 * content resolver under a content Uri. pick() answers the gallery request with that Uri and
 * builds the crop activity from the intent the scanner starts. finishCrop() presses finish and
 * moves the main looper clock ahead. A photo holding a code must end in its result screen, one
 * without in an empty view or a toast, and a file with no image data in a placeholder.
 */
package raldalix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tools.dminibrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CropPhotoActivityTest {

    /** A gallery photo (PNG behind a content Uri): white, with a QR code of the text in the middle, or none. */
    private static Uri photo(String code) throws Exception {
        // The image is 400 by 400 and all white; the 200 by 200 QR matrix is drawn black at offset
        // 100, which centres it, since (400 - 200) / 2 = 100.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) for (int x = 0; x < 400; x++) image.setRGB(x, y, 0xFFFFFF);
        if (code != null) {
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) if (m.get(x, y)) image.setRGB(x + 100, y + 100, 0);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The shadow resolver hands this stream out when the activity opens the Uri.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Picks the photo from the scanner's gallery button and opens the crop screen that leads to. */
    private CropPhotoActivity pick(Uri photo) {
        // The scanner starts with camera permission already granted, and a gallery handler is
        // registered for ACTION_PICK on external images so the pick intent resolves to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        scanner.findViewById(R.id.photo).performClick();
        // Hands the pick request its result, RESULT_OK with the photo Uri as data, as a gallery
        // would; the scanner answers by starting CropPhotoActivity, and that intent builds it.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(photo));
        Intent crop = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        return Robolectric.buildActivity(CropPhotoActivity.class, crop).setup().get();
    }

    private static void finishCrop(Activity crop) {
        crop.findViewById(R.id.btn_finish).performClick();
        // Moves the main looper clock three seconds ahead so delayed work posted after the click
        // runs before any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void pickedPhotoWithCodeOpensItsResultScreen() throws Exception {
        // The decoded WIFI text must go to WifiActivity with type WIFI, and the crop screen must
        // finish.
        CropPhotoActivity crop = pick(photo("WIFI:S:Home;T:WPA;P:pw;;"));
        finishCrop(crop);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(WifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WIFI:S:Home;T:WPA;P:pw;;", next.getStringExtra("result"));
        assertEquals("WIFI", next.getStringExtra("type"));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void photoWithoutCodeShowsEmptyViewOrToast() throws Exception {
        CropPhotoActivity crop = pick(photo(null));
        finishCrop(crop);
        // With no code found, nothing is started and the empty_parse view is shown.
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.empty_parse).getVisibility());
        // Without the progress animation ("noAima") the miss is a toast.
        CropPhotoActivity quick = Robolectric.buildActivity(CropPhotoActivity.class,
                new Intent(crop.getIntent()).putExtra("noAima", true)).setup().get();
        // The copied intent differs only in the noAima extra, so the photo is the same; the miss
        // must show toast_no_photo, and the screen stays open.
        finishCrop(quick);
        assertEquals(quick.getString(R.string.toast_no_photo), ShadowToast.getTextOfLatestToast());
        assertTrue(!quick.isFinishing());
    }

    @Test
    public void unreadablePhotoThatExifTurnsShowsThePlaceholder() throws Exception {
        // A WebP file with only an EXIF chunk (orientation 6: turned 90 degrees) and no image data.
        byte[] webp = {'R', 'I', 'F', 'F', 38, 0, 0, 0, 'W', 'E', 'B', 'P', 'E', 'X', 'I', 'F', 26, 0, 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        Uri uri = Uri.parse("content://media/external/images/media/8");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(webp));
        // Robolectric's BitmapFactory would otherwise return a bitmap even for bytes with no image
        // data; with this off the decode fails and the crop view must fall back to R.mipmap.logo.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image data, no bitmap
        ImageView cropView = pick(uri).findViewById(R.id.crop_view);
        assertEquals(R.mipmap.logo, shadowOf(cropView.getDrawable()).getCreatedFromResId());
    }
}
