/*
 * Shows open tabs as cards titled from a string list, with callbacks for a tap on the picture, a
 * tap on the cross and an upward swipe. Each callback receives the position at event time. The
 * adapter never removes a card by itself; the caller does that through removeItem or clearItems.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/** One card per open tab: its title, a picture to select it, a cross to close it; swipe up closes too. */
public class MultiTabAdapter extends BaseRecyclerAdapter<String> {
    private OnMultiItemClickListener mListener;

    public interface OnMultiItemClickListener {
        void onItemCloseClick(int position, View itemView);

        void onItemImageClick(int position, RoundImageView ivImage);

        void onItemSwiped(int position, View itemView);
    }

    public MultiTabAdapter(Context context, List<String> titles) {
        super(context, titles);
    }

    public void setOnMultiItemClickListener(OnMultiItemClickListener listener) {
        mListener = listener;
    }

    /** Keeps its own copy: the caller edits the list it handed in as well. */
    @Override
    public void setData(List<String> data) {
        // Copying means a null argument throws here, unlike the base setData, which turns null
        // into an empty list.
        super.setData(new ArrayList<>(data));
    }

    /**
     * Empties the adapter's own list. After setData that is a copy and the caller's list is
     * untouched. A list passed only to the constructor is the caller's own, and it is cleared as
     * well.
     */
    public void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The list shrinks before the notification, so the RecyclerView reads the new count. An
        // out-of-range position throws IndexOutOfBoundsException.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Drag flags 0 and swipe flag UP: cards cannot be dragged, and only an upward swipe
        // counts. Each attach creates a new helper.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Returning false rejects every move.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // Only notifies. The list keeps the item until the listener removes it, for
                // example with removeItem(position).
                if (mListener != null) mListener.onItemSwiped(holder.getAdapterPosition(), holder.itemView);
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_multi_tab, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(dataList.get(position));
        // Kept final so the click handler passes back this same view.
        final RoundImageView image = holder.itemView.findViewById(R.id.iv_tab_image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemImageClick(holder.getAdapterPosition(), image);
            }
        });
        holder.itemView.findViewById(R.id.iv_tab_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card view goes with the position, for example so the caller can
                // animate it before removing it.
                if (mListener != null) mListener.onItemCloseClick(holder.getAdapterPosition(), holder.itemView);
            }
        });
    }
}
