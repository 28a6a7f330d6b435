/*
 * A rotating picture. The setters store a value and request a redraw. onDraw turns the canvas
 * about the view's centre by progress/max of a full turn and draws the picture in the largest
 * centred square that fits.
 */
package com.tools.dminibrowser.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** Shows a picture turned by progress / max of a full turn (progress may pass max). */
public class LuckRotateProgressBar extends View {
    private int max = 100;
    private int progress;
    private Drawable picture;

    public LuckRotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setPicture(int resId) {
        picture = getResources().getDrawable(resId);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until setPicture has run or while max is not positive.
        if (picture == null || max <= 0) return;
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        // The rotation is undone by restore, so it does not affect anything drawn later on the
        // same canvas.
        canvas.save();
        // With max 360 and progress 2010, the angle is 2010 degrees, which looks the same as 210.
        canvas.rotate(360f * progress / max, getWidth() / 2f, getHeight() / 2f);
        picture.setBounds(left, top, left + size, top + size);
        picture.draw(canvas);
        canvas.restore();
    }
}
