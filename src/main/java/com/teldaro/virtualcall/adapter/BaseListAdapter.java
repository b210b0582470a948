/*
 * Generic list adapter that wraps a plain List and leaves per-row binding to subclasses. getView
 * obtains a ViewHolder, either newly inflated or read back from a recycled row's tag. It then
 * fetches the item at the position, passes both to bindView, and returns the holder's root view.
 */
package com.teldaro.virtualcall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Held by reference as passed in, so clear() empties the caller's list as well.
     */
    protected List items;
    protected final int layoutId;

    public BaseListAdapter(Context context, List items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Subclasses fill the holder's views from the item here; it runs on every getView call,
     * recycled rows included.
     */
    public abstract void bindView(ViewHolder holder, Object item, int position);

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(this.context, convertView, parent, this.layoutId, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = getViewHolder(position, convertView, parent);
        Object object = getItem(position);
        bindView(holder, object, position);
        return holder.getRootView();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
