/*
 * Installs a two-column GridLayoutManager as soon as it is constructed, including when inflated
 * from layout XML.
 */
package com.tools.dminibrowser.ui.views.page;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The tab switcher's grid: two cards a row. */
public class PageGridView extends RecyclerView {
    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 2));
    }
}
