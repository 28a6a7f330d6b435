/*
 * A 3x3 pattern pad. Touch events add the dots the finger passes to path and redraw. onDraw paints
 * the chosen dots and the lines between them in the order they were touched. On ACTION_UP, path is
 * turned into a string of dot digits, cleared, and passed to the listener.
 */
package com.tools.dminibrowser.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 grid of dots; dragging across them draws a pattern, reported as the dot numbers 0-8 in order. */
public class GestureLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> path = new ArrayList<>();
    private OnPatternListener listener;

    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Column is dot % 3, and centres sit at 1/6, 3/6 and 5/6 of the width; dot 5 is in column 2,
     * so its x is 5/6 of the width.
     */
    private float cx(int dot) {
        return getWidth() * (dot % 3 * 2 + 1) / 6f;
    }

    /**
     * Row is dot / 3; dot 5 is in row 1, so its y is half the height.
     */
    private float cy(int dot) {
        return getHeight() * (dot / 3 * 2 + 1) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch-down throws away any earlier pattern.
        if (event.getAction() == MotionEvent.ACTION_DOWN) path.clear();
        for (int dot = 0; dot < 9; dot++) {
            // A dot joins when the finger comes within an eighth of the view's width of its
            // centre. Every event, including down and up, is checked. The contains test keeps each
            // dot to at most one appearance.
            if (!path.contains(dot) && Math.hypot(event.getX() - cx(dot), event.getY() - cy(dot)) < getWidth() / 8f) path.add(dot);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            StringBuilder pattern = new StringBuilder();
            for (int dot : path) pattern.append(dot);
            path.clear();
            // A touch that hits no dot gives an empty pattern, and no callback is made.
            if (listener != null && pattern.length() > 0) listener.onPattern(pattern.toString());
        }
        invalidate();
        // Returning true for down keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int dot = 0; dot < 9; dot++) {
            paint.setColor(path.contains(dot) ? 0xFFFFC107 : 0xFF9E9E9E);
            canvas.drawCircle(cx(dot), cy(dot), getWidth() / 24f, paint);
        }
        paint.setColor(0xFFFFC107);
        // Starts at 1 so each line joins a dot to the one touched before it.
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(cx(path.get(i - 1)), cy(path.get(i - 1)), cx(path.get(i)), cy(path.get(i)), paint);
        }
    }
}
