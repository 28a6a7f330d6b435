package app.lotto.scanner;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/** Opens the back camera on the scanner's surface, hands preview frames to the decoder, and drives torch and focus. */
public class CameraManager {
    private final Application context;
    private Camera camera;
    private boolean previewing;
    private boolean flashOn;
    private int displayOrientation;

    public CameraManager(Application context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera != null) return;
        Camera c = Camera.open();
        if (c == null) throw new IOException("No camera");
        camera = c;
        // Back sensors are mounted landscape (90 degrees): the preview is turned against the screen's rotation.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        displayOrientation = (450 - 90 * rotation) % 360;
        camera.setDisplayOrientation(displayOrientation);
        camera.setPreviewDisplay(holder);
    }

    /** Safe to call again, or when nothing is open. */
    public synchronized void release() {
        if (camera == null) return;
        stopPreview();
        camera.release();
        camera = null;
        flashOn = false;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            endZoomAdjust();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.cancelAutoFocus();
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what, with the frame size in arg1/arg2. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) return;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /**
     * The whole frame's luminance (the Y plane of the camera's NV21 frame), turned upright when the screen shows it
     * turned, so that a barcode held level across a portrait screen reads.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (displayOrientation % 180 == 0) return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) rotated[x * height + height - 1 - y] = data[y * width + x];
        }
        return new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
    }

    /** Returns the new torch state. */
    public synchronized boolean toggleFlash() {
        if (camera == null) return false;
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        try {
            camera.setParameters(p);
        } catch (RuntimeException e) {
            return flashOn; // this camera has no torch
        }
        flashOn = !flashOn;
        return flashOn;
    }

    public synchronized boolean isFlashOn() {
        return flashOn;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /** Focus is held while the zoom slider moves, and sought again when it is let go. */
    public synchronized void beginZoomAdjust() {
        if (camera != null && previewing) camera.cancelAutoFocus();
    }

    public synchronized void endZoomAdjust() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // Fixed-focus cameras refuse autofocus.
            }
        }
    }
}
