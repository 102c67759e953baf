/*
 * Loads orders page by page into one shared list that the adapter wraps. onCreateView builds the
 * adapter from the subclass's newAdapter and asks for page 1. Each reply with code 2000 appends
 * one HavPayOrder.Data per array entry. Code 4001 means there is nothing more to load. onLoadMore
 * asks for the next page after a delay, and pull to refresh only closes the header without
 * reloading.
 */
package com.Qualatix.weartogether.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表的公共部分：分页加载订单，每页追加到同一个list。子类只给出请求和adapter。
 */
public abstract class OrderListFragment extends BaseFragment implements XListView.IXListViewListener{

    /**
     * This is the only id onSuccess handles; subclasses must pass it to the engine so their
     * replies are parsed.
     */
    protected static final int requestOrderList = 1;
    protected WeartogetherEngine engine = new WeartogetherEngineImp();
    protected XListView listView;
    protected List<HavPayOrder.Data> list = new ArrayList<HavPayOrder.Data>();
    private Handler mHandler;
    private BaseAdapter adapter;
    /**
     * The page number starts at 1 and only grows; nothing resets it.
     */
    private int page = 1;
    /**
     * The count goes up on each code 2000 reply, even when its data array is empty.
     */
    private int loadNum = 0;//用于判断加载第一页数据没有数据显示没有数据，其他显示没有更多数据
    private RelativeLayout rl_noData;//无数据时显示的View

    /** 发送第page页的请求，回复走requestOrderList */
    protected abstract void requestPage(int page);

    protected abstract BaseAdapter newAdapter(List<HavPayOrder.Data> list);

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.completedorder_fragment_real,null);

        listView = (XListView)view.findViewById(R.id.xlv_complete);
        rl_noData = (RelativeLayout)view.findViewById(R.id.rl_noDataMyRent);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        // Subclasses read the same list object, for example when a row is clicked, so it is never
        // replaced, only appended to.
        adapter = newAdapter(list);
        listView.setAdapter(adapter);
        requestPage(page);
        return view;
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);

        switch (reqId) {
            case requestOrderList:
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Each field is read with getInt or getString, so a missing key throws and
                    // jumps to the catch. Entries added before that key stay in the list, but the
                    // adapter is not notified.
                    if (code == 2000) {
                        JSONArray allJArray = object.getJSONArray("data");
                        JSONObject allOrder;
                        for (int i = 0; i < allJArray.length(); i++) {
                            allOrder = allJArray.getJSONObject(i);
                            HavPayOrder.Data data = new HavPayOrder.Data();
                            data.setOrder_state(allOrder.getInt("order_state"));
                            data.setGoods_rent_name(allOrder.getString("goods_rent_name"));
                            data.setGoods_rent_property(allOrder.getString("goods_rent_property"));
                            data.setGoods_rent_time(allOrder.getInt("goods_rent_time"));
                            data.setOrder_sn(allOrder.getString("order_sn"));
                            // The total shown is taken from the order_real_pay_money key.
                            data.setOrder_total_money(allOrder.getString("order_real_pay_money"));
                            data.setGoods_rent_pic(allOrder.getString("goods_rent_pic"));
                            data.setOrder_id(allOrder.getString("order_id"));
                            data.setGoods_unique_id(allOrder.getString("goods_unique_id"));
                            data.setExt_id(allOrder.getInt("ext_id"));
                            data.setIs_rent(allOrder.getInt("is_rent"));
                            data.setGoods_size(allOrder.getString("goods_size"));
                            data.setCancelState(allOrder.getString("cancelState"));
                            list.add(data);
                        }
                        loadNum += 1;
                        // The list is still empty only when no page so far has added rows. This
                        // code never shows the list again once it has been hidden.
                        if (list.size() == 0) {//没有数据显示没有数据的布局
                            rl_noData.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (code == 4001) {//没有更多数据
                        // For example, a 4001 on the first request (loadNum 0) shows the empty
                        // layout. After page 1 returns 2000 (loadNum 1), a 4001 for page 2 shows
                        // the toast instead.
                        if (loadNum == 0){
                            rl_noData.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else{
                            MyToast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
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
     * Closes both the header and the footer indicators and stamps the header time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // No request is sent here, so rows already loaded stay as they are.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // After 3000 ms the next page is requested and the footer is closed right away, not when
        // the reply comes. The new rows appear through the notifyDataSetChanged in onSuccess.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the first page has loaded, the first load-more asks for page 2.
                page += 1;
                requestPage(page);
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 3000);
    }
}
