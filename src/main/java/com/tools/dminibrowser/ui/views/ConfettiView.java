/*
 * Draws forty small rectangles scattered over the view, with colours taken in turn from COLORS.
 */
package com.tools.dminibrowser.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/** Scattered coloured flakes over the clean-up animation. */
public class ConfettiView extends View {
    private static final int[] COLORS = {0xFFE53935, 0xFFFFC107, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ConfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fixed seed gives the same sequence on every onDraw, so the flakes stay put across
        // redraws instead of jumping. Their positions still scale with the view's current size.
        Random random = new Random(7);
        // Each flake is 6 dp wide and half that, 3 dp, high.
        float size = 6 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 40; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            float x = random.nextFloat() * getWidth(), y = random.nextFloat() * getHeight();
            canvas.drawRect(x, y, x + size, y + size / 2, paint);
        }
    }
}
