/*
 * Shows all orders by naming the engine call and adapter that OrderListFragment needs, leaving
 * paging and parsing to it.
 */
package com.Qualatix.weartogether.fragment;

import android.widget.BaseAdapter;

import com.Qualatix.weartogether.adapter.HavPayOrderAdapter;
import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.utils.SPEngine;

import java.util.List;

/**
 * 全部订单。行内的点击（详情、付款、买断等）由HavPayOrderAdapter处理。
 */
public class MyRentFragment extends OrderListFragment {

    @Override
    protected void requestPage(int page) {
        // Replies use requestOrderList, which the base onSuccess parses.
        engine.requestOrderAll(requestOrderList, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page);
    }

    @Override
    protected BaseAdapter newAdapter(List<HavPayOrder.Data> list) {
        return new HavPayOrderAdapter(list, activity);
    }
}
