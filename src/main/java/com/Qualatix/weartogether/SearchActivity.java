/*
 * Runs the search screen. On creation it asks the engine for hot keywords and for a search hint.
 * Replies come back through onSuccess, where the request id picks how the JSON is parsed. Hot
 * keywords become clickable tags in a flow layout, and the hint fills the input box. A non-empty
 * trimmed keyword opens SearchResultActivity with a "keywords" extra; it can come from the
 * keyboard's search action, a tag or the left drawable. The cancel button only gets its listener
 * once the keyword panel's slide-in ends, and pressing it plays exit animations and finishes 300
 * ms later.
 */
package com.Qualatix.weartogether;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.bean.SearchHint;
import com.Qualatix.weartogether.bean.SearchTab;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.view.XCFlowLayout;
import com.Qualatix.weartogether.view.XEditText;
import com.Qualatix.weartogether.view.XEditText.DrawableLeftListener;
import com.Qualatix.weartogether.view.XEditText.DrawableRightListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class SearchActivity extends BaseActivity implements OnClickListener,OnRequestCallBack, TextWatcher, DrawableLeftListener, DrawableRightListener{

	/**
	 * Sends the requests made here, with this activity as the callback, so every reply arrives in
	 * onSuccess or onFailure.
	 */
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	XEditText completeTextView;
	TextView btn_cancel ;
	LinearLayout linearLayout;
	TextView tv_hotsearch;
	/**
	 * Request ids passed to the engine and handed back in onSuccess to choose the JSON layout to
	 * parse, so the three values must stay distinct.
	 */
	private final int requestHotSearchKeywords = 1;
	private final int requestSearch = 2;
	private final int requestSearchGoods = 3;
	LinearLayout ll_keyword,ll_search_record,ll_seach_main;
	/**
	 * Hot keywords in server order; the tag click handlers read entries back by index, so the list
	 * must keep its order once tags are built.
	 */
	private List<SearchTab.Data> list_searchtab = new ArrayList<SearchTab.Data>();
	private int page = 1;
	/**
	 * Gets one entry per successful hint reply; the box shows only the fields of the reply just
	 * parsed.
	 */
	private List<SearchHint.Data> list_searchhint = new ArrayList<SearchHint.Data>();
	List<CommoditiesList.Data> listCommoditiesList = new ArrayList<CommoditiesList.Data>();
	private XCFlowLayout mFlowLayout;
	private List<CommoditiesList.Data> gridViewData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the window rejects
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_activity);
		
		completeTextView = (XEditText) findViewById(R.id.search_et_input);
		linearLayout = (LinearLayout) findViewById(R.id.ll_search);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		ll_search_record = (LinearLayout) findViewById(R.id.ll_search_record);
		ll_seach_main = (LinearLayout) findViewById(R.id.ll_seach_main);
		tv_hotsearch = (TextView) findViewById(R.id.tv_hotsearch);
		
		// Both requests go out together, and each reply is matched to its branch in onSuccess by
		// request id, not by arrival order.
		engine.requestHotSearchKeywords(requestHotSearchKeywords, this);
		engine.requestSearch(requestSearch, this);
		// Cancel is enabled only at the end of the keyword panel animation in initChildViews,
		// which also attaches its listener.
		btn_cancel.setClickable(false);
		completeTextView.setDrawableLeftListener(this);
		completeTextView.setDrawableRightListener(this);
		completeTextView.addTextChangedListener(this);
		//输入框回车
		completeTextView.setOnEditorActionListener(new OnEditorActionListener() {   
			// 输入完之后点击软键盘搜索按钮
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Only the search action is consumed by returning true; any other action returns
				// false so the default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager)  completeTextView.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus() .getWindowToken(), InputMethodManager. HIDE_NOT_ALWAYS);
					
					// Trimming makes input of only spaces open nothing, and "  coat " opens
					// results for "coat".
					String keywords = completeTextView.getText().toString().trim();
					if (!keywords.equals("")) {
						Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
						intent.putExtra("keywords", keywords);
						startActivity(intent);
					}
					
					return true;
				}
				return false;
			}
		});
	}

	
	//加载Flowlayout
	private void initChildViews()
    {

		mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
        int length = list_searchtab.size();
        // A single params object with 15 px margins on every side is shared by all tags; these
        // margins are raw pixels, not dp.
        MarginLayoutParams lp = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 15;
        lp.rightMargin = 15;
        lp.topMargin = 15;
        lp.bottomMargin = 15;
        for (int i = 0; i < length; i++)
        {
        	// Copied into a final local so each click listener keeps its own tag's position, since
        	// an anonymous class can only capture final locals.
        	final int index = i;
            TextView tb = new TextView(SearchActivity.this);
            tb.setText(list_searchtab.get(i).getContent());
            tb.setGravity(Gravity.CENTER);
            tb.setTextColor(Color.BLACK);
            // The plain setTextSize overload takes sp, so tags use 12 sp text.
            tb.setTextSize(12);
            tb.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_searchtab));
            tb.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.v("TAG", "点击了"+list_searchtab.get(index).getContent());
					String keywords = list_searchtab.get(index).getContent();
					Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
					intent.putExtra("keywords", keywords);
					startActivity(intent);
				}
			});
            mFlowLayout.addView(tb,lp);
        }
        
        // Runs after the loop even when the array was empty, so the hot search title and panel
        // animation still appear with no tags.
        tv_hotsearch.setVisibility(View.VISIBLE);
        ll_keyword = (LinearLayout) findViewById(R.id.ll_keyword);
        Animation animation = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.in_from_top);
        ll_keyword.startAnimation(animation);
        // Attached after startAnimation; the animation plays over later frames, so onAnimationEnd
        // still reaches this listener.
        animation.setAnimationListener(new AnimationListener() {  
            
            @Override  
            public void onAnimationStart(Animation animation) {  
                
            }  
              
            @Override  
            public void onAnimationRepeat(Animation animation) {  
                  
            }  
              
            @Override  
            public void onAnimationEnd(Animation animation) {  
            	// Enabling cancel only here means onClick cannot run before ll_keyword has been
            	// looked up above, which its exit animation needs.
            	btn_cancel.setClickable(true);
            	btn_cancel.setOnClickListener(SearchActivity.this);
            }  
        });  
    }

	
	@Override
	protected void onStart() {
		super.onStart();
		
		// onStart also runs when returning from the results screen, so the search bar slides in
		// again each time.
		Animation animation =  AnimationUtils.loadAnimation(SearchActivity.this, R.anim.in_from_right);  
        linearLayout.startAnimation(animation);  
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			Animation animation =  AnimationUtils.loadAnimation(SearchActivity.this, R.anim.out_from_rigth);
			// setFillAfter keeps each view at its final animated state, so the panels stay hidden
			// instead of snapping back before the activity closes.
			animation.setFillAfter(true);
	        linearLayout.startAnimation(animation);  
	        
	        Animation animationTop =  AnimationUtils.loadAnimation(SearchActivity.this, R.anim.disappear);
	        animationTop.setFillAfter(true);
	        ll_keyword.startAnimation(animationTop);  
	        
	        Animation animationTop2 =  AnimationUtils.loadAnimation(SearchActivity.this, R.anim.disappear2);
	        animationTop2.setFillAfter(true);
	        ll_search_record.startAnimation(animationTop2);  
        
	        // Finishing waits 300 ms so the exit animations can play; the Handler posts to the
	        // looper of the thread running onClick, the main thread.
	        new Handler().postDelayed(new Runnable() {
                public void run() {
                	finish();
                }
            }, 300);
	        
			break;
	
		default:
			break;
		}
	}


	@Override
	public void onFailure(int reqId, String error) {
		
	}


	@Override
	public void onSuccess(int reqId, String result) {
		// A code other than 2000 skips a branch without any change on screen, and a malformed
		// reply is only logged.
		switch (reqId) {
		case requestHotSearchKeywords:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject0 = jsonArray.getJSONObject(i);
						SearchTab.Data data = new SearchTab.Data();
						data.setId(jsonObject0.getString("id"));
						data.setContent(jsonObject0.getString("content"));
						data.setKeyword_count_number(jsonObject0.getString("keyword_count_number"));
						list_searchtab.add(data);
					}
				
					// Tags are built once the whole array is parsed; a JSON error part-way skips
					// this call, and no tags are added.
					initChildViews();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case requestSearch:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONObject jsonObject0 = jsonObject.getJSONObject("data");
					SearchHint.Data data = new SearchHint.Data();
					data.setId(jsonObject0.getString("id"));
					data.setSearch(jsonObject0.getString("search"));
					data.setDefault_content(jsonObject0.getString("default_content"));
					data.setState(jsonObject0.getInt("state"));
					list_searchhint.add(data);
					// setText fills the box with "search", so the default_content hint only shows
					// when that value is empty or the box is cleared later.
					completeTextView.setHint(jsonObject0.getString("default_content"));
					completeTextView.setText(jsonObject0.getString("search"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.getMessage());
			}
			break;
			
		// Appends each goods row to listCommoditiesList after rows from earlier replies; a missing
		// key throws and stops the loop, keeping the rows parsed before it.
		case requestSearchGoods:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						
						 JSONObject gridViewObject = jsonArray.getJSONObject(i);
						 
						 CommoditiesList.Data data = new CommoditiesList.Data();
					
						 data.setGoods_brand(gridViewObject.getInt("goods_brand"));
						 data.setGoods_category_id(gridViewObject.getInt("goods_category_id"));
						 data.setGoods_describe(gridViewObject.getString("goods_describe"));
						 // The JSON key is plural, goods_keywords, while the setter is singular.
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
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.toString());
			}
			break;
			

		default:
			break;
		}
	}


	/**
	 * The text watcher methods are empty, so changes to the text, including those made by setText,
	 * trigger nothing.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		
		
	}


	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}


	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}


	@Override
	public void onDrawableRightClick(View view) {
		// Clearing the box lets the server hint set in onSuccess show again.
		completeTextView.setText("");
	}


	@Override
	public void onDrawableLeftClick(View view) {
		// Same rule as the keyboard search action, but the soft keyboard is left open.
		String keywords = completeTextView.getText().toString().trim();
		if (!keywords.equals("")) {
			Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
			intent.putExtra("keywords", keywords);
			
			startActivity(intent);
		}
		
	}


}
