package raldalix.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tools.dminibrowser.R;

import app.lotto.scanner.CameraManager;
import raldalix.ui.fragment.FragmentScanner;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan on the main thread: asks the camera for a preview frame, has the decode thread read it, asks again
 * after a miss, and hands a found code to the fragment.
 */
public final class CaptureActivityHandler extends Handler {
    // Private message ids; R.id values (0x7f...) never collide with them.
    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;

    private enum State { PREVIEW, SUCCESS, DONE }

    private final FragmentScanner fragment;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(FragmentScanner fragment, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        // No formats named means every format.
        if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /** On the decode thread. A found code goes back with a thumbnail of the frame and its scale. */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        Result rawResult = null;
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // No code in this frame.
        } finally {
            reader.reset();
        }
        if (rawResult == null) {
            sendEmptyMessage(DECODE_FAILED);
            return;
        }
        Message message = obtainMessage(R.id.decode_succeeded, rawResult);
        int w = source.getThumbnailWidth();
        int h = source.getThumbnailHeight();
        Bitmap thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        thumbnail.setPixels(source.renderThumbnail(), 0, w, 0, 0, w, h);
        Bundle bundle = new Bundle();
        bundle.putParcelable("barcode_bitmap", thumbnail);
        bundle.putFloat("barcode_scaled_factor", (float) w / source.getWidth());
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            fragment.handleDecode((Result) message.obj, (Bitmap) bundle.getParcelable("barcode_bitmap"),
                    bundle.getFloat("barcode_scaled_factor", 1f));
        } else if (message.what == DECODE_FAILED) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        } else if (message.what == R.id.return_scan_result) {
            Activity activity = fragment.getActivity();
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        } else if (message.what == R.id.launch_product_query) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            fragment.startActivity(intent);
        }
    }

    /** Stops the preview and the decode thread; nothing is delivered afterwards. */
    public void quit() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            fragment.refreshViewfinder();
        }
    }
}
