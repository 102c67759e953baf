package com.Qualatix.weartogether.adapter;

import android.content.Context;

/**
 * Search result goods, drawn by GridViewAdapter like the rent page's.
 */
public class MyAdapterSearch extends MyAdapter {

	public MyAdapterSearch(Context context) {
		super(context);
	}
}
