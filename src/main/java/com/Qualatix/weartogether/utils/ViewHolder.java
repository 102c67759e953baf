package com.Qualatix.weartogether.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up a child of an adapter item view once and keeps it in a SparseArray stored as the item
 * view's tag, so the adapters that use this must not set a tag of their own on convertView.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
