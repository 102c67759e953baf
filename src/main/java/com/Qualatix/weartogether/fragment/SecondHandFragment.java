/*
 * Shows a paged list of second-hand goods under a header of brand buttons, a new-product toggle, a
 * rent-brand check box and a sort pop-up. Each control also has a copy in a second header that
 * pins to the top once the page scrolls past layoutTop. Every filter action resets page and
 * isClean, then calls engine.requestShowGoodsLists with request id requestUsedGoodsList, and
 * onSuccess parses the JSON reply into list, which initGridView binds to the list view. Brand and
 * sort choices are written to the shared SPEngine user info, so a later refresh or load-more sends
 * whatever the last filter stored. Four more requests sent from onCreateView fill the category,
 * type and brand lists and pick the collection icon, each told apart by its request id in
 * onSuccess.
 */
package com.Qualatix.weartogether.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.CustomerServiceActivity;
import com.Qualatix.weartogether.LoginAndRegisterActivity;
import com.Qualatix.weartogether.ProductCollectionActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.adapter.MyAdapterSecondhand;
import com.Qualatix.weartogether.bean.Brand;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.bean.HeadCategoryLists;
import com.Qualatix.weartogether.bean.HeadType;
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
 * The fragment is its own listener for pull-to-refresh at both ends, for both MyScrollView scroll
 * callbacks, for clicks through onClick, and for engine replies through onSuccess, because it
 * passes itself as the callback in every engine call.
 */
@SuppressLint("ResourceAsColor")
public class SecondHandFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, MyScrollView.OnScrollListener, ScrollViewListener {

