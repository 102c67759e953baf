/*
 * Lists the goods that match the "keywords" extra. onCreate sends page 1 of the search, and
 * onSuccess parses each reply into listCommoditiesList. The first successful reply hands that list
 * to a new adapter, and later pages append rows to it and notify the adapter. A footer pull waits
 * 4 s, raises page and requests the next page. A header pull only updates the label after 3 s and
 * sends no request. Logged-out users and users of type 0 search with user id "0"; others search
 * with their stored id.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.adapter.MyAdapterSearch;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.GifView;
import com.Qualatix.weartogether.view.MyListView;
import com.Qualatix.weartogether.view.PullToRefreshView;
import com.Qualatix.weartogether.view.PullToRefreshView.OnFooterRefreshListener;
import com.Qualatix.weartogether.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends ToolbarActivity implements OnHeaderRefreshListener, OnFooterRefreshListener{
    private MyListView gridView;
    private List<Integer> data;
    /**
     * Rows from every page received so far, in arrival order; nothing here clears it, so rows only
     * accumulate.
     */
    List<CommoditiesList.Data> listCommoditiesList = new ArrayList<CommoditiesList.Data>();
    MyAdapterSearch myAdapter;
    private PullToRefreshView mPullToRefreshView;
    private RelativeLayout rl_noDataSearch,rl_loadingSearchResult;
    private GifView gv_loadingSearchResult;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Only compared inside this activity's callback, so it can share a value with ids used on
     * other screens.
     */
    private final int requestSearchGoods = 1;
    private String searchKeywords;
    private Button btn_keywords;
	private int page=1;
	private List<CommoditiesList.Data> gridViewData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresult_activity);
		mToolBar.setDefaultToolbar("返回", "搜索", null);
		setFinishLeftClick();
		// The keywords extra must be present, because Log.v throws on a null message.
		searchKeywords = getIntent().getStringExtra("keywords");
		Log.v("TAG", searchKeywords);
		btn_keywords = (Button) findViewById(R.id.btn_keywords);
		rl_noDataSearch = (RelativeLayout) findViewById(R.id.rl_noDataSearch);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_search);
		rl_loadingSearchResult = (RelativeLayout) findViewById(R.id.rl_loadingSearchResult);
		gv_loadingSearchResult = (GifView) findViewById(R.id.gv_loadingSearchResult);
		// The loading animation stays on screen until a reply with code 2000 hides it.
		gv_loadingSearchResult.setMovieResource(R.raw.loading);
		btn_keywords.setText(searchKeywords);
		// getUserInfo is read before the login check, so it must return a non-null object even for
		// a guest.
		if (SPEngine.getSPEngine().getUserInfo().getUserType() == 0 || !SPEngine.getSPEngine().getIsLogin()) {
			engine.requestSearchGoods(requestSearchGoods, this, searchKeywords, page, "0");
		} else {
			engine.requestSearchGoods(requestSearchGoods, this, searchKeywords, page, SPEngine.getSPEngine().getUserInfo().getUser_id());
		}
	}
	
	/**
	 * Called only for the first successful reply; the pull listeners are attached here, so refresh
	 * gestures do nothing until data has arrived.
	 */
	private void initGridView(List<CommoditiesList.Data> listCommoditiesList) {
		gridView = (MyListView) findViewById(R.id.gridView_search);
		myAdapter = new MyAdapterSearch(this);
		data = new ArrayList<Integer>();
		gridViewData = new ArrayList<CommoditiesList.Data>();
		// 添加两个占位数据
		for (int i = 0; i < 2; i++) {
			data.add(Integer.valueOf(i));
		}

		// Replaces the empty list made above with the activity's list, which later pages append
		// to.
		gridViewData = listCommoditiesList;
		myAdapter.setData(data);
		myAdapter.setGridViewData(gridViewData);
		gridView.setAdapter(myAdapter);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
	}
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestSearchGoods:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					// Hidden only for code 2000; other codes leave the loading animation visible.
					rl_loadingSearchResult.setVisibility(View.GONE);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						
						 JSONObject gridViewObject = jsonArray.getJSONObject(i);
						 
						 CommoditiesList.Data data = new CommoditiesList.Data();
					
						 data.setGoods_brand(gridViewObject.getInt("goods_brand"));
						 data.setGoods_category_id(gridViewObject.getInt("goods_category_id"));
						 data.setGoods_describe(gridViewObject.getString("goods_describe"));
						 data.setGoods_keyword(gridViewObject.getString("goods_keywords"));
						 data.setGoods_name(gridViewObject.getString("goods_name"));
						 data.setGoods_sell_price(gridViewObject.getString("goods_sell_price"));
						 data.setGoods_thumb(gridViewObject.getString("goods_thumb"));
						 data.setGoods_type_id(gridViewObject.getInt("goods_type_id"));
						 data.setGoods_unique_id(gridViewObject.getString("goods_unique_id"));
						 data.setShop_id(gridViewObject.getString("shop_id"));
						 data.setGoods_rent_price(gridViewObject.getString("goods_rent_price"));
						 data.setGoods_rent_number(gridViewObject.getInt("goods_rent_number"));
						 data.setGoods_rent_total_number(gridViewObject.getInt("goods_rent_total_number"));
						 data.setGoods_collect_sign(gridViewObject.getInt("goods_collect_sign"));
					
						 listCommoditiesList.add(data);
					}
					// Tests the accumulated list, not this page, so only a first page with no rows
					// swaps the list for the no-data panel; the adapter is still built below.
					if (listCommoditiesList.size() == 0) {
						rl_noDataSearch.setVisibility(View.VISIBLE);
						mPullToRefreshView.setVisibility(View.GONE);
						
					}
					// Later pages only add rows to the adapter built for the first one.
					if (myAdapter == null) {
						initGridView(listCommoditiesList);
					} else {
						myAdapter.notifyDataSetChanged();
					}
				} else if (listCommoditiesList.size() == 0) {
					// A page past the end keeps the earlier pages on show.
					rl_noDataSearch.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					return;
				}
			} catch (JSONException e) {
				// Rows parsed before the bad field stay in the list but are not shown until a
				// later reply notifies the adapter.
				e.printStackTrace();
				return;
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The 4000 ms delay runs before the request, so the next page is asked for at least four
		// seconds after the pull.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override

			public void run() {
                // page is raised before the request, so the first footer pull asks for page 2.
                // As in onCreate, guests and user type 0 send user id "0".
                page++;
				// Completing before the request means the footer spinner stops before the new rows
				// arrive.
				mPullToRefreshView.onFooterRefreshComplete();
				 engine.requestSearchGoods(requestSearchGoods, SearchResultActivity.this, searchKeywords, page, SPEngine.getSPEngine().getUserInfo().getUserType() == 0 || !SPEngine.getSPEngine().getIsLogin() ? "0" : SPEngine.getSPEngine().getUserInfo().getUser_id());
				MyToast.makeText(SearchResultActivity.this, "加载更多数据!", Toast.LENGTH_SHORT).show();
			}
		}, 4000);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 开始填充下拉刷新时显示的时间字符串
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the label and a toast change; no request is sent, so the rows stay as they
				// were.
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ Calendar.getInstance().getTime().toLocaleString());
				// 结束刷新
				mPullToRefreshView.onHeaderRefreshComplete();

				MyToast.makeText(SearchResultActivity.this, "数据刷新完成!", Toast.LENGTH_SHORT).show();
			}
		}, 3000);
	}

}
