/*
 * Runs a barcode camera scanner screen: it opens the camera on a preview surface, hands decoded
 * results to an activity chosen by content type, and controls zoom, the torch button and a gallery
 * picker. Lifecycle callbacks drive the camera: onResume builds a new CameraManager and either
 * opens the camera at once or rebuilds the SurfaceView so that surfaceCreated opens it; onPause
 * quits the decode handler and releases the camera. The capture handler calls back into
 * handleDecode, which picks internal display or returning the result to a caller by intentSource.
 * The capture handler is null between onPause and the next camera open, and every message send
 * checks for that.
 */
package raldalix.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.tools.dminibrowser.DMiniBrowserApp;
import com.tools.dminibrowser.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultMetadataType;
import raldalix.client.android.CaptureActivityHandler;
import raldalix.client.android.IntentSource;
import raldalix.client.android.ViewfinderView;
import raldalix.client.android.result.ResultHandler;
import raldalix.ui.activity.LottoActivity;
import raldalix.ui.activity.PhoneActivity;
import raldalix.ui.activity.ProducttionActivity;
import raldalix.ui.activity.SMSActivity;
import raldalix.ui.activity.TextActivity;
import raldalix.ui.activity.WebActivity;
import raldalix.ui.activity.WifiActivity;

import app.lotto.scanner.Analytics;
import app.lotto.scanner.CameraManager;
import app.lotto.scanner.ClipboardUtils;
import app.lotto.scanner.InactivityTimer;
import app.lotto.scanner.ProductSearch;
import com.google.zxing.Result;
import app.lotto.scanner.ResultHandlerFactory;
import com.google.zxing.ResultPoint;
import app.lotto.scanner.TimeUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

