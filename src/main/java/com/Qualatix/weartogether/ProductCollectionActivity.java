/*
 * Shows one list of goods chosen by the "type" intent extra: the user's collected goods for "0", a
 * goods feed for "1" to "5", and two further feeds for "6" and "7". onCreate sets the title and
 * sends the first request. Each reply comes back through onSuccess with its request id, is parsed
 * into CommoditiesList.Data items in the shared list, and initGridView binds a fresh adapter to
 * that list. Pull-down sets page to 0 and pull-up increments it; both send the same request after
 * a delay, so a paged reply either appends or, on page 1, replaces. loadNum decides whether a
 * non-2000 code means an empty screen or only that there are no more pages.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.Qualatix.weartogether.adapter.MyAdapterCollection;
import com.Qualatix.weartogether.adapter.MyAdapterTopic;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.MyListView;
import com.Qualatix.weartogether.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own refresh listener and request callback: it passes itself to the engine,
 * and every reply arrives in onSuccess or onFailure.
 */
public class ProductCollectionActivity extends ToolbarActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		OnRequestCallBack {

	/**
	 * gridView and gridView2 are both looked up from R.id.gridView2, so whichever initGridView
	 * overload ran last decides which adapter that one view holds.
	 */
	private MyListView gridView;
	/**
	 * Holds the two values 0 and 1 passed to the adapter's setData. It is rebuilt on every
	 * initGridView call.
	 */
	private List<Integer> data;
	/**
	 * After initGridView this is the same object as the shared list, not a copy, because the
	 * parameter is assigned over the empty list just created.
	 */
	private List<CommoditiesList.Data> gridViewData;
	private MyListView gridView2;
	private List<Integer> data2;
	private List<CommoditiesList.Data> gridViewData2;

	private String type;
	/**
	 * Both adapters are replaced by new instances each time a response is bound, so no adapter
	 * state survives a page load.
	 */
	MyAdapterCollection myAdapter;
	MyAdapterTopic myAdapter2;
	List<CommoditiesList.Data> list2 = new ArrayList<>();
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * The request ids are handed to the engine and come back as reqId in onSuccess, where they
	 * pick the parser. This one is an instance final rather than static, but its constant
	 * initializer still makes it a constant variable, so it is legal as a case label.
	 */
	private final int requestUserActionCollectGoodsOrShopLists = 1;
	private static final int requestShowGoodsLists = 2;
	private static final int requestGetHeadConditionGoodsTJ = 3;
	private static final int requestGoodsPopular = 4;
	private static final int conditionGoodsHerald = 5;

	private RelativeLayout rl_noDataProductCollection;

	/**
	 * Shared by every response handler. The paged handlers append to it, so it holds every page
	 * loaded so far. The collection response and a page 1 reply (a refresh) clear it.
	 */
	List<CommoditiesList.Data> list = new ArrayList<>();

	/**
	 * Counts paged replies with code 2000. While it is 0, a non-2000 reply shows the empty-state
	 * layout; after that, the same reply only raises a no-more-data toast.
	 */
	private int loadNum = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply the "type" extra; if it is missing, the first equals call throws
		// a NullPointerException.
		type = getIntent().getStringExtra("type");
		// Each type from "0" to "7" gets its own toolbar title. Any other value sets no title here
		// and, below, sends no request, so the screen stays unfilled.
		if (type.equals("0")) {
			mToolBar.setDefaultToolbar("返回", "心愿单", null);
		} else if (type.equals("1")) {
			mToolBar.setDefaultToolbar("返回", "日常", null);
		} else if (type.equals("2")) {
			mToolBar.setDefaultToolbar("返回", "酒会", null);
		} else if (type.equals("3")) {
			mToolBar.setDefaultToolbar("返回", "派对", null);
		} else if (type.equals("4")) {
			mToolBar.setDefaultToolbar("返回", "婚礼", null);
		} else if (type.equals("5")) {
			mToolBar.setDefaultToolbar("返回", "大牌推荐", null);
		} else if (type.equals("6")) {
			mToolBar.setDefaultToolbar("返回", "人气榜单", null);
		} else if (type.equals("7")) {
			mToolBar.setDefaultToolbar("返回", "夏季爆款", null);
		}
		setFinishLeftClick();
		setContentView(R.layout.product_collection_activity);

