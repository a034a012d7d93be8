/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so findViewById runs once
 * per id per row; the tag must hold nothing else.
 */
package com.ralbemex.adapter;

import android.util.SparseArray;
import android.view.View;

public final class ViewHolderUtil {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id) {
		SparseArray<T> viewHolder = (SparseArray<T>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<T>();
			view.setTag(viewHolder);
		}
		T childView = viewHolder.get(id);
		if (childView == null) {
			childView = (T) view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return childView;
	}
}
