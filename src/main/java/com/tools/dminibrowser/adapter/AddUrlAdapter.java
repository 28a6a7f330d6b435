/*
 * Lists GestureLockModel items from the base adapter's list, showing each item's title and URL.
 * Tapping a row passes that item's URL and its current position to the listener.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.model.GestureLockModel;

import java.util.List;

/** The recommended sites; a tap hands the site's URL on. */
public class AddUrlAdapter extends BaseRecyclerAdapter<GestureLockModel> {
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUrlSelected(String url, int position);
    }

    public AddUrlAdapter(Context context, List<GestureLockModel> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Views are
        // looked up again on each bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_url, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Kept final so the click handler captures this item instead of re-reading the list at tap
        // time.
        final GestureLockModel site = dataList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(site.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_url)).setText(site.getUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still works, and a
                // null one ignores taps.
                if (mListener != null) mListener.onUrlSelected(site.getUrl(), holder.getAdapterPosition());
            }
        });
    }
}
