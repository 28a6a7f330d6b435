/*
 * Lets the user crop a photo, reads a QR code from the cropped area and opens a result screen
 * chosen by the decoded content. onCreate loads the image from the "photoPath" extra, turned
 * upright by its EXIF orientation, or else from the shared BitmapHolder.bitmap. Pressing finish
 * crops and decodes into parseResult. By default a two-second progress animation runs and its end
 * callback, openResultPage, reads parseResult; with the "noAima" extra the same routing runs at
 * once. Content containing either lottery domain goes to LottoActivity, and any other result goes
 * to a screen chosen by its type string.
 */
package raldalix.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lyft.android.scissors.CropView;
import com.tools.dminibrowser.R;

import raldalix.view.HoloCircularProgressBar;

import app.lotto.scanner.BitmapHolder;
import app.lotto.scanner.QrDecoder;

import java.io.IOException;
import java.util.List;

public class CropPhotoActivity extends AppCompatActivity {

    /**
     * Decoded result, read by index: 0 content, 1 format, 2 type, 3 date. Routing reads indexes 0
     * to 3, so a non-empty list must hold at least four entries. It stays null until a decode
     * succeeds.
     */
    private List<String> parseResult;
    /**
     * Set from the "noAima" extra. True skips the progress overlay and routes in the click handler
     * itself.
     */
    private boolean noAnimationMode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.crop_view)
    CropView cropView;
    @BindView(R.id.empty_parse)
    RelativeLayout emptyParse;
    @BindView(R.id.loading_parse)
    RelativeLayout loadingParse;
    @BindView(R.id.holoCircularProgressBar)
    HoloCircularProgressBar progressBar;
    @BindView(R.id.tv_process)
    TextView tvProcess;
    /**
     * Holds the running progress animator so onBackPressed and onDestroy can strip its listeners
     * and cancel it.
     */
    private ObjectAnimator progressAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar on the line above has just
        // installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(R.string.crop_photo_title);
        // The visible title lives in tvTitle, so the action bar's own title is blanked to avoid
        // showing it twice.
        getSupportActionBar().setTitle("");
        Intent intent = getIntent();
        noAnimationMode = intent.getBooleanExtra("noAima", false);
        String photoPath = intent.getStringExtra("photoPath");
        // With no path, fall back to the bitmap left in BitmapHolder. If that is also null there
        // is nothing to crop, so the screen closes.
        if (photoPath == null || photoPath.equals("")) {
            if (BitmapHolder.bitmap != null) {
                cropView.setImageBitmap(BitmapHolder.bitmap);
            } else {
                finish();
            }

        } else {
            // A file that cannot be decoded shows the app logo instead of closing, so the user
            // still sees the crop screen.
            Bitmap bitmap = loadRotatedBitmap(photoPath);
            if (bitmap == null) {
                cropView.setImageResource(R.mipmap.logo);
            } else {
                cropView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Fills the bar to 1.0 over 2000 ms. Reaching the end is what opens the result page.
     */
    private void startProgressAnimation(HoloCircularProgressBar progressBar, Animator.AnimatorListener listener) {
        animateProgress(progressBar, listener, 1.00f, 2000);

    }


    /**
     * ObjectAnimator.ofFloat with a single value animates the "progress" property from its current
     * getter value to target. Each frame is mirrored as a whole percent in tvProcess, and on end
     * the bar is pinned at target and openResultPage runs.
     */
    private void animateProgress(final HoloCircularProgressBar progressBar,
                                 Animator.AnimatorListener listener, final float target, int duration) {

        progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", target);
        progressAnimator.setDuration(duration);

        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Sets the final value explicitly before leaving the screen.
                progressBar.setProgress(target);
                openResultPage();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        // An optional caller listener is added after the built-in one; every call in this file
        // passes null.
        if (listener != null) {
            progressAnimator.addListener(listener);
        }
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setProgress((Float) animation.getAnimatedValue());

                // The cast truncates: progress 0.456 gives 45.6, which becomes 45 and shows "45
                // %"; 100 % appears only at exactly 1.0.
                int percent = (int) (progressBar.getProgress() * 100);
                tvProcess.setText(percent + " %");


            }
        });
        progressBar.setMarkerProgress(target);
        progressAnimator.start();


    }

    /**
     * Called only from the animation's end. A null or empty parseResult keeps the screen open and
     * swaps the loading overlay for the empty-result overlay. Otherwise it starts exactly one
     * result activity and finishes.
     */
    private void openResultPage() {
        if (parseResult != null && !parseResult.isEmpty()) {
            String qrCode = parseResult.get(0);
            boolean isLottoNumber = false;
            // Null or empty content, or content containing neither domain substring, counts as
            // non-lottery and is routed by type. For example, a decoded link on the first domain
            // goes to LottoActivity.
            if (qrCode == null || qrCode.equals("") || !(qrCode.contains("645lotto.net") || qrCode.contains("nlotto.co.kr"))) {
                isLottoNumber = false;
            }else {
                isLottoNumber = true;
            }
            if (!isLottoNumber) {
                // Every non-lottery target receives the same five extras. "isInsert" = "insert"
                // marks the result as coming from a fresh scan.
                Intent parseIntent = new Intent();
                parseIntent.putExtra("result", parseResult.get(0));
                parseIntent.putExtra("format", parseResult.get(1));
                parseIntent.putExtra("type", parseResult.get(2));
                parseIntent.putExtra("isInsert", "insert");
                parseIntent.putExtra("date", parseResult.get(3));
                // Switches on the type string at index 2. Types other than the five listed, such
                // as plain text, fall to TextActivity.
                switch ((parseResult.get(2))) {
                    case "URI":
                        // Package name plus canonical class name address the in-app activity
                        // explicitly.
                        parseIntent.setClassName(getPackageName(), WebActivity.class.getCanonicalName());
                        startActivity(parseIntent);
                        finish();
                        break;
                    case "WIFI":
                        parseIntent.setClassName(getPackageName(), WifiActivity.class.getCanonicalName());
                        startActivity(parseIntent);
                        finish();
                        break;
                    case "PRODUCT":
                        parseIntent.setClassName(getPackageName(), ProducttionActivity.class.getCanonicalName());
                        startActivity(parseIntent);
                        finish();
                        break;
                    case "TEL":
                        parseIntent.setClassName(getPackageName(), PhoneActivity.class.getCanonicalName());
                        startActivity(parseIntent);
                        finish();
                        break;
                    case "SMS":
                        parseIntent.setClassName(getPackageName(), SMSActivity.class.getCanonicalName());
                        startActivity(parseIntent);
                        finish();
                        break;

                    default:
                        parseIntent.setClassName(getPackageName(), TextActivity.class.getCanonicalName());
                        startActivity(parseIntent);
                        finish();
                        break;
                }
            } else {
                // The lottery branch sends the same extras. LottoActivity stores a history record
                // when "isInsert" equals "insert".
                Intent intent = new Intent(this, LottoActivity.class);
                intent.putExtra("result", parseResult.get(0));
                intent.putExtra("format", parseResult.get(1));
                intent.putExtra("type", parseResult.get(2));
                intent.putExtra("isInsert", "insert");
                intent.putExtra("date", parseResult.get(3));
                startActivity(intent);
                finish();
            }
        } else {
            // Nothing decoded: the loading overlay is hidden and the empty overlay shown. Taps on
            // either overlay reach onViewClicked but match no case, so they only absorb touches.
            loadingParse.setVisibility(View.GONE);
            emptyParse.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_finish, R.id.exit_parse, R.id.loading_parse, R.id.empty_parse})
    public void onViewClicked(View view) {
        // Cancel, finish and exit have cases; empty_parse and loading_parse are bound but fall
        // through with no action.
        switch (view.getId()) {
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_finish:
                // The animation starts before the crop and decode. Both run synchronously on the
                // main thread, so the animator's end callback cannot run before parseResult is
                // assigned.
                if (!noAnimationMode) {
                    loadingParse.setVisibility(View.VISIBLE);
                    startProgressAnimation(progressBar, null);

                    // If crop() yields null, only a toast shows and parseResult is left as it was.
                    // The animation still ends and routes on that value.
                    Bitmap bitmap = cropView.crop();
                    if (bitmap == null) {
                        Toast.makeText(CropPhotoActivity.this, R.string.no_content, Toast.LENGTH_SHORT).show();
                    } else {
                        parseResult = QrDecoder.decode(bitmap, CropPhotoActivity.this);
                    }
                } else {
                    // Routes inline with the same rules as openResultPage, but calls finish once
                    // after either branch. When nothing decodes it shows a toast instead of the
                    // empty overlay.
                    Bitmap bitmap = cropView.crop();
                    if (bitmap == null) {
                        Toast.makeText(CropPhotoActivity.this, R.string.no_content, Toast.LENGTH_SHORT).show();
                    } else {
                        parseResult = QrDecoder.decode(bitmap, CropPhotoActivity.this);
                        if (parseResult != null && !parseResult.isEmpty()) {
                            String qrCode = parseResult.get(0);
                            boolean isLottoNumber = false;
                            if (qrCode == null || qrCode.equals("") || !(qrCode.contains("645lotto.net") || qrCode.contains("nlotto.co.kr"))) {
                                isLottoNumber = false;
                            }else {
                                isLottoNumber = true;
                            }
                            if (!isLottoNumber){
                                Intent parseIntent = new Intent();
                                parseIntent.putExtra("result", parseResult.get(0));
                                parseIntent.putExtra("format", parseResult.get(1));
                                parseIntent.putExtra("type", parseResult.get(2));
                                parseIntent.putExtra("isInsert", "insert");
                                parseIntent.putExtra("date", parseResult.get(3));
                                switch ((parseResult.get(2))) {
                                    case "URI":
                                        parseIntent.setClassName(getPackageName(), WebActivity.class.getCanonicalName());
                                        startActivity(parseIntent);
                                        break;
                                    case "WIFI":
                                        parseIntent.setClassName(getPackageName(), WifiActivity.class.getCanonicalName());
                                        startActivity(parseIntent);
                                        break;
                                    case "PRODUCT":
                                        parseIntent.setClassName(getPackageName(), ProducttionActivity.class.getCanonicalName());
                                        startActivity(parseIntent);

                                        break;
                                    case "TEL":
                                        parseIntent.setClassName(getPackageName(), PhoneActivity.class.getCanonicalName());
                                        startActivity(parseIntent);
                                        break;
                                    case "SMS":
                                        parseIntent.setClassName(getPackageName(), SMSActivity.class.getCanonicalName());
                                        startActivity(parseIntent);
                                        break;

                                    default:
                                        parseIntent.setClassName(getPackageName(), TextActivity.class.getCanonicalName());
                                        startActivity(parseIntent);

                                        break;
                                }
                            } else {
                                Intent intent = new Intent(this, LottoActivity.class);
                                intent.putExtra("result", parseResult.get(0));
                                intent.putExtra("format", parseResult.get(1));
                                intent.putExtra("type", parseResult.get(2));
                                intent.putExtra("isInsert", "insert");
                                intent.putExtra("date", parseResult.get(3));
                                startActivity(intent);
                            }
                            // Reached only after a result activity was started. The toast paths
                            // keep this screen open so the user can adjust the crop and try again.
                            finish();
                        }else {
                            Toast.makeText(CropPhotoActivity.this, getResources().getString(R.string.toast_no_photo), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                break;
            case R.id.exit_parse:
                // Closes as a cancel, the same as btn_cancel.
                setResult(RESULT_CANCELED);
                finish();
                break;

        }
    }

    //加载旋转角度的图片
    private Bitmap loadRotatedBitmap(String filePath) {

        // Returns null for an empty path or a file BitmapFactory cannot decode. Otherwise it
        // returns a bitmap rotated to match the EXIF orientation.
        Bitmap bitmap = null;
        Bitmap rotatedBitmap = null;
        if (filePath == null || filePath.equals("")) {
            return bitmap;
        }
        // RGB_565 stores 2 bytes per pixel instead of 4, halving memory for large camera photos at
        // the cost of alpha.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置解码的颜色类型
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        bitmap = BitmapFactory.decodeFile(filePath, options);
        int rotateDegree = 0;
        // 读取图片的exif重读判断是否要旋转角度
        ExifInterface exif;
        // If EXIF cannot be read, the rotation stays 0 and the image is used as decoded.
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotations are handled. Flips, transposes and undefined
            // orientations leave rotateDegree at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;

            }
        }
        if (rotateDegree != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree);
            // For example, a 4000×3000 image with 90 degrees becomes 3000×4000. The final true
            // enables filtering for smoother edges.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // When a rotated copy exists, the unrotated source is recycled so only one full-size
        // bitmap stays in memory.
        if (rotatedBitmap != null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = rotatedBitmap;
        }
        return bitmap;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like btn_cancel.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        // Listeners are removed before cancel() because cancelling an animator also fires
        // onAnimationEnd. Otherwise that would call openResultPage and open a result screen after
        // the user backed out.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown for any other way the activity ends, so a pending animation cannot route
        // from a destroyed screen.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
}
