// Stand-in for the crop view library: an ImageView whose crop() returns the part of the bitmap
// that the view shows.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropView extends ImageView {
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image stays centre-cropped here, with no drag or pinch zoom, unlike Scissors, whose
        // view pans and zooms by touch.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public Bitmap crop() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return null;
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (getWidth() == 0 || getHeight() == 0) return source;
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(shown);
        if (!shown.intersect(0, 0, source.getWidth(), source.getHeight())) return null;
        return Bitmap.createBitmap(source, (int) shown.left, (int) shown.top,
                Math.max(1, (int) shown.width()), Math.max(1, (int) shown.height()));
    }
}
