/*
 * Holds a row's inflated root view and caches child lookups by id. obtain inflates a new holder
 * when there is no recycled view. Otherwise it reads the holder back from the view's tag, which
 * the constructor sets.
 */
package com.teldaro.virtualcall.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private View itemView;
    private final SparseArray<View> views;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<>();
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        return convertView == null ? new ViewHolder(context, parent, layoutId, position) : (ViewHolder)convertView.getTag();
    }

    public View getRootView() {
        return this.itemView;
    }

    /**
     * Each id is searched in the view tree once and then served from the SparseArray.
     */
    public View findView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        return view;
    }
}
