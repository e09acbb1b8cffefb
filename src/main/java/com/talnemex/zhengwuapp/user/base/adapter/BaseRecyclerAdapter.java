/*
 * Holds the items in a list that the adapter owns. Subclasses read it through getItemData and
 * getDataList, and every add, remove or clear redraws the whole list with notifyDataSetChanged.
 */
package com.talnemex.zhengwuapp.user.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; each change tells the list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private final List<T> mDataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public T getItemData(int position) {
        // A position outside 0 to getItemCount()-1 throws IndexOutOfBoundsException.
        return mDataList.get(position);
    }

    public List<T> getDataList() {
        // This is the live list: editing it directly changes the data without telling the
        // RecyclerView.
        return mDataList;
    }

    public void addItem(T item) {
        mDataList.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        mDataList.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes by index; an invalid position throws before any redraw happens.
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void clearItems() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
