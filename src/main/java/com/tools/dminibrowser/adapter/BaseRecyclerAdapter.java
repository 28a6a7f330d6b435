/*
 * Holds a context and a list for RecyclerView adapters. It replaces a null list with an empty one
 * so that getItemCount never sees null. Subclasses supply view creation and binding.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> dataList;

    public BaseRecyclerAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        // Keeps the caller's list itself, so later edits by the caller show up here.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public void setData(List<T> data) {
        // Stores the given list without copying it and redraws every row.
        this.dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