    /**
     * Both new-product buttons share this one flag, so a press on either one flips it and
     * recolours both buttons together.
     */
    private boolean isNewProduct = false;// 是否新品
    /**
     * Written only by the two rent-brand check box listeners. onClick and onScroll read it to set
     * one of the boxes when the view switches between the two headers.
     */
    private boolean isCheck = false;// 是否含租赁品牌
    private Button btn_newProduct, btn_newProduct2;
    private CheckBox cb_isRentBrand, cb_isRentBrand2;
    private MyListView gridView;
    private LinearLayout layoutTop, ll_createView, ll_top;
    private MyScrollView scrollView;//垂直的滑动实现类
    private ImageView iv_collection, iv_search_rent, iv_message_transaction;
    private RelativeLayout rl_all, rl_loadingInternationalNorm, rl_backTopFamous;
    private GifView gv_loadingInternationalNorm;
    private RelativeLayout playProgressGuo;
    private ImageButton ib_brandCarlier, ib_brandVca, ib_brandQeelin, ib_brandTffany, ib_brandBvlgari, ib_backTopFamous,
            ib_brandCarlier2, ib_brandVca2, ib_brandQeelin2, ib_brandTffany2,
            ib_brandBvlgari2;
    private MyAdapterSecondhand myAdapter;
    /**
     * initGridView fills this with exactly two entries, 0 and 1, and hands it to the adapter next
     * to the rows.
     */
    private List<Integer> data;
    /**
     * After initGridView this refers to the same object as the field list, not a copy.
     */
    private List<CommoditiesList.Data> gridViewData;//适配在gridview的展示数据list
    //筛选
    private View view, headerViewCommodityClassification, headerViewCommoditySort, headerViewCommodityOccasion,
            headerViewCommodityRent, headerViewCommodityGuaranteeTransaction,
            headerViewCommodityClassification2, headerViewCommoditySort2,
            headerViewCommodityOccasion2, headerViewCommodityRent2,
            headerViewCommodityGuaranteeTransaction2;
    private LinearLayout header_llCommodityClassification, header_llCommoditySort, header_llCommodityOccasion,
            header_llCommodityRent,
            header_llCommodityClassification2, header_llCommoditySort2,
            header_llCommodityOccasion2, header_llCommodityRent2,
            header_llCommodityRentGuaranteeTransaction,
            header_llCommodityRentGuaranteeTransaction2;
    private ListView lvCommodityClassification, lvCommoditySort, lvCommodityOccasion, lvCommodityRent,
            lvCommodityGuaranteeTransaction,
            lvCommodityClassification2, lvCommoditySort2,
            lvCommodityOccasion2, lvCommodityRent2,
            lvCommodityGuaranteeTransaction2;
    ArrayList<String> arrayListCommodityClassification = new ArrayList<>();// 商品分类 大分类
    ArrayList<String> arrayListCommodityClassification2 = new ArrayList<>();// 商品分类 大分类
    ArrayList<String> arrayListCommoditySort = new ArrayList<>();// 商品排序
    ArrayList<String> arrayListCommoditySort2 = new ArrayList<>();// 商品排序
    ArrayList<String> arrayListCommodityOccasion = new ArrayList<>();
    ArrayList<String> arrayListCommodityOccasion2 = new ArrayList<>();
    ArrayList<String> arrayListCommodityRent = new ArrayList<>();
    ArrayList<String> arrayListCommodityRent2 = new ArrayList<>();
    ArrayList<String> arrayListCommodityRentGuaranteeTransaction = new ArrayList<>();
    ArrayList<String> arrayListCommodityRentGuaranteeTransaction2 = new ArrayList<>();
    /**
     * 0 means the next list result replaces the items shown, and 1 means it is appended.
     * onFooterRefresh sets it to 1. Every other list request sets it back to 0.
     */
    private int isClean=0;
    /**
     * Sent with every list request. onFooterRefresh adds one before its request. Every other
     * list request starts again from page 1.
     */
    int page=1;//请求数据的第几页
    int number=10;//请求数据的一页多少条
    // 以下类型定义，可用于区分自己请求的接口
    private final int requestHeadCategoryLists = 2;// 获取全部大分类
    /**
     * Each id tags one kind of request. onSuccess switches on the id it gets back, so the five
     * values must stay distinct.
     */
    private final int requestGetHeadType = 3;
    private final int requestUsedGoodsList = 4;
    private final int requestGetHeadbrand = 5;
    private static final int requestUserCollect = 6;
    WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * The rows on screen. onSuccess clears it when isClean is 0 and appends to it when isClean is
     * 1, and initGridView hands this same object to the adapter.
     */
    List<CommoditiesList.Data> list = new ArrayList<>();// 数据展示
    /**
     * This list and the two below are filled by onSuccess from their replies and are only appended
     * to, never cleared, in this class.
     */
    List<HeadCategoryLists.Data> listHeadCategory = new ArrayList<>();// 获取全部大分类
    List<HeadType.Data> listHeadType = new ArrayList<>();// 上下架展示
    List<Brand.Data> listBrand = new ArrayList<>();// 品牌
    private PullToRefreshView mPullToRefreshView;//刷新加载更多
    private ExpandTabView expandTabView, expandTabView2;
    private ViewMiddle viewMiddle, viewMiddle2;
    private int isAppraisal = 2, isRefurbished = 2;
    private Boolean isAppraisalPress = false;
    private Boolean isRefurbishedPress = false;
    /**
     * Grows by one for each list reply with code 2000 and is never reset here, so it keeps
     * counting across filter changes and refreshes.
     */
    private int loadNum = 0;//统计成功加载数
    /**
     * Holds the single ViewMiddle pop-up of the first header, and getPositon looks a view up here
     * to find which tab to retitle.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Holds the pinned header's pop-up. An empty array is one of the three checks
     * initExpandtabSort2 uses to build that tab only once.
     */
    private ArrayList<View> mViewArray2 = new ArrayList<View>();

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initExpandtabSort, initExpandtabSort2 and initGridView later
        // look their views up inside it, so it must be set before any of them runs.
        view = inflater.inflate(R.layout.user_fragment, null);
        scrollView = (MyScrollView) view.findViewById(R.id.sv_rent_transaction);
        layoutTop = (LinearLayout) view.findViewById(R.id.ll_layoutTop_transaction);
        ll_createView = (LinearLayout) view.findViewById(R.id.ll_createView_transaction);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top_transaction);
        // Despite its name, this field is bound to iv_explain, whose click opens the
        // customer-service screen in onClick.
        iv_collection = (ImageView) view.findViewById(R.id.iv_explain);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all_one_transaction);
        // Bound to the same view id as iv_message_transaction below, so both fields refer to one
        // ImageView.
        iv_search_rent = (ImageView) view.findViewById(R.id.iv_message_transaction);
        // 加载界面
        gv_loadingInternationalNorm = (GifView) view.findViewById(R.id.gv_loadingInternationalNorm);
        gv_loadingInternationalNorm.setMovieResource(R.raw.loading);
        rl_loadingInternationalNorm = (RelativeLayout) view.findViewById(R.id.rl_loadingInternationalNorm);
        // Made visible while a refresh or load-more request is out. onSuccess hides it as soon as
        // any list reply arrives.
        playProgressGuo = (RelativeLayout) view.findViewById(R.id.playProgressGuo);
        // 头部筛选数据
        ib_brandCarlier = (ImageButton) view.findViewById(R.id.ib_brandCarlier);
        ib_brandVca = (ImageButton) view.findViewById(R.id.ib_brandVca);
        ib_brandQeelin = (ImageButton) view.findViewById(R.id.ib_brandQeelin);
        ib_brandTffany = (ImageButton) view.findViewById(R.id.ib_brandTffany);
        ib_brandBvlgari = (ImageButton) view.findViewById(R.id.ib_brandBvlgari);
        // 头部筛选数据
        ib_brandCarlier2 = (ImageButton) view.findViewById(R.id.ib_brandCarlier2);
        ib_brandVca2 = (ImageButton) view.findViewById(R.id.ib_brandVca2);
        ib_brandQeelin2 = (ImageButton) view.findViewById(R.id.ib_brandQeelin2);
        ib_brandTffany2 = (ImageButton) view.findViewById(R.id.ib_brandTffany2);
        ib_brandBvlgari2 = (ImageButton) view.findViewById(R.id.ib_brandBvlgari2);
        // 头部筛选数据
        btn_newProduct = (Button) view.findViewById(R.id.btn_newProduct);
        btn_newProduct2 = (Button) view.findViewById(R.id.btn_newProduct2);
        cb_isRentBrand = (CheckBox) view.findViewById(R.id.cb_isRentBrand);
        cb_isRentBrand2 = (CheckBox) view.findViewById(R.id.cb_isRentBrand2);
        //回到顶部 和 加载界面
        rl_backTopFamous = (RelativeLayout) view.findViewById(R.id.rl_backTopFamous);
        ib_backTopFamous = (ImageButton) view.findViewById(R.id.ib_backTopFamous);
        iv_message_transaction = (ImageView) view.findViewById(R.id.iv_message_transaction);
        // Back-to-top is handled in onClick, which scrolls up and hides the button's container
        // again.
        ib_backTopFamous.setOnClickListener(this);
        // Toggling either check box always sends "0" as the user id, whether or not the user is
        // logged in. The second-to-last argument is 1 or 0 to match the box. Either way the list
        // starts again from page 1.
        cb_isRentBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                page=1;isClean=0;
                if (isChecked) {
                    isCheck = true;
                    isClean=0;
                    // Unlike the initial load, this request passes getIdSort, getCategory_id and
                    // getIdRental, and 0 in the brand slot, so the stored brand and the
                    // transaction category and price are not sent.
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this, "0",
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(),
                            page, 1, 0,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 1,0);
                } else if (!isChecked) {
                    isCheck = false;
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this, "0",
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(),
                            page, 1, 0,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                }
            }
        });
        // Mirrors cb_isRentBrand for the pinned header. Both boxes write the same isCheck and send
        // the same request, so either one can drive the filter.
        cb_isRentBrand2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                page=1;isClean=0;
                if (isChecked) {
                    isCheck = true;
                    isClean=0;
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this, "0",
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(),
                            page, 1, 0,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 1,0);
                } else if (!isChecked) {
                    isCheck = false;
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this, "0",
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(),
                            page, 1, 0,SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                }
            }
        });
        // 新品
        btn_newProduct.setOnClickListener(this);
        btn_newProduct2.setOnClickListener(this);
        // 品牌点击
        ib_brandCarlier.setOnClickListener(this);
        ib_brandVca.setOnClickListener(this);
        ib_brandQeelin.setOnClickListener(this);
        ib_brandTffany.setOnClickListener(this);
        ib_brandBvlgari.setOnClickListener(this);
        // 品牌点击2
        ib_brandCarlier2.setOnClickListener(this);
        ib_brandVca2.setOnClickListener(this);
        ib_brandQeelin2.setOnClickListener(this);
        ib_brandTffany2.setOnClickListener(this);
        ib_brandBvlgari2.setOnClickListener(this);
        // 头部筛选
        ll_createView.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        iv_search_rent.setOnClickListener(this);
        // onScroll pins and unpins the header and shows back-to-top, while onScrollChanged hides
        // ll_top on every scroll change.
        scrollView.setOnScrollListener(this);
        scrollView.setScrollViewListener(this);
        scrollView.smoothScrollTo(0, 20);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        // Both icons stay unclickable until a list reply with code 2000 arrives. iv_search_rent is
        // the same view as iv_message_transaction, so this also locks the collection icon.
        iv_collection.setClickable(false);
        iv_search_rent.setClickable(false);
        // 请求数据
        // 获取二手品列表
        if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
            engine.requestShowGoodsLists(requestUsedGoodsList, this,
                    SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                    0, SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                    SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                    page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                    SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
        } else {
            engine.requestShowGoodsLists(requestUsedGoodsList, this,
                    "0", SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                    0, SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                    SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                    page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                    SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
        }
        // 获取全部分类
        engine.requestHeadCategoryLists(requestHeadCategoryLists, this);
        // 获取上下架
        engine.requestGetHeadType(requestGetHeadType, this);
        // 获取品牌
        engine.requestGetHeadbrand(requestGetHeadbrand, this);
        //请求用户是否收藏请求
        engine.requestUserCollect(requestUserCollect, this, SPEngine.getSPEngine().getUserInfo().getUser_id());
        // 初始化筛选
        initExpandtabSort();
        return view;
    }

    /**
     * 初始化综合排序 筛选
     */
    private void initExpandtabSort() {
        expandTabView = (ExpandTabView) view.findViewById(R.id.expandtabView_Famous);
        viewMiddle = new ViewMiddle(activity, 2);
        // The array holds only this pop-up, so getPositon returns 0 for it.
        mViewArray.add(viewMiddle);
        ArrayList<String> mTextArray = new ArrayList<String>();
        //筛选的默认值
        switch (SPEngine.getSPEngine().getUserInfo().getIdComprehensive()) {
            case 0:
                mTextArray.add("综合");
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
            default:
                break;
        }
        expandTabView.setValue(mTextArray, mViewArray, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 2);
        initListener();
    }

    /**
     * 综合排序 筛选
     */
    private void initListener() {
        // A selection first closes the pop-up, then stores the sort id in the user info, then
        // reloads the list from page 1 with the stored brand. Text matching none of the four
        // labels leaves the stored id unchanged but still reloads.
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void getValue(String showText) {
                page=1;isClean=0;
            	//关闭筛选
                onRefresh(viewMiddle, showText);
                
                //获取到筛选的类型
                if (showText.equals("综合")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(0);
                } else if (showText.equals("热门优先")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(2);
                } else if (showText.equals("按照价格由高到低")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(3);
                } else if (showText.equals("按照价格由低到高")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(4);
                }
                //请求二手品列表
                if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            SPEngine.getSPEngine().getUserInfo().getUser_id(),
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(),
                            page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                } else {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            "0", SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(),
                            page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                }
            }
        });
    }

    /**
     * Closes the first header's pop-up, then sets the tab of the given pop-up to showText if it
     * differs. A view not found in mViewArray gives -1 and leaves every title as it was.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Compares by reference, not equals, and returns the first matching index or -1. With one
     * pop-up stored, the answer is 0 or -1.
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
     * 初始化综合排序 筛选2
     */
    private void initExpandtabSort2() {
        // The tab, pop-up and listener are built only on the first call, when all three are still
        // unset. Later calls only pass the stored sort id to setTitle, which picks up a sort
        // chosen in the first header meanwhile.
        if (expandTabView2 == null && viewMiddle2 == null && mViewArray2.size() == 0) {
            expandTabView2 = (ExpandTabView) view.findViewById(R.id.expandtabView_Famous2);
            viewMiddle2 = new ViewMiddle(activity, 2);
            mViewArray2.add(viewMiddle2);
            ArrayList<String> mTextArray2 = new ArrayList<String>();
            switch (SPEngine.getSPEngine().getUserInfo().getIdComprehensive()) {
                case 0:
                    mTextArray2.add("综合");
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
                default:
                    break;
            }
            expandTabView2.setValue(mTextArray2, mViewArray2, SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 2);
            initListener2();
        } else {
            expandTabView2.setTitle(SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 2);
        }
    }

    /**
     * 综合排序 筛选
     */
    private void initListener2() {
        // Same flow as the first header's listener, but it closes and retitles the pinned tab
        // through onRefresh2. Both listeners write the one stored sort id, so later requests from
        // either header use it.
        viewMiddle2.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void getValue(String showText) {
                page=1;isClean=0;
                onRefresh2(viewMiddle2, showText);
                if (showText.equals("综合")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(0);
                } else if (showText.equals("热门优先")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(2);
                } else if (showText.equals("按照价格由高到低")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(3);
                } else if (showText.equals("按照价格由低到高")) {
                    SPEngine.getSPEngine().getUserInfo().setIdComprehensive(4);
                }
                if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            SPEngine.getSPEngine().getUserInfo().getUser_id(),
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(),
                            page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                } else {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            "0", SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdSort(),
                            SPEngine.getSPEngine().getUserInfo().getCategory_id(),
                            SPEngine.getSPEngine().getUserInfo().getIdRental(), page,
                            1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                }
            }
        });
    }

    /**
     * Same as onRefresh, but it works on the pinned header's tab and looks the view up in
     * mViewArray2.
     */
    private void onRefresh2(View view, String showText) {
        expandTabView2.onPressBack();
        int position = getPositon2(view);
        if (position >= 0 && !expandTabView2.getTitle(position).equals(showText)) {
            expandTabView2.setTitle(showText, position);
        }
    }

    /**
     * Reference lookup over mViewArray2, returning -1 when tView is absent.
     */
    private int getPositon2(View tView) {
        for (int i = 0; i < mViewArray2.size(); i++) {
            if (mViewArray2.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 初始化展示数据
     */
    private void initGridView(List<CommoditiesList.Data> list) {
        // Runs after every list response, also a failed one. The adapter is created anew each
        // time, and the refresh listeners are registered again.
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_transaction);
        gridView = (MyListView) view.findViewById(R.id.gridView1_transaction);
        myAdapter = new MyAdapterSecondhand(activity);
        // data always ends up holding 0 and 1, whatever the reply contained.
        data = new ArrayList<Integer>();
        gridViewData = new ArrayList<CommoditiesList.Data>();
        for (int i = 0; i < 2; i++) {
            data.add(i);
        }
        // The adapter gets the caller's list object itself. When onSuccess passes the field list,
        // the adapter and this fragment share one list.
        gridViewData = list;
        myAdapter.setData(data);
        myAdapter.setGridViewData(gridViewData);
        gridView.setAdapter(myAdapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // The header label takes the time of this bind, formatted for the default locale.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    /***
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits 3000 ms before sending the request. The header is marked complete and the toast is
        // shown right after the request is sent, before its result reaches onSuccess. The list is
        // reloaded from page 1.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page=1;isClean=0;
            //请求二手品列表
                if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            SPEngine.getSPEngine().getUserInfo().getUser_id(),
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(), 0,
                            SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                            page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                    // Stays visible until onSuccess hides it on the list reply, which can arrive
                    // after the header has already been marked complete below.
                    playProgressGuo.setVisibility(View.VISIBLE);

                } else {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            "0", SPEngine.getSPEngine().getUserInfo().getTypeTransaction(), 0,
                            SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(), page, 1,
                            SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                    playProgressGuo.setVisibility(View.VISIBLE);
                }

                // 更新完后调用该方法结束刷新
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                MyToast.makeText(activity, "数据刷新完成!", Toast.LENGTH_SHORT).show();
            }
        }, 3000);
    }

    /***
     * 加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented inside the delayed task, so two pulls within the delay each add one
                // before their requests are sent.
                page++;
                mPullToRefreshView.onFooterRefreshComplete();
                isClean=1;
                if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            SPEngine.getSPEngine().getUserInfo().getUser_id(),
                            SPEngine.getSPEngine().getUserInfo().getTypeTransaction(), 0,
                            SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                            page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                    playProgressGuo.setVisibility(View.VISIBLE);

                } else {
                    engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                            "0", SPEngine.getSPEngine().getUserInfo().getTypeTransaction(), 0,
                            SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                            SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                            page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                            SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
                    playProgressGuo.setVisibility(View.VISIBLE);
                }
            }
        }, 4000);
    }

    /**
     * Stores the given brand id, so later refreshes, load-more and sort keep it. The sort id still
     * comes from the user info.
     */
    private void getBrandLists(int brandId) {
        SPEngine.getSPEngine().getUserInfo().setIdBrand(brandId);
        page=1;isClean=0;
        // Sends brandId directly. It equals the value just stored, so reading it back from the
        // user info would give the same request.
        if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
            engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                    SPEngine.getSPEngine().getUserInfo().getUser_id(),
                    SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                    0, SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                    SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                    page, 1,  brandId,
                    SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
        } else {
            engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                    "0", SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                    0, SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                    SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                    page, 1,  brandId,
                    SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 0,0);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first. The switch then handles only this fragment's view
        // ids and ignores the rest.
        super.onClick(v);
        switch (v.getId()) {
            // Each brand button and its copy in the other header map to the same fixed id from 1
            // to 5. The two copies must keep the same mapping, or the same brand would load
            // differently in each header.
            case R.id.ib_brandCarlier2:
                getBrandLists(5);
                break;
            case R.id.ib_brandVca2:
                getBrandLists(4);
                break;
            case R.id.ib_brandQeelin2:
                getBrandLists(1);
                break;
            case R.id.ib_brandTffany2:
                getBrandLists(3);
                break;
            case R.id.ib_brandBvlgari2:
                getBrandLists(2);
                break;
            // Flips the shared flag. Off to on sends isNew 1, on to off sends 0, and both buttons
            // are recoloured either way, so pressing one button and then its copy turns the filter
            // off again.
            case R.id.btn_newProduct:
                if (!isNewProduct) {
                    isNewProduct = true;
                    getNewProductLists(1);
                    btn_newProduct.setTextColor(Color.parseColor("#ff495a"));
                    btn_newProduct2.setTextColor(Color.parseColor("#ff495a"));
                } else {
                    if (isNewProduct) {
                        isNewProduct = false;
                        getNewProductLists(0);
                        btn_newProduct.setTextColor(Color.parseColor("#323232"));
                        btn_newProduct2.setTextColor(Color.parseColor("#323232"));
                    }
                }
                break;
            case R.id.ib_brandCarlier:
                getBrandLists(5);
                break;
            case R.id.ib_brandVca:
                getBrandLists(4);
                break;
            case R.id.ib_brandQeelin:
                getBrandLists(1);
                break;
            case R.id.ib_brandTffany:
                getBrandLists(3);
                break;
            case R.id.ib_brandBvlgari:
                getBrandLists(2);
                break;
            case R.id.btn_newProduct2:
                if (!isNewProduct) {
                    isNewProduct = true;
                    getNewProductLists(1);
                    btn_newProduct.setTextColor(Color.parseColor("#ff495a"));
                    btn_newProduct2.setTextColor(Color.parseColor("#ff495a"));
                } else {
                    if (isNewProduct) {
                        isNewProduct = false;
                        getNewProductLists(0);
                        btn_newProduct.setTextColor(Color.parseColor("#323232"));
                        btn_newProduct2.setTextColor(Color.parseColor("#323232"));
                    }
                }
                break;
            // Shows the pinned header, hides this bar, and builds or retitles the pinned sort tab.
            // It then sets a check box from isCheck: true checks the first box, false unchecks the
            // second. A box that changes state fires its listener, which reloads the list from
            // page 1.
            case R.id.ll_createView_transaction:
                ll_top.setVisibility(View.VISIBLE);
                ll_createView.setVisibility(View.GONE);
                initExpandtabSort2();
                if (isCheck) {
                    cb_isRentBrand.setChecked(true);
                } else {
                    if (!isCheck) {
                        cb_isRentBrand2.setChecked(false);
                    }
                }
                break;
            case R.id.iv_explain:
                Intent serviceIntent = new Intent(activity,
                        CustomerServiceActivity.class);
                // The customer-service screen gets customerType "1" as a string extra.
                serviceIntent.putExtra("customerType", "1");
                startActivity(serviceIntent);
                break;
            case R.id.iv_message_transaction:
                // A logged-in user whose type is not 0 opens the collection screen with type "0"
                // as a string. Anyone else is sent to the login screen.
                if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
                    Intent collectionIntent = new Intent(activity, ProductCollectionActivity.class);
                    collectionIntent.putExtra("type", "0");
                    startActivity(collectionIntent);
                } else {
                    startActivity(new Intent(activity, LoginAndRegisterActivity.class));
                }
                break;
            // fullScroll with FOCUS_UP jumps to the top, and the button stays hidden until
            // onScroll passes three screen heights again.
            case R.id.ib_backTopFamous:
                //返回顶部
                scrollView.fullScroll(View.FOCUS_UP);
                rl_backTopFamous.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    // 固定在顶部
    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= layoutTop.getHeight()) {
            rl_all.setVisibility(View.VISIBLE);
            ll_createView.setVisibility(View.VISIBLE);

        } else if (scrollY < layoutTop.getHeight()) {
            rl_all.setVisibility(View.VISIBLE);
            ll_createView.setVisibility(View.GONE);
            expandTabView.setTitle(SPEngine.getSPEngine().getUserInfo().getIdComprehensive(), 2);
            if (isCheck) {
                cb_isRentBrand.setChecked(true);
            } else {
                if (!isCheck) {
                    cb_isRentBrand2.setChecked(false);
                }
            }
        }
        // The back-to-top button appears once scrollY reaches three display heights, for example
        // 5760 px on a display 1920 px tall. Only its own click in onClick hides it again.
        WindowManager wm = activity.getWindowManager();
        // 获取屏幕高度
        int height = wm.getDefaultDisplay().getHeight();
        if (scrollY >= height * 3) {
            rl_backTopFamous.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        rl_all.setVisibility(View.VISIBLE);
        ll_top.setVisibility(View.GONE);
    }

    // 新品信息
    private void getNewProductLists(int isNew) {
        // 获取二手品列表
        page=1;isClean=0;
        if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
            engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                    SPEngine.getSPEngine().getUserInfo().getUser_id(),
                    SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                    0, SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                    SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                    page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                    0, 0,isNew);
        } else {
            engine.requestShowGoodsLists(requestUsedGoodsList, SecondHandFragment.this,
                    "0", SPEngine.getSPEngine().getUserInfo().getTypeTransaction(),
                    0, SPEngine.getSPEngine().getUserInfo().getCategory_idTransaction(),
                    SPEngine.getSPEngine().getUserInfo().getIdPriceTransaction(),
                    page, 1, SPEngine.getSPEngine().getUserInfo().getIdBrand(),
                    0, 0,isNew);
        }
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);
        switch (reqId) {
            // Appends one entry for each element of data. The list is never cleared, so a repeated
            // reply would add the same categories again.
            case requestHeadCategoryLists:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 2000) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            HeadCategoryLists.Data data = new HeadCategoryLists.Data();
                            data.setCategory_name(object.getString("category_name"));
                            data.setCategory_id(object.getString("category_id"));
                            listHeadCategory.add(data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestGetHeadType:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 2000) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            HeadType.Data data = new HeadType.Data();
                            data.setType_id(object.getString("type_id"));
                            data.setType_name(object.getString("type_name"));
                            listHeadType.add(data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case requestUsedGoodsList:
                // Hidden before parsing, so the overlay also goes away when the reply cannot be
                // parsed.
                playProgressGuo.setVisibility(View.GONE);
                try {
                    // The old rows are dropped before the JSON is parsed. With isClean 0, a reply
                    // that fails to parse therefore ends with an empty list being bound. With
                    // isClean 1, for example, 10 rows shown and 8 returned leaves 18.
                    if (isClean==0) {
                        list.clear();
					}
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // 2000 means rows follow. 4001 rebinds and shows the empty-data toast. Any
                    // other code rebinds, with a toast only after an earlier success.
                    if (code == 2000) {
                        // The loading animation is hidden and the two icons enabled only on this
                        // path, so a first reply with any other code leaves them as they were.
                        rl_loadingInternationalNorm.setVisibility(View.GONE);
                        iv_collection.setClickable(true);
                        iv_search_rent.setClickable(true);
                        JSONArray array = jsonObject.getJSONArray("data");
                        // A missing or mistyped field throws JSONException and drops the rest of
                        // the page. Rows added before it stay in list, and the catch below shows
                        // them.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            CommoditiesList.Data data = new CommoditiesList.Data();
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
                        initGridView(list);
                        loadNum++;
                    }else if (code==4001) {
                    	initGridView(list);
                    	MyToast.makeText(activity, "暂无数据！", Toast.LENGTH_SHORT).show();
					}else {
                        if (loadNum!=0) {
                            MyToast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                        initGridView(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("TAG", e.toString());
                    initGridView(list);
                }
                break;
            case requestGetHeadbrand:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Each brand's id is read as an integer and its name as a string. A missing
                    // field stops the loop, and the brands added so far stay in listBrand.
                    if (code == 2000) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Brand.Data data = new Brand.Data();
                            data.setBrand_id(object.getInt("brand_id"));
                            data.setBrand_name(object.getString("brand_name"));
                            listBrand.add(data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestUserCollect:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A user_collect of 0 shows icon_collection, and any other value shows
                    // icon_collection_yes. Codes other than 2000 leave the icon unchanged.
                    if (code == 2000) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        int user_collect = dataObject.getInt("user_collect");
                        if (user_collect == 0) {
                            iv_message_transaction.setBackgroundResource(R.drawable.icon_collection);
                        } else {
                            iv_message_transaction.setBackgroundResource(R.drawable.icon_collection_yes);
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
