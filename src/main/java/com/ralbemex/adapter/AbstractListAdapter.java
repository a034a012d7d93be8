/*
 * Base list adapter that splits row building into two steps: subclasses inflate a row in
 * createView only when no recycled view is offered, and fill it in bindView on every call. Before
 * bindView runs, each row is passed with its position to a shared SwipeItemManager. Item removals
 * and selection-mode changes are forwarded to that same helper, so it keeps the swipe state for
 * the whole list.
 */
package com.ralbemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralbemex.util.ChoiceModes;

public abstract class AbstractListAdapter extends BaseAdapter implements SwipeItemAdapter {
    protected SwipeItemManager helper = new SwipeItemManager(this);

    public abstract View createView(int position, ViewGroup parent);

    /**
     * 需要子类重写
     * @param position
     * @param view
     */
    public abstract void bindView(int position, View view);

    @Override
    public void onDataChanged() {
    	super.notifyDataSetChanged();
    }

    /**
     * In the implementation of BaseAdapter.getView(), DO NOT override this method,
     * override bindView instead.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = createView(position, parent);
        } else {
            v = convertView;
        }
        helper.bindSwipeLayout(v, position);
        bindView(position, v);
        return v;
    }

    public void onItemRemoved(final int position){
    	helper.onItemRemoved(position);
    }

    public void setMode(ChoiceModes.SelectMode mode){
    	helper.setMode(mode);
    }
}
