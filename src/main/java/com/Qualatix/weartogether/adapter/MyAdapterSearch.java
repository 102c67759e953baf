package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.Qualatix.weartogether.bean.CommoditiesList;

import java.util.List;

/**
 * Search result goods, drawn by GridViewAdapter.
 */
public class MyAdapterSearch extends GoodsGridAdapter {

	public MyAdapterSearch(Context context) {
		super(context);
	}

	@Override
	BaseAdapter newGridAdapter(List<CommoditiesList.Data> goods) {
		GridViewAdapter adapter = new GridViewAdapter(context);
		adapter.setData(goods);
		return adapter;
	}
}
