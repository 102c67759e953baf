/*
 * Shows the signed-in user's cancelled orders in a paged pull-to-load list. onCreateView wires up
 * the list, adapter and tap handling, then requests page 1. Each later load-more asks for the next
 * page, and onSuccess appends that page's rows to the same list the adapter was built on, so pages
 * pile up in order. The loadNum counter grows only after a successful page, and it decides whether
 * an empty answer means the user has no cancelled orders or that the pages have run out. Tapping a
 * row opens the order details for that row's order id.
 */
package com.Qualatix.weartogether.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.OrderDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.adapter.CompletedOrderAdapter;
import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderFragment extends BaseFragment implements OnRequestCallBack, XListView.IXListViewListener{

    /**
     * Sends the server calls; each reply comes back through this fragment's onSuccess or
     * onFailure, tagged with the request id passed here.
     */
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    private final int requestHavPayOrder = 1;
    /**
     * Request id sent with every cancelled-orders call and matched in onSuccess; replies with any
     * other id are ignored.
     */
    private static final int requestOrderHasCancel = 2;
    private View view;
    private XListView listView;
    private Handler mHandler;
    /**
     * Collects rows across all pages and is the list given to the adapter, so it only grows while
     * the fragment lives.
     */
    private List<HavPayOrder.Data> list = new ArrayList<HavPayOrder.Data>();
    private CompletedOrderAdapter adapter;
    /**
     * Page to ask for next; it starts at 1 and goes up by one on each load-more.
     */
    private int page = 1;
    private int loadNum = 0;//用于判断加载第一页数据没有数据显示没有数据，其他显示没有更多数据
    private RelativeLayout rl_noData;//无数据时显示的View

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.completedorder_fragment_real,null);

        listView = (XListView)view.findViewById(R.id.xlv_complete);
        rl_noData = (RelativeLayout)view.findViewById(R.id.rl_noDataMyRent);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        adapter = new CompletedOrderAdapter(list, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                // List positions run one ahead of the indexes in list, so tapping position 1 opens
                // list.get(0).
                intent.putExtra("order_id", list.get(position - 1).order_id);
                // Sends the fixed string "1" as the "page" extra, not the current page counter.
                intent.putExtra("page","1");
                startActivity(intent);
            }
        });
        // Asks for the first page with the user id held by SPEngine; the reply arrives later in
        // onSuccess.
        engine.requestOrderHasCancel(requestOrderHasCancel,this, SPEngine.getSPEngine().getUserInfo().getUser_id(),page);
        return view;
    }

    @Override
    public void onFailure(int reqId, String error) {
        super.onFailure(reqId, error);
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);

        switch (reqId) {
            case requestOrderHasCancel:
                JSONObject object = null;
                try {
                      object = new JSONObject(result);
                    int code = object.getInt("code");

                    // 2000 carries a data array of orders and 4001 means there is nothing to
                    // return; any other code leaves the view unchanged.
                    if (code == 2000) {
                          JSONArray allJArray = object.getJSONArray("data");
                          JSONObject allOrder;
                        // Each row must have every field read below. A missing or mistyped field
                        // throws JSONException, which leaves the loop; rows already added stay in
                        // list.
                        for (int i = 0; i < allJArray.length(); i++) {
                              allOrder = allJArray.getJSONObject(i);
                            HavPayOrder.Data data = new HavPayOrder.Data();
                            data.setOrder_state(allOrder.getInt("order_state"));
                            data.setGoods_rent_name(allOrder.getString("goods_rent_name"));
                            data.setGoods_rent_property(allOrder.getString("goods_rent_property"));
                            data.setGoods_rent_time(allOrder.getInt("goods_rent_time"));
                            data.setOrder_sn(allOrder.getString("order_sn"));
                            // The row's total money is filled from order_real_pay_money.
                            data.setOrder_total_money(allOrder.getString("order_real_pay_money"));

                            data.setGoods_rent_pic(allOrder.getString("goods_rent_pic"));
                            data.setOrder_id(allOrder.getString("order_id"));
                            data.setGoods_unique_id(allOrder.getString("goods_unique_id"));
                            data.setExt_id(allOrder.getInt("ext_id"));
                            data.setIs_rent(allOrder.getInt("is_rent"));
                            data.setGoods_size(allOrder.getString("goods_size"));
                            list.add(data);
                        }
                        // Counts successful pages, so a later 4001 shows a toast instead of the
                        // empty layout.
                        loadNum += 1;
                        // This holds only when this page was empty and no earlier page added rows.
                        if (list.size() == 0) {//没有数据显示没有数据的布局
                            rl_noData.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        adapter.refresh(list);

                    } else if (code == 4001) {//没有更多数据
                        // Example: a 4001 on the very first request, with loadNum 0, swaps in the
                        // no-data layout. After one good page, loadNum is 1 and the same code only
                        // shows the "no more data" toast.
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

    private void onLoad() {
        // Ends both the pull-down and pull-up indicators and sets the refresh time label to "刚刚".
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Pull-down does not reload anything; it only dismisses the indicator, and the list keeps
        // its rows.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Waits 3000 ms on the handler created in onCreateView before asking for the next page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page += 1;
                // The new page's rows arrive later through onSuccess, which appends them and
                // refreshes the adapter.
                engine.requestOrderHasCancel(requestOrderHasCancel,CancelOrderFragment.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),page);
                adapter.notifyDataSetChanged();
                // The indicators stop as soon as the request is sent, not when its reply arrives.
                onLoad();
            }
        }, 3000);
    }
}
