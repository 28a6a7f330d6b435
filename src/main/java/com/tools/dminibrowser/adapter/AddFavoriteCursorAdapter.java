/*
 * Binds a Cursor to a RecyclerView with one row per cursor row. Each row shows the title and url
 * columns and a checkbox that starts ticked. A tap on the box reports the row's title, url, box
 * and current position to the listener. swapCursor replaces the cursor, redraws every row, and
 * returns the old cursor without closing it.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.dminibrowser.R;

/** Rows of a favourites cursor (title, url), each with a ticked box that adds or removes it. */
public class AddFavoriteCursorAdapter extends RecyclerView.Adapter<AddFavoriteCursorAdapter.Holder> {
    private final Context mContext;
    private Cursor mCursor;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onFavoriteChecked(String title, String url, AppCompatCheckBox checkBox, int position);
    }

    public AddFavoriteCursorAdapter(Context context, Cursor cursor, int flags) {
        mContext = context;
        mCursor = cursor;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public Cursor swapCursor(Cursor cursor) {
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as empty, so no rows show until a cursor is set.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_add_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // One shared cursor is repositioned on each bind. Title and url are copied into finals at
        // once, so the click handler keeps this row's values after the cursor moves on.
        mCursor.moveToPosition(position);
        final String title = mCursor.getString(mCursor.getColumnIndex("title"));
        final String url = mCursor.getString(mCursor.getColumnIndex("url"));
        holder.title.setText(title);
        holder.url.setText(url);
        // Every bound row shows ticked, whatever state a recycled view had.
        holder.check.setChecked(true);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the position at tap time, which can differ from the
                // bind-time position after items change.
                if (mListener != null) mListener.onFavoriteChecked(title, url, holder.check, holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;
        final AppCompatCheckBox check;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            url = view.findViewById(R.id.tv_url);
            check = view.findViewById(R.id.cb_favorite);
        }
    }
}
