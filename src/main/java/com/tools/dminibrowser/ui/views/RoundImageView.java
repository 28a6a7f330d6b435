/*
 * onDraw clips the canvas to a rounded rectangle covering the whole view and then lets ImageView
 * draw inside it. Subclasses change the shape only through radius, which is called on every draw
 * with the current size.
 */
package com.tools.dminibrowser.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with rounded corners. */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The default radius is a fixed 8 dp whatever the view's size; CircleImageView overrides it.
     */
    protected float radius(int width, int height) {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(getWidth(), getHeight());
        // The Path field is reused on each draw, so it is emptied first; otherwise the rectangles
        // from earlier draws would pile up in the clip.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
