/*
 * Shows the logged-in user's customer-service messages in a list that loads more pages when pulled
 * up. onCreateView wires an XListView to an adapter over the shared list and requests page 1.
 * onLoadMore waits three seconds, advances page and requests the next page. Each response comes
 * back to onSuccess by its request id; its entries are appended to the same list and the adapter
 * is refreshed, so pages build up in arrival order. Pull-to-refresh only closes its indicator and
 * fetches nothing.
 */
package com.Qualatix.weartogether.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.adapter.SecondhandMessageAdapter;
import com.Qualatix.weartogether.bean.CustomServiceMessage;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服消息
 */
public class SellerMsgFragment extends BaseFragment implements XListView.IXListViewListener{

    private View view;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    private final int requestCustomServiceMessageList = 1;
    /**
     * The adapter holds this same list instance. onSuccess only appends to it and nothing clears
     * it, so it grows across pages.
     */
    private List<CustomServiceMessage.Data> list = new ArrayList<>();
    private SecondhandMessageAdapter adapter;
    private XListView listView;
    private Handler mHandler;
    /**
     * Starts at 1 and is only ever increased, by onLoadMore.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sellermsg_fragment,null);

        listView = (XListView) view.findViewById(R.id.xlv_sellerMsg);

        // Turns on the pull-up footer whose gesture calls onLoadMore.
        listView.setPullLoadEnable(true);

        listView.setXListViewListener(this);
        mHandler = new Handler();
        adapter = new SecondhandMessageAdapter(list,activity);
        listView.setAdapter(adapter);
        // Passing this fragment as the callback routes the reply to onSuccess with reqId 1. The
        // page number is sent together with the fixed values 0 and 10.
        engine.requestCustomServiceMessageList(requestCustomServiceMessageList,this,
                SPEngine.getSPEngine().getUserInfo().getUser_id(),0,page,10);

        return view;
    }

    /**
     * Closes both the refresh and the load-more indicators, whichever one is open.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Stops the indicator without reloading; page and list keep their current state.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request, so the first load-more asks for page 2. Page
                // stays advanced even if that request returns nothing.
                page += 1;

                engine.requestCustomServiceMessageList(requestCustomServiceMessageList,
                        SellerMsgFragment.this,
                        SPEngine.getSPEngine().getUserInfo().getUser_id(),0,page,10);

                // This notifies with whatever list holds at this moment. The rows of the page just
                // requested are shown by the adapter.refresh call in onSuccess.
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 3000);
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);
        switch (reqId){
            case requestCustomServiceMessageList:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other code is ignored without notice, and the list and adapter stay
                    // unchanged.
                    if(jsonObject.getInt("code") == 2000){
                        JSONArray array = jsonObject.getJSONArray("data");
                        // A missing key throws JSONException partway through. Entries already
                        // added stay in the list, but adapter.refresh is skipped.
                        for(int i = 0; i < array.length(); i++){
                            JSONObject dataObject = array.getJSONObject(i);
                            CustomServiceMessage.Data data = new CustomServiceMessage.Data();
                            data.setCtime(dataObject.getString("ctime"));
                            data.setMessage(dataObject.getString("message"));
                            data.setUser_name(dataObject.getString("user_name"));
                            list.add(data);
                        }
                        // Hands the adapter the whole accumulated list, not just this page.
                        adapter.refresh(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
