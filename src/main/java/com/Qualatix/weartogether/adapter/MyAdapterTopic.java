package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.Qualatix.weartogether.bean.CommoditiesList;

import java.util.List;

/**
 * Goods list of topics, collocations and product-detail guesses, drawn by GridViewAdapterTopic.
 */
public class MyAdapterTopic extends GoodsGridAdapter {

	public MyAdapterTopic(Context context) {
		super(context);
	}

	@Override
	BaseAdapter newGridAdapter(List<CommoditiesList.Data> goods) {
		GridViewAdapterTopic adapter = new GridViewAdapterTopic(context);
		adapter.setData(goods);
		return adapter;
	}
}
