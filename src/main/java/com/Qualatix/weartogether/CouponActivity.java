/*
 * Shows the signed-in user's coupons in a pull-up list and fetches them from the engine one page
 * at a time. onCreate requests page 1. Each pull-up waits three seconds, increments page and
 * requests the next page. Every successful reply is parsed in onSuccess and appended to the shared
 * list that backs the adapter. loadNum counts pages that came back with code 2000, which lets
 * onSuccess tell an empty first load (show the no-data view) from running out of pages later (show
 * a toast).
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.adapter.CouponAdapter;
import com.Qualatix.weartogether.bean.Coupon;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends ToolbarActivity implements XListView.IXListViewListener {

    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request id handed to the engine; onSuccess switches on this value to route the reply.
     */
    private final int requestUserCoupon = 1;
    private List<Coupon.Data> list = new ArrayList<Coupon.Data>();
    private Handler mHandler;
    /**
     * page is the page index sent with the next request, number the page size, and loadNum the
     * count of successful pages; starting from page 1 with number 10, the first pull-up asks for
     * page 2 at 10 per page.
     */
    private int page = 1, number = 10, loadNum = 0;
    private XListView listView;
    private CouponAdapter adapter;
    private RelativeLayout rl_noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity);
        mToolBar.setDefaultToolbar("返回", "优惠券", null);
        setFinishLeftClick();

        listView = (XListView) findViewById(R.id.xlv_coupon);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noDataCoupon);

        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        // The adapter is built over the same list instance that onSuccess appends to.
        adapter = new CouponAdapter(list, this, 0);
        listView.setAdapter(adapter);
        engine.requestUserCoupon(requestUserCoupon, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number);
    }


    /**
     * Ends both the refresh and load-more indicators and labels the refresh time as just now.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {// 下拉刷新
        // Pull-down only dismisses the indicator and sends no request, so the list is not
        // reloaded.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {// 上拉加载
        // The request runs 3000 ms later on the handler created in onCreate, and page is
        // incremented before the call so the engine receives the next index.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                page++;
                engine.requestUserCoupon(requestUserCoupon, CouponActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number);
                adapter.notifyDataSetChanged();

                // Indicators are stopped right after the request is sent, not when its reply
                // arrives.
                onLoad();
            }
        }, 3000);
    }

    @Override
    public void onFailure(int reqId, String error) {
        super.onFailure(reqId, error);
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);
        JSONObject jsonObject;
        JSONArray array;
        switch (reqId) {
            case requestUserCoupon:
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only 2000 is treated as data; any other code is handled as no more items.
                    if (code == 2000) {
                        array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            Coupon.Data data = new Coupon.Data();
                            JSONObject object = array.getJSONObject(i);
                            data.setTicket_end_time(object.getString("ticket_end_time"));
                            data.setTicket_start_time(object.getString("ticket_start_time"));
                            data.setTicket_state(object.getInt("ticket_state"));
                            data.setTicket_money(object.getString("ticket_money"));
                            // Items are appended, so pages accumulate in the order their replies
                            // arrive.
                            list.add(data);
                        }
                        loadNum++;
                        // The list never shrinks, so it is empty here only when no successful page
                        // has had any items.
                        if (list.size() == 0) {
                            listView.setVisibility(View.GONE);
                            rl_noData.setVisibility(View.VISIBLE);
                        }
                        adapter.refresh(list);
                    } else {
                        // loadNum of 0 means no page has succeeded yet, so the whole screen shows
                        // the no-data view; otherwise earlier pages stay and only a toast appears.
                        if (loadNum == 0) {
                            listView.setVisibility(View.GONE);
                            rl_noData.setVisibility(View.VISIBLE);
                        } else {
                            MyToast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing field is only logged, and items parsed before the
                    // failure remain in the list.
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
    }
}
