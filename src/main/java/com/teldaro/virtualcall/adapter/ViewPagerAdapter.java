/*
 * Pages a fixed list of prebuilt views. Each page's key object is the view itself, so
 * instantiateItem adds and returns it and isViewFromObject compares by identity. destroyItem
 * removes the view at that position from the container.
 */
package com.teldaro.virtualcall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private View currentView;

    private List<View> views;

    public ViewPagerAdapter(List<View> list) {
        views = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager reports as current.
        currentView = (View) object;
    }
}
