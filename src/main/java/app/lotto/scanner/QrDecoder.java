/*
 * Copies a Bitmap's ARGB pixels into a ZXing luminance source and binarizes it with
 * HybridBinarizer. MultiFormatReader then decodes it with the TRY_HARDER hint and no format
 * restriction. A found code comes back as a four-item list: its text, format name, parsed result
 * type, and the result's timestamp formatted by TimeUtils.
 */
package app.lotto.scanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ResultParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Decodes a code in a still picture. */
public class QrDecoder {
    /** [text, format, type, date], or null when the picture holds no code. */
    public static List<String> decode(Bitmap bitmap, Context context) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row by row; a 640x480 picture gives 307200 entries.
        int[] pixels = new int[width * height];
        // Stride equals width, so rows sit back to back with no padding.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // TRY_HARDER trades speed for a more thorough search of the picture.
            Result r = new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            return Arrays.asList(r.getText(), r.getBarcodeFormat().toString(),
                    ResultParser.parseResult(r).getType().toString(), TimeUtils.format(r.getTimestamp()));
        } catch (NotFoundException e) {
            // Callers must handle null, which is the only result when no code is found.
            return null;
        }
    }
}
