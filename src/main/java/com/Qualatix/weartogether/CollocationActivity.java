/*
 * Shows a special's page in a WebView with a share action, and fills a product list below it from
 * a server reply. Which request is made, and with which guid, depends on the mode kept in the
 * shared user info. The reply handler saves the title and content that showShare later sends out,
 * and builds the product adapter. A reflective helper points a static WebView config object at the
 * app's window manager in onCreate and clears it in onDestroy.
 */
package com.Qualatix.weartogether;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.Qualatix.weartogether.adapter.MyAdapterTopic;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.GifView;
import com.Qualatix.weartogether.view.MyListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollocationActivity extends BaseActivity implements View.OnClickListener{
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private final static int requestGetTopicDesc = 1;
	private final static int requestIndexBrand = 2;
	/**
	 * URL of the page the WebView loads, taken from the intent.
	 */
	private String specialThumbContent;
	private MyListView gridView;
	private List<CommoditiesList.Data> gridViewData;
	MyAdapterTopic myAdapter;
	private List<Integer> data;
	private ImageView iv_backCollocation;
	private ImageView iv_shareCollocation;
	private String topicOrCollocation;
	private WebView webView;
	private RelativeLayout rl_loadingCollocation;
	private GifView gv_loadingCollocation;
	private TextView tv_title;
	private String special_title;
	private String topicGuid;
	private String special_content;
	private String special_thumb;
	private String special_guid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collocation_activity);
	  setConfigCallback((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		Intent intent = getIntent();
		specialThumbContent = intent.getStringExtra("specialThumbContent");
		special_guid = intent.getStringExtra("special_guid");
		special_thumb = intent.getStringExtra("special_thumb");
		webView = (WebView) findViewById(R.id.webView);
		iv_backCollocation = (ImageView) findViewById(R.id.iv_backCollocation);
		iv_shareCollocation = (ImageView) findViewById(R.id.iv_shareCollocation);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_loadingCollocation = (RelativeLayout) findViewById(R.id.rl_loadingCollocation);
		gv_loadingCollocation = (GifView) findViewById(R.id.gv_loadingCollocation);
		gv_loadingCollocation.setMovieResource(R.raw.loading);
		// Modes 0 and 1 send the same topic-description request, differing only in which extra
		// holds the guid; mode 2 asks for the index brand, and any other mode sends nothing, so
		// the title and product list stay empty.
		if (SPEngine.getSPEngine().getUserInfo().getTopicOrCollocation()==0) {
		topicGuid = intent.getStringExtra("topicGuid");
		engine.requestGetTopicDesc(requestGetTopicDesc, this, topicGuid);
		}else if (SPEngine.getSPEngine().getUserInfo().getTopicOrCollocation()==1) {
		topicGuid = intent.getStringExtra("collocationGuid");
		engine.requestGetTopicDesc(requestGetTopicDesc, this, topicGuid);
		}else if (SPEngine.getSPEngine().getUserInfo().getTopicOrCollocation()==2) {
			engine.requestIndexBrand(requestIndexBrand, this);
		}
		
		 iv_backCollocation.setOnClickListener(this);
		 iv_shareCollocation.setOnClickListener(this);
		 // Mode 0 shares the topic page; every other mode, the party tile's 2 included, shares the
		 // special's page, as ImageAndTextActivity shares its specials.
		 if (SPEngine.getSPEngine().getUserInfo().getTopicOrCollocation()==0) {
		        topicOrCollocation = "topicShare";
		 }else {
			 topicOrCollocation = "colloShare";
		 }
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);//设定适应手机屏幕
		webView.setWebViewClient(new WebViewClient(){
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return false;
		    }
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		        // The loading overlay stays three seconds more, without holding up the main thread.
		        rl_loadingCollocation.postDelayed(new Runnable() {
					@Override
					public void run() {
						rl_loadingCollocation.setVisibility(View.GONE);
					}
				}, 3*1000);
		    }
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书校验失败时取消加载
				handler.cancel();
			}
		});
		// Loading starts only after the client is set, so its onPageFinished is the one that hides
		// the overlay.
		webView.loadUrl(specialThumbContent);
	}

	
	/**
	 * Builds a new adapter on each call, so only the last call's adapter stays on the view;
	 * setData gets the two entries 0 and 1, and gridViewData ends up as the passed list itself,
	 * the ArrayList made just before being dropped.
	 */
	private void initGridView(List<CommoditiesList.Data> list) {
		gridView = (MyListView) findViewById(R.id.gridViewCollocation);
		myAdapter =new MyAdapterTopic(CollocationActivity.this);
		 data = new ArrayList<Integer>();
		 gridViewData = new ArrayList<CommoditiesList.Data>();
		for (int i = 0; i < 2; i++) {
			data.add(i);
		}
		
		gridViewData = list;
		myAdapter.setData(data);
		myAdapter.setGridViewData(gridViewData);
		gridView.setAdapter(myAdapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backCollocation:
			finish();
			break;
			
case R.id.iv_shareCollocation:
	showShare();
	break;
		default:
			break;
		}
		
	}
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestGetTopicDesc:
			
			try {
				JSONObject jsonObject =new JSONObject(result);
				Log.v("TAG", "requestGetTopicDesc"+result);
			int code = jsonObject.getInt("code");
			// Only the first element of data is read; its title and content are kept for sharing
			// and its goods are appended to the list field.
			if (code==2000) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				JSONObject temp = jsonArray.getJSONObject(0);
				 special_title = temp.getString("special_title");
				 special_content = temp.getString("special_content");
				 tv_title.setText( temp.getString("special_title"));
		JSONArray goodsArray = temp.getJSONArray("special_goods");
		for (int j = 0; j < goodsArray.length(); j++) {
			JSONObject goodsObject = goodsArray.getJSONObject(j);
			CommoditiesList.Data data = new CommoditiesList.Data();
			data.setGoods_unique_id(goodsObject.getString("goods_unique_id"));
			data.setGoods_name(goodsObject.getString("goods_name"));
			data.setGoods_thumb(goodsObject.getString("goods_thumb"));
			data.setGoods_sell_price(goodsObject.getString("goods_sell_price"));
			data.setGoods_rent_price(goodsObject.getString("goods_rent_price"));
			list.add(data);
			// Runs once per goods item, so with three goods the adapter is built three times and
			// the last holds all three; with no goods the list view gets no adapter.
			initGridView(list);
		}
	}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.toString());
			}
			break;
