/*
 * Shows a paged, filterable list of rentable goods in an Android fragment, fetched through
 * WeartogetherEngine and parsed from JSON replies. Each filter control (the category strip, the
 * sort dropdown, the member-level dropdown and the rent checkbox) writes its choice into the
 * shared SPEngine user info and then asks for page 1 again, so the next request reads the current
 * filters from there. Replies come back to onSuccess keyed by the request id passed with each
 * call. Goods replies either replace or extend the shared list, depending on isClean, and a fresh
 * adapter is then built over it. The filter bar exists twice: one copy inside the scrolling
 * content, and a pinned copy built lazily when the bar that appears after scrolling past layoutTop
 * is tapped; both copies share the same SPEngine fields and selection flags.
 */
package com.Qualatix.weartogether.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.CustomerServiceActivity;
import com.Qualatix.weartogether.LoginAndRegisterActivity;
import com.Qualatix.weartogether.ProductCollectionActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.adapter.MyAdapter;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.bean.HeadCategoryLists;
import com.Qualatix.weartogether.bean.HeadType;
import com.Qualatix.weartogether.bean.MemberType;
import com.Qualatix.weartogether.engine.ScrollViewListener;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.ExpandTabView;
import com.Qualatix.weartogether.view.GifView;
import com.Qualatix.weartogether.view.MyListView;
import com.Qualatix.weartogether.view.MyScrollView;
import com.Qualatix.weartogether.view.PullToRefreshView;
import com.Qualatix.weartogether.view.ViewMiddle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh header and footer callbacks and both scroll callbacks itself. It
 * is also handed to every engine request as the receiver of onSuccess and onFailure, so a single
 * instance owns all the list and filter state below.
 */
