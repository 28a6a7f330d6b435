/*
 * Shows the theme swatches in a RecyclerView and ticks the one whose ThemeBean flag is 1. A tap
 * only reports the row's position to the listener. setSelected then rewrites the flags, stores the
 * index through ClearPrefs and redraws the list, and ThemeHelper reads that stored index back.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.model.ThemeBean;

import app.lotto.scanner.ClearPrefs;

import java.util.List;

/** The theme swatches; the chosen one is ticked. */
public class ThemeAdapter extends BaseRecyclerAdapter<ThemeBean> {
    private ThemeChangeListener mListener;

    public interface ThemeChangeListener {
        void onThemeSelected(int position);
    }

    public ThemeAdapter(Context context, List<ThemeBean> themes) {
        super(context, themes);
    }

    public void setListener(ThemeChangeListener listener) {
        mListener = listener;
    }

    /** Ticks the swatch at the index and stores it as the theme. */
    public void setSelected(int position) {
        // Exactly one swatch gets 1 and every other gets 0. A position outside the list leaves
        // none ticked, yet that index is still stored.
        for (int i = 0; i < dataList.size(); i++) dataList.get(i).setSelected(i == position ? 1 : 0);
        ClearPrefs.setThemeIndex(mContext, position);
        // The whole list is redrawn because the old tick could be on any row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_theme, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ThemeBean theme = dataList.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.iv_theme)).setImageResource(theme.getRes());
        // The tick shows only for the flag 1.
        holder.itemView.findViewById(R.id.iv_theme_check).setVisibility(theme.getSelected() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than when the row was bound,
                // so it stays correct if rows move. Without a listener the tap does nothing.
                if (mListener != null) mListener.onThemeSelected(holder.getAdapterPosition());
            }
        });
    }
}
