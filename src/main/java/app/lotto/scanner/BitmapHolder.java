package app.lotto.scanner;

import android.graphics.Bitmap;

/** Hands a bitmap to the crop screen in memory. */
public class BitmapHolder {
    public static Bitmap bitmap;
}
