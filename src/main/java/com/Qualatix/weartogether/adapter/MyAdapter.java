/*
 * Supplies GoodsGridAdapter's factory method. Each setGridViewData call builds a fresh
 * GridViewAdapter on this context with the given goods, and the single row's grid shows it.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.Qualatix.weartogether.bean.CommoditiesList;

import java.util.List;

/**
 * Goods list of the rent page, drawn by GridViewAdapter.
 */
public class MyAdapter extends GoodsGridAdapter {

	public MyAdapter(Context context) {
		super(context);
	}

	@Override
	BaseAdapter newGridAdapter(List<CommoditiesList.Data> goods) {
		GridViewAdapter adapter = new GridViewAdapter(context);
		adapter.setData(goods);
		return adapter;
	}
}
