/*
 * Forwards every adapter query, view creation and observer registration to the wrapped
 * BaseAdapter, and keeps the list view given to attachTo so that subclasses can read it through
 * getListView. Because observers sit on the wrapped adapter, the list hears that adapter's change
 * notifications directly; subclasses only add behaviour on top of these forwarded calls.
 */
package com.teldaro.virtualcall.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Decorates an adapter: every call, data set observers included, goes to the wrapped adapter, so
 * its notifyDataSetChanged refreshes the list that shows this wrapper.
 */
public abstract class AdapterWrapper extends BaseAdapter {
    protected final BaseAdapter decoratedAdapter;
    /**
     * Null until attachTo is called; getListView returns it as it is.
     */
    private AbsListView listView;

    public AdapterWrapper(BaseAdapter decoratedAdapter) {
        this.decoratedAdapter = decoratedAdapter;
    }

    /**
     * The list this adapter animates its rows in.
     */
    public void attachTo(AbsListView listView) {
        this.listView = listView;
    }

    public AbsListView getListView() {
        return listView;
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return decoratedAdapter.getView(position, convertView, parent);
    }

    /**
     * Since observers never reach this wrapper's own observable, changes must be announced on the
     * wrapped adapter; notifyDataSetChanged called on the wrapper reaches none of them.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        decoratedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        decoratedAdapter.unregisterDataSetObserver(observer);
    }
}
