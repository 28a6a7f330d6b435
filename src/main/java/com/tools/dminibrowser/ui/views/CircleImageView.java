/*
 * Changes only the corner radius that RoundImageView clips with. Half the shorter side makes a
 * circle on a square view and a capsule otherwise.
 */
package com.tools.dminibrowser.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/** An ImageView cut to a circle. */
public class CircleImageView extends RoundImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float radius(int width, int height) {
        return Math.min(width, height) / 2f;
    }
}
