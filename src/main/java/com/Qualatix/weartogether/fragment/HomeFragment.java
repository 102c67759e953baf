/*
 * Builds the home screen: onCreateView inflates the layout, and init finds the widgets, wires the
 * click and scroll listeners, and sends a batch of requests through the engine. Each reply comes
 * back to onSuccess with the request id it was sent with. The JSON is parsed there and used to
 * fill the banner pager, the six recommended-goods slots, the new-goods grid, the topic and
 * collocation cards, and the collect icon. A tap either opens an activity directly or sends a
 * detail request whose reply opens one; the guid fields and topicType/collocationType carry the
 * choice from the tap to that reply. The shared SPEngine user info decides guest or member
 * handling and holds the six product ids the slot taps read.
 */
package com.Qualatix.weartogether.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Qualatix.weartogether.BuyOrUpgradeVipActivity;
import com.Qualatix.weartogether.CollocationActivity;
import com.Qualatix.weartogether.CollocationGuideActivity;
import com.Qualatix.weartogether.CustomerServiceActivity;
import com.Qualatix.weartogether.ImageAndTextActivity;
import com.Qualatix.weartogether.InvitationActivity;
import com.Qualatix.weartogether.LoginAndRegisterActivity;
import com.Qualatix.weartogether.ProductCollectionActivity;
import com.Qualatix.weartogether.ProductDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.adapter.HorizontalGridViewAdapter;
import com.Qualatix.weartogether.adapter.HorizontalGridViewToKnowUsAdapter;
import com.Qualatix.weartogether.adapter.HorizontalListViewAdapter;
import com.Qualatix.weartogether.adapter.MyViewpagerADAdapter;
import com.Qualatix.weartogether.adapter.ProductsHorizontalListViewAdapter;
import com.Qualatix.weartogether.bean.HeadBanner;
import com.Qualatix.weartogether.bean.HeadCategoryLists;
import com.Qualatix.weartogether.bean.HeadConditionGoods;
import com.Qualatix.weartogether.engine.ScrollViewListener;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.Utils;
import com.Qualatix.weartogether.view.GifView;
import com.Qualatix.weartogether.view.HorizontalListView;
import com.Qualatix.weartogether.view.MyScrollView;
import com.Qualatix.weartogether.view.PullToRefreshView;
import com.jauker.widget.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class HomeFragment extends BaseFragment implements OnRequestCallBack,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		MyScrollView.OnScrollListener, ScrollViewListener {

	// Root of the inflated layout. Every findViewById in init and initPager goes through it, so it
	// must be set before either runs.
	private View view;
	private AutoScrollViewPager vPager = null;
	// Banner pages, built once per view by initPager and handed to the pager adapter. ScrollTask
	// uses its size as the wrap-around bound.
	private List<ImageView> iList = null; // 定义了一个集合，用于存储每一个Item的数据
	// Indicator dots under the banner, one per page, indexed by page position in
	// MyOnPageChangeListener.
	private List<View> cornerList = null;
	private TextView tvTitle = null;
	// Current banner page. The page listener writes it when a page is selected, and ScrollTask
	// advances it before asking the handler to show it.
	private int curIndex = 0;
	private int time = 5;
	// Moves the pager to curIndex whenever any message arrives; the message content is ignored.
	// Posting through this handler lets ScrollTask change the page on the thread that created the
	// fragment instead of its own.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			vPager.setCurrentItem(curIndex);
		}
	};
	View olderSelectView = null;

	private WeartogetherEngine engine = new WeartogetherEngineImp();

	// Banner entries from the latest banner reply. The list is cleared and refilled on each reply,
	// then passed to initPager.
	private List<HeadBanner.Data> list = new ArrayList<HeadBanner.Data>();// 首页Banner;
	private List<HeadCategoryLists.Data> list_headcategorylists = new ArrayList<HeadCategoryLists.Data>();// 首页分类;
	// Request ids are passed to the engine with each call and come back as reqId in onSuccess,
	// where they choose the parse branch. They must stay distinct for the routing to work.
	private static final int requestHeadBanner = 1;
	private static final int requestHeadCategoryLists = 2;
	private static final int requestHeadConditionGoods = 3;
	private static final int requestGetHeadTopic = 4;
	private static final int requestGetHeadConditionGoodsTJ = 5;
	private static final int requestGetHeadConditionGoodsNew = 6;
	private static final int requestGetHeadConditionGoodsHot = 7;
	private static final int requestGetTopicDesc = 8;
	private static final int requestIndexMessage = 9;
	private static final int requestConditionGoodsHerald = 10;
	private static final int requestIndexBrand = 11;
	private static final int requestIndexCollege = 12;
	private static final int requestUserCollect = 13;
	private LinearLayout header_ll;
	private RelativeLayout rl_wedding;
	private RelativeLayout rl_party;
	private RelativeLayout btn_discount;
	private RelativeLayout rl_loadingHome;
	private RelativeLayout rl_wineParty;
	private RelativeLayout btn_msg;
	ImageView btn_search;
	private LinearLayout ll_createview_home;
	private RelativeLayout rl_daily;
	ArrayList<String> arrayList = new ArrayList<>();
	private GridView grid_New;
	private View headerView;
	private GridView grid_toKnowUs;
	private MyScrollView scrollView;
	private ScheduledExecutorService scheduledExecutorService;
	private RelativeLayout rl_productDisplay7;// 六件商品中的第1件
	private RelativeLayout rl_productDisplay8;// 六件商品中的第2件
	private RelativeLayout rl_productDisplay9;// 六件商品中的第3件
	private RelativeLayout rl_productDisplay10;// 六件商品中的第4件
	private RelativeLayout rl_productDisplay11;// 六件商品中的第5件
	private RelativeLayout rl_productDisplay12;// 六件商品中的第6件
	private ImageView iv_recommendImg;
	private ImageView iv_recommendImg2;
	private ImageView iv_recommendImg3;
	private ImageView iv_recommendImg4;
	private ImageView iv_recommendImg5;
	private ImageView iv_recommendImg6;
	private TextView tv_recommendName;
	private TextView tv_recommendName2;
	private TextView tv_recommendName3;
	private TextView tv_recommendName4;
	private TextView tv_recommendName5;
	private TextView tv_recommendName6;
	// Filled by the hot-goods reply, which clears it first.
	private List<HeadConditionGoods.Data> listHot = new ArrayList<HeadConditionGoods.Data>();// 热销商品;
	// Filled by the recommend reply. initRecommendcommodity pads this same list in place up to six
	// entries, so it may hold empty padding entries until the next reply clears it.
	private List<HeadConditionGoods.Data> listRecommend = new ArrayList<HeadConditionGoods.Data>();// 精选商品;
	private List<HeadConditionGoods.Data> listNews = new ArrayList<HeadConditionGoods.Data>();// 新品商品;
	private TextView tv_remmendedMore;
	private ListView lv;
	ProductsHorizontalListViewAdapter hListViewAdapterCommodity;
	ProductsHorizontalListViewAdapter hListViewAdapterNewcommodity;
	HorizontalListView hListViewCommodity;
	HorizontalListView hListViewNewcommodity;
	// Page numbers sent with the new and hot goods requests in init. The replies set them to 0
	// when a page comes back short or with a non-success code.
	private int pageNew = 1;
	private int pageHot = 1;
	HorizontalListViewAdapter hListViewAdapterClassification;
	HorizontalListView hListViewClassification;
	private GifView gv_loadingHome;
	private PullToRefreshView mPullToRefreshView;
	// Which topic card (1 to 3) was last tapped. onSuccess reads it when the topic detail reply
	// arrives, to choose which topicGuid goes into the intent.
	private int topicType = 0;
	// Which collocation card (1 to 3) was last tapped. It is read the same way as topicType to
	// choose the collocationGuid extra.
	private int collocationType = 0;
	private LinearLayout ll_collocation1;
	private LinearLayout ll_collocation2;
	private LinearLayout ll_collocation3;
	private LinearLayout ll_topic1;
	private LinearLayout ll_topic2;
	private LinearLayout ll_topic3;
	private ImageView iv_special_thumb1;
	private ImageView iv_special_thumb2;
	private ImageView iv_special_thumb3;
	private ImageView iv_collocation_thumb1;
	private ImageView iv_collocation_thumb2;
	private ImageView iv_collocation_thumb3;
	private TextView tv_special_title1;
	private TextView tv_special_title2;
	private TextView tv_special_title3;
	private TextView tv_special_content1;
	private TextView tv_special_content2;
	private TextView tv_special_content3;
	private TextView tv_collocation_title1;
	private TextView tv_collocation_title2;
	private TextView tv_collocation_title3;
	private TextView tv_collocation_content1;
	private TextView tv_collocation_content2;
	private TextView tv_collocation_content3;
	private TextView tv_collocationMore;
	// Guids of the three topic cards, set by the college reply and sent with a topic card tap.
	private String topicGuid1;
	private String topicGuid2;
	private String topicGuid3;
	// Guids of the three collocation cards, set by the head topic reply and sent with a
	// collocation card tap.
	private String collocationGuid1;
	private String collocationGuid2;
	private String collocationGuid3;
	private ImageButton ib_redWallet;
	// Pictures for the "to know us" grid. The array length sets that grid's column count and total
	// width.
	private int[] images = { R.drawable.icon_hgridview1,  R.drawable.icon_hgridview2, R.drawable.icon_hgridview4};
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// No parent is given, so the layout is built without parent layout params.
		view = inflater.inflate(R.layout.grouppurchase_fragment, null); // 创建该布局
		// A new view needs its own banner images and dots, so initPager builds them again.
		iList = null;
		cornerList = null;
		init(); // 初始化
		// This must follow init, which looks up grid_toKnowUs.
		setGridToKnowUs(images);
		return view;
		

	}

	/** 设置横向滚动的“了解我们”GridView */
	private void setGridToKnowUs(int[] images) {
		// Lays the items out in a single row by giving the grid one column per image and a fixed
		// total width. The widths are in dp scaled by the screen density. Example: 3 images at
		// density 3.0 give a grid 3 × 274 × 3 = 2466 px wide and columns 270 × 3 = 810 px wide.
		// The grid sits in a LinearLayout, so the params type must match that parent.
		int length;
		// 获取屏幕分辨率对象
		DisplayMetrics dm = new DisplayMetrics();
		// 将属性装载到dm对象中
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 根据dm获取屏幕密度
		float density = dm.density;

		length = 270;
		// gridview中item的真实宽度
		int gridviewWidth = (int) (images.length * (274) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		grid_toKnowUs.setLayoutParams(params);// 设置GridView组件大小
		grid_toKnowUs.setColumnWidth(itemWidth); // 设置列表项宽
		grid_toKnowUs.setHorizontalSpacing(5); // 设置列表项水平间距
		grid_toKnowUs.setStretchMode(GridView.NO_STRETCH);
		grid_toKnowUs.setNumColumns(images.length); // 设置列数量=列表集合数
		HorizontalGridViewToKnowUsAdapter adapter = new HorizontalGridViewToKnowUsAdapter(
				activity, images);
		adapter.refresh(images);
		grid_toKnowUs.setAdapter(adapter);
	}

	/** 设置横向滚动的新品GridView */
	private void setGridViewNew(List<HeadConditionGoods.Data> listNews) {
		// Same single-row layout as setGridToKnowUs, sized from the goods list. Example: 20 goods
		// at density 2.0 give a grid 20 × 154 × 2 = 6160 px wide and columns 150 × 2 = 300 px
		// wide. Called on each new-goods reply with a new adapter, so the grid always shows the
		// latest page only.
		int length;
		// 获取屏幕分辨率对象
		DisplayMetrics dm = new DisplayMetrics();
		// 将属性装载到dm对象中
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 根据dm获取屏幕密度
		float density = dm.density;

		length = 150;
		// gridview中item的真实宽度
		int gridviewWidth = (int) (listNews.size() * (154) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		grid_New.setLayoutParams(params);// 设置GridView组件大小
		grid_New.setColumnWidth(itemWidth); // 设置列表项宽
		grid_New.setHorizontalSpacing(5); // 设置列表项水平间距
		grid_New.setStretchMode(GridView.NO_STRETCH);
		grid_New.setNumColumns(listNews.size()); // 设置列数量=列表集合数
		HorizontalGridViewAdapter adapter = new HorizontalGridViewAdapter(
				activity, listNews);
		adapter.refresh(listNews);
		grid_New.setAdapter(adapter);
	}

	// Finds the widgets, sets up the six name labels and the listeners, and then sends the first
	// requests. The requests come last because their replies write into the widgets found here.
	private void init() {
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_msg = (RelativeLayout) view.findViewById(R.id.btn_msg);
		scrollView = (MyScrollView) view.findViewById(R.id.sv_home);
		iv_recommendImg = (ImageView) view.findViewById(R.id.iv_recommendImg);
		iv_recommendImg2 = (ImageView) view.findViewById(R.id.iv_recommendImg2);
		iv_recommendImg3 = (ImageView) view.findViewById(R.id.iv_recommendImg3);
		iv_recommendImg4 = (ImageView) view.findViewById(R.id.iv_recommendImg4);
		iv_recommendImg5 = (ImageView) view.findViewById(R.id.iv_recommendImg5);
		iv_recommendImg6 = (ImageView) view.findViewById(R.id.iv_recommendImg6);

		tv_recommendName = (TextView) view.findViewById(R.id.tv_recommendName);
		tv_recommendName2 = (TextView) view
				.findViewById(R.id.tv_recommendName2);
		tv_recommendName3 = (TextView) view
				.findViewById(R.id.tv_recommendName3);
		tv_recommendName4 = (TextView) view
				.findViewById(R.id.tv_recommendName4);
		tv_recommendName5 = (TextView) view
				.findViewById(R.id.tv_recommendName5);
		tv_recommendName6 = (TextView) view
				.findViewById(R.id.tv_recommendName6);
		rl_wedding = (RelativeLayout) view.findViewById(R.id.rl_wedding); // 婚庆
		rl_party = (RelativeLayout) view.findViewById(R.id.rl_party); // 派对
		tv_special_title1 = (TextView) view
				.findViewById(R.id.tv_special_title1);
		tv_special_title2 = (TextView) view
				.findViewById(R.id.tv_special_title2);
		tv_special_title3 = (TextView) view
				.findViewById(R.id.tv_special_title3);
		tv_special_content1 = (TextView) view
				.findViewById(R.id.tv_special_content1);
		tv_special_content2 = (TextView) view
				.findViewById(R.id.tv_special_content2);
		tv_special_content3 = (TextView) view
				.findViewById(R.id.tv_special_content3);
		iv_special_thumb1 = (ImageView) view
				.findViewById(R.id.iv_special_thumb1);
		iv_special_thumb2 = (ImageView) view
				.findViewById(R.id.iv_special_thumb2);
		iv_special_thumb3 = (ImageView) view
				.findViewById(R.id.iv_special_thumb3);
		iv_collocation_thumb1 = (ImageView) view
				.findViewById(R.id.iv_collocation_thumb1);
		iv_collocation_thumb2 = (ImageView) view
				.findViewById(R.id.iv_collocation_thumb2);
		iv_collocation_thumb3 = (ImageView) view
				.findViewById(R.id.iv_collocation_thumb3);
		tv_collocation_title1 = (TextView) view
				.findViewById(R.id.tv_collocation_title1);
		tv_collocation_title2 = (TextView) view
				.findViewById(R.id.tv_collocation_title2);
		tv_collocation_title3 = (TextView) view
				.findViewById(R.id.tv_collocation_title3);
		tv_collocation_content1 = (TextView) view
				.findViewById(R.id.tv_collocation_content1);
		tv_collocation_content2 = (TextView) view
				.findViewById(R.id.tv_collocation_content2);
		tv_collocation_content3 = (TextView) view
				.findViewById(R.id.tv_collocation_content3);
		rl_wineParty = (RelativeLayout) view.findViewById(R.id.rl_wineParty); // 酒会
		rl_daily = (RelativeLayout) view.findViewById(R.id.rl_daily); // 日常
		tv_remmendedMore = (TextView) view.findViewById(R.id.tv_remmendedMore);
		tv_collocationMore = (TextView) view
				.findViewById(R.id.tv_collocationMore);
		gv_loadingHome = (GifView) view.findViewById(R.id.gv_loadingHome);
		gv_loadingHome.setMovieResource(R.raw.loading);
		rl_loadingHome = (RelativeLayout) view.findViewById(R.id.rl_loadingHome);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.home_pull_refresh_view);
		btn_discount = (RelativeLayout) view.findViewById(R.id.btn_discount);
		ll_collocation1 = (LinearLayout) view
				.findViewById(R.id.ll_collocation1);
		ll_collocation2 = (LinearLayout) view
				.findViewById(R.id.ll_collocation2);
		ll_collocation3 = (LinearLayout) view
				.findViewById(R.id.ll_collocation3);
		ll_topic1 = (LinearLayout) view.findViewById(R.id.ll_topic1);
		ll_topic2 = (LinearLayout) view.findViewById(R.id.ll_topic2);
		ll_topic3 = (LinearLayout) view.findViewById(R.id.ll_topic3);

		rl_productDisplay7 = (RelativeLayout) view
				.findViewById(R.id.rl_productDisplay7);
		rl_productDisplay8 = (RelativeLayout) view
				.findViewById(R.id.rl_productDisplay8);
		rl_productDisplay9 = (RelativeLayout) view
				.findViewById(R.id.rl_productDisplay9);
		rl_productDisplay10 = (RelativeLayout) view
				.findViewById(R.id.rl_productDisplay10);
		rl_productDisplay11 = (RelativeLayout) view
				.findViewById(R.id.rl_productDisplay11);
		rl_productDisplay12 = (RelativeLayout) view
				.findViewById(R.id.rl_productDisplay12);
		ib_redWallet = (ImageButton) view.findViewById(R.id.ib_redWallet);

		// Each name label ends up single-line with END truncation, so a long goods name is cut
		// with an ellipsis instead of wrapping.
		tv_recommendName.setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));
		tv_recommendName.setSingleLine(true);
		tv_recommendName.setEllipsize(null);
		tv_recommendName.setEllipsize(TextUtils.TruncateAt.END);

		tv_recommendName2.setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));
		tv_recommendName2.setSingleLine(true);
		tv_recommendName2.setEllipsize(null);
		tv_recommendName2.setEllipsize(TextUtils.TruncateAt.END);

		tv_recommendName3.setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));
		tv_recommendName3.setSingleLine(true);
		tv_recommendName3.setEllipsize(null);
		tv_recommendName3.setEllipsize(TextUtils.TruncateAt.END);

		tv_recommendName4.setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));
		tv_recommendName4.setSingleLine(true);
		tv_recommendName4.setEllipsize(null);
		tv_recommendName4.setEllipsize(TextUtils.TruncateAt.END);

		tv_recommendName5.setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));
		tv_recommendName5.setSingleLine(true);
		tv_recommendName5.setEllipsize(null);
		tv_recommendName5.setEllipsize(TextUtils.TruncateAt.END);

		tv_recommendName6.setEllipsize(TextUtils.TruncateAt
				.valueOf("END"));
		tv_recommendName6.setSingleLine(true);
		tv_recommendName6.setEllipsize(null);
		tv_recommendName6.setEllipsize(TextUtils.TruncateAt.END);

		grid_New = (GridView) view.findViewById(R.id.grid_New);
		grid_toKnowUs = (GridView) view.findViewById(R.id.grid_toKnowUs);

		// The fragment is the click listener for every tappable view, and onClick tells them apart
		// by view id.
		rl_productDisplay7.setOnClickListener(this);
		rl_productDisplay8.setOnClickListener(this);
		rl_productDisplay9.setOnClickListener(this);
		rl_productDisplay10.setOnClickListener(this);
		rl_productDisplay11.setOnClickListener(this);
		rl_productDisplay12.setOnClickListener(this);

		rl_daily.setOnClickListener(this);
		rl_wineParty.setOnClickListener(this);
		rl_party.setOnClickListener(this);
		rl_wedding.setOnClickListener(this);
		ll_topic1.setOnClickListener(this);
		ll_topic2.setOnClickListener(this);
		ll_topic3.setOnClickListener(this);
		ll_collocation1.setOnClickListener(this);
		ll_collocation2.setOnClickListener(this);
		ll_collocation3.setOnClickListener(this);
		btn_discount.setOnClickListener(this);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The pull-to-refresh header shows the time the view was built until the first refresh.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		tv_remmendedMore.setOnClickListener(this);
		tv_collocationMore.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_msg.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so the disable has to come after it. The
		// message and collect buttons stay inert until the banner reply succeeds and re-enables
		// them.
		btn_msg.setClickable(false);
		btn_search.setClickable(false);
		ib_redWallet.setOnClickListener(this);
		// A user counts as a guest when the stored user type is 0 or the login flag is false.
		// Guests get a badge with count 1 on the message button.
		if (SPEngine.getSPEngine().getUserInfo().getUserType() == 0
				|| !SPEngine.getSPEngine().getIsLogin()) {
			BadgeView badgeView = new BadgeView(activity);
			badgeView.setTargetView(btn_msg);
			badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
			badgeView.setBadgeCount(1);
		}
		scrollView.setOnScrollListener(HomeFragment.this);
		scrollView.setScrollViewListener(HomeFragment.this);
		// Scrolls the page 20 px down by animation right after it is set up.
		scrollView.smoothScrollBy(0, 20);
		// Each request names this fragment as its callback. Its reply is handled in onSuccess
		// under the id given here.
		engine.requestHeadBanner(requestHeadBanner, HomeFragment.this);
		engine.requestHeadCategoryLists(requestHeadCategoryLists,
				HomeFragment.this);
		// Guests ask for the recommended goods with an empty user id, members with their own. Page
		// 1 and size 6 match the six recommended slots.
		if (SPEngine.getSPEngine().getUserInfo().getUserType() == 0
				|| !SPEngine.getSPEngine().getIsLogin()) {
			engine.requestGetHeadConditionGoodsTJ(requestGetHeadConditionGoodsTJ,
					HomeFragment.this, 1, 6, "");
		} else {
			engine.requestGetHeadConditionGoodsTJ(requestGetHeadConditionGoodsTJ,
					HomeFragment.this, 1, 6, SPEngine
							.getSPEngine().getUserInfo().getUser_id());
		}
		// New and hot goods are asked for 20 per page, starting from the current page fields.
		engine.requestGetHeadConditionGoodsNew(requestGetHeadConditionGoodsNew,
				HomeFragment.this, pageNew, 20);
		engine.requestGetHeadConditionGoodsHot(requestGetHeadConditionGoodsHot,
				HomeFragment.this, pageHot, 20);
		// Sent with the stored user id whether or not the user is logged in. The reply sets the
		// collect icon on btn_search.
		engine.requestUserCollect(requestUserCollect, HomeFragment.this,
				SPEngine.getSPEngine().getUserInfo().getUser_id());
		engine.requestIndexCollege(requestIndexCollege, HomeFragment.this);
		// Its reply fills the three collocation cards and their guids.
		engine.requestGetHeadTopic(requestGetHeadTopic, HomeFragment.this, 1, 3, 1);
	}

	// 初始化广告条
	private void initPager(List<HeadBanner.Data> datas) {
		// Sets up the banner for the given entries. It runs on each successful banner reply: the
		// image views and dots are reused, and the adapter, page listener and auto-scroll are set
		// again.
		vPager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
		// 获取屏幕分辨率对象
		DisplayMetrics dm = new DisplayMetrics();
		// 将属性装载到dm对象中
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;// 获取宽
		int heightPixels = dm.heightPixels;
		// 按屏幕宽度等比设置Banner高度
		FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) vPager.getLayoutParams();
		// The banner height follows the screen width at a ratio of 43:75. Example: a 1080 px wide
		// screen gives 1080 × 43 / 75 = 619 px.
		bannerParams.height = width * 43 / 75;
		vPager.setLayoutParams(bannerParams);
		// 初始化Banner下方的指示点
		ll_createview_home = (LinearLayout) view
				.findViewById(R.id.ll_createview_home);

		// The image views are built only on the first call for this view. Later banner responses
		// keep the first set, even when datas now has a different size. The adapter below still
		// receives the new datas.size(), so the two sizes must agree.
		if (iList == null) {
			iList = new ArrayList<ImageView>(); // 创建对象，用于存放海报的数据
			// 根据轮换的个数，生成ImageVIew的个数
			for (int i = 0; i < datas.size(); i++) {
				// 生成View对象
				ImageView imageView = new ImageView(activity);
				String imgStr = datas.get(i).getBanner_pic(); // 获取图片对应的url链接地址
				// Cached in memory and on disk, with the default banner picture shown while
				// loading, on error and for an empty URL. RGB_565 uses half the memory of
				// ARGB_8888 per pixel.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(R.drawable.img_banner_default) // 设置图片在下载期间显示的图片
						.showImageOnFail(R.drawable.img_banner_default)// 设置图片加载/解码过程中错误时候显示的图片
						.showImageForEmptyUri(R.drawable.img_banner_default)// 默认图片
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(imgStr, imageView,
						options);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iList.add(imageView); // 为集合数据赋值
			}
		}
		// The dots are also built only once per view. Their count must equal the number of pager
		// pages, because onPageSelected indexes cornerList by page position.
		if (cornerList == null) {
			cornerList = new ArrayList<View>(); // 创建对象，用于存放指示点
			for (int i = 0; i < datas.size(); i++) {

				// Each dot is 28 × 28 px with 12 px on each side. The first dot starts focused, to
				// match the page listener's starting position of 0.
				View view = new View(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						28, 28);
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.dot_normal);
				params = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				params.leftMargin = 12;
				params.rightMargin = 12;
				if (i == 0) {
					view.setBackgroundResource(R.drawable.dot_focused);
				}
				view.setLayoutParams(params);
				ll_createview_home.addView(view);
				cornerList.add(view);
			}
		}
		// 为ViewPager加载适配器
		vPager.setAdapter(new MyViewpagerADAdapter(datas.size(), iList,
				activity, datas));
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 当播放到海报最后一页时，是否采用边境动画，默认为false
		vPager.setBorderAnimation(true);
		// Turns the page every 5 s. The duration factor makes each page slide five times slower
		// than the pager's default.
		vPager.setInterval(5 * 1000); // 设置第到间隔时间
		vPager.setAutoScrollDurationFactor(5);// 设置滚轮的速度
		vPager.startAutoScroll();

	}

	// 精选商品
	private void initRecommendcommodity(List<HeadConditionGoods.Data> list) {
		// Fills the six recommended slots from the list in order. Entry i sets slot i's picture
		// and name and saves the goods id in the shared user info as ProductDisplayId7 to 12,
		// which the slot taps in onClick read back.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_banner_default)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.img_banner_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.img_banner_default)// 默认图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A reply with fewer than six goods leaves the last slots blank: default picture, no
		// name and no id, so tapping them opens nothing.
		while (list.size() < 6) {
			list.add(new HeadConditionGoods.Data());
		}
		ImageLoader.getInstance().displayImage(list.get(0).goods_picture,
				iv_recommendImg, options);
		tv_recommendName.setText(list.get(0).goods_name);
		SPEngine.getSPEngine().getUserInfo()
				.setProductDisplayId7(list.get(0).goods_unique_id);
		ImageLoader.getInstance().displayImage(list.get(1).goods_picture,
				iv_recommendImg2, options);
		tv_recommendName2.setText(list.get(1).goods_name);
		SPEngine.getSPEngine().getUserInfo()
				.setProductDisplayId8(list.get(1).goods_unique_id);
		ImageLoader.getInstance().displayImage(list.get(2).goods_picture,
				iv_recommendImg3, options);
		tv_recommendName3.setText(list.get(2).goods_name);
		SPEngine.getSPEngine().getUserInfo()
				.setProductDisplayId9(list.get(2).goods_unique_id);
		ImageLoader.getInstance().displayImage(list.get(3).goods_picture,
				iv_recommendImg4, options);
		tv_recommendName4.setText(list.get(3).goods_name);
		SPEngine.getSPEngine().getUserInfo()
				.setProductDisplayId10(list.get(3).goods_unique_id);
		ImageLoader.getInstance().displayImage(list.get(4).goods_picture,
				iv_recommendImg5, options);
		tv_recommendName5.setText(list.get(4).goods_name);
		SPEngine.getSPEngine().getUserInfo()
				.setProductDisplayId11(list.get(4).goods_unique_id);
		ImageLoader.getInstance().displayImage(list.get(5).goods_picture,
				iv_recommendImg6, options);
		tv_recommendName6.setText(list.get(5).goods_name);
		SPEngine.getSPEngine().getUserInfo()
				.setProductDisplayId12(list.get(5).goods_unique_id);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Taps on the message and collect buttons only happen after the banner reply has made them
		// clickable. Some taps open an activity at once; the daily, wine party, party, topic and
		// collocation taps send a request, and the reply opens the activity.
		switch (v.getId()) {
		case R.id.btn_msg:
			// Opens customer service with customerType "1".
			Intent serviceIntent = new Intent(activity, CustomerServiceActivity.class);
			serviceIntent.putExtra("customerType", "1");
			startActivity(serviceIntent);
			break;
		case R.id.btn_search:
			// Guests are sent to login. Members open the collection screen with type "0".
			if (SPEngine.getSPEngine().getUserInfo().getUserType() == 0
					|| !SPEngine.getSPEngine().getIsLogin()) {
				startActivity(new Intent(activity,
						LoginAndRegisterActivity.class));
			} else {
				// 用户收藏
				Intent collectionIntent = new Intent(activity,
						ProductCollectionActivity.class);
				collectionIntent.putExtra("type", "0");
				startActivity(collectionIntent);
				break;
			}
			break;
		case R.id.rl_daily:// 日常
			// Same request as the wine party tap, with argument 1. The reply opens
			// ImageAndTextActivity.
			engine.requestIndexMessage(requestIndexMessage, HomeFragment.this, 1);
			break;
		case R.id.rl_wineParty:// 酒会
			engine.requestIndexMessage(requestIndexMessage, HomeFragment.this, 3);
			break;
		case R.id.rl_party:// 派对
			// Marks the shared user info with 2 before the brand request. The brand reply opens
			// CollocationActivity with empty topic and collocation guids.
			SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(2);
			engine.requestIndexBrand(requestIndexBrand, HomeFragment.this);
			break;
		case R.id.rl_wedding:// 婚庆
			Intent weddingIntent = new Intent(activity,
					ProductCollectionActivity.class);
			// Opens the collection screen with type "6". Other entries use "0" and "5", so the
			// value chooses what that screen lists.
			weddingIntent.putExtra("type", "6");
			startActivity(weddingIntent);
			break;
		case R.id.btn_discount:
			// Guests are sent to login. Members open the VIP purchase screen.
			if (SPEngine.getSPEngine().getUserInfo().getUserType() == 0
					|| !SPEngine.getSPEngine().getIsLogin()) {
				startActivity(new Intent(activity,
						LoginAndRegisterActivity.class));
			} else {
				startActivity(new Intent(activity,
						BuyOrUpgradeVipActivity.class));
				break;
			}
			break;
		case R.id.tv_remmendedMore:
			Intent recommendedIntent = new Intent(activity,
					ProductCollectionActivity.class);
			recommendedIntent.putExtra("type", "5");
			startActivity(recommendedIntent);
			break;
		case R.id.rl_productDisplay7:// 六件商品中的第1件商品
			// Reads the goods id saved by initRecommendcommodity. If no id is stored, for example
			// in a padded slot, the tap does nothing.
			if (SPEngine.getSPEngine().getUserInfo().getProductDisplayId7() != null) {
				Intent detailsIntent = new Intent(activity,
						ProductDetailsActivity.class);
				detailsIntent.putExtra("goods_unique_id", SPEngine.getSPEngine()
						.getUserInfo().getProductDisplayId7());
				activity.startActivity(detailsIntent);
			}

			break;
		case R.id.rl_productDisplay8:// 六件商品中的第2件商品
			if (SPEngine.getSPEngine().getUserInfo().getProductDisplayId8() != null) {
				Intent detailsIntent = new Intent(activity,
						ProductDetailsActivity.class);
				detailsIntent.putExtra("goods_unique_id", SPEngine.getSPEngine()
						.getUserInfo().getProductDisplayId8());
				activity.startActivity(detailsIntent);
			}

			break;
		case R.id.rl_productDisplay9:// 六件商品中的第3件商品
			if (SPEngine.getSPEngine().getUserInfo().getProductDisplayId9() != null) {
				Intent detailsIntent = new Intent(activity,
						ProductDetailsActivity.class);
				detailsIntent.putExtra("goods_unique_id", SPEngine.getSPEngine()
						.getUserInfo().getProductDisplayId9());
				activity.startActivity(detailsIntent);
			}

			break;
		case R.id.rl_productDisplay10:// 六件商品中的第4件商品
			if (SPEngine.getSPEngine().getUserInfo().getProductDisplayId10() != null) {
				Intent detailsIntent = new Intent(activity,
						ProductDetailsActivity.class);
				detailsIntent.putExtra("goods_unique_id", SPEngine.getSPEngine()
						.getUserInfo().getProductDisplayId10());
				activity.startActivity(detailsIntent);
			}

			break;
		case R.id.rl_productDisplay11:// 六件商品中的第5件商品
			if (SPEngine.getSPEngine().getUserInfo().getProductDisplayId11() != null) {
				Intent detailsIntent = new Intent(activity,
						ProductDetailsActivity.class);
				detailsIntent.putExtra("goods_unique_id", SPEngine.getSPEngine()
						.getUserInfo().getProductDisplayId11());
				activity.startActivity(detailsIntent);
			}

			break;
		case R.id.rl_productDisplay12:// 六件商品中的第6件商品
			if (SPEngine.getSPEngine().getUserInfo().getProductDisplayId12() != null) {
				Intent detailsIntent = new Intent(activity,
						ProductDetailsActivity.class);
				detailsIntent.putExtra("goods_unique_id", SPEngine.getSPEngine()
						.getUserInfo().getProductDisplayId12());
				activity.startActivity(detailsIntent);
			}

			break;
		case R.id.ll_topic1:// 专题1
			// Utils.isFastClick filters repeated taps, so a quick double tap sends one request.
			// The card's guid is sent, the user info is marked 0 for topic, and topicType records
			// the card for the reply.
			if (!Utils.isFastClick()) {
				engine.requestGetTopicDesc(requestGetTopicDesc, HomeFragment.this,
						topicGuid1);
				SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(0);
				topicType = 1;
			}
			break;
		case R.id.ll_topic2:// 专题2
			if (!Utils.isFastClick()) {
				engine.requestGetTopicDesc(requestGetTopicDesc, HomeFragment.this,
						topicGuid2);
				SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(0);
				topicType = 2;
			}
			break;
		case R.id.ll_topic3:// 专题3
			if (!Utils.isFastClick()) {
				engine.requestGetTopicDesc(requestGetTopicDesc, HomeFragment.this,
						topicGuid3);
				SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(0);
				topicType = 3;
			}
			break;

		case R.id.tv_collocationMore:// 更多搭配 入口
			startActivity(new Intent(activity, CollocationGuideActivity.class));
			break;
		case R.id.ll_collocation1:// 更多搭配1
			// Same as the topic cards, but the user info is marked 1 and collocationType records
			// the card.
			if (!Utils.isFastClick()) {
				engine.requestGetTopicDesc(requestGetTopicDesc, HomeFragment.this,
						collocationGuid1);
				SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(1);
				collocationType = 1;
			}
			break;
		case R.id.ll_collocation2:// 更多搭配2
			if (!Utils.isFastClick()) {
				engine.requestGetTopicDesc(requestGetTopicDesc, HomeFragment.this,
						collocationGuid2);
				SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(1);
				collocationType = 2;
			}
			break;
		case R.id.ll_collocation3:// 更多搭配3
			if (!Utils.isFastClick()) {
				engine.requestGetTopicDesc(requestGetTopicDesc, HomeFragment.this,
						collocationGuid3);
				SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(1);
				collocationType = 3;
			}
			break;
		case R.id.ib_redWallet:// 红包
			activity.startActivity(new Intent(activity, InvitationActivity.class));
			break;
		default:
			break;
		}
	}

	// Keeps the indicator dots in step with the banner. On each page change it unfocuses the dot
	// of the last page, focuses the new one and stores the position in curIndex.
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0 because initPager focuses dot 0 when it builds the dots.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			curIndex = position;
			// 前一个位置的背景还原
			cornerList.get(oldPosition).setBackgroundResource(
					R.drawable.dot_normal);
			cornerList.get(curIndex).setBackgroundResource(
					R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	// Moves the banner one page forward and wraps to the start. Example: with 4 pages, curIndex 3
	// becomes (3 + 1) % 4 = 0. It locks on vPager while updating and hands the page change to the
	// handler so the pager is touched on its own thread.
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (vPager) {
				System.out.println("currentItem: " + curIndex);
				curIndex = (curIndex + 1) % iList.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	// Failures are dropped, so the screen keeps whatever it already shows and the loading overlay
	// stays if the banner request fails.
	@Override
	public void onFailure(int reqId, String error) {

	}

	@Override
	public void onSuccess(int reqId, String result) {
		// Each branch acts only when the reply's code is 2000; other codes leave the screen as it
		// was, apart from the page fields of the new and hot branches. A JSONException is printed
		// and ends that branch, so fields parsed before it may already be set.
		switch (reqId) {
		case requestHeadBanner:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					// Only a successful banner reply hides the loading overlay and makes the
					// message and collect buttons clickable.
					rl_loadingHome.setVisibility(View.GONE);
					btn_msg.setClickable(true);
					btn_search.setClickable(true);
					list.clear();
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HeadBanner.Data data = new HeadBanner.Data();
						data.setId(object.getString("id"));
						data.setGoods_unique_id(object
								.getString("goods_unique_id"));
						data.setShop_id(object.getString("shop_id"));
						data.setBanner_type(object.getInt("banner_type"));
						data.setBanner_state(object.getInt("banner_state"));
						data.setBanner_pic(object.getString("banner_pic"));
						data.setBanner_url(object.getString("banner_url"));
						data.setBanner_name(object.getString("banner_name"));
						list.add(data);
					}
					initPager(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestHeadCategoryLists:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					// The category list is not cleared here, so each reply adds its entries after
					// those already held.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HeadCategoryLists.Data data = new HeadCategoryLists.Data();
						data.setCategory_id(object.getString("category_id"));
						data.setCategory_name(object.getString("category_name"));
						data.setCategory_sub_name(object
								.getString("category_sub_name"));
						data.setCategory_picture(object
								.getString("category_picture"));
						list_headcategorylists.add(data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestGetHeadConditionGoodsTJ:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					listRecommend.clear();
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HeadConditionGoods.Data dataRecommend = new HeadConditionGoods.Data();
						dataRecommend.setGoods_name(object
								.getString("goods_name"));
						dataRecommend.setGoods_picture(object
								.getString("goods_picture"));
						dataRecommend.setGoods_unique_id(object
								.getString("goods_unique_id"));
						listRecommend.add(dataRecommend);
					}
					// Fewer than six goods are padded out inside initRecommendcommodity.
					initRecommendcommodity(listRecommend);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestGetHeadConditionGoodsNew:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					listNews.clear();
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HeadConditionGoods.Data dataNews = new HeadConditionGoods.Data();
						dataNews.setGoods_name(object.getString("goods_name"));
						dataNews.setGoods_picture(object
								.getString("goods_picture"));
						dataNews.setGoods_unique_id(object
								.getString("goods_unique_id"));
						dataNews.setGoods_rent_price(object
								.getString("goods_rent_price"));
						dataNews.setGoods_unique_id(object
								.getString("goods_unique_id"));
						listNews.add(dataNews);
					}

					// A page with fewer than 3 goods, or a failed reply, sets pageNew to 0.
					// Example: 2 goods gives pageNew 0 and a grid of 2 columns. pageNew is read
					// only when init builds a request.
					if (listNews.size() < 3) {
						pageNew = 0;
					}
					setGridViewNew(listNews);
				} else {
					pageNew = 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestGetHeadConditionGoodsHot:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					listHot.clear();
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HeadConditionGoods.Data dataHot = new HeadConditionGoods.Data();
						dataHot.setGoods_name(object.getString("goods_name"));
						dataHot.setGoods_picture(object
								.getString("goods_picture"));
						dataHot.setGoods_unique_id(object
								.getString("goods_unique_id"));
						dataHot.setGoods_rent_price(object
								.getString("goods_rent_price"));
						listHot.add(dataHot);

					}
					// Same rule as the new goods: fewer than 3 entries or a failed reply sets
					// pageHot to 0.
					if (listHot.size() < 3) {
						pageHot = 0;
					}

				} else {
					pageHot = 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case requestGetTopicDesc:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					// Only the first element of data is used. An empty array throws a
					// JSONException, and nothing opens.
					JSONObject object = array.getJSONObject(0);
					String specialThumbContent = object
							.getString("specialThumbContent");
					String special_guid = object.getString("special_guid");
					String special_thumb = object.getString("special_thumb");
					Intent intent = new Intent(activity, CollocationActivity.class);
					intent.putExtra("specialThumbContent", specialThumbContent);
					intent.putExtra("special_guid", special_guid);
					intent.putExtra("special_thumb", special_thumb);
					// topicType and collocationType each keep the value from the last tap of their
					// kind. The intent carries a topicGuid if a topic card has ever been tapped
					// and a collocationGuid if a collocation card has, which can be both.
					if (topicType == 1) {
						intent.putExtra("topicGuid", topicGuid1);
					} else if (topicType == 2) {
						intent.putExtra("topicGuid", topicGuid2);
					} else if (topicType == 3) {
						intent.putExtra("topicGuid", topicGuid3);
					}
					if (collocationType == 1) {
						intent.putExtra("collocationGuid", collocationGuid1);
					} else if (collocationType == 2) {
						intent.putExtra("collocationGuid", collocationGuid2);
					} else if (collocationType == 3) {
						intent.putExtra("collocationGuid", collocationGuid3);
					}

					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestIndexMessage:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					// Takes the first entry and passes its title, content, guid and thumbnails to
					// ImageAndTextActivity.
					JSONObject object = array.getJSONObject(0);
					String special_title = object.getString("special_title");
					String specialThumbContent = object
							.getString("specialThumbContent");
					String special_guid = object.getString("special_guid");
					String special_content = object.getString("special_content");
					String special_thumb = object.getString("special_thumb");
					Intent intent = new Intent(activity, ImageAndTextActivity.class);
					intent.putExtra("special_title", special_title);
					intent.putExtra("specialThumbContent", specialThumbContent);
					intent.putExtra("special_guid", special_guid);
					intent.putExtra("special_content", special_content);
					intent.putExtra("special_thumb", special_thumb);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestIndexBrand:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					JSONObject object = array.getJSONObject(0);
					String specialThumbContent = object
							.getString("specialThumbContent");
					String special_guid = object.getString("special_guid");
					String special_thumb = object.getString("special_thumb");

					Intent intent = new Intent(activity, CollocationActivity.class);
					intent.putExtra("specialThumbContent", specialThumbContent);
					intent.putExtra("special_guid", special_guid);
					intent.putExtra("special_thumb", special_thumb);
					// Empty guids go in here, unlike the topic reply, which copies whatever guids
					// its type fields select.
					intent.putExtra("topicGuid", "");
					intent.putExtra("collocationGuid", "");
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestGetHeadTopic:// 三个搭配
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("code") == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					TextView[] titles = {tv_collocation_title1, tv_collocation_title2, tv_collocation_title3};
					TextView[] contents = {tv_collocation_content1, tv_collocation_content2, tv_collocation_content3};
					ImageView[] thumbs = {iv_collocation_thumb1, iv_collocation_thumb2, iv_collocation_thumb3};
					String[] guids = new String[3];
					// Fills at most three cards, and fewer if data is shorter. Guids for missing
					// entries stay null. Example: two entries set collocationGuid3 to null, and
					// the third card keeps its old text and image.
					for (int i = 0; i < array.length() && i < 3; i++) {
						JSONObject object = array.getJSONObject(i);
						titles[i].setText(object.getString("special_title"));
						contents[i].setText(object.getString("special_content"));
						ImageLoader.getInstance().displayImage(object.getString("special_thumb"), thumbs[i]);
						guids[i] = object.getString("special_guid");
					}
					collocationGuid1 = guids[0];
					collocationGuid2 = guids[1];
					collocationGuid3 = guids[2];
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestIndexCollege:

			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");

					// Reads entries 0, 1 and 2 in order. If data has only two, getJSONObject(2)
					// throws after cards 1 and 2 are filled, topicGuid3 keeps its earlier value,
					// and the exception is logged.
					JSONObject object1 = array.getJSONObject(0);
					tv_special_title1.setText(object1
							.getString("special_title"));
					tv_special_content1.setText(object1
							.getString("special_content"));
					// ImageLoader
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.showImageOnLoading(
									R.drawable.img_classification_default)
							// 设置图片在下载期间显示的图片
							.showImageOnFail(
									R.drawable.img_classification_default)
							// 设置图片加载/解码过程中错误时候显示的图片
							.showImageForEmptyUri(
									R.drawable.img_classification_default)// 默认图片
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(
							object1.getString("special_thumb"),
							iv_special_thumb1, options);
					topicGuid1 = object1.getString("special_guid");

					JSONObject object2 = array.getJSONObject(1);
					tv_special_title2.setText(object2
							.getString("special_title"));
					tv_special_content2.setText(object2
							.getString("special_content"));
					// ImageLoader
					DisplayImageOptions options2 = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.showImageOnLoading(
									R.drawable.img_classification_default)
							// 设置图片在下载期间显示的图片
							.showImageOnFail(
									R.drawable.img_classification_default)
							// 设置图片加载/解码过程中错误时候显示的图片
							.showImageForEmptyUri(
									R.drawable.img_classification_default)// 默认图片
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(
							object2.getString("special_thumb"),
							iv_special_thumb2, options2);
					topicGuid2 = object2.getString("special_guid");

					JSONObject object3 = array.getJSONObject(2);
					tv_special_title3.setText(object3
							.getString("special_title"));
					tv_special_content3.setText(object3
							.getString("special_content"));
					// ImageLoader
					DisplayImageOptions options3 = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.showImageOnLoading(
									R.drawable.img_classification_default)
							// 设置图片在下载期间显示的图片
							.showImageOnFail(
									R.drawable.img_classification_default)
							// 设置图片加载/解码过程中错误时候显示的图片
							.showImageForEmptyUri(
									R.drawable.img_classification_default)// 默认图片
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(
							object3.getString("special_thumb"),
							iv_special_thumb3, options3);
					topicGuid3 = object3.getString("special_guid");

				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Logs the parse error at verbose level under the tag "TAG".
				Log.v("TAG", e.toString());
			}
			break;
		case requestUserCollect:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONObject object = jsonObject.getJSONObject("data");
					// A value of 0 shows the plain collection icon, and any other value the filled
					// one.
					int user_collect = object.getInt("user_collect");
					if (user_collect == 0) {
						btn_search.setBackgroundResource(R.drawable.icon_collection);
					} else {
						btn_search.setBackgroundResource(R.drawable.icon_collection_yes);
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Ends the footer refresh at once without loading anything.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Waits 3000 ms, then ends the header refresh with a time stamp and shows a toast. No
		// request is sent, so the content does not change.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ Calendar.getInstance().getTime().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				MyToast.makeText(activity, "数据刷新完成!", Toast.LENGTH_SHORT).show();
			}
		}, 3000);
	}

	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// On every scroll change the slide-in animation is loaded again and restarted on the red
		// wallet button. setFillAfter keeps the button at the animation's final position
		// afterwards.
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.in_from_right);
		animation.setFillAfter(true);
		ib_redWallet.startAnimation(animation);
	}

	@Override
	public void onScroll(int scrollY) {

	}
}
