/*
 * Shows one rentable goods item, chosen by the goods_unique_id intent extra: its picture pager,
 * name, badges, saved state, material table, detail images and a grid of suggested goods. onCreate
 * binds the views and sends four engine requests, each tagged with its own request id. Every
 * result comes back through onSuccess, which branches on that id, parses the JSON by hand and
 * pushes the values into views and fields. onClick later reads the fields filled by the
 * goods-message response (shop_id, goods_type_id, goods_collect_sign, goods_collect_num, limit,
 * imgUrl, productSpecifications) when it starts the try-on, date, customer-service or share flows,
 * so until that response arrives those actions see default values.
 */
package com.Qualatix.weartogether;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Qualatix.weartogether.adapter.MyAdapterTopic;
import com.Qualatix.weartogether.adapter.MyViewpagerADProductDetailAdapter;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.bean.GoodsExt;
import com.Qualatix.weartogether.bean.GoodsPicture;
import com.Qualatix.weartogether.bean.ShowGoodsMessage;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.Utils;
import com.Qualatix.weartogether.view.GifView;
import com.Qualatix.weartogether.view.MyListView;
import com.Qualatix.weartogether.view.XCFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener,OnRequestCallBack{
	private AutoScrollViewPager vPager = null;
	private List<ImageView> iList = null;
	private List<View> cornerList = null;
	private LinearLayout ll_createview;
	/**
	 * Index of the page the pager currently shows; only MyOnPageChangeListener writes it.
	 */
	private int curIndex = 0;
	private TextView tv_tryWear;
	private Button btn_seemore;
	private LinearLayout ll_images;
	private ImageView iv_share; 
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private LinearLayout ll_yincan;
	private Button btn_selectdate;
	private RelativeLayout rl_loadingProductDetails;
	private ScrollView sv_detail;
	private XCFlowLayout mFlowLayout;
	
	private TextView tv_identification_mark;
	private TextView tv_identification_category;
	private TextView tv_authentication_mark;
	
	private TextView tv_mosaic_material;
	private TextView tv_main_stone_material;
	private TextView tv_principal_fraction;
	private TextView tv_main_stone_shape;
	private TextView tv_cleanliness;
	
	private TextView tv_color;
	private TextView tv_cut;
	private TextView tv_secondary_stone_material;
	private TextView tv_sub_fraction;
	private TextView tv_after_sale_service;
	
	
	private TextView tv_goods_name;
	private TextView tv_shop_name;
	
	private TextView tv_collect_num;
	private TextView tv_limit;
	private ImageView iv_collection_detail;
	private ImageView iv_customer_service;
	private GifView gv_loadingProductDetails;
	private ImageView iv_membershipLevel;
	private TextView btn_upgradeMember;
	
	private RelativeLayout rl_newProduct;
	private RelativeLayout rl_hotProduct;
	
	/**
	 * Each engine call passes one of these ids, and onSuccess switches on it to tell the responses
	 * apart, so the five values must stay distinct.
	 */
	private final int requestShowGoodsMessage = 1;
	private final int requestUserActionCollectGoodsOrShop = 2;
	private final int requestShowGoodsMaterial = 3;
	private final int requestShowGoodsInformation = 4;
	private static final int requestShowGoodsGuess = 5;
	
	private int customerType;
	private String goods_unique_id;
	/**
	 * Specs parsed from goods_ext. Each goods-message response appends to this list, and its first
	 * entry supplies productSpecifications.
	 */
	List<GoodsExt.Data> list = new ArrayList<GoodsExt.Data>();
	List<GoodsPicture.Data> listGoodsPicture = new ArrayList<GoodsPicture.Data>();
	private Boolean isChoice = false;
	/**
	 * 0 while the extra detail block ll_yincan is collapsed, 1 while it is expanded; the see-more
	 * button flips it.
	 */
	private int seeMore = 0;
	private String name;
	/**
	 * Passed unchanged as the "type" extra when the date selection screen opens.
	 */
	private String type = "1";
	private String shop_id;
	private String productSpecifications;
	/**
	 * 0 means not saved and 1 means saved. It is set from the server response, then flipped
	 * locally on each tap of the save icon.
	 */
	private int goods_collect_sign;
	private int goods_type_id;
	private int ext_id;
	/**
	 * Saved count shown in tv_collect_num; local taps change it by one without reloading it.
	 */
	private int goods_collect_num;
	private String rentMoney;
	private String imgUrl;
	private MyListView gridView;
	private List<Integer> data;
	private List<CommoditiesList.Data> gridViewData;
	/**
	 * Suggested goods from the guess response, appended item by item and shown by the grid
	 * adapter.
	 */
	List<CommoditiesList.Data> lists = new ArrayList<CommoditiesList.Data>();
	/**
	 * Stays an empty string until the goods message arrives; customer service receives whatever it
	 * holds at tap time.
	 */
	private String limit = "";
	String[] listviewPics;
	MyAdapterTopic myAdapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.product_detail_activity);
		btn_selectdate = (Button) findViewById(R.id.Rl_btn_selectdate);
		btn_selectdate.setOnClickListener(this);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name_PD);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		iv_collection_detail = (ImageView) findViewById(R.id.iv_collection_detail);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		
		
		
		ll_images = (LinearLayout) findViewById(R.id.ll_images_PD);
		
		tv_identification_mark = (TextView) findViewById(R.id.tv_identification_mark);
		tv_identification_category = (TextView) findViewById(R.id.tv_identification_category);
		tv_authentication_mark = (TextView) findViewById(R.id.tv_authentication_mark);
		tv_mosaic_material = (TextView) findViewById(R.id.tv_mosaic_material);
		tv_main_stone_material = (TextView) findViewById(R.id.tv_main_stone_material);
		tv_principal_fraction = (TextView) findViewById(R.id.tv_principal_fraction);
		ll_yincan = (LinearLayout) findViewById(R.id.ll_yincan);
		btn_seemore = (Button) findViewById(R.id.btn_seemore);
		tv_main_stone_shape = (TextView) findViewById(R.id.tv_main_stone_shape);
		tv_cleanliness = (TextView) findViewById(R.id.tv_cleanliness);
		
		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_cut = (TextView) findViewById(R.id.tv_cut);
		tv_secondary_stone_material = (TextView) findViewById(R.id.tv_secondary_stone_material);
		tv_sub_fraction = (TextView) findViewById(R.id.tv_sub_fraction);
		tv_after_sale_service = (TextView) findViewById(R.id.tv_after_sale_service);
		
		tv_tryWear = (TextView) findViewById(R.id.tv_tryWear);

		rl_loadingProductDetails = (RelativeLayout) findViewById(R.id.rl_loadingProductDetails);
		gv_loadingProductDetails = (GifView) findViewById(R.id.gv_loadingProductDetails);
		iv_customer_service = (ImageView) findViewById(R.id.iv_customer_service);
		iv_membershipLevel = (ImageView) findViewById(R.id.iv_membershipLevel);
		btn_upgradeMember = (TextView) findViewById(R.id.btn_upgradeMember);
		sv_detail = (ScrollView) findViewById(R.id.sv_detail);
		
		tv_collect_num = (TextView) findViewById(R.id.tv_collect_num);
		
		rl_newProduct = (RelativeLayout) findViewById(R.id.rl_newProduct);
		rl_hotProduct = (RelativeLayout) findViewById(R.id.rl_hotProduct);
		
		sv_detail.smoothScrollTo(0,20);
		btn_upgradeMember.setOnClickListener(this);
		iv_customer_service.setOnClickListener(this);
		gv_loadingProductDetails.setMovieResource(R.raw.loading);
		tv_tryWear.setOnClickListener(this);
		btn_seemore.setOnClickListener(this);
		iv_collection_detail.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		// Everything on this screen is keyed by this id; if the extra is absent, null is sent to
		// every request.
		Intent intent = getIntent();
		goods_unique_id = intent.getStringExtra("goods_unique_id");
		// A guest is user type 0 or a user who is not logged in. Guests send "0" as their user id,
		// so the server returns their data without a personal saved state.
		if (SPEngine.getSPEngine().getUserInfo().getUserType()==0 || !SPEngine.getSPEngine().getIsLogin()) {
			engine.requestShowGoodsMessage(requestShowGoodsMessage,this, goods_unique_id,"0");
			engine.requestShowGoodsGuess(requestShowGoodsGuess,this,"0",goods_unique_id);
		}else{
			engine.requestShowGoodsMessage(requestShowGoodsMessage,this, goods_unique_id,SPEngine.getSPEngine().getUserInfo().getUser_id());
			engine.requestShowGoodsGuess(requestShowGoodsGuess,this,SPEngine.getSPEngine().getUserInfo().getUser_id(),goods_unique_id);
		}
		
		// The material and detail image requests do not depend on the user, so both cases send
		// them the same way.
		engine.requestShowGoodsMaterial(requestShowGoodsMaterial,this, goods_unique_id);
		engine.requestShowGoodsInformation(requestShowGoodsInformation, this,goods_unique_id);
		
	}

	
	/**
	 * Builds a new MyAdapterTopic on each call and fills it from the lists field. The data list
	 * always holds exactly two entries, 0 and 1.
	 */
	private void initGridView(List<CommoditiesList.Data> list) {
		gridView = (MyListView) findViewById(R.id.gridViewDetail);
		myAdapter = new MyAdapterTopic(this);
		data = new ArrayList<Integer>();
		gridViewData = new ArrayList<CommoditiesList.Data>();
		for (int i = 0; i < 2; i++) {
			data.add(i);
		}
		// This replaces the fresh list made above with the lists field itself, so gridViewData and
		// lists become one object.
		gridViewData = lists;
		myAdapter.setData(data); 
		myAdapter.setGridViewData(gridViewData);
		gridView.setAdapter(myAdapter);
		
	}
		
	/**
	 * Copies the goods name into the name field, which showShare later uses as the share title,
	 * and fills the name and shop labels.
	 */
	private void initData(ShowGoodsMessage.Data goods) {
		name = goods.getGoods_name();
		tv_goods_name.setText(goods.getGoods_name());
		tv_shop_name.setText(goods.getShop_name());
		goods.getIsNew();
		goods.getPromise();
		goods.getSign();
	}
	
	/**
	 * Maps the member_id from the goods message onto a badge, two ids per icon: 1 and 2 share one,
	 * then 3 and 4, 5 and 6, 7 and 8, 9 and 10. For example, 6 falls into the third pair. Any
	 * other id leaves the badge background as it was.
	 */
	private void memberInfo(int id){
		switch (id) {
		case 1:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memyouke);
			break;
		case 2:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memyouke);
			break;
		case 3:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_membaiyin);
			break;	
		case 4:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_membaiyin);
			break;	
		case 5:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memhuangjin);
			break;
		case 6:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memhuangjin);
			break;
		case 7:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memzuanshi);
			break;
		case 8:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memzuanshi);
			break;
		case 9:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memchaoji);
			break;
		case 10:
			iv_membershipLevel.setBackgroundResource(R.drawable.icon_memchaoji);
			break;
		default:
			break;
		}
	}
	
	/**
	 * pictures must not be empty, because get(0) throws on an empty list. The first thumbnail
	 * becomes imgUrl, the image for sharing and customer service.
	 */
	private void initPager(List<GoodsPicture.Data> pictures){
		imgUrl = pictures.get(0).getPic_thumb();
		vPager = (AutoScrollViewPager) findViewById(R.id.viewPager_productdetails);
		ll_createview = (LinearLayout) findViewById(R.id.ll_createview);
		// The image views and dots are built only on the first call. Later calls reuse them even
		// if pictures has a different size.
		if (iList == null) {
			iList = new ArrayList<ImageView>();
			for (int i = 0; i < pictures.size(); i++) {
				ImageView imageView = new ImageView(this);
				// With memory caching off and disk caching on, images are reloaded from disk
				// rather than held in RAM. RGB_565 uses 2 bytes per pixel instead of 4, so an
				// 800x800 image needs about 1.25 MB instead of 2.5 MB.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置下载的图片是否缓存在内存中
						.cacheInMemory(false)
						// 设置下载的图片是否缓存在SD卡中
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(pictures.get(i).pic_thumb, imageView,options);
				
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iList.add(imageView);
			}
		}
		if (cornerList == null) {
			cornerList = new ArrayList<View>();
			// One 15x15 px dot per picture, with 5 px on each side. The first dot starts focused
			// so it matches page 0, and the page listener's oldPosition also starts at 0.
			for (int i = 0; i < pictures.size(); i++) {
				View view = new View(this);
				view.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
				view.setBackgroundResource(R.drawable.dot_normal_full);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.leftMargin = 5;
				params.rightMargin = 5;
				if (i == 0) {
					view.setBackgroundResource(R.drawable.dot_focused);
				}
				view.setLayoutParams(params);
				ll_createview.addView(view);
				cornerList.add(view);
			}
		}
		// The adapter's page count comes from pictures.size() on this call, while the image views
		// and dots come from the first call.
		vPager.setAdapter(new MyViewpagerADProductDetailAdapter(pictures.size(), iList,this,pictures));
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
		vPager.setBorderAnimation(true);//设置边界滚动动画
		vPager.setAutoScrollDurationFactor(5.0); 
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view. Unknown ids fall through to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.iv_share:
			showShare(name,goods_unique_id,imgUrl);
			break;
		case  R.id.iv_collection_detail:
		{
			// Save toggle: a sign of 0 saves and a sign of 1 cancels. Guests only get a toast and
			// nothing changes.
			if (goods_collect_sign==0) {
				if (SPEngine.getSPEngine().getUserInfo().getUserType()==0 || !SPEngine.getSPEngine().getIsLogin()) {
					MyToast.makeText(this, "您未注册或登录喔~", Toast.LENGTH_SHORT).show();
				}else {
					// Both directions send the same request with type 0. The icon, sign and count
					// change at once, without waiting for the response.
					engine.requestUserActionCollectGoodsOrShop(requestUserActionCollectGoodsOrShop,this,
							SPEngine.getSPEngine().getUserInfo().getUser_id(),0 , goods_unique_id);
					iv_collection_detail.setBackgroundResource(R.drawable.icon_collectionproductyes);
					MyToast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					goods_collect_sign = 1;
					// The label shows the count plus one before the field is incremented. For
					// example, 12 is shown as 13 and the field becomes 13, and cancelling takes
					// both back to 12.
					tv_collect_num.setText(String.valueOf(goods_collect_num+1));
					goods_collect_num++;
				}
				
			}else if (goods_collect_sign==1) {
				if (SPEngine.getSPEngine().getUserInfo().getUserType()==0 || !SPEngine.getSPEngine().getIsLogin()) {
					MyToast.makeText(this, "您未注册或登录喔~", Toast.LENGTH_SHORT).show();
				}else {
					engine.requestUserActionCollectGoodsOrShop(requestUserActionCollectGoodsOrShop,this,
							SPEngine.getSPEngine().getUserInfo().getUser_id(),0 , goods_unique_id);
					iv_collection_detail.setBackgroundResource(R.drawable.icon_collectionproduct);
					MyToast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
					goods_collect_sign = 0;
					tv_collect_num.setText(String.valueOf(goods_collect_num-1));
					goods_collect_num--;
				}
			}
		}
			break;
		case R.id.iv_customer_service:
		{
			// When Utils.isFastClick() returns true the tap is ignored, so repeated quick taps do
			// not start the screen twice.
			if (Utils.isFastClick()) {
			} else {
				if (SPEngine.getSPEngine().getUserInfo().getUserType()==0 || !SPEngine.getSPEngine().getIsLogin()) {
					MyToast.makeText(this, "您未注册或登录喔~", Toast.LENGTH_SHORT).show();
				}else {
					// Passes the values cached from the goods message; customerType is always the
					// string "0" here.
					Intent intent = new Intent(ProductDetailsActivity.this,CustomerServiceActivity.class);
					intent.putExtra("shop_id", shop_id);
					intent.putExtra("productSpecifications", productSpecifications);
					intent.putExtra("limit", limit);
					intent.putExtra("imgUrl", imgUrl);
					intent.putExtra("customerType", "0");
					intent.putExtra("goods_unique_id", goods_unique_id);
					startActivity(intent);
				}
			}
		}
			break;
		case R.id.btn_upgradeMember:
			// Guests go to login or registration; logged-in users go to the VIP purchase or
			// upgrade screen.
			if (SPEngine.getSPEngine().getUserInfo().getUserType()==0 || !SPEngine.getSPEngine().getIsLogin()) {
				Intent intent = new Intent(this, LoginAndRegisterActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, BuyOrUpgradeVipActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.btn_seemore :
			// Expands or collapses the extra material rows and swaps the arrow icon to match.
			if (seeMore==0) {
				ll_yincan.setVisibility(View.VISIBLE);
				btn_seemore.setBackgroundResource(R.drawable.icon_pull);
				seeMore = 1;
			}else if (seeMore==1) {
				ll_yincan.setVisibility(View.GONE);
				btn_seemore.setBackgroundResource(R.drawable.icon_dropdown);
				seeMore = 0;
			}

			break;
		case R.id.tv_tryWear:
			 /** 防止快速点击事件**/
            if (Utils.isFastClick()) {
            }else {
			// Only goods types 2, 3 and 4 can open the camera try-on. goods_type_id is 0 until the
			// goods message arrives, so earlier taps show the toast.
			if (goods_type_id==2||goods_type_id==3||goods_type_id==4) {
				Intent intent = new Intent(ProductDetailsActivity.this,CameraActivity.class);
				intent.putExtra("goods_unique_id", goods_unique_id);
				intent.putExtra("goods_type_id", String.valueOf(goods_type_id));
				startActivity(intent);
            
            }else {
            	MyToast.makeText(this, "此商品暂不支持试戴", Toast.LENGTH_SHORT).show();
			}
            }
			break;
		case R.id.Rl_btn_selectdate:
			if (Utils.isFastClick()) {
			} else {
				Intent intent = new Intent(this, SelectDateActivity.class);
				// Numbers are sent as strings; for example, a goods_type_id of 3 becomes "3". The
				// user id is read even for guests.
				intent.putExtra("ext_id", String.valueOf(ext_id));
				intent.putExtra("goods_unique_id", goods_unique_id);
				intent.putExtra("user_id", SPEngine.getSPEngine().getUserInfo().getUser_id());
				intent.putExtra("type", type);
				intent.putExtra("goods_type_id", String.valueOf(goods_type_id));
				startActivity(intent);
				// The fade transition has to be set right after startActivity to apply to this
				// transition.
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			
			break;
		default:
			break;
		}
	}
	    /** 分享的方法 */ 
	    private void showShare(String name,String goods_id,String imgUrl) {
	    	 // Builds a share sheet whose title and site are the goods name plus a fixed suffix.
	    	 // The same link, made by appending goods_id, is used as title link, URL and site
	    	 // link, and imgUrl is the first pager thumbnail or null before initPager runs.
	    	 OnekeyShare oks = new OnekeyShare();
	         //关闭sso授权
	         oks.disableSSOWhenAuthorize(); 

	        // title标题
	         oks.setTitle(name+" - "+"一起戴");
	        // titleUrl是标题的网络链接
	         oks.setTitleUrl("http://interfaces.shop.example/goodsShare?goods_id="+goods_id);
	        // text是分享文本
	         oks.setText("一起戴，全民珠宝共享平台。月月换着戴，天天好心情");
	        // imageUrl是图片的网络路径
	         oks.setImageUrl(imgUrl);
	        // url是分享的链接
	         oks.setUrl("http://interfaces.shop.example/goodsShare?goods_id="+goods_id);
	        // comment是我对这条分享的评论
	         oks.setComment("一起戴，全民珠宝共享平台。月月换着戴，天天好心情");
	        // site是分享此内容的网站名称
	         oks.setSite(name+" - "+"一起戴");
	        // siteUrl是分享此内容的网站地址
	         oks.setSiteUrl("http://interfaces.shop.example/goodsShare?goods_id="+goods_id);
	        // 启动分享GUI
	        oks.show(this);  
	    }

	/**
	 * Moves the focused dot to follow the selected page.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Previous page index; it starts at 0 to match the dot that initPager marks focused.
		 */
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			curIndex = position;
			// position must be less than cornerList.size(), since the dots were built for the
			// first picture set.
			cornerList.get(oldPosition).setBackgroundResource(R.drawable.dot_normal_full);
			cornerList.get(curIndex).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}
	
	/**
	 * Appends one full-width image per URL to ll_images. Nothing is cleared first, so each call
	 * adds images below the earlier ones.
	 */
	private void initImg(String[] list){
		for (int i = 0; i < list.length; i++) {
			ImageView view = new ImageView(this);
			// -1 is MATCH_PARENT, so each image spans the container in both directions.
			view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));    
			// 显示图片的配置    
			DisplayImageOptions options = new DisplayImageOptions.Builder()   
			. cacheInMemory( false)    
		        //设置下载的图片是否缓存在SD卡中   
		        . cacheOnDisk( true)          
		        . imageScaleType(ImageScaleType. EXACTLY_STRETCHED)    
		        .bitmapConfig(Bitmap.Config. RGB_565)   
		        .build();        
		        // EXACTLY_STRETCHED scales the decoded bitmap to the view's size, and FIT_XY below
		        // stretches it without keeping the aspect ratio.
		        ImageLoader.getInstance().displayImage(list[i], view,options);  
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			params.setMargins(0,0, 0, 0);   
			view.setLayoutParams(params);   
			ll_images.addView(view);
		}
	}

	/**
	 * No view changes on failure, so if the goods-message request fails, the loading overlay stays
	 * on screen.
	 */
	@Override
	public void onFailure(int reqId, String result) {
		
	}

	@Override
	public void onSuccess(int reqId, String result) {
		// Routes each response by the request id given when it was sent.
		switch (reqId) {
		case requestShowGoodsMessage:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				
				// 2000 fills the page and 3001 shows a toast and closes the screen. Any other code
				// changes nothing, so the overlay stays visible.
				if (code==2000) {
					// The overlay is hidden before any field is parsed, so a missing key further
					// down leaves it hidden with the page only partly filled.
					rl_loadingProductDetails.setVisibility(View.GONE);
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					ShowGoodsMessage.Data data = new ShowGoodsMessage.Data();
					data.setShop_name(jsonObject2.getString("shop_name"));
					data.setGoods_name(jsonObject2.getString("goods_name"));
					data.setSign(jsonObject2.getInt("sign"));
					data.setIsNew(jsonObject2.getInt("new"));
					data.setPromise(jsonObject2.getInt("promise"));
					data.setGoods_collect_sign(jsonObject2.getInt("goods_collect_sign"));
					data.setShop_id(jsonObject2.getString("shop_id"));
					data.setGoods_collect_num(jsonObject2.getInt("goods_collect_num"));
					data.setGoods_is_rq(jsonObject2.getInt("goods_is_rq"));
					data.setGoods_is_tj(jsonObject2.getInt("goods_is_tj"));
					data.setGoods_is_xp(jsonObject2.getInt("goods_is_xp"));

					goods_collect_num = jsonObject2.getInt("goods_collect_num");
					//收藏数量
					tv_collect_num.setText(String.valueOf(goods_collect_num));
					limit = jsonObject2.getString("limit");
					tv_limit.setText(jsonObject2.getString("limit"));
					// member_id chooses the badge through memberInfo.
					memberInfo(jsonObject2.getInt("member_id"));
					goods_type_id = jsonObject2.getInt("goods_type_id");
					shop_id = jsonObject2.getString("shop_id");
					goods_collect_sign = jsonObject2.getInt("goods_collect_sign");
					//标记新品
					if (jsonObject2.getInt("goods_is_xp")==1) {
						rl_newProduct.setVisibility(View.VISIBLE);
					} else if (jsonObject2.getInt("goods_is_xp")==0) {
						rl_newProduct.setVisibility(View.GONE);
					}else if (jsonObject2.getInt("goods_is_xp")==1 && jsonObject2.getInt("goods_is_rq")==1) {
						rl_newProduct.setVisibility(View.VISIBLE);
						rl_hotProduct.setVisibility(View.GONE);
					}
					if (jsonObject2.getInt("goods_is_rq")==1 && jsonObject2.getInt("goods_is_xp")==0) {
						rl_hotProduct.setVisibility(View.VISIBLE);
					}else if (jsonObject2.getInt("goods_is_rq")==0) {
						rl_hotProduct.setVisibility(View.GONE);
					}
					// Sets the save icon from the server's sign; values other than 0 or 1 leave
					// the layout's icon.
					if (goods_collect_sign==0) {
						iv_collection_detail.setBackgroundResource(R.drawable.icon_collectionproduct);
					}else if (goods_collect_sign==1) {
						iv_collection_detail.setBackgroundResource(R.drawable.icon_collectionproductyes);
					}
					
					// Parsed specs and pictures are appended to the list and listGoodsPicture fields rather
					// than replacing them.
					JSONArray jsonArray = jsonObject2.getJSONArray("goods_ext");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject3 = jsonArray.getJSONObject(i);
						GoodsExt.Data ext = new GoodsExt.Data();
						ext.setExt_id(jsonObject3.getInt("ext_id"));
						ext.setGood_key(jsonObject3.getString("goods_key"));
						ext.setGoods_orgin_price(jsonObject3.getString("goods_origin_price"));
						ext.setGoods_price(jsonObject3.getString("goods_price"));
						ext.setGoods_rent_number(jsonObject3.getInt("goods_rent_number"));
						ext.setGoods_rent_total_number(jsonObject3.getInt("goods_rent_total_number"));
						list.add(ext);
					}
					// goods_ext must hold at least one entry. An empty array throws
					// IndexOutOfBoundsException, which the JSONException handler below does not
					// catch.
					productSpecifications = list.get(0).getGood_key();
					JSONArray jsonArray2 = jsonObject2.getJSONArray("goods_picture");
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
						GoodsPicture.Data picture = new GoodsPicture.Data();
						picture.setGoods_unique_id(jsonObject3.getString("goods_unique_id"));
						picture.setPic_origin(jsonObject3.getString("pic_origin"));
						picture.setPic_thumb(jsonObject3.getString("pic_thumb"));
						listGoodsPicture.add(picture);
					}
					// The goods_picture array must not be empty, since initPager reads the first
					// element.
					initPager(listGoodsPicture);
					initData(data);
					
				}else if (code==3001) {
					MyToast.makeText(this, "不存在该商品", Toast.LENGTH_SHORT).show();
					this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.toString());
			}
			break;
			
		// Only the code is read; the save icon and count were already changed in onClick.
		case requestUserActionCollectGoodsOrShop:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestShowGoodsMaterial:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code==2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Only the first element of data fills the material table; any further entries
					// are ignored.
					JSONObject jsonObject2 = jsonArray.getJSONObject(0);
					tv_identification_mark.setText(jsonObject2.getString("goods_identification_mark"));
					tv_identification_category.setText(jsonObject2.getString("goods_identification_category"));
					tv_authentication_mark.setText(jsonObject2.getString("goods_certification_mark"));
					tv_mosaic_material.setText(jsonObject2.getString("goods_mosaic_materia"));
					tv_main_stone_material.setText(jsonObject2.getString("goods_main_stone_material"));
					tv_principal_fraction.setText(jsonObject2.getString("goods_principal_fraction"));
					tv_main_stone_shape.setText(jsonObject2.getString("goods_main_stone_shape"));
					tv_cleanliness.setText(jsonObject2.getString("goods_neatness"));
					tv_color.setText(jsonObject2.getString("goods_color"));
					tv_cut.setText(jsonObject2.getString("goods_cut"));
					tv_secondary_stone_material.setText(jsonObject2.getString("goods_secondary_stone_material"));
					tv_sub_fraction.setText(jsonObject2.getString("goods_sub_fraction"));
					tv_after_sale_service.setText(jsonObject2.getString("goods_service"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case requestShowGoodsInformation:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code==2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
				    // Sized to the response, so the detail images come out in the server's order.
				    listviewPics = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject picture = jsonArray.getJSONObject(i);
						listviewPics[i] = picture.getString("goods_picture");
					}
					initImg(listviewPics);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestShowGoodsGuess:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code==2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						CommoditiesList.Data item = new CommoditiesList.Data();
						item.setGoods_unique_id(jsonObject2.getString("goods_unique_id"));
						item.setGoods_name(jsonObject2.getString("goods_name"));
						item.setGoods_thumb(jsonObject2.getString("goods_thumb"));
						item.setGoods_sell_price(jsonObject2.getString("goods_sell_price"));
						item.setGoods_collect_sign(jsonObject2.getInt("goods_collect_sign"));
						item.setGoods_collect_num(jsonObject2.getInt("goods_collect_num"));
						lists.add(item);
						// Runs after every appended item, so three items build three adapters one
						// after another; the last one sees all three.
						initGridView(lists);
					}
						
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}
	
	
}