// Parsed the same way as the topic reply, filling the same fields and the same list.
case requestIndexBrand:
			
			try {
				JSONObject jsonObject =new JSONObject(result);
			int code = jsonObject.getInt("code");
			if (code==2000) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				JSONObject temp = jsonArray.getJSONObject(0);
				 special_title = temp.getString("special_title");
				 special_content = temp.getString("special_content");
				 tv_title.setText( temp.getString("special_title"));
		JSONArray goodsArray = temp.getJSONArray("special_goods");
		for (int j = 0; j < goodsArray.length(); j++) {
			JSONObject goodsObject = goodsArray.getJSONObject(j);
			CommoditiesList.Data data = new CommoditiesList.Data();
			data.setGoods_unique_id(goodsObject.getString("goods_unique_id"));
			data.setGoods_name(goodsObject.getString("goods_name"));
			data.setGoods_thumb(goodsObject.getString("goods_thumb"));
			data.setGoods_sell_price(goodsObject.getString("goods_sell_price"));
			data.setGoods_rent_price(goodsObject.getString("goods_rent_price"));
			list.add(data);
			initGridView(list);
		}
	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Although declared after the methods, this initializer runs when the instance is built,
	 * before any reply arrives; both handlers append to it.
	 */
	List<CommoditiesList.Data> list = new ArrayList<CommoditiesList.Data>();
	/**
	 * Fills the share sheet from the saved title and content, the thumb from the intent, and a
	 * link whose path is the share kind chosen in onCreate with special_guid as its query; before
	 * a reply arrives the title and text are null.
	 */
	private void showShare() {
		//分享开始
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// title标题
			oks.setTitle(special_title);
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://share.example/"+topicOrCollocation+"?special_guid="+special_guid);
			// text是分享文本
			oks.setText(special_content);
			// 图片地址
			oks.setImageUrl(special_thumb);
			// url是分享链接
			oks.setUrl("http://share.example/"+topicOrCollocation+"?special_guid="+special_guid);
			// comment是我对这条分享的评论
			oks.setComment(special_content);
			// site是分享此内容的网站名称
			oks.setSite(special_title);
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://share.example/"+topicOrCollocation+"?special_guid="+special_guid);
			// 启动分享GUI
			oks.show(this);
		
		
	}
	/**
	 * Walks WebView internals by each field's declared type: mWebViewCore, then mBrowserFrame,
	 * then the static sConfigCallback, whose mWindowManager is then set. A null static stops it
	 * early, and any exception, such as a missing field, is swallowed, so the call then does
	 * nothing.
	 */
	public void setConfigCallback(WindowManager windowManager) {
	    try {
	        Field field = WebView.class.getDeclaredField("mWebViewCore");
	        field = field.getType().getDeclaredField("mBrowserFrame");
	        field = field.getType().getDeclaredField("sConfigCallback");
	        field.setAccessible(true);
	        Object configCallback = field.get(null);

	        if (null == configCallback) {
	            return;
	        }
	        
	        field = field.getType().getDeclaredField("mWindowManager");
	        field.setAccessible(true);
	        field.set(configCallback, windowManager);

	    } catch (Exception e) {
	    }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the window manager set in onCreate before the WebView is torn down.
		setConfigCallback(null);
		webView.removeAllViews();
		 webView.destroy();
	}
	
}
