/*
 * Shows one membership tier, the entry at index 8 of a tier list, with its name, price limit and
 * discount. The list constructor stores a copy of the tiers in the fragment arguments, and
 * onCreateView reads them back from there. This means the page must be created through that
 * constructor, because the no-argument one leaves the arguments unset.
 */
package com.Qualatix.weartogether.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.Member;

import java.util.ArrayList;
import java.util.List;

public class SuperMemberFragment extends BaseFragment
{
    private View view;
    private TextView tv_memName;
    private TextView tv_memLimit;
    private TextView tv_memDiscount;
    private List<Member.Data> datas = new ArrayList<>();

    public SuperMemberFragment()
    {
    }

    // The tiers go in the arguments, which the system keeps and hands back to the
    // no-argument constructor's instance when it recreates the page.
    public SuperMemberFragment(List<Member.Data> datas)
    {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so the Bundle holds a Serializable list that later
        // changes to the caller's list cannot affect.
        args.putSerializable("datas", new ArrayList<Member.Data>(datas));
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.supermember_fragment, null);
        // This unchecked cast replaces the field's empty list. Index 8 below needs at least nine
        // entries.
        datas = (List<Member.Data>) getArguments().getSerializable("datas");
        tv_memName = (TextView) view.findViewById(R.id.tv_memNameSuper);
        tv_memLimit = (TextView) view.findViewById(R.id.tv_memLimitSuper);
        tv_memDiscount = (TextView) view.findViewById(R.id.tv_memDiscountSuper);

        tv_memName.setText(datas.get(8).name);

        // a limit of 0 means the discount applies to every item
        if (datas.get(8).limit == 0)
        {
            tv_memLimit.setText("所有商品");
        } else
        {
            tv_memLimit.setText("售价" + datas.get(8).limit + "元以下");
        }



        // The discount string is parsed as a float and multiplied by 10. For example, "0.85" gives
        // 8.5, shown as "全场8.5折". A non-numeric string throws NumberFormatException.
        tv_memDiscount.setText("全场" + Float.valueOf(datas.get(8).discount) * 10 + "折");

        return view;
    }
}
