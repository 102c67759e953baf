/*
 * Shows one membership tier, the entry at index 6 of the tier list passed in, as its name, price
 * limit and discount. The list travels through the fragment arguments, so onCreateView reads it
 * back from there rather than from a field set by the constructor.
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

public class DiamondsMemberFragment extends BaseFragment {

    private View view;
    private TextView tv_memName;
    private TextView tv_memLimit;
    private TextView tv_memDiscount;
    /**
     * onCreateView replaces this with the list from the arguments; the empty starting list is
     * never read.
     */
    private List<Member.Data> datas = new ArrayList<Member.Data>();

    public DiamondsMemberFragment() {
    }

    // The tiers go in the arguments, which the system keeps and hands back to the
    // no-argument constructor's instance when it recreates the page.
    public DiamondsMemberFragment(List<Member.Data> datas) {
        Bundle args = new Bundle();
        args.putSerializable("datas", new ArrayList<Member.Data>(datas));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.diamondsmember_fragment,null);
        // Needs the arguments set by the list constructor; an instance made with the no-argument
        // constructor and no arguments has nothing to read here.
        datas = (List<Member.Data>) getArguments().getSerializable("datas");
        tv_memName = (TextView) view.findViewById(R.id.tv_memNameDiamonds);
        tv_memLimit = (TextView) view.findViewById(R.id.tv_memLimitDiamonds);
        tv_memDiscount = (TextView) view.findViewById(R.id.tv_memDiscountDiamonds);

        // The list must hold at least seven tiers, or get(6) throws IndexOutOfBoundsException.
        tv_memName.setText(datas.get(6).name);
        // A limit of 0 means the tier covers every item; any other limit is shown as a price
        // ceiling in yuan.
        if(datas.get(6).limit==0){
            tv_memLimit.setText("所有商品");
        }else{
            tv_memLimit.setText("售价"+datas.get(6).limit+"元以下");
        }
        // The discount is read as a float and multiplied by ten, so 0.5 shows as "全场5.0折".
        tv_memDiscount.setText("全场"+Float.valueOf(datas.get(6).discount)*10+"折");
        return view;
    }
}
