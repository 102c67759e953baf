/*
 * Shows the list of orders still awaiting payment by filling in the hooks of OrderListFragment.
 * The base class inflates the list, wraps its shared list in the adapter from newAdapter and sends
 * the first page through requestPage, and its onSuccess appends the parsed rows. This class adds
 * only a row click listener, which reads the same list the base class fills.
 */
package com.Qualatix.weartogether.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.Qualatix.weartogether.OrderDetailsActivity;
import com.Qualatix.weartogether.adapter.MyOrderAdapter;
import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.utils.SPEngine;

import java.util.List;

/**
 * 待付款订单。点击一行打开订单详情的待付款页（page "3"）。
 */
public class MyOrderFragment extends OrderListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class must run first, because it assigns listView; setting the listener before
        // this line would find listView still null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's order_id is read when the row is tapped, so it matches whatever the
                // base class has appended by then.
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                // 列表有一个头部，位置1对应list的第0项
                intent.putExtra("order_id", list.get(position - 1).order_id);
                intent.putExtra("page", "3");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void requestPage(int page) {
        // The user id is read from SPEngine on every page request, and requestOrderList makes the
        // base onSuccess parse the reply.
        engine.requestOrderToPay(requestOrderList, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page);
    }

    @Override
    protected BaseAdapter newAdapter(List<HavPayOrder.Data> list) {
        // The adapter gets the same list object the base class appends to, so notifyDataSetChanged
        // there shows the new rows.
        return new MyOrderAdapter(list, activity);
    }
}
