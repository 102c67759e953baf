/*
 * Presents six-month membership tiers and lets the user pick one of five. onCreateView binds the
 * views, makes this fragment the listener for the five buttons and requests the tier data.
 * onSuccess flattens every group's member array into datas and shows the entry at index 3. Each
 * button then highlights itself, greys the other four and shows one fixed entry (index 3, 5, 7, 9
 * or 11). Both paths write the chosen tier's price, deposit and id into the public fields, which
 * other code can read. Because every lookup uses a fixed index, the buttons work only after the
 * response has filled at least 12 entries.
 */
package com.Qualatix.weartogether.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.Member;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SixMonthsMemberFragment extends BaseFragment
{
    private View view;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * onSuccess matches on this id to tell the tier reply apart.
     */
    private static final int requestMemberIntro = 1;
    /**
     * Holds all tiers from all groups, in response order. The fixed indexes in onClick and
     * onSuccess depend on this order.
     */
    private List<Member.Data> datas = new ArrayList<>();

    private TextView tv_member_time_Six, tv_free_number_Six, tv_free_post_times_Six, tv_moneyMem, tv_limitMem,
            tv_discountSix, tv_member_bail_Six;
    private Button btn_goldMem, btn_platinumMem, btn_BlackGoldMem, btn_diamondsMem, btn_superMem;

    /**
     * These hold the currently selected tier. They are first set when the data loads and are
     * overwritten on every button click.
     */
    public String moneyMember;
    public String member_bail;
    public String member_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.sixmonthsmember_fragment, null);

        tv_member_time_Six = (TextView) view.findViewById(R.id.tv_member_time_Six);
        tv_free_number_Six = (TextView) view.findViewById(R.id.tv_free_number_Six);
        tv_free_post_times_Six = (TextView) view.findViewById(R.id.tv_free_post_times_Six);

        tv_moneyMem = (TextView) view.findViewById(R.id.tv_moneyMemSix);
        tv_limitMem = (TextView) view.findViewById(R.id.tv_limitMemSix);
        tv_discountSix = (TextView) view.findViewById(R.id.tv_discountSix);
        tv_member_bail_Six = (TextView) view.findViewById(R.id.tv_member_bail_Six);

        btn_goldMem = (Button) view.findViewById(R.id.btn_goldMemSix);
        btn_platinumMem = (Button) view.findViewById(R.id.btn_platinumMemSix);
        btn_BlackGoldMem = (Button) view.findViewById(R.id.btn_BlackGoldMemSix);
        btn_diamondsMem = (Button) view.findViewById(R.id.btn_diamondsMemSix);
        btn_superMem = (Button) view.findViewById(R.id.btn_superMemSix);
        // All five buttons share this fragment's onClick, which tells them apart by view id.
        btn_goldMem.setOnClickListener(this);
        btn_platinumMem.setOnClickListener(this);
        btn_BlackGoldMem.setOnClickListener(this);
        btn_diamondsMem.setOnClickListener(this);
        btn_superMem.setOnClickListener(this);

        // Until this reply reaches onSuccess, datas is empty, so clicking a button before then
        // fails with IndexOutOfBoundsException.
        engine.requestMemberIntro(requestMemberIntro, this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles the click first, then the tier switch runs.
        super.onClick(v);
        switch (v.getId())
        {
            // Gold uses index 3, the same entry that onSuccess shows by default.
            case R.id.btn_goldMemSix:
                // The pressed button gets the highlight colour rgb(255, 73, 91) and the pressed
                // background. The other four get grey rgb(103, 103, 103) and the unpressed
                // background, so exactly one button looks selected.
                btn_goldMem.setTextColor(Color.rgb(255, 73, 91));
                btn_goldMem.setBackgroundResource(R.drawable.btn_memberpress);
                btn_platinumMem.setTextColor(Color.rgb(103, 103, 103));
                btn_platinumMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_BlackGoldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_BlackGoldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_diamondsMem.setTextColor(Color.rgb(103, 103, 103));
                btn_diamondsMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_superMem.setTextColor(Color.rgb(103, 103, 103));
                btn_superMem.setBackgroundResource(R.drawable.btn_memberunpress);
                tv_moneyMem.setText("¥" + datas.get(3).money);
                tv_limitMem.setText("零售价" + datas.get(3).limit + "元以下");
                // For example, a discount of "0.85" gives 8.5, which is shown as "8.5折(大牌除外)".
                tv_discountSix.setText(Float.valueOf(datas.get(3).discount) * 10 + "折(大牌除外)");
                tv_member_bail_Six.setText(datas.get(3).member_bail + "元(可退还)");

                // Only price, deposit and id are updated here. Member time, free number and free
                // post times keep the values set in onSuccess.
                moneyMember = datas.get(3).money;
                member_bail = datas.get(3).member_bail;
                member_id = String.valueOf(datas.get(3).id);
                break;
            // Platinum uses index 5 and otherwise repeats the gold branch.
            case R.id.btn_platinumMemSix:
                btn_platinumMem.setTextColor(Color.rgb(255, 73, 91));
                btn_platinumMem.setBackgroundResource(R.drawable.btn_memberpress);
                btn_goldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_goldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_BlackGoldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_BlackGoldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_diamondsMem.setTextColor(Color.rgb(103, 103, 103));
                btn_diamondsMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_superMem.setTextColor(Color.rgb(103, 103, 103));
                btn_superMem.setBackgroundResource(R.drawable.btn_memberunpress);
                tv_moneyMem.setText("¥" + datas.get(5).money);
                tv_limitMem.setText("零售价" + datas.get(5).limit + "元以下");
                tv_discountSix.setText(Float.valueOf(datas.get(5).discount) * 10 + "折(大牌除外)");
                tv_member_bail_Six.setText(datas.get(5).member_bail + "元(可退还)");

                moneyMember = datas.get(5).money;
                member_bail = datas.get(5).member_bail;
                member_id = String.valueOf(datas.get(5).id);
                break;
            // This button uses index 7.
            case R.id.btn_BlackGoldMemSix:
                btn_BlackGoldMem.setTextColor(Color.rgb(255, 73, 91));
                btn_BlackGoldMem.setBackgroundResource(R.drawable.btn_memberpress);
                btn_goldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_goldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_platinumMem.setTextColor(Color.rgb(103, 103, 103));
                btn_platinumMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_diamondsMem.setTextColor(Color.rgb(103, 103, 103));
                btn_diamondsMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_superMem.setTextColor(Color.rgb(103, 103, 103));
                btn_superMem.setBackgroundResource(R.drawable.btn_memberunpress);
                tv_moneyMem.setText("¥" + datas.get(7).money);
                tv_limitMem.setText("零售价" + datas.get(7).limit + "元以下");
                tv_discountSix.setText(Float.valueOf(datas.get(7).discount) * 10 + "折(大牌除外)");
                tv_member_bail_Six.setText(datas.get(7).member_bail + "元(可退还)");

                moneyMember = datas.get(7).money;
                member_bail = datas.get(7).member_bail;
                member_id = String.valueOf(datas.get(7).id);
                break;
            // This button uses index 9.
            case R.id.btn_diamondsMemSix:
                btn_diamondsMem.setTextColor(Color.rgb(255, 73, 91));
                btn_diamondsMem.setBackgroundResource(R.drawable.btn_memberpress);
                btn_goldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_goldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_platinumMem.setTextColor(Color.rgb(103, 103, 103));
                btn_platinumMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_BlackGoldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_BlackGoldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_superMem.setTextColor(Color.rgb(103, 103, 103));
                btn_superMem.setBackgroundResource(R.drawable.btn_memberunpress);
                tv_moneyMem.setText("¥" + datas.get(9).money);
                tv_limitMem.setText("零售价" + datas.get(9).limit + "元以下");
                tv_discountSix.setText(Float.valueOf(datas.get(9).discount) * 10 + "折(大牌除外)");
                tv_member_bail_Six.setText(datas.get(9).member_bail + "元(可退还)");

                moneyMember = datas.get(9).money;
                member_bail = datas.get(9).member_bail;
                member_id = String.valueOf(datas.get(9).id);
                break;
            // This button uses index 11. Its limit text is fixed as "无限制" instead of using the
            // entry's limit.
            case R.id.btn_superMemSix:
                btn_superMem.setTextColor(Color.rgb(255, 73, 91));
                btn_superMem.setBackgroundResource(R.drawable.btn_memberpress);
                btn_goldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_goldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_platinumMem.setTextColor(Color.rgb(103, 103, 103));
                btn_platinumMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_BlackGoldMem.setTextColor(Color.rgb(103, 103, 103));
                btn_BlackGoldMem.setBackgroundResource(R.drawable.btn_memberunpress);
                btn_diamondsMem.setTextColor(Color.rgb(103, 103, 103));
                btn_diamondsMem.setBackgroundResource(R.drawable.btn_memberunpress);
                tv_moneyMem.setText("¥" + datas.get(11).money);
                tv_limitMem.setText("无限制");
                tv_discountSix.setText(Float.valueOf(datas.get(11).discount) * 10 + "折(大牌除外)");
                tv_member_bail_Six.setText(datas.get(11).member_bail + "元(可退还)");

                moneyMember = datas.get(11).money;
                member_bail = datas.get(11).member_bail;
                member_id = String.valueOf(datas.get(11).id);
                break;

        }
    }

    @Override
    public void onSuccess(int reqId, String result)
    {
        // The base class sees the reply before the tier parsing runs.
        super.onSuccess(reqId, result);
        switch (reqId)
        {
            case requestMemberIntro:
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 2000 fills the list. Any other code leaves datas empty and the
                    // texts unset.
                    if (jsonObject.getInt("code") == 2000)
                    {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject dataObject = array.getJSONObject(i);
                            // Groups are flattened one after another. For example, two groups of
                            // six members put the second group at indexes 6 to 11.
                            JSONArray memberArray = dataObject.getJSONArray("member");
                            for (int j = 0; j < memberArray.length(); j++)
                            {
                                JSONObject memberObject = memberArray.getJSONObject(j);
                                Member.Data memberData = new Member.Data();
                                // Seven fields are read from each member. A missing key throws
                                // JSONException: the entries already parsed stay in datas, but
                                // nothing below runs.
                                memberData.setDiscount(memberObject.getString("discount"));
                                memberData.setLimit(memberObject.getInt("limit"));
                                memberData.setMember_bail(memberObject.getString("member_bail"));
                                memberData.setMoney(memberObject.getString("money"));
                                memberData.setFree_number(memberObject.getInt("free_number"));
                                memberData.setFree_post_times(memberObject.getInt("free_post_times"));
                                memberData.setMember_time(memberObject.getInt("member_time"));
                                // Entries are appended and never cleared. If the view is
                                // recreated, a second reply adds its entries after the first, and
                                // the fixed indexes still point into the first set.
                                datas.add(memberData);
                            }
                        }
                        // show the gold membership entry by default
                        tv_member_time_Six.setText(datas.get(3).member_time + "个月");
                        tv_free_number_Six.setText(datas.get(3).free_number + "件");
                        tv_free_post_times_Six.setText(datas.get(3).free_post_times + "次");
                        tv_moneyMem.setText("¥" + datas.get(3).money);
                        tv_limitMem.setText("零售价" + datas.get(3).limit + "元以下");
                        tv_discountSix.setText(Float.valueOf(datas.get(3).discount) * 10 + "折(大牌除外)");
                        tv_member_bail_Six.setText(datas.get(3).member_bail + "元(可退还)");

                        // Sets the starting selection, so the public fields hold the gold entry
                        // until a button is clicked.
                        moneyMember = datas.get(3).money;
                        member_bail = datas.get(3).member_bail;
                        member_id = String.valueOf(datas.get(3).id);
                    }

                } catch (JSONException e)
                {
                    // Parse errors are only printed, and the screen keeps whatever it already
                    // showed.
                    e.printStackTrace();
                }
                break;
        }
    }
}