public class FragmentScanner extends Fragment implements SurfaceHolder.Callback, View.OnClickListener
        , SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "FragmentScanner";
    // This class handles decoded results.

    private static final Collection<ResultMetadataType> metadataTypes =
            EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
                    ResultMetadataType.SUGGESTED_PRICE,
                    ResultMetadataType.ERROR_CORRECTION_LEVEL,
                    ResultMetadataType.POSSIBLE_COUNTRY);

    /**
     * Rebuilt on each onResume; the previous instance is released first so two managers never hold
     * the camera.
     */
    private CameraManager cameraManager;
    /**
     * Decode-thread handler created in openCamera and set to null in onPause and onResume; every
     * send in this class checks it for null first.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Holds a result that arrived while no capture handler existed; decodeOrStoreSavedBitmap sends
     * it once a handler is present, then clears it.
     */
    private Result pendingResult;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera directly or waits for a new surface.
     */
    private boolean hasSurface;
    /**
     * Computed in onResume from the copy-to-clipboard preference and the launching intent's
     * SAVE_HISTORY extra; both must be true.
     */
    private boolean shouldCopyToClipboard;
    /**
     * Selects the branch in handleDecode and handleDecodeExternally; onResume resets it to NONE.
     */
    private IntentSource intentSource;
    /**
     * Only read for PRODUCT_SEARCH_LINK results, to rebuild a query URL from the scan URL.
     */
    private String sourceUrl;
    private ProductSearch productSearch;
    /**
     * Passed to the CaptureActivityHandler when it is created; onResume resets it to null.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /** Runs the timer close that onPause() delays; onResume() drops one still pending. */
    private final Handler closeHandler = new Handler();
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    @BindView(R.id.preview_view)
    SurfaceView previewView;
    @BindView(R.id.seek_zoom)
    AppCompatSeekBar seekZoom;
    @BindView(R.id.open)
    ImageButton open;
    @BindView(R.id.photo)
    ImageButton photo;
    private long lastResultTime = 0;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused, so callers must check before sending messages.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Makes the init broadcast rebuild the preview at most once per fragment instance; no shown
     * code sets it back to false.
     */
    boolean cameraInitRequested = false;
    /**
     * Listens on the local broadcast channel registered in onCreateView and unregistered in
     * onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.fast.barcode.init_camera".equals(intent.getAction())) {
                if (!cameraInitRequested) {
                    cameraInitRequested = true;

                    FragmentScanner.this.initCamera();
                }
            }
        }
    };

    /**
     * Replaces the preview SurfaceView with a fresh one that keeps the old layout params, then
     * registers this fragment as its callback. The camera itself is opened later, in
     * surfaceCreated, once the new surface exists. Does nothing if the view is not inflated or
     * either view is missing.
     */
    public void initCamera() {
        Log.e(TAG, "initCamera , " + this);

        View rootView = this.getView();
        if (rootView != null) {
            SurfaceView preview = rootView.findViewById(R.id.preview_view);
            FrameLayout parent = rootView.findViewById(R.id.preview_view_parent);
            if (preview != null && parent != null) {
                ViewGroup.LayoutParams params = preview.getLayoutParams();
                // Removing every child first leaves the new SurfaceView as the parent's only
                // child.
                parent.removeAllViews();
                // The field now points at the new view, so later calls such as onPause's
                // removeCallback act on it, not on the bound one.
                previewView = new SurfaceView(parent.getContext());
                parent.addView(previewView, params);
                SurfaceHolder surfaceHolder = previewView.getHolder();
                if (surfaceHolder != null) {
                    surfaceHolder.addCallback(this);
                }
            }
        }
    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, registers the init-camera receiver, creates the inactivity timer and
        // sizes the bottom panel. Camera work is left to onResume and the surface callbacks.
        View view = inflater.inflate(R.layout.fragment_scanner, container, false);
        ButterKnife.bind(this, view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fast.barcode.init_camera");
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(broadcastReceiver, intentFilter);
        // Starts false so the first onResume rebuilds the SurfaceView instead of opening a camera
        // with no surface.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        // With readAgain false, the XML defaults are written only if they have not been applied
        // before, so user choices are kept.
        PreferenceManager.setDefaultValues(this.getActivity(), R.xml.preferences, false);
        open.setOnClickListener(this);
        photo.setOnClickListener(this);
        seekZoom.setOnSeekBarChangeListener(this);
        try {
            WindowManager wm = (WindowManager) getContext().
                    getSystemService(Context.WINDOW_SERVICE);
            // Panel height is 11/26 of the screen height minus 105 px, in integer math; a 1920 px
            // screen gives 1920*11/26 = 812, then 812-105 = 707 px.
            int height = wm.getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height * 11 / 26 - 105);
            RelativeLayout bottomPanel =
                    view.findViewById(R.id.parent_bottom);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomPanel.setLayoutParams(params);
        } catch (Exception ex) {
            Log.e("AAA", "onCreateView: " + ex.getMessage());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the torch button and the gallery button; any other view id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.open:
                // Cancels a pending blink step first so it cannot overwrite the icon set below.
                if (open != null && blinkRunnable != null) {
                    open.removeCallbacks(blinkRunnable);
                }
                if (cameraManager != null) {
                    // toggleFlash returns the new torch state; true shows the lit icon and logs an
                    // "on" event, false shows the unlit icon.
                    if (cameraManager.toggleFlash()) {
                        Analytics.getInstance(FacebookSdk.getApplicationContext())
                                .logEvent("扫描",
                                        "点击",
                                        "打开闪光灯");
                        open.setImageResource(R.drawable.icon_lightd);
                    } else {
                        Analytics.getInstance(FacebookSdk.getApplicationContext())
                                .logEvent("扫描",
                                        "点击",
                                        "关闭闪光灯");
                        open.setImageResource(R.drawable.icon_light);
                    }
                }
                break;
            case R.id.photo:
                FragmentActivity activity = getActivity();
                // ACTION_PICK on external images opens a gallery chooser.
                Intent intent =
                        new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picker is started only if some app can handle the intent. Request code 111
                // goes to the hosting activity, not to this fragment, and a launch exception is
                // ignored.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivityForResult(intent, 111);
                    } catch (Exception ex) {
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            DMiniBrowserApp.scannerShown = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AAA", "onResume:-------------------------------> ");
        if (cameraManager != null) {
            Log.e("释放相机", "onResume");
            cameraManager.release();
        }
        cameraManager = new CameraManager(this.getActivity().getApplication());
        viewfinderView.setCameraManager(cameraManager);
        captureHandler = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // By default the screen is locked to its current orientation, as computed by
        // getScreenOrientation. When the preference is off, the screen uses sensor landscape.
        if (prefs.getBoolean("preferences_orientation", true)) {
            getActivity().setRequestedOrientation(getScreenOrientation());
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Cancels a timer close that onPause may still have queued, so it cannot close the timer
        // just restarted below.
        closeHandler.removeCallbacksAndMessages(null);
        inactivityTimer.start();
        Intent intent = getActivity().getIntent();
        // If the activity has no intent, only the preference counts; otherwise SAVE_HISTORY=false
        // turns copying off.
        shouldCopyToClipboard = prefs.getBoolean("preferences_copy_to_clipboard", true) &&
                (intent == null || intent.getBooleanExtra("SAVE_HISTORY", true));
        intentSource = IntentSource.NONE;
        sourceUrl = null;
        productSearch = null;
        decodeFormats = null;
        characterSet = null;
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            openCamera(surfaceHolder);
            Log.e("初始化相机", "onResume");
        } else {
            // With no surface, the preview view is swapped for a new one and this fragment is
            // registered on it, so surfaceCreated will open the camera. If the root view or the
            // parent is missing, onResume returns here and resumeTime is not updated.
            android.view.ViewGroup.LayoutParams lp = previewView.getLayoutParams();
            View rootView = this.getView();
            if (rootView != null) {
                FrameLayout parent = rootView.findViewById(R.id.preview_view_parent);
                if (parent == null) return;
                parent.removeAllViews();
                previewView = new SurfaceView(parent.getContext());
                parent.addView(previewView, lp);
                surfaceHolder = previewView.getHolder();
                if (surfaceHolder != null) {
                    surfaceHolder.addCallback(this);
                }
            }
        }
        // Saved as the "scanTime" extra on each result activity launched after this resume.
        resumeTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Converts the current display rotation into a fixed requested orientation. In a landscape
     * configuration, rotation 0 or 90 gives LANDSCAPE and 180 or 270 gives REVERSE_LANDSCAPE. In
     * portrait, rotation 0 or 270 gives PORTRAIT and any other rotation gives REVERSE_PORTRAIT.
     */
    private int getScreenOrientation() {
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int orientation;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Opens the camera on the given surface and starts decoding. It does nothing when there is no
     * manager or the camera is already open, so repeated calls from onResume and surfaceCreated
     * are harmless. On any exception the camera is released and no handler is created in that
     * call.
     */
    private void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager != null && !cameraManager.isOpen()) {
            try {
                cameraManager.open(holder);// 开启预览
                Log.e("初始化相机", "相机已经初始化成功");
                if (seekZoom != null) {
                    // Resetting the slider goes through onProgressChanged, which calls
                    // setCameraZoom(0) and resets the new camera's zoom.
                    seekZoom.setProgress(0);
                }
                // A handler left over from the same resume is reused rather than started twice.
                if (captureHandler == null) {
                    captureHandler = new CaptureActivityHandler(this, decodeFormats,
                            decodeHints, characterSet, cameraManager); //开启识别线程
                }
                // Delivers a result stored while no handler existed; with nothing stored, this
                // sends nothing.
                decodeOrStoreSavedBitmap(null, null);
            } catch (IOException ioe) { //异常信息的捕获。
                Log.w("异常1", ioe);
                Log.e("释放相机", "异常1");
                cameraManager.release();
                ioe.printStackTrace();
                Log.e("异常1", "printStackTrace后");
            } catch (RuntimeException e) {
                Log.e("异常2", "Unexpected error initializing camera", e);
                Log.e("释放相机", "异常2");
                cameraManager.release();
                e.printStackTrace();
                Log.e("异常2", "printStackTrace后");
            } catch (Exception ex) {
                Log.e("异常3", ex.toString());
                Log.e("释放相机", "异常3");
                cameraManager.release();
                ex.printStackTrace();
                Log.e("异常3", "printStackTrace后");
            }
        }
    }

    /**
     * Reads ITEM_NUMBER, using -1 when it is absent; the body takes no action for any value.
     */
    public void handleIntent(Intent intent) {
        int itemNumber = intent.getIntExtra("ITEM_NUMBER", -1);
        if (itemNumber >= 0) {

        }
    }

    public void refreshViewfinder() {
        viewfinderView.refresh();
    }

    /**
     * When no handler exists, the given result replaces any stored one, even if it is null. When a
     * handler exists, a non-null result takes priority over the stored one, the chosen result is
     * sent as decode_succeeded, and the store is cleared either way.
     */
    private void decodeOrStoreSavedBitmap(Bitmap barcode, Result result) {
        // The bitmap is not used
        if (captureHandler == null) {
            pendingResult = result;
        } else {
            if (result != null) {
                pendingResult = result;
            }
            if (pendingResult != null) {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, pendingResult);
                captureHandler.sendMessage(message);
            }
            pendingResult = null;
        }
    }

    /**
     * Entry point for a decoded result. A non-null bitmap means the result came from the live
     * camera. Then the inactivity timer is reset and result markers are drawn onto that bitmap
     * before the result is routed by intentSource.
     */
    public void handleDecode(Result rawResult, Bitmap barcodeBitmap, float scaleFactor) {
        ResultHandler resultHandler = ResultHandlerFactory.create(getActivity(), rawResult);
        boolean fromLiveScan = barcodeBitmap != null;
        if (fromLiveScan) {
            inactivityTimer.onActivity();
            drawResultPoints(barcodeBitmap, scaleFactor, rawResult);
        }
        switch (intentSource) {
            case NATIVE_APP_INTENT:
            case PRODUCT_SEARCH_LINK:
                handleDecodeExternally(rawResult, resultHandler, barcodeBitmap);
                break;
            case ZXING_LINK:
                // For ZXING_LINK the result goes back to the caller only while a product search is
                // set and enabled; otherwise it is shown in this app.
                if (productSearch != null && productSearch.isEnabled()) {
                    handleDecodeExternally(rawResult, resultHandler, barcodeBitmap);
                } else {
                    handleDecodeInternally(rawResult, resultHandler, barcodeBitmap);
                }
                break;
            case NONE:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Bulk mode applies only to live scans: it shows the text in a toast and restarts
                // the preview after 1000 ms instead of opening a result screen.
                if (fromLiveScan && prefs.getBoolean("preferences_bulk_mode", false)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_bulk_mode_scanned) + " (" + rawResult.getText() + ')', Toast.LENGTH_SHORT).show();
                    // Wait a moment before scanning again
                    restartPreviewDelayed(1000l);
                } else {
                    handleDecodeInternally(rawResult, resultHandler, barcodeBitmap);
                }
                break;
        }
    }

    /**
     * Does nothing while the capture handler is null, for example after onPause.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Copies the display text only when copying is enabled and the handler does not mark the
     * contents as secure.
     */
    private void copyToClipboardIfNeeded(ResultHandler resultHandler) {
        if (shouldCopyToClipboard) {
            if (!resultHandler.areContentsSecure()) {
                ClipboardUtils.setText(resultHandler.getDisplayContents(), getActivity());
            }
        }
    }

    /**
     * Superimpose a line for 1D or dots for 2D to highlight the key features of the barcode.
     *
     * @param barcode     A bitmap of the captured image.
     * @param scaleFactor amount by which thumbnail was scaled
     * @param rawResult   The decoded results which contains the points to draw.
     */
    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        // Draws in bitmap coordinates: each point is multiplied by scaleFactor, so a point at
        // (100, 40) with scale 0.5 lands at (50, 20). The bitmap is modified in place. A result
        // with no points leaves it untouched.
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.result_points));
            // Two points give one 4 px line. Four points on UPC-A or EAN-13 give two lines. Any
            // other count gives 10 px dots, and null points are skipped.
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4 &&
                    (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A ||
                            rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // Hacky special case -- draw two lines, for the barcode and metadata
                drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
                drawResultLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    if (point != null) {
                        canvas.drawPoint(point.getX() * scaleFactor, point.getY() * scaleFactor, paint);
                    }
                }
            }
        }
    }

    /**
     * Draws nothing if either end point is null.
     */
    private static void drawResultLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
        }
    }

    /**
     * Shows a result inside this app. If the auto-open preference is on and the handler has a
     * default action, that action runs and no screen opens. Otherwise the text is re-decoded with
     * fixEncoding and sent to a lotto screen or to a screen chosen by result type.
     */
    private void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcodeBitmap) {
        copyToClipboardIfNeeded(resultHandler);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (resultHandler.getDefaultButtonID() != null && prefs.getBoolean("preferences_auto_open_web", false)) {

            resultHandler.handleButtonPress(resultHandler.getDefaultButtonID());
            return;
        }
        String result = fixEncoding(rawResult.toString());
        // Lotto detection is a plain substring test on the fixed-up text for either of the two
        // domain names.
        boolean isLottoResult = (result != null && !result.equals("") && (result.contains("645lotto.net") || result.contains("nlotto.co.kr")));
        String date = TimeUtils.format(rawResult.getTimestamp());
        Log.e("AAA", "handleDecodeInternally: " + date + "  result------->" + result);
        if (!isLottoResult) {
            // Both branches send the same six extras; only the target activity differs.
            String resultType = resultHandler.getType().toString();
            Intent intent = new Intent();
            intent.putExtra("scanTime", resumeTime);
            intent.putExtra("isInsert", "insert");
            intent.putExtra("result", result);
            intent.putExtra("format", rawResult.getBarcodeFormat().toString());
            intent.putExtra("type", resultType);
            intent.putExtra("date", date);
            // Type names map to screens: SMS, PRODUCT, WIFI, URI and TEL each have their own
            // activity, and every other type goes to the text screen.
            switch (resultType) {
                case "SMS":
                    intent.setClassName(getContext().
                            getPackageName(), SMSActivity.class.getCanonicalName());
                    startActivity(intent);
                    break;
                case "PRODUCT":
                    intent.setClassName(getContext().
                            getPackageName(), ProducttionActivity.class.getCanonicalName());
                    startActivity(intent);
                    break;
                case "WIFI":
                    intent.setClassName(getContext().
                            getPackageName(), WifiActivity.class.getCanonicalName());
                    startActivity(intent);
                    break;
                case "URI":
                    intent.setClassName(getContext().
                            getPackageName(), WebActivity.class.getCanonicalName());
                    startActivity(intent);
                    break;
                case "TEL":
                    intent.setClassName(getContext().
                            getPackageName(), PhoneActivity.class.getCanonicalName());
                    startActivity(intent);
                    break;
                default:
                    intent.setClassName(getContext().
                            getPackageName(), TextActivity.class.getCanonicalName());
                    startActivity(intent);
                    break;
            }
        } else {
            // A failure to start the lotto screen is ignored, so the scan produces no screen and
            // no error.
            try {
                Intent intent = new Intent(getActivity(), LottoActivity.class);
                intent.putExtra("scanTime", resumeTime);
                intent.putExtra("isInsert", "insert");
                intent.putExtra("result", result);
                intent.putExtra("format", rawResult.getBarcodeFormat().toString());
                intent.putExtra("type", resultHandler.getType().toString());
                intent.putExtra("date", date);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A failed GB2312 decode keeps the input unchanged. An unsupported encoding name returns an
     * empty string instead.
     */
    private static String fixEncoding(String text) {
        try {
            Charset charset = Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = charset.newEncoder();
            // Rewrites the text only when every character fits in ISO-8859-1 and those bytes are
            // valid GB2312: they are then reread as GB2312, so a pair of high bytes becomes one
            // character and the string gets shorter. Other text, such as Latin-1 accents ("café"),
            // is returned unchanged.
            if (encoder.canEncode(text)) {
                text = Charset.forName("GB2312").newDecoder().decode(ByteBuffer.wrap(text.getBytes("ISO-8859-1"))).toString();
            }
        } catch (CharacterCodingException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    // Shows the result bitmap, then hands the result back to the caller.
    private void handleDecodeExternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        if (barcode != null) {
            viewfinderView.drawResultBitmap(barcode);
        }

        copyToClipboardIfNeeded(resultHandler);
        if (intentSource == IntentSource.NATIVE_APP_INTENT) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("SCAN_RESULT", rawResult.toString());
            intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
            byte[] rawBytes = rawResult.getRawBytes();
            // A null or empty raw byte array adds no SCAN_RESULT_BYTES extra.
            if (rawBytes != null && rawBytes.length > 0) {
                intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
            }
            Map<ResultMetadataType, Object> metadata = rawResult.getResultMetadata();
            if (metadata != null) {
                if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                    intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                }
                Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                }
                String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (ecLevel != null) {
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                }
                // Each byte segment gets its own numbered extra from 0 upward; two segments become
                // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                if (byteSegments != null) {
                    int i = 0;
                    for (byte[] byteSegment : byteSegments) {
                        intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
                        i++;
                    }
                }
            }
            try {
                sendHandlerMessage(R.id.return_scan_result, intent, 100);
            } catch (Exception ex) {
                Log.e("对焦", "对焦异常1" + ex.toString());
                ex.printStackTrace();
            }
        } else if (intentSource == IntentSource.PRODUCT_SEARCH_LINK) {
            // Reformulate the URL which triggered us into a query, so that the request goes to the same
            // TLD as the scan URL.
            int last = sourceUrl.lastIndexOf("/scan");
            // Keeps everything before the last "/scan" and appends the query: a scan URL ending in
            // "/products/scan" with contents 123 becomes the same prefix ending
            // "/products?q=123&source=zxing".
            String newUrl = sourceUrl.substring(0, last) + "?q=" +
                    resultHandler.getDisplayContents() + "&source=zxing";
            try {
                sendHandlerMessage(R.id.launch_product_query, newUrl, 100);
            } catch (Exception ex) {
                Log.e("对焦", "对焦异常2" + ex.toString());
                ex.printStackTrace();
            }
        } else if (intentSource == IntentSource.ZXING_LINK) {
            if (productSearch != null && productSearch.isEnabled()) {
                String url = productSearch.buildQueryUrl(rawResult, resultHandler);
                // Clearing the search means a later result in this resume goes to
                // handleDecodeInternally instead.
                productSearch = null;
                try {
                    sendHandlerMessage(R.id.launch_product_query, url, 100);
                } catch (Exception ex) {
                    Log.e("对焦", "对焦异常3" + ex.toString());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends nothing when there is no capture handler. A delay of 0 or less sends at once; a
     * positive delay posts the message that many milliseconds later.
     */
    private void sendHandlerMessage(int messageId, Object obj, long delayMills) {
        if (captureHandler != null) {
            Message message = Message.obtain(captureHandler, messageId, obj);
            if (delayMills > 0) {
                captureHandler.sendMessageDelayed(message, delayMills);
            } else {
                captureHandler.sendMessage(message);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops decoding before the camera is released, and nulls the handler so later sends
        // become no-ops.
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        // The timer is closed 500 ms after onPause() returns, on the main thread, unless the
        // fragment resumes first.
        closeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inactivityTimer.close();
            }
        }, 500);
        // Releases the camera on every pause, whether or not the surface survives.
        cameraManager.release();
        Log.e("释放相机", "onPause");
        // Without a surface, this fragment is unregistered from the current view; onResume then
        // registers itself on a new view.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("surfaceCreated", "执行");
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
            Log.e("初始化相机", "surfaceCreated");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.release();
        Log.e("释放相机", "surfaceDestroyed");
        hasSurface = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a queued blink step so it cannot touch the button after the view is gone.
        if (open != null && blinkRunnable != null) {
            open.removeCallbacks(blinkRunnable);
        }
        // Pairs with the registration in onCreateView; an unregister failure is only logged.
        try {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setCameraZoom(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (cameraManager != null) {
            cameraManager.beginZoomAdjust();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (cameraManager != null) {
            cameraManager.endZoomAdjust();
        }
    }

    /**
     * Maps the slider value to camera zoom in steps of a tenth of the range, using integer
     * division. With max zoom 99 and slider 55: (99-10)/10 = 8, 55/10 = 5, giving zoom 40. It
     * returns early with no camera. The zoom is set only when supported and different from the
     * current value, and any exception is caught and ignored.
     */
    public void setCameraZoom(int zoomLevel) {
        Camera camera = null;
        try {
            camera = getCameraManager().getCamera();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            int max = parameters.getMaxZoom();
            int current = parameters.getZoom();
            int scaledZoomLevel = (max - 10) / 10 * (zoomLevel / 10);
            if (parameters.isZoomSupported() && current != scaledZoomLevel) {
                parameters.setZoom(scaledZoomLevel);
                camera.setParameters(parameters);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Tracks only which icon the next blink step shows, not the real torch state.
     */
    boolean flashOn = false;
    /**
     * Each run swaps the torch icon and flips flashOn. It is posted once per
     * setFlashBlinking(true) call and does not repost itself.
     */
    Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (flashOn) {
                if (open != null) {
                    open.setImageResource(R.drawable.icon_light);
                }
            } else {
                if (open != null) {
                    open.setImageResource(R.drawable.icon_lightd);
                }
            }
            flashOn = !flashOn;
        }
    };

    /**
     * Set at the end of each onResume that completes.
     */
    long resumeTime = 0;

    /**
     * With true, queues one icon swap 400 ms later, but only when a manager exists and the torch
     * is off. With false, cancels any queued swap and sets the icon to match the real torch state.
     */
    public void setFlashBlinking(boolean blink) {
        if (blink) {
            if (cameraManager != null && !cameraManager.isFlashOn()) {
                if (open != null && blinkRunnable != null) {
                    open.postDelayed(blinkRunnable, 400L);
                }
            }
        } else {
            if (open != null && blinkRunnable != null) {
                open.removeCallbacks(blinkRunnable);
            }
            if (cameraManager != null) {
                if (cameraManager.isFlashOn()) {
                    if (open != null) {
                        open.setImageResource(R.drawable.icon_lightd);
                    }
                } else {
                    if (open != null) {
                        open.setImageResource(R.drawable.icon_light);
                    }
                }
            }
        }
    }

}