@SuppressLint("ResourceAsColor")
public class RentFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,MyScrollView.OnScrollListener, ScrollViewListener{
		/**
		 * Root of the inflated layout. The lazy builders for the pinned strip look their views up
		 * in it, so they can run only after onCreateView has set it.
		 */
		private View view;
		private LinearLayout layoutTop;
		private LinearLayout ll_createView;
		private LinearLayout ll_top;
		private PullToRefreshView mPullToRefreshView;
		private RelativeLayout rl_all;
		/**
		 * Replaced by a new MyAdapter on every call to initGridView.
		 */
		MyAdapter myAdapter;
		/**
		 * Request ids handed to the engine and switched on in onSuccess. Together with the two ids
		 * further down they take the values 1 to 4, and they must stay distinct, or a reply would
		 * be parsed by the wrong branch.
		 */
		private static final int requestGetMember=4;
		private ImageView iv_collection;
		private ImageView iv_search_rent;
		private static final int requestUserCollect=3;
		private ExpandTabView expandTabView;
		private ExpandTabView expandTabView2;
		private ExpandTabView expandTabMemberView;
		private ExpandTabView expandTabMemberView2;
		private MyListView gridView;
		private RelativeLayout playProgress;
		private RelativeLayout rl_prompt;
		private ImageButton ib_backTop;
		private RelativeLayout rl_backTop;
		private CheckBox cb_isRent;
		private CheckBox cb_isRent2;
		private GifView gv_loadingRent;
		private RelativeLayout rl_loadingRent;
		private MyScrollView scrollView;
		/**
		 * After initGridView this is the very same object as list, not a separate collection.
		 */
		private List<CommoditiesList.Data> gridViewData;
		/**
		 * Filled by initGridView with the two integers 0 and 1 and passed to the adapter's
		 * setData.
		 */
		private List<Integer> data;
		private View headerViewCommodityClassification;
		private View headerViewCommodityClassification2;
		private View headerViewCommodityOccasion;
		private View headerViewCommodityOccasion2;
		private View headerViewCommoditySort2;
		private View headerViewCommodityRent;
		private View headerViewCommodityRent2;
		private View headerViewCommoditySort;
		private LinearLayout header_llCommodityClassification;
		private LinearLayout header_llCommodityClassification2;
		private LinearLayout header_llCommodityOccasion;
		private LinearLayout header_llCommodityOccasion2;
		private LinearLayout header_llCommoditySort;
		private LinearLayout header_llCommoditySort2;
		private LinearLayout header_llCommodityRent;
		private LinearLayout header_llCommodityRent2;
		private ListView lvCommodityClassification;
		private ListView lvCommodityClassification2;
		private ListView lvCommodityOccasion;
		private ListView lvCommodityOccasion2;
		private ListView lvCommoditySort;
		private ListView lvCommoditySort2;
		private ListView lvCommodityRent;
		private ListView lvCommodityRent2;
		/**
		 * Written only by Datelistener when a date is picked.
		 */
		private int year;
		private int month;
		private int day;
		ArrayList<String> arrayListCommodityClassification=new ArrayList<String>();
		ArrayList<String> arrayListCommodityClassification2=new ArrayList<String>();
		ArrayList<String> arrayListCommoditySort=new ArrayList<String>();
		ArrayList<String> arrayListCommoditySort2=new ArrayList<String>();
		ArrayList<String> arrayListCommodityOccasion=new ArrayList<String>();
		ArrayList<String> arrayListCommodityOccasion2=new ArrayList<String>();
		ArrayList<String> arrayListCommodityRent=new ArrayList<String>();
		ArrayList<String> arrayListCommodityRent2=new ArrayList<String>();
		/**
		 * 0 means the next goods reply replaces the list; 1 means it is appended (set by footer
		 * loads). Every other goods request sets it back to 0.
		 */
		private int isClean=0;
		/**
		 * The page sent with every goods request. Only footer loads increase it; every other goods
		 * request starts again from page 1.
		 */
		int page=1;
		/**
		 * One engine instance sends every request from this fragment; the request id passed with
		 * each call is what tells the replies apart.
		 */
		WeartogetherEngine engine=new WeartogetherEngineImp();
		private final int requestShowGoodsLists=1;
		private final int requestHeadCategoryLists=2;
		View classificationItem;//该图片布局
		/**
		 * The goods rows on screen. onSuccess empties it in replace mode and adds to it in both
		 * modes, and initGridView hands this same object to each new adapter.
		 */
		List<CommoditiesList.Data> list=new ArrayList<CommoditiesList.Data>();
		/**
		 * listHeadCategory and listMemberType are filled by onSuccess from their replies and grow
		 * with each successful reply.
		 */
		List<HeadCategoryLists.Data> listHeadCategory=new ArrayList<HeadCategoryLists.Data>();
		List<HeadType.Data> listHeadType=new ArrayList<HeadType.Data>();
		List<MemberType.Data> listMemberType=new ArrayList<MemberType.Data>();
		private String type="0";
		/**
		 * Number of goods replies with code 2000 since creation or since the last category tap.
		 * onSuccess uses it to tell "no data at all" apart from "no more data".
		 */
		private int loadNum=0;
		/**
		 * Parallel arrays: the label at index i is drawn with the icon at index i, and tapping
		 * index i selects type i+1. For example, "耳饰" at index 2 sends type 3.
		 */
		private String[] classificationStrDatas = { "戒指", "手镯、手链", "耳饰" ,"项链、吊坠"};
		private int[] classificationImgDatas={R.drawable.icon_ring,R.drawable.icon_bracelet,R.drawable.icon_earrings,R.drawable.icon_necklace};
		/**
		 * Selection state shared by both category strips: whether a category is selected, and
		 * which index. While nothing is selected, indexClassification is 0; 00 is an octal literal
		 * equal to 0.
		 */
		private boolean isClassification=false;
		private int indexClassification=00;
		private ViewMiddle viewMiddle;
		private ViewMiddle viewMiddle2;
		private ViewMiddle viewMiddleMember;
		private ViewMiddle viewMiddleMember2;
		/**
		 * Dropdown views registered with each ExpandTabView. Each array holds one ViewMiddle, so
		 * the position lookups below find it at index 0.
		 */
		private ArrayList<View> mViewArray = new ArrayList<View>();
		private ArrayList<View> mViewArray2 = new ArrayList<View>();
		private ArrayList<View> mViewArrayMember = new ArrayList<View>();
		private ArrayList<View> mViewArrayMember2 = new ArrayList<View>();
		/**
		 * Last checked state of either rent checkbox. It is used to set the other strip's checkbox
		 * to match when that strip is shown.
		 */
		private boolean isCheck=false;
		/**
		 * Stores the picked year, month (zero-based, as DatePicker reports it) and day in the
		 * fields above, then calls updateDate.
		 */
		private DatePickerDialog.OnDateSetListener Datelistener=new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
				year=myyear;
				month=monthOfYear;
				day=dayOfMonth;
				updateDate();
			}

			private void updateDate() {
			}
		};
		/**
		 * Looks up the views, wires the listeners, builds the scrolling strip's filters and sends
		 * the four initial requests. The lazy builders and onScroll depend on the fields set here.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view=inflater.inflate(R.layout.rent_fragment, null);
			scrollView=(MyScrollView) view.findViewById(R.id.sv_rent);
			layoutTop=(LinearLayout) view.findViewById(R.id.ll_layoutTop);
			ll_createView=(LinearLayout) view.findViewById(R.id.ll_createView);
			ll_top=(LinearLayout) view.findViewById(R.id.ll_top);
			iv_collection=(ImageView) view.findViewById(R.id.iv_collection);
			rl_all=(RelativeLayout) view.findViewById(R.id.rl_all_one);
			iv_search_rent=(ImageView) view.findViewById(R.id.iv_search_rent);
			gv_loadingRent=(GifView) view.findViewById(R.id.gv_loadingRent);
			rl_loadingRent=(RelativeLayout) view.findViewById(R.id.rl_loadingRent);
			mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
			gridView=(MyListView) view.findViewById(R.id.gridView1_rent);
			playProgress=(RelativeLayout) view.findViewById(R.id.playProgress);
			rl_prompt=(RelativeLayout) view.findViewById(R.id.rl_prompt);
			cb_isRent=(CheckBox) view.findViewById(R.id.cb_isRent);
			cb_isRent2=(CheckBox) view.findViewById(R.id.cb_isRent2);
			rl_backTop=(RelativeLayout) view.findViewById(R.id.rl_backTop);
			ib_backTop=(ImageButton) view.findViewById(R.id.ib_backTop);
			// The back-to-top button goes through this fragment's onClick, which calls the base
			// handler first.
			ib_backTop.setOnClickListener(this);
			
			// Toggling the rent checkbox resets to page 1 in replace mode and reloads. The two
			// calls differ only in the next-to-last argument: 1 when checked, 0 when not. Both
			// send "0" as the user id whatever the login state. setChecked from code fires this
			// listener again only when the state actually changes.
			cb_isRent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					page=1;isClean=0;
					if(isChecked==true){
						isCheck=true;
						isClean=0;
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 1, 0);
					}else if(isChecked==false){
						isCheck=false;
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}
				}
			});
			
			// Same behaviour as the scrolling strip's checkbox, for the pinned strip. Both boxes
			// write the same isCheck.
			cb_isRent2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					page=1;isClean=0;
					if(isChecked==true){
						isCheck=true;
						isClean=0;
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 1, 0);
					}else if(isChecked==false){
						isCheck=false;
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}
				}
			});
			// Both dropdowns read their initial titles from the stored idComprehensive and
			// idMember, so a choice made before the view was recreated shows again.
			initExpandtabSort();
			initExpandtabMember();
			rl_prompt.setOnClickListener(this);
			gv_loadingRent.setMovieResource(R.raw.loading);
			ll_createView.setOnClickListener(this);
			iv_collection.setOnClickListener(this);
			iv_search_rent.setOnClickListener(this);
			scrollView.setOnScrollListener(this);
			scrollView.setScrollViewListener(this);
			scrollView.smoothScrollTo(0, 20);
			scrollView.setFocusable(true);  
			scrollView.setFocusableInTouchMode(true);  
			scrollView.requestFocus();
			// Both buttons stay unclickable until a goods reply with code 2000 enables them in
			// onSuccess.
			iv_collection.setClickable(false);
			iv_search_rent.setClickable(false);
			// The login test used by the goods requests here: the stored user id is sent only when
			// the user type is not 0 and SPEngine reports a login; otherwise "0" goes in its
			// place. The remaining arguments are the stored filter values and the current page,
			// which is 1 at this point.
			if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
				engine.requestShowGoodsLists(requestShowGoodsLists,this,SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
			}else{
				engine.requestShowGoodsLists(requestShowGoodsLists,this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
			}
			// Category, member-level and collection requests go out together with the goods
			// request. Their replies are handled by separate branches in onSuccess.
			engine.requestHeadCategoryLists(requestHeadCategoryLists,this);
			engine.requestGetMember(requestGetMember,this);
			engine.requestUserCollect(requestUserCollect,this,SPEngine.getSPEngine().getUserInfo().getUser_id());
			// Built last; it highlights the entry matching the stored idClassification.
			initCommodityClassification(classificationStrDatas,classificationImgDatas);
			return view;
		}
		/** 
		 * 筛选-会员等级
		 */
		private void initExpandtabMember() {
			// Builds the scrolling strip's member-level dropdown: a single ViewMiddle in mode 1
			// whose title comes from the stored idMember. The stored values 0 to 4 pick the five
			// labels; any other value leaves the title array empty. The stored value and 1 are
			// also passed to setValue.
			expandTabMemberView = (ExpandTabView) view.findViewById(R.id.expandtab_member_view);
			viewMiddleMember=new ViewMiddle(activity,1);
			mViewArrayMember.add(viewMiddleMember);
			ArrayList<String> mTextArray = new ArrayList<String>();
			switch (SPEngine.getSPEngine().getUserInfo().getIdMember()) {
			case 0:
				mTextArray.add("会员等级");
				break;
			case 1:
				mTextArray.add("白银会员");
				break;
			case 2:
				mTextArray.add("黄金会员");
				break;
			case 3:
				mTextArray.add("钻石会员");
				break;
			case 4:
				mTextArray.add("超级会员");
				break;
			}
			expandTabMemberView.setValue(mTextArray, mViewArrayMember,SPEngine.getSPEngine().getUserInfo().getIdMember(),1);
			initListenerMember();
		}
		private void initListenerMember() {
			// Choosing an entry resets paging, closes the dropdown and retitles the tab, then maps
			// the label back to its index in SPEngine and reloads. For example, "黄金会员" stores 2. A
			// label outside the five leaves the stored value unchanged, but the request is still
			// sent.
			viewMiddleMember.setOnSelectListener(new ViewMiddle.OnSelectListener() {
				@Override
				public void getValue(String showText) {
					// Reset before the request so that its reply replaces the list, starting from
					// page 1.
					page=1;isClean=0;
					onRefreshMember(viewMiddleMember, showText);
					if(showText.equals("会员等级")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(0);
					}else if(showText.equals("白银会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(1);
					}else if(showText.equals("黄金会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(2);
					}else if(showText.equals("钻石会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(3);
					}else if(showText.equals("超级会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(4);
					}
					if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdMember(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}else{
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdMember(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}
				}
			});

		}
		/**
		 * Closes the open dropdown and then finds the tab that owns the view. The title is
		 * rewritten only when the view is registered (position 0 here) and the text differs; a
		 * position of -1 leaves the title untouched.
		 */
		private void onRefreshMember(View view, String showText) {
			expandTabMemberView.onPressBack();
			int position = getPositonMember(view);
			if (position >= 0 && !expandTabMemberView.getTitle(position).equals(showText)) {
				expandTabMemberView.setTitle(showText, position);
			}
		}

		/**
		 * Compares by identity, not equals, and returns the first matching index, or -1 when the
		 * view is not registered.
		 */
		private int getPositonMember(View tView) {
			for (int i = 0; i < mViewArrayMember.size(); i++) {
				if (mViewArrayMember.get(i) == tView) {
					return i;
				}
			}
			return -1;
		}
		/** 
		 * 筛选2-会员等级
		 */
		private void initExpandtabMember2() {
			// The pinned dropdown is built on the first call only, when all three checks hold.
			// Later calls just reset its title from the stored idMember, so a choice made in the
			// scrolling strip shows here when the pinned panel is opened again.
			if(expandTabMemberView2==null&&viewMiddleMember2==null&&mViewArrayMember2.size()==0){
				expandTabMemberView2 = (ExpandTabView) view.findViewById(R.id.expandtab_member_view2);
				viewMiddleMember2=new ViewMiddle(activity,1);
				mViewArrayMember2.add(viewMiddleMember2);
				ArrayList<String> mTextArray = new ArrayList<String>();
				switch (SPEngine.getSPEngine().getUserInfo().getIdMember()) {
				case 0:
					mTextArray.add("会员等级");
					break;
				case 1:
					mTextArray.add("白银会员");
					break;
				case 2:
					mTextArray.add("黄金会员");
					break;
				case 3:
					mTextArray.add("钻石会员");
					break;
				case 4:
					mTextArray.add("超级会员");
					break;
				}
				expandTabMemberView2.setValue(mTextArray, mViewArrayMember2,SPEngine.getSPEngine().getUserInfo().getIdMember(),1);
				initListenerMember2();
			}else{
				expandTabMemberView2.setTitle(SPEngine.getSPEngine().getUserInfo().getIdMember(), 1);
			}
		}
		private void initListenerMember2() {
			// Mirrors the scrolling strip's listener and writes the same idMember. onScroll and
			// initExpandtabMember2 then copy the value into whichever strip is shown next.
			viewMiddleMember2.setOnSelectListener(new ViewMiddle.OnSelectListener() {
				@Override
				public void getValue(String showText) {
					page=1;isClean=0;
					onRefreshMember2(viewMiddleMember2, showText);
					if(showText.equals("会员等级")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(0);
					}else if(showText.equals("白银会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(1);
					}else if(showText.equals("黄金会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(2);
					}else if(showText.equals("钻石会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(3);
					}else if(showText.equals("超级会员")){
						SPEngine.getSPEngine().getUserInfo().setIdMember(4);
					}
					if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdMember(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}else{
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdMember(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}
				}
			});

		}
		/**
		 * Same lookup-and-retitle steps as onRefreshMember, for the pinned member dropdown.
		 */
		private void onRefreshMember2(View view, String showText) {
			expandTabMemberView2.onPressBack();
			int position = getPositonMember2(view);
			if (position >= 0 && !expandTabMemberView2.getTitle(position).equals(showText)) {
				expandTabMemberView2.setTitle(showText, position);
			}
		}

		private int getPositonMember2(View tView) {
			for (int i = 0; i < mViewArrayMember2.size(); i++) {
				if (mViewArrayMember2.get(i) == tView) {
					return i;
				}
			}
			return -1;
		}
		/** 
		 * 筛选-排序
		 */
		private void initExpandtabSort() {
			// Builds the scrolling strip's sort dropdown with a ViewMiddle in mode 0. The stored
			// idComprehensive picks the label; for example, 3 gives "按照价格由高到低". Values outside 0
			// to 4 leave the title array empty.
			expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
			viewMiddle=new ViewMiddle(activity,0);
			mViewArray.add(viewMiddle);
			ArrayList<String> mTextArray = new ArrayList<String>();
			switch (SPEngine.getSPEngine().getUserInfo().getIdComprehensive()) {
			case 0:
				mTextArray.add("综合");
				break;
			case 1:
				mTextArray.add("最新产品");
				break;
			case 2:
				mTextArray.add("热门优先");
				break;
			case 3:
				mTextArray.add("按照价格由高到低");
				break;
			case 4:
				mTextArray.add("按照价格由低到高");
				break;
			}
			expandTabView.setValue(mTextArray, mViewArray,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(),0);
			initListener();
		}

		private void initListener() {
			// Choosing an entry resets paging, retitles the tab and stores the label's index as
			// idComprehensive, which the request then sends as its sort argument. For example,
			// "按照价格由低到高" stores 4. An unknown label keeps the old value but still reloads.
			viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

				@Override
				public void getValue(String showText) {
					page=1;isClean=0;
					onRefresh(viewMiddle, showText);
					if(showText.equals("综合")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(0);
					}else if(showText.equals("最新产品")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(1);
					}else if(showText.equals("热门优先")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(2);
					}else if(showText.equals("按照价格由高到低")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(3);
					}else if(showText.equals("按照价格由低到高")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(4);
					}
					if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}else{
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}
				}
			});

		}
		/**
		 * Same close-then-retitle steps as onRefreshMember, for the scrolling sort dropdown.
		 */
		private void onRefresh(View view, String showText) {
			expandTabView.onPressBack();
			int position = getPositon(view);
			if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
				expandTabView.setTitle(showText, position);
			}
		}

		/**
		 * Identity lookup in mViewArray; returns -1 when the view is not registered.
		 */
		private int getPositon(View tView) {
			for (int i = 0; i < mViewArray.size(); i++) {
				if (mViewArray.get(i) == tView) {
					return i;
				}
			}
			return -1;
		}
		/** 
		 * 筛选2-排序
		 */
		private void initExpandtabSort2() {
			// Built once, like the pinned member dropdown. Later calls only reset the title from
			// the stored idComprehensive, so the two sort tabs agree whenever the pinned panel
			// opens.
			if(expandTabView2==null&&viewMiddle2==null&&mViewArray2.size()==0){
				expandTabView2 = (ExpandTabView) view.findViewById(R.id.expandtab_view2);
				viewMiddle2=new ViewMiddle(activity,0);
				mViewArray2.add(viewMiddle2);
				ArrayList<String> mTextArray2 = new ArrayList<String>();
				switch (SPEngine.getSPEngine().getUserInfo().getIdComprehensive()) {
				case 0:
					mTextArray2.add("综合");
					break;
				case 1:
					mTextArray2.add("最新产品");
					break;
				case 2:
					mTextArray2.add("热门优先");
					break;
				case 3:
					mTextArray2.add("按照价格由高到低");
					break;
				case 4:
					mTextArray2.add("按照价格由低到高");
					break;
				}
				expandTabView2.setValue(mTextArray2, mViewArray2,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(),0);
				initListener2();
			}else{
				expandTabView2.setTitle(SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0);
			}
		}

		private void initListener2() {
			// Mirrors the scrolling strip's sort listener and writes the same idComprehensive.
			viewMiddle2.setOnSelectListener(new ViewMiddle.OnSelectListener() {

				@Override
				public void getValue(String showText) {
					page=1;isClean=0;
					onRefresh2(viewMiddle2, showText);
					if(showText.equals("综合")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(0);
					}else if(showText.equals("最新产品")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(1);
					}else if(showText.equals("热门优先")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(2);
					}else if(showText.equals("按照价格由高到低")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(3);
					}else if(showText.equals("按照价格由低到高")){
						SPEngine.getSPEngine().getUserInfo().setIdComprehensive(4);
					}
					if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}else{
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
					}
				}
			});

		}
		/**
		 * Close-then-retitle for the pinned sort dropdown, looked up in mViewArray2.
		 */
		private void onRefresh2(View view, String showText) {
			expandTabView2.onPressBack();
			int position = getPositon2(view);
			if (position >= 0 && !expandTabView2.getTitle(position).equals(showText)) {
				expandTabView2.setTitle(showText, position);
			}
		}

		private int getPositon2(View tView) {
			for (int i = 0; i < mViewArray2.size(); i++) {
				if (mViewArray2.get(i) == tView) {
					return i;
				}
			}
			return -1;
		}
		/**
		 * Called after each goods reply is handled. It builds a new MyAdapter, passes it the
		 * two-integer data list and the goods list itself, and sets it on the grid, so the grid is
		 * rebound from scratch every time. The pull header and footer listeners are registered
		 * here, after a reply, not in onCreateView.
		 */
		private void initGridView(List<CommoditiesList.Data> list) {
			myAdapter=new MyAdapter(activity);
			data=new ArrayList<Integer>();
			gridViewData=new ArrayList<CommoditiesList.Data>();
			for(int i=0;i<2;i++){
				data.add(i);
			}
			gridViewData=list;
			myAdapter.setData(data);
			myAdapter.setGridViewData(gridViewData);
			gridView.setAdapter(myAdapter);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);
			// Stamps the pull view with the current local date and time on every rebind.
			mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		}
		/**
		 * After 3000 ms on the refresh view's handler, reloads page 1 in replace mode with the
		 * stored filters and shows the progress overlay. The header is closed and the toast is
		 * shown right after the request is sent; the list itself changes later, when the reply
		 * reaches onSuccess.
		 */
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
					page=1;isClean=0;
					if(SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()){
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
						playProgress.setVisibility(View.VISIBLE);
					}else{
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0",SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(), SPEngine.getSPEngine().getUserInfo().getCategory_id(),SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
						playProgress.setVisibility(View.VISIBLE);
					}
					// Passes an "更新于:" label carrying the current local time.
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ Calendar.getInstance().getTime().toLocaleString());
					mPullToRefreshView.onHeaderRefreshComplete();
					MyToast.makeText(activity, "数据刷新完成!", Toast.LENGTH_SHORT).show();
			}
			}, 3000);
			
		}

		/**
		 * After 4000 ms, moves to the next page and switches to append mode before sending, so the
		 * reply is added below the rows already shown. For example, after the first load page is
		 * 1; the first pull-up requests page 2 and the next one page 3. The footer is closed
		 * before the reply arrives, and page keeps the higher value whatever that reply holds.
		 */
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
				public void run() {
					page++;
					mPullToRefreshView.onFooterRefreshComplete();
					isClean=1;
					if(SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()){
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
						playProgress.setVisibility(View.VISIBLE);
					}else{
						engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0",SPEngine.getSPEngine().getUserInfo().getType(),SPEngine.getSPEngine().getUserInfo().getIdSort(), SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
						playProgress.setVisibility(View.VISIBLE);
					}
					}
				}, 4000);
		}
		/**
		 * 商品分类
		 */
		private void initCommodityClassification(final String[] strings, int[] images) {
			// The strip may be rebuilt many times, including from the second strip's clicks. Old
			// items are removed first so they are not added twice, and the list view and header
			// are looked up or inflated, and the header added to the list, only once.
			if(header_llCommodityClassification!=null){
				header_llCommodityClassification.removeAllViews();
			}
			if(lvCommodityClassification==null){
				lvCommodityClassification=(ListView) view.findViewById(R.id.lv_commodity_classification);
			}
			if (headerViewCommodityClassification == null) {
				headerViewCommodityClassification=LayoutInflater.from(activity).inflate(R.layout.classification_item_home_header, null);  
			}
			header_llCommodityClassification=(LinearLayout) headerViewCommodityClassification.findViewById(R.id.header_ll);
			// The text and image arrays are sized from their own inputs, but the loop reads images
			// with the strings index. So images must be at least as long as strings; the arrays
			// passed in both have four entries.
			final TextView[] textViews = new TextView[strings.length];  
			final ImageView[] imageViews=new ImageView[images.length];
			for(int i = 0 ; i < strings.length ; i ++) { 
				final int j=i;
				// A local item view is inflated per entry and added to the header strip at the end
				// of each pass.
				View classificationItem=LayoutInflater.from(activity).inflate(R.layout.commodity_classification_home_item, null);
				textViews[i]=(TextView) classificationItem.findViewById(R.id.tv_rent_name);
				imageViews[i]=(ImageView) classificationItem.findViewById(R.id.tv_rent_iamge);
				textViews[i].setText(strings[i]);
				imageViews[i].setBackgroundResource(images[i]);
				// An entry is highlighted when its index equals the stored idClassification,
				// except at index 0. Since 0 is also what deselection stores, the first entry is
				// not highlighted on a rebuild. For example, a stored 2 highlights "耳饰", and a
				// stored 0 highlights nothing.
				if(i==SPEngine.getSPEngine().getUserInfo().getIdClassification()&&i!=0){
					textViews[i].setTextColor(Color.parseColor("#ff495a"));
				}else{
					textViews[i].setTextColor(Color.rgb(103, 103, 103));
				}
				
				// A tap walks all the entries: the others turn grey, and the tapped one takes one
				// of three branches using the flags shared by both strips. With nothing selected,
				// it becomes the selection; with another entry selected, it replaces that one;
				// tapped again while selected, it clears the selection. Selecting stores
				// idClassification k and type k+1 and sends type j+1; clearing stores 0 in both
				// and sends type 0. For example, tapping "手镯、手链" sends type 2, and tapping it
				// again sends type 0.
				classificationItem.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    Log.v("TAG", "第" + (j+ 1) + "张图");
	                    // Only page is reset here; isClean and loadNum are reset inside whichever
	                    // branch sends the request.
	                    page=1;
	                    for (int k = 0; k < strings.length; k ++) {
	                        if (k != j) {
	                        	textViews[k].setTextColor(Color.rgb(103, 103, 103));;
	                        }
	                        if (k==j&&!isClassification) {
	                        	textViews[k].setTextColor(Color.parseColor("#ff495a"));
	                        	SPEngine.getSPEngine().getUserInfo().setIdClassification(k);
	                        	SPEngine.getSPEngine().getUserInfo().setType(k+1);
	           	         		indexClassification=j;
	           	         		isClassification=true;
	                        	if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
									engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
									// Resetting the count makes a non-2000 reply to this request
									// show "暂无数据！" rather than "没有更多数据".
									loadNum=0;
									isClean=0;
									playProgress.setVisibility(View.VISIBLE);
								}else{
									engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
									loadNum=0;
									isClean=0;
									playProgress.setVisibility(View.VISIBLE);
								}
	                        }else if(k==j&&isClassification){
	           	         	    // Same tapped entry as the current selection means deselect (the
	           	         	    // else branch); a different index means switch to it.
	           	         	    if (indexClassification!=k) {
	        	         	    	textViews[k].setTextColor(Color.parseColor("#ff495a"));
	        	         	    	SPEngine.getSPEngine().getUserInfo().setIdClassification(k);
	        	         	    	SPEngine.getSPEngine().getUserInfo().setType(k+1);
	        	         		    indexClassification=k;
	        	         		    isClassification=true;
	        	         		    if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
										engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
										loadNum=0;
										isClean=0;
										playProgress.setVisibility(View.VISIBLE);
									}else{
										engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
										loadNum=0;
										isClean=0;
										playProgress.setVisibility(View.VISIBLE);
									}
								}else{
	        	         	    	textViews[k].setTextColor(Color.rgb(103, 103, 103));
	        	         	    	SPEngine.getSPEngine().getUserInfo().setIdClassification(0);
	        	         	    	SPEngine.getSPEngine().getUserInfo().setType(0);
	                        		isClassification=false;
	                        		indexClassification=00;
	        	         	    	if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
	        	         	    		engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), 0,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
										loadNum=0;
										isClean=0;
										playProgress.setVisibility(View.VISIBLE);
									}else{
										engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", 0,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
										loadNum=0;
										isClean=0;
										playProgress.setVisibility(View.VISIBLE);
									}
	        	         	    	
								}
	                        }
	                        
	                    }

	                }
	            });
				header_llCommodityClassification.addView(classificationItem);
			}
			// getHeaderViewsCount stays above zero after the first build, so the header is added
			// once. Adding it again would show the strip twice.
			if(lvCommodityClassification.getHeaderViewsCount()==0){
				lvCommodityClassification.addHeaderView(headerViewCommodityClassification);
			}
			// A fresh ArrayAdapter over arrayListCommodityClassification is set on each rebuild.
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity, R.layout.classification_itme, R.id.textView1, arrayListCommodityClassification);
			lvCommodityClassification.setAdapter(adapter);
		}
		/**
		 * 商品分类2
		 */
		private void initCommodityClassification2(final String[] strings,int[] images) {
				// Builds the pinned strip the same way as the scrolling one, into its own list
				// view and header, reusing them on later calls. Its click branches differ in one
				// step: each first calls initCommodityClassification, which redraws the scrolling
				// strip's items from the stored idClassification. Because both strips share
				// isClassification and indexClassification, a category chosen in one counts as
				// selected in the other.
				if(header_llCommodityClassification2!=null){
					header_llCommodityClassification2.removeAllViews();
				}
				if(lvCommodityClassification2==null){
					lvCommodityClassification2=(ListView) view.findViewById(R.id.lv_commodity_classification2);
				}
				if (headerViewCommodityClassification2 == null) {
					headerViewCommodityClassification2=LayoutInflater.from(activity).inflate(R.layout.classification_item_home_header, null);  
				}
				header_llCommodityClassification2=(LinearLayout) headerViewCommodityClassification2.findViewById(R.id.header_ll);
				final TextView[] textViews = new TextView[strings.length];  
				final ImageView[] imageViews=new ImageView[images.length];
				for(int i = 0 ; i < strings.length ; i ++) { 
					final int j=i;
					// Assigned to the field rather than a local variable, so the field ends up
					// holding the last item built. The click listener uses j and textViews, not
					// this field.
					classificationItem=LayoutInflater.from(activity).inflate(R.layout.commodity_classification_home_item, null);
					textViews[i]=(TextView) classificationItem.findViewById(R.id.tv_rent_name);
					imageViews[i]=(ImageView) classificationItem.findViewById(R.id.tv_rent_iamge);
					textViews[i].setText(strings[i]);
					imageViews[i].setBackgroundResource(images[i]);
					if(i==SPEngine.getSPEngine().getUserInfo().getIdClassification()&&i!=0){
						textViews[i].setTextColor(Color.parseColor("#ff495a"));
					}else{
						textViews[i].setTextColor(Color.rgb(103, 103, 103));
					}
					classificationItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.v("TAG", "第" + (j+ 1) + "张图");
							page=1;
							for (int k = 0; k < strings.length; k ++) {
								if (k != j) {
									textViews[k].setTextColor(Color.rgb(103, 103, 103));;
								}
								if (k==j&&!isClassification) {
									// The scrolling strip is rebuilt before this strip recolours
									// its own entry and before the request goes out.
									initCommodityClassification(classificationStrDatas,classificationImgDatas);
									textViews[k].setTextColor(Color.parseColor("#ff495a"));
									SPEngine.getSPEngine().getUserInfo().setIdClassification(k);
									SPEngine.getSPEngine().getUserInfo().setType(k+1);
									indexClassification=j;
									isClassification=true;
									if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
										engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
										loadNum=0;
										isClean=0;
										playProgress.setVisibility(View.VISIBLE);
									}else{
										engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
										loadNum=0;
										isClean=0;
										playProgress.setVisibility(View.VISIBLE);
									}
								}else if(k==j&&isClassification){
									if (indexClassification!=k) {
										initCommodityClassification(classificationStrDatas,classificationImgDatas);
										textViews[k].setTextColor(Color.parseColor("#ff495a"));
										SPEngine.getSPEngine().getUserInfo().setIdClassification(k);
										SPEngine.getSPEngine().getUserInfo().setType(k+1);
										indexClassification=k;
										isClassification=true;
										if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
											engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
											loadNum=0;
											isClean=0;
											playProgress.setVisibility(View.VISIBLE);
										}else{
											engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", j+1,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
											loadNum=0;
											isClean=0;
											playProgress.setVisibility(View.VISIBLE);
										}
									}else{
										initCommodityClassification(classificationStrDatas,classificationImgDatas);
										textViews[k].setTextColor(Color.rgb(103, 103, 103));
										SPEngine.getSPEngine().getUserInfo().setIdClassification(0);
										SPEngine.getSPEngine().getUserInfo().setType(0);
										isClassification=false;
										indexClassification=00;
										if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
											engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,SPEngine.getSPEngine().getUserInfo().getUser_id(), 0,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
											loadNum=0;
											isClean=0;
											playProgress.setVisibility(View.VISIBLE);
										}else{
											engine.requestShowGoodsLists(requestShowGoodsLists,RentFragment.this,"0", 0,SPEngine.getSPEngine().getUserInfo().getIdSort(),SPEngine.getSPEngine().getUserInfo().getCategory_id(), SPEngine.getSPEngine().getUserInfo().getIdRental(), page, 0, 0, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0, 0);
											loadNum=0;
											isClean=0;
											playProgress.setVisibility(View.VISIBLE);
										}
										
									}
								}
							}
						}
					});
					header_llCommodityClassification2.addView(classificationItem);
				}
				if(lvCommodityClassification2.getHeaderViewsCount()==0){
					lvCommodityClassification2.addHeaderView(headerViewCommodityClassification2);
				}
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity, R.layout.classification_itme, R.id.textView1, arrayListCommodityClassification2);
				adapter.notifyDataSetChanged();
				lvCommodityClassification2.setAdapter(adapter);
		}
		
		@Override
		public void onClick(View v) {
			super.onClick(v);
			// Dispatches on the tapped view's id; views not listed fall through to the default and
			// do nothing.
			switch (v.getId()) {
			// The bar shown after scrolling past layoutTop. Tapping it swaps the bar for the
			// pinned panel, builds or refreshes that panel's category, sort and member filters,
			// and sets the pinned rent checkbox from isCheck. That setChecked reloads through the
			// box's listener only when its state differs.
			case R.id.ll_createView:
				ll_top.setVisibility(View.VISIBLE);
				ll_createView.setVisibility(View.GONE);
				initCommodityClassification2(classificationStrDatas,classificationImgDatas);
				initExpandtabSort2();
				initExpandtabMember2();
				if(isCheck){
					cb_isRent2.setChecked(true);
				}else if(isCheck==false){
					cb_isRent2.setChecked(false);
				}
				break;
			// Opens CustomerServiceActivity with customerType "1".
			case R.id.iv_collection:
				Intent serviceIntent=new Intent(activity,CustomerServiceActivity.class);
				serviceIntent.putExtra("customerType", "1");
				startActivity(serviceIntent);
				break;
			// Logged-in users go to ProductCollectionActivity with type "0", using the same login
			// test as the goods requests; others go to LoginAndRegisterActivity. This view's icon
			// is set by the requestUserCollect reply.
			case R.id.iv_search_rent:
				if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0&&SPEngine.getSPEngine().getIsLogin()) {
					Intent collectionIntent=new Intent(activity,ProductCollectionActivity.class);
					collectionIntent.putExtra("type", "0");
					startActivity(collectionIntent);
				}else{
					startActivity(new Intent(activity,LoginAndRegisterActivity.class));
				}
				break;
			// The prompt is shown by the first goods reply with code 2000 and is dismissed by
			// tapping it.
			case R.id.rl_prompt:
				rl_prompt.setVisibility(View.GONE);
				break;
			case R.id.ib_backTop:
				// Hides the button after jumping to the top. onScroll shows it again once the
				// offset passes three screen heights.
				scrollView.fullScroll(View.FOCUS_UP);  //滚动到顶部
				rl_backTop.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
		/**
		 * Receives the scroll offset in pixels. At or past layoutTop's height, the bar that opens
		 * the pinned panel appears. Above it, the bar hides and the scrolling strip's sort and
		 * member titles and its rent checkbox are reset from SPEngine and isCheck, picking up
		 * choices made in the pinned panel. The checkbox reloads only if its state changes.
		 */
		@Override
		public void onScroll(int scrollY) {
			if (scrollY >= layoutTop.getHeight()) {
				rl_all.setVisibility(View.VISIBLE);
				ll_createView.setVisibility(View.VISIBLE);
			} else if (scrollY < layoutTop.getHeight()) {
				rl_all.setVisibility(View.VISIBLE);
				ll_createView.setVisibility(View.GONE);
				expandTabView.setTitle(SPEngine.getSPEngine().getUserInfo()
						.getIdComprehensive(), 0);
				expandTabMemberView.setTitle(SPEngine.getSPEngine().getUserInfo().getIdMember(), 1);
				if(isCheck){
					cb_isRent.setChecked(true);
				}else if(isCheck==false){
					cb_isRent.setChecked(false);
				}
				
			}
			
			// The back-to-top button appears once the offset reaches three display heights. For
			// example, on a display 1920 px high it appears at 5760 px. In this fragment only
			// tapping the button hides it again.
			WindowManager wm = activity.getWindowManager();
			int height = wm.getDefaultDisplay().getHeight();
			if (scrollY >= height*3) {
				rl_backTop.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Any scroll change hides the pinned panel ll_top, so the pinned filters stay visible only
		 * until the content scrolls again.
		 */
		@Override
		public void onScrollChanged(MyScrollView scrollView, int x, int y,
				int oldx, int oldy) {
			rl_all.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.GONE);
			
		}
		/**
		 * Only hides the progress overlay; the list, the grid and page are left as they were.
		 */
		@Override
		public void onFailure(int reqId, String error) {
			super.onFailure(reqId, error);
			playProgress.setVisibility(View.GONE);
		}
		/**
		 * Routes each reply by the request id it was sent with. The four branches treat code 2000
		 * as success and print JSON errors instead of throwing them.
		 */
		@Override
		public void onSuccess(int reqId, String result) {
			super.onSuccess(reqId, result);
			switch (reqId) {
			case requestShowGoodsLists:
				playProgress.setVisibility(View.GONE);
				try {
					// A zero isClean means "replace": the list is emptied before the reply is even
					// parsed. So a reply with a code other than 2000, or one that fails to parse,
					// still leaves the list empty, and it is shown so. Footer loads set isClean to
					// 1, and the new page is then appended instead.
					if(isClean==0){
						list.clear();
					}
					JSONObject jsonObject=new JSONObject(result);
					int code=jsonObject.getInt("code");
					if(code==2000){
						rl_loadingRent.setVisibility(View.GONE);
						// isPrompt is false until the first successful goods reply. That reply
						// shows the prompt and sets the flag, so later replies keep the prompt
						// hidden.
						if (SPEngine.getSPEngine().getUserInfo().isPrompt()) {
							rl_prompt.setVisibility(View.GONE);
						}else{
							rl_prompt.setVisibility(View.VISIBLE);
						}
						SPEngine.getSPEngine().getUserInfo().setPrompt(true);
						// Enables the two buttons that onCreateView left unclickable.
						iv_collection.setClickable(true);
						iv_search_rent.setClickable(true);
						JSONArray array=jsonObject.getJSONArray("data");
						for(int i=0;i<array.length();i++){
							// org.json getInt/getString throw JSONException when a key is missing
							// or of the wrong type. That aborts the whole loop: items parsed so
							// far stay in the list, and the catch below shows them.
							JSONObject object=array.getJSONObject(i);
							CommoditiesList.Data data=new CommoditiesList.Data();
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
							data.setGoods_is_rq(object.getInt("goods_is_rq"));
							data.setGoods_is_tj(object.getInt("goods_is_tj"));
							data.setGoods_is_xp(object.getInt("goods_is_xp"));
							list.add(data);
						}
						// In append mode the list still holds the earlier pages, so it is empty
						// only when a replace load gets an empty data array. In that case the grid
						// is hidden and "暂无数据！" is shown.
						if (list.size()==0) {
							gridView.setVisibility(View.GONE);
							MyToast.makeText(activity, "暂无数据！", Toast.LENGTH_SHORT).show();
						}else{
							gridView.setVisibility(View.VISIBLE);
						}
						// Counts successful loads; the count is reset only by category taps.
						loadNum++;
						initGridView(list);
					}else{
						// A non-2000 reply is read as the end of the data. With no successful load
						// since the last category tap, it hides the grid and shows "暂无数据！";
						// otherwise it shows "没有更多数据". For example, after two good loads, a footer
						// load for page 3 that gets another code shows the second toast, and since
						// isClean is 1 both pages stay listed.
						if (loadNum==0) {
							gridView.setVisibility(View.GONE);
							MyToast.makeText(activity, "暂无数据！", Toast.LENGTH_SHORT).show();
							initGridView(list);
						}else{
							MyToast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
						initGridView(list);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.v("TAG", e.toString());
					initGridView(list);
				}
				break;
			// Collects category_name and category_id pairs into listHeadCategory.
			case requestHeadCategoryLists:
				try {
					JSONObject jsonObject=new JSONObject(result);
					int code=jsonObject.getInt("code");
					// listHeadCategory is never cleared here, so every successful reply appends to it.
					if(code==2000){
						JSONArray array=jsonObject.getJSONArray("data");
						for(int i=0;i<array.length();i++){
							JSONObject object=array.getJSONObject(i);
							HeadCategoryLists.Data data=new HeadCategoryLists.Data();
							data.setCategory_name(object.getString("category_name"));
							data.setCategory_id(object.getString("category_id"));
							listHeadCategory.add(data);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
					break;
			// Sets the iv_search_rent icon from user_collect: 0 gives icon_collection, and any
			// other value gives icon_collection_yes. Other codes leave the icon unchanged.
			case requestUserCollect:
				try {
					JSONObject jsonObject=new JSONObject(result);
					int code=jsonObject.getInt("code");
					if(code==2000){
						JSONObject object=jsonObject.getJSONObject("data");
						int user_collect=object.getInt("user_collect");
						if(user_collect==0){
							iv_search_rent.setBackgroundResource(R.drawable.icon_collection);
						}else{
							iv_search_rent.setBackgroundResource(R.drawable.icon_collection_yes);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
					break;
			// Collects level and name pairs into listMemberType. Like the category reply, repeated
			// replies add to the list rather than replace it.
			case requestGetMember:
				try {
					JSONObject jsonObject=new JSONObject(result);
					int code=jsonObject.getInt("code");
					if(code==2000){
						JSONArray array=jsonObject.getJSONArray("data");
						for(int i=0;i<array.length();i++){
							JSONObject object=array.getJSONObject(i);
							MemberType.Data data=new MemberType.Data();
							data.setLevel(object.getInt("level"));
							data.setName(object.getString("name"));
							listMemberType.add(data);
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
