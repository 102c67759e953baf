/*
 * Builds the secondhand goods grid: each newGridAdapter call creates a new
 * GridViewAdapterSecondhand on the context held by the superclass and hands it the given goods
 * list.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.Qualatix.weartogether.bean.CommoditiesList;

import java.util.List;

/**
 * Goods list of the secondhand page, drawn by GridViewAdapterSecondhand.
 */
public class MyAdapterSecondhand extends GoodsGridAdapter {

	public MyAdapterSecondhand(Context context) {
		super(context);
	}

	@Override
	BaseAdapter newGridAdapter(List<CommoditiesList.Data> goods) {
		GridViewAdapterSecondhand adapter = new GridViewAdapterSecondhand(context);
		adapter.setData(goods);
		return adapter;
	}
}