		rl_noDataProductCollection = (RelativeLayout) findViewById(R.id.rl_noDataProductCollection);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view2);

		// Only a logged-in user with a non-zero user type sends their own user id; everyone else
		// goes through the guest branch below.
		if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
			if (type.equals("0")) {
				engine.requestUserActionCollectGoodsOrShopLists(requestUserActionCollectGoodsOrShopLists, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0);
			} else if (type.equals("1")) {
				// page is still 1 here because its field initializer runs before onCreate. Types
				// "1" to "4" pass the type number as the sixth argument, with zeros elsewhere
				// except page.
				engine.requestShowGoodsLists(requestShowGoodsLists, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 1, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("2")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 2, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("3")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 3, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("4")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 4, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("5")) {
				// Type "5" passes 0 in the slot the category types use and 1 in the ninth argument
				// instead.
				engine.requestShowGoodsLists(requestShowGoodsLists, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 0, 0, page, 1, 0, 0, 0, 0);
			} else if (type.equals("6")) {
				// Types "6" and "7" use their own endpoints. Each takes page and a fixed 10 before
				// the user id.
				engine.requestGoodsPopular(requestGoodsPopular, this, page, 10, SPEngine.getSPEngine().getUserInfo().getUser_id());
			} else if (type.equals("7")) {
				engine.requestGoodsHerald(conditionGoodsHerald, this, page, 10, SPEngine.getSPEngine().getUserInfo().getUser_id());
			}
		}else{
			if (type.equals("0")) {
				// Guests send "0" as the user id for types "0" to "4", but an empty string for
				// types "5" to "7".
				engine.requestUserActionCollectGoodsOrShopLists(requestUserActionCollectGoodsOrShopLists, this, "0", 0);
			} else if (type.equals("1")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, "0", 0, 0, 1, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("2")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, "0", 0, 0, 2, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("3")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, "0", 0, 0, 3, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("4")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, "0", 0, 0, 4, 0, page, 0, 0, 0, 0, 0);
			} else if (type.equals("5")) {
				engine.requestShowGoodsLists(requestShowGoodsLists, this, "", 0, 0, 0, 0, page, 1, 0, 0, 0, 0);
			} else if (type.equals("6")) {
				engine.requestGoodsPopular(requestGoodsPopular, this, page, 10, "");
			} else if (type.equals("7")) {
				engine.requestGoodsHerald(conditionGoodsHerald, this, page, 10, "");
			}
		}

	}

	/**
	 * Binds the list through MyAdapterTopic. No call to this overload appears in this class; every
	 * handler calls the two-argument form.
	 */
	private void initGridView(List<CommoditiesList.Data> list) {
		gridView2 = (MyListView) findViewById(R.id.gridView2);
		myAdapter2 = new MyAdapterTopic(this);
		data2 = new ArrayList<Integer>();
		gridViewData2 = new ArrayList<CommoditiesList.Data>();
		for (int i = 0; i < 2; i++) {
			data2.add(i);
		}
		// The empty list built above is discarded; the adapter gets the caller's list itself.
		gridViewData2 =  list;
		myAdapter2.setData(data2);
		myAdapter2.setGridViewData(gridViewData2);
		gridView2.setAdapter(myAdapter2);
		// The refresh listeners are attached only here, so they are set only after a reply with
		// code 2000 has been parsed without an exception.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The "last updated" label uses the device's locale format of the current time.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
	}

	/**
	 * Binds the list through MyAdapterCollection. The handlers pass 0 for the collection reply and
	 * 1 for every paged feed.
	 */
	private void initGridView(List<CommoditiesList.Data> list, int type) {
		gridView = (MyListView) findViewById(R.id.gridView2);
		myAdapter = new MyAdapterCollection(this, type);
		data = new ArrayList<Integer>();
		gridViewData = new ArrayList<CommoditiesList.Data>();
		for (int i = 0; i < 2; i++) {
			data.add(i);
		}
		gridViewData = list;
		myAdapter.setData(data);
		myAdapter.setGridViewData(gridViewData);
		gridView.setAdapter(myAdapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
	}


	/**
	 * The next page to request. onCreate sends 1; each footer pull sends page + 1, and a header
	 * pull resets it to 0 so the delayed increment yields 1.
	 */
	int page = 1;

	@Override
	public void onFailure(int reqId, final String error) {

	}

	@Override
	public void onSuccess(int reqId, final String result) {
		switch (reqId) {
			case requestUserActionCollectGoodsOrShopLists:
				try {
					// The collection is cleared before parsing, so even a non-2000 or malformed
					// reply leaves the list empty. An exception midway leaves the items parsed so
					// far in the list, with no adapter rebound.
					list.clear();
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code == 2000){
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							CommoditiesList.Data data = new CommoditiesList.Data();
							data.setGoods_unique_id(object.getString("goods_unique_id"));
							data.setGoods_keyword(object.getString("goods_keywords"));
							data.setGoods_describe(object.getString("goods_describe"));
							data.setGoods_name(object.getString("goods_name"));
							data.setGoods_thumb(object.getString("goods_thumb"));
							data.setGoods_sell_price(object.getString("goods_sell_price"));
							data.setGoods_rent_price(object.getString("goods_rent_price"));
							data.setRent_number(object.getString("rent_number"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));
							data.setGoods_collect_num(object.getInt("goods_collect_num"));
							// Every item in this reply is marked as collected, whatever the server
							// sends.
							data.setGoods_collect_sign(1);
							list.add(data);
						}

						// An empty collection hides the list and shows the empty layout. The
						// adapter is still bound below, so a later pull shows the same empty list.
						if (list.size() == 0) {
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}

						initGridView(list, 0);
					}else{
						mPullToRefreshView.setVisibility(View.GONE);
						rl_noDataProductCollection.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.v("TAG", e.toString());
				}
				break;
			case requestShowGoodsLists:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code == 2000){
						// Only page 1 replaces the list. For example, onCreate loads 10 items on
						// page 1 and a footer pull adds page 2, giving 20; a header pull sets page
						// to 1 again, and that reply clears the list first.
						if (page == 1) list.clear();
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							CommoditiesList.Data data = new CommoditiesList.Data();
							// All of these keys must be present: getInt and getString throw
							// instead of using a default, which drops the whole reply.
							data.setGoods_id(object.getInt("goods_id"));
							data.setGoods_brand(object.getInt("goods_brand"));
							data.setGoods_category_id(object.getInt("goods_category_id"));
							data.setGoods_describe(object.getString("goods_describe"));
							data.setGoods_keyword(object.getString("goods_keywords"));
							data.setGoods_name(object.getString("goods_name"));
							data.setGoods_sell_price(object.getString("goods_sell_price"));
							data.setGoods_thumb(object.getString("goods_thumb"));
							data.setGoods_type_id(object.getInt("goods_type_id"));
							data.setGoods_unique_id(object.getString("goods_unique_id"));
							data.setShop_id(object.getString("shop_id"));

							data.setGoods_rent_price(object.getString("goods_rent_price"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));
							data.setGoods_rent_total_number(object.getInt("goods_rent_total_number"));
							data.setGoods_collect_sign(object.getInt("goods_collect_sign"));
							data.setSign(object.getInt("sign"));
							data.setStyle_nice(object.getInt("style_nice"));
							data.setStyle_bad(object.getInt("style_bad"));
							data.setIs_discount(object.getInt("is_discount"));
							data.setGoods_collect_num(object.getInt("goods_collect_num"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));
							list.add(data);
						}

						// The empty layout appears only if the list holds nothing after this page,
						// so an empty later page keeps earlier pages on screen.
						if(list.size() == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							mPullToRefreshView.setVisibility(View.VISIBLE);
							rl_noDataProductCollection.setVisibility(View.GONE);
						}
						initGridView(list, 1);
						// Counted only after a successful bind, so a malformed first reply still
						// counts as no data loaded.
						loadNum++;
					}else{
						// A non-2000 code before any success hides the list; once a page has
						// loaded, the earlier pages stay and only a toast appears.
						if(loadNum == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							MyToast.makeText(this, "没有更多数据", 0).show();
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					Log.v("TAG", e.toString());
				}
				break;

			// This parser appends without checking page, so items from earlier replies to this id
			// remain in the list.
			case requestGetHeadConditionGoodsTJ:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code == 2000){
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							CommoditiesList.Data data = new CommoditiesList.Data();
							data.setGoods_name(object.getString("goods_name"));
							data.setGoods_sell_price(object.getString("goods_sell_price"));
							data.setGoods_unique_id(object.getString("goods_unique_id"));
							data.setGoods_thumb(object.getString("goods_thumb"));

							data.setGoods_rent_price(object.getString("goods_rent_price"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));
							data.setGoods_rent_total_number(object.getInt("goods_rent_total_number"));
							data.setGoods_collect_sign(object.getInt("goods_collect_sign"));
							data.setSign(object.getInt("sign"));
							data.setStyle_nice(object.getInt("style_nice"));
							data.setStyle_bad(object.getInt("style_bad"));
							data.setIs_discount(object.getInt("is_discount"));
							data.setGoods_collect_num(object.getInt("goods_collect_num"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));
							list.add(data);
						}

						if(list.size() == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							mPullToRefreshView.setVisibility(View.VISIBLE);
							rl_noDataProductCollection.setVisibility(View.GONE);
						}
						initGridView(list, 1);
						loadNum++;
					}else{
						if(loadNum == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							MyToast.makeText(this, "没有更多数据", 0).show();
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					Log.v("TAG", e.toString());
				}
				break;

			case requestGoodsPopular:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code == 2000){
						if (page == 1) list.clear();
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							CommoditiesList.Data data = new CommoditiesList.Data();
							data.setGoods_name(object.getString("goods_name"));
							data.setGoods_sell_price(object.getString("goods_sell_price"));
							data.setGoods_thumb(object.getString("goods_thumb"));
							data.setGoods_unique_id(object.getString("goods_unique_id"));

							data.setGoods_rent_price(object.getString("goods_rent_price"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));
							data.setGoods_rent_total_number(object.getInt("goods_rent_total_number"));
							data.setGoods_collect_sign(object.getInt("goods_collect_sign"));
							data.setSign(object.getInt("sign"));
							data.setStyle_nice(object.getInt("style_nice"));
							data.setStyle_bad(object.getInt("style_bad"));
							data.setIs_discount(object.getInt("is_discount"));
							data.setGoods_collect_num(object.getInt("goods_collect_num"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));

							// The popular feed also carries three extra flag fields that the feed
							// parser above does not read.
							data.setGoods_is_rq(object.getInt("goods_is_rq"));
							data.setGoods_is_tj(object.getInt("goods_is_tj"));
							data.setGoods_is_xp(object.getInt("goods_is_xp"));

							list.add(data);
						}

						if(list.size() == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							mPullToRefreshView.setVisibility(View.VISIBLE);
							rl_noDataProductCollection.setVisibility(View.GONE);
						}
						initGridView(list, 1);
						loadNum++;
					}else{
						if(loadNum == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							MyToast.makeText(this, "没有更多数据", 0).show();
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					Log.v("TAG", e.toString());
				}
				break;

			case conditionGoodsHerald:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code == 2000){
						if (page == 1) list.clear();
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							CommoditiesList.Data data = new CommoditiesList.Data();
							data.setGoods_name(object.getString("goods_name"));
							data.setGoods_sell_price(object.getString("goods_sell_price"));
							// In this feed the thumbnail is read from "goods_picture", not
							// "goods_thumb".
							data.setGoods_thumb(object.getString("goods_picture"));
							data.setGoods_unique_id(object.getString("goods_unique_id"));

							data.setGoods_rent_price(object.getString("goods_rent_price"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));
							data.setGoods_rent_total_number(object.getInt("goods_rent_total_number"));
							data.setGoods_collect_sign(object.getInt("goods_collect_sign"));
							data.setSign(object.getInt("sign"));
							data.setStyle_nice(object.getInt("style_nice"));
							data.setStyle_bad(object.getInt("style_bad"));
							data.setIs_discount(object.getInt("is_discount"));
							data.setGoods_collect_num(object.getInt("goods_collect_num"));
							data.setGoods_rent_number(object.getInt("goods_rent_number"));

							data.setGoods_is_rq(object.getInt("goods_is_rq"));
							data.setGoods_is_tj(object.getInt("goods_is_tj"));
							data.setGoods_is_xp(object.getInt("goods_is_xp"));
							list.add(data);
						}

						if(list.size() == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							mPullToRefreshView.setVisibility(View.VISIBLE);
							rl_noDataProductCollection.setVisibility(View.GONE);
						}
						initGridView(list, 1);
						loadNum++;
					}else{
						if(loadNum == 0){
							mPullToRefreshView.setVisibility(View.GONE);
							rl_noDataProductCollection.setVisibility(View.VISIBLE);
						}else{
							MyToast.makeText(this, "没有更多数据", 0).show();
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					Log.v("TAG", e.toString());
				}
				break;
		}
	}

	// 下拉刷新监听事件
	private PullToRefreshView mPullToRefreshView;
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads this screen's own list from page 1, through the footer's request.
		page = 0;
		onFooterRefresh(view);

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The header label is set to the current time in the device's locale format, and
				// then the indicator is closed again with the no-argument form.
				mPullToRefreshView
						.onHeaderRefreshComplete("更新于:"
								+ Calendar.getInstance().getTime()
								.toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				MyToast.makeText(ProductCollectionActivity.this,
						"数据刷新完成!", 0).show();

			}
		}, 3000);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request, so the first pull asks for page 2 after onCreate
				// loaded page 1, and a refresh (which sets 0) asks for page 1. It keeps growing on
				// every pull, even after the server stops returning data.
				page++;
				// The footer indicator is closed before the request goes out, so it never waits
				// for the reply.
				mPullToRefreshView.onFooterRefreshComplete();

				if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
					// Same dispatch as in onCreate, but page now varies. Type "0" sends no page,
					// so every pull reloads and replaces the whole collection.
					if (type.equals("0")) {
						engine.requestUserActionCollectGoodsOrShopLists(requestUserActionCollectGoodsOrShopLists, ProductCollectionActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0);
					} else if (type.equals("1")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 1, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("2")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 2, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("3")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 3, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("4")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 4, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("5")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 0, 0, 0, 0, page, 1, 0, 0, 0, 0);
					} else if (type.equals("6")) {
						engine.requestGoodsPopular(requestGoodsPopular, ProductCollectionActivity.this, page, 10, SPEngine.getSPEngine().getUserInfo().getUser_id());
					} else if (type.equals("7")) {
						engine.requestGoodsHerald(conditionGoodsHerald, ProductCollectionActivity.this, page, 10, SPEngine.getSPEngine().getUserInfo().getUser_id());
					}
				}else{
					if (type.equals("0")) {
						engine.requestUserActionCollectGoodsOrShopLists(requestUserActionCollectGoodsOrShopLists, ProductCollectionActivity.this, "0", 0);
					} else if (type.equals("1")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, "0", 0, 0, 1, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("2")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, "0", 0, 0, 2, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("3")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, "0", 0, 0, 3, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("4")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, "0", 0, 0, 4, 0, page, 0, 0, 0, 0, 0);
					} else if (type.equals("5")) {
						engine.requestShowGoodsLists(requestShowGoodsLists, ProductCollectionActivity.this, "", 0, 0, 0, 0, page, 1, 0, 0, 0, 0);
					} else if (type.equals("6")) {
						engine.requestGoodsPopular(requestGoodsPopular, ProductCollectionActivity.this, page, 10, "");
					} else if (type.equals("7")) {
						engine.requestGoodsHerald(conditionGoodsHerald, ProductCollectionActivity.this, page, 10, "");
					}
				}
			}
		}, 4000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_noDataProductCollection:

				break;
			default:
				break;
		}
	}
}
