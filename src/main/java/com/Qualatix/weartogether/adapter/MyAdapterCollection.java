package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.Qualatix.weartogether.bean.CommoditiesList;

import java.util.List;

/**
 * Goods list of ProductCollectionActivity, drawn by GridViewAdapterMyCollection. type is handed
 * on to it: 0 for the user's collection, 1 for the other lists.
 */
public class MyAdapterCollection extends GoodsGridAdapter {
	private int type;

	public MyAdapterCollection(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	BaseAdapter newGridAdapter(List<CommoditiesList.Data> goods) {
		GridViewAdapterMyCollection adapter = new GridViewAdapterMyCollection(context, type);
		adapter.setData(goods);
		return adapter;
	}
}
