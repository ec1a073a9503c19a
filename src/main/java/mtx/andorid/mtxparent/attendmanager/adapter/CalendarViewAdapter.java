/*
 * Adapter that reports an effectively unlimited page count and maps each page position onto a
 * fixed array of views, moving a view into the container whenever its page is built.
 */
package mtx.andorid.mtxparent.attendmanager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless pager over a few recycled views: page n shows views[n % views.length], so paging works
 * either way from a page in the middle.
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
    private V[] views;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
    }

    public V[] getAllItems() {
        return views;
    }

    @Override
    public int getCount() {
        // This lets the pager start far from 0 and scroll both ways.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three views, page 1000 uses views[1]; an empty array would divide by zero.
        V view = views[position % views.length];
        // A view can have only one parent, so it is detached before addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the views are reused by instantiateItem
    }
}
