/*
 * Shows membership tiers and lets the user pick one. onCreateView inflates the layout, wires five
 * tier buttons to this fragment and asks the engine for member data under request id 1. onSuccess
 * flattens the reply's nested member arrays into one list, fills the text views from entry 2 and
 * records that entry's money, bail and id as the current selection. onClick then switches the
 * selection to entry 2, 4, 6, 8 or 10 and restyles the buttons so only the pressed one looks
 * active. Clicks do nothing until the list holds more than ten entries.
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

public class ThreeMonthsMemberFragment extends BaseFragment{

	private Button btn_goldMem,btn_platinumMem,btn_BlackGoldMem,btn_diamondsMem,btn_superMem;
	private TextView tv_moneyMem,tv_limitMem,tv_discountThr,tv_member_bail_Thr,tv_member_time_Thr,tv_free_number_Thr,tv_free_post_times_Thr;
	/**
	 * Passed as the request id to requestMemberIntro; onSuccess parses a reply only when reqId
	 * equals this value, 1.
	 */
	private static final int requestMemberIntro = 1;
	/**
	 * moneyMember, member_bail and member_id hold the selected tier. They are null until a
	 * successful reply, are then set from entry 2, and are replaced by each tier click that passes
	 * the size check.
	 */
	public String moneyMember;
	public String member_bail;
	public String member_id;
	private View view;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * Filled only by onSuccess and never cleared. A tier click before a successful response finds
	 * it empty and does nothing.
	 */
	private List<Member.Data> datas = new ArrayList<Member.Data>();
	/**
	 * Looks up every view before the request is sent, so onSuccess can write to the text views as
	 * soon as the reply arrives.
	 */
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With a null parent, the layout root's own layout_ attributes have no parent to be
		// resolved against.
		view = inflater.inflate(R.layout.threemonthsmember_fragment, null);
		tv_member_time_Thr = (TextView) view.findViewById(R.id.tv_member_time_Thr);
		tv_free_number_Thr = (TextView) view.findViewById(R.id.tv_free_number_Thr);
		tv_free_post_times_Thr = (TextView) view.findViewById(R.id.tv_free_post_times_Thr);
		tv_moneyMem = (TextView) view.findViewById(R.id.tv_moneyMem);
		tv_limitMem = (TextView) view.findViewById(R.id.tv_limitMem);
		tv_discountThr = (TextView) view.findViewById(R.id.tv_discountThr);
		tv_member_bail_Thr = (TextView) view.findViewById(R.id.tv_member_bail_Thr);
		btn_goldMem = (Button) view.findViewById(R.id.btn_goldMem);
		btn_platinumMem = (Button) view.findViewById(R.id.btn_platinumMem);
		btn_BlackGoldMem = (Button) view.findViewById(R.id.btn_BlackGoldMem);
		btn_diamondsMem = (Button) view.findViewById(R.id.btn_diamondsMem);
		btn_superMem = (Button) view.findViewById(R.id.btn_superMem);
		// Registering this fragment as the listener requires BaseFragment to be a
		// View.OnClickListener; each click goes to onClick below.
		btn_goldMem.setOnClickListener(this);
		btn_platinumMem.setOnClickListener(this);
		btn_BlackGoldMem.setOnClickListener(this);
		btn_diamondsMem.setOnClickListener(this);
		btn_superMem.setOnClickListener(this);
		// Sent every time the view is created. Because datas is never cleared, a second reply is
		// appended after the first, and indices 2 to 10 keep reading the first batch.
		engine.requestMemberIntro(requestMemberIntro, this);
		return view;
	}
	/**
	 * 切换会员等级并显示对应信息
	 */
	public void onClick(View v) {
		super.onClick(v);
		// Nothing to show until the member reply has filled the tiers read below (up to entry 10).
		if (datas.size() <= 10) {
			return;
		}
		// Each button reads one fixed even index: gold 2, platinum 4, black gold 6, diamonds 8,
		// super 10. Odd entries are parsed but never shown.
		switch (v.getId()) {
		case R.id.btn_goldMem:
			// Each case follows the same pattern: the pressed button gets the pink text colour
			// rgb(255, 73, 91) and the pressed background, and the other four get grey rgb(103,
			// 103, 103) and the unpressed background.
			btn_goldMem.setTextColor(Color.rgb(255, 73, 91));;
			btn_goldMem.setBackgroundResource(R.drawable.btn_memberpress);
			btn_platinumMem.setTextColor(Color.rgb(103, 103, 103));
			btn_platinumMem.setBackgroundResource(R.drawable.btn_memberunpress);
			btn_BlackGoldMem.setTextColor(Color.rgb(103, 103, 103));
			btn_BlackGoldMem.setBackgroundResource(R.drawable.btn_memberunpress);
			btn_diamondsMem.setTextColor(Color.rgb(103, 103, 103));
			btn_diamondsMem.setBackgroundResource(R.drawable.btn_memberunpress);
			btn_superMem.setTextColor(Color.rgb(103, 103, 103));
			btn_superMem.setBackgroundResource(R.drawable.btn_memberunpress);
			tv_moneyMem.setText("¥"+datas.get(2).money);
			tv_limitMem.setText("零售价"+datas.get(2).limit+"元以下");
			// The discount string is read as a fraction and scaled to tenths. For example, "0.8"
			// becomes 0.8f * 10, which prints as "8.0", giving "8.0折(大牌除外)".
			tv_discountThr.setText((Float.valueOf(datas.get(2).discount))
					*10+"折(大牌除外)");
			tv_member_bail_Thr.setText(datas.get(2).member_bail+"元(可退还)");
			moneyMember = datas.get(2).money;
			member_bail = datas.get(2).member_bail;
			member_id = String.valueOf(datas.get(2).id);
			break;
		case R.id.btn_platinumMem:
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
			tv_moneyMem.setText("¥"+datas.get(4).money);
			tv_limitMem.setText("零售价"+datas.get(4).limit+"元以下");
			tv_discountThr.setText((Float.valueOf(datas.get(4).discount))
					*10+"折(大牌除外)");
			tv_member_bail_Thr.setText(datas.get(4).member_bail+"元(可退还)");
			moneyMember = datas.get(4).money;
			member_bail = datas.get(4).member_bail;
			member_id = String.valueOf(datas.get(4).id);
			break;
		case R.id.btn_BlackGoldMem:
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
			tv_moneyMem.setText("¥"+datas.get(6).money);
			tv_limitMem.setText("零售价"+datas.get(6).limit+"元以下");
			tv_discountThr.setText((Float.valueOf(datas.get(6).discount))
					*10+"折(大牌除外)");
			tv_member_bail_Thr.setText(datas.get(6).member_bail+"元(可退还)");
			moneyMember = datas.get(6).money;
			member_bail = datas.get(6).member_bail;
			member_id = String.valueOf(datas.get(6).id);
			break;
		case R.id.btn_diamondsMem:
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
			tv_moneyMem.setText("¥"+datas.get(8).money);
			tv_limitMem.setText("零售价"+datas.get(8).limit+"元以下");
			tv_discountThr.setText((Float.valueOf(datas.get(8).discount))
					*10+"折(大牌除外)");
			tv_member_bail_Thr.setText(datas.get(8).member_bail+"元(可退还)");
			moneyMember = datas.get(8).money;
			member_bail = datas.get(8).member_bail;
			member_id = String.valueOf(datas.get(8).id);
			break;
		case R.id.btn_superMem:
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
			tv_moneyMem.setText("¥"+datas.get(10).money);
			// The super tier shows a fixed no-limit text instead of reading entry 10's limit.
			tv_limitMem.setText("无限制");
			tv_discountThr.setText((Float.valueOf(datas.get(10).discount))
					*10+"折(大牌除外)");
			tv_member_bail_Thr.setText(datas.get(10).member_bail+"元(可退还)");
			moneyMember = datas.get(10).money;
			member_bail = datas.get(10).member_bail;
			member_id = String.valueOf(datas.get(10).id);
			break;
		}
	}
	/**
	 * 向服务器请求数据成功后的动作
	 */
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestMemberIntro:// 处理获取的数据信息
			try {
				// Expects an object with an int "code" and a "data" array; each data element holds
				// a "member" array of tier objects.
				JSONObject jsObject = new JSONObject(result);
				int code = jsObject.getInt("code");		
				// Any other code leaves the list, the views and the selection fields unchanged.
				if (code == 2000) {
					JSONArray jsArray = jsObject.getJSONArray("data");
					// Every group's tiers go into one flat list, so indices run across groups. For
					// example, with two groups of six tiers, the second group's first tier is at
					// index 6.
					for (int i = 0; i < jsArray.length(); i++) {
						JSONObject jsIntro = jsArray.getJSONObject(i);
						JSONArray jsMemberType = jsIntro.getJSONArray("member");// 取类型数组
						for (int j = 0; j < jsMemberType.length(); j++) {// 遍历各个类型
							JSONObject jsMember = jsMemberType.getJSONObject(j);// 取单个type
							Member.Data memberData =new Member.Data();
							// getString and getInt throw JSONException when a key is missing or a
							// value cannot be converted. Tiers added before that point stay in
							// datas, because the catch below does not remove them.
							memberData.setDiscount(jsMember.getString("discount"));			
							memberData.setLimit(jsMember.getInt("limit"));
							memberData.setMember_bail(jsMember.getString("member_bail"));
							memberData.setMoney(jsMember.getString("money"));
							memberData.setFree_number(jsMember.getInt("free_number"));
							memberData.setFree_post_times(jsMember.getInt("free_post_times"));
							memberData.setMember_time(jsMember.getInt("member_time"));
							memberData.setId(jsMember.getInt("id"));
							datas.add(memberData);
						}
						
					}
					// Member time, free number and free post times are set only here, from entry
					// 2. Later tier clicks do not update them.
					tv_member_time_Thr.setText(datas.get(2).member_time+"个月");
					tv_free_number_Thr.setText(datas.get(2).free_number+"件");
					tv_free_post_times_Thr.setText(datas.get(2).free_post_times+"次");
					// The remaining fields repeat what a gold click shows, so the screen opens
					// with entry 2 selected even though no button has been restyled yet.
					tv_moneyMem.setText("¥"+datas.get(2).money);
					tv_limitMem.setText("零售价"+datas.get(2).limit+"元以下");
					tv_discountThr.setText((Float.valueOf(datas.get(2).discount))
							*10+"折(大牌除外)");
					tv_member_bail_Thr.setText(datas.get(2).member_bail+"元(可退还)");
					moneyMember = datas.get(2).money;
					member_bail = datas.get(2).member_bail;
					// The int id is stored as its decimal string; for example, id 37 becomes "37".
					member_id = String.valueOf(datas.get(2).id);
				}
			} catch (JSONException e) {// 解析失败
				// A parse failure is only printed. The views keep whatever text the layout gave
				// them, and clicks stay inert unless more than ten tiers were added before the
				// failure.
				e.printStackTrace();
			}
			break;
		}
	}
}
