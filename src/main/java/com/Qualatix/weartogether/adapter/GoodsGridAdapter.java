package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.Qualatix.weartogether.bean.CommoditiesList;

import java.util.List;

/**
 * Shared part of the MyAdapter classes: one list row holding a two-column grid of the goods, drawn
 * at full height so the outer list does the scrolling. Subclasses pick the grid's adapter.
 */
abstract class GoodsGridAdapter extends BaseAdapter {
	Context context;
	private List<Integer> data;
	private BaseAdapter gridAdapter;

	GoodsGridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Placeholder entries from the callers; the goods all sit in the single row.
	 */
	public void setData(List<Integer> data) {
		this.data = data;
	}

	public void setGridViewData(List<CommoditiesList.Data> gridViewData) {
		gridAdapter = newGridAdapter(gridViewData);
		notifyDataSetChanged();
	}

	/**
	 * Builds the grid adapter showing the goods.
	 */
	abstract BaseAdapter newGridAdapter(List<CommoditiesList.Data> goods);

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridView gridView = (GridView) convertView;
		if (gridView == null) {
			gridView = new FullGridView(context);
			gridView.setNumColumns(2);
		}
		gridView.setAdapter(gridAdapter);
		return gridView;
	}

	/**
	 * GridView that measures to the height of all its cells instead of scrolling.
	 */
	static class FullGridView extends GridView {
		FullGridView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
