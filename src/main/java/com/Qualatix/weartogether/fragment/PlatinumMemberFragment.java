/*
 * Shows one membership level with a choice of two durations. onCreateView inflates the layout,
 * binds the text views and both duration buttons, and requests the member list under id 1 with
 * this fragment as the callback. On code 2000, onSuccess parses the member array of data entry 3
 * into datas, shows entry 0 and labels the buttons with the durations at indexes 0 and 1. Each
 * later tap restyles both buttons, shows the tapped index and records it in memberSelection2.
 * onDestroyView releases background drawables and empties the content layout.
 */
package com.Qualatix.weartogether.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.MemberInfo;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatinumMemberFragment extends BaseFragment {

	private View view;
	// 会员名
	private TextView tv_memberName;
	// 对应会员最高租用
	private TextView tv_memberToplimit;
	// 介绍
	private TextView tv_memberIntro;
	// 价格
	private TextView tv_memberPrice;
	// 右边的会员时长按钮
	private Button btn_memberTime;
	// 左边的会员时长按钮
	private Button btn_membertime;

	/**
	 * A per-instance engine that carries the request from onCreateView back to this fragment.
	 */
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	// 1-会员介绍信息，需要填充
	private static final int requestMemberIntro = 1;
	// 0-左边按钮 1-右边按钮
	private int btnChoice = 0;
	// 通过requestMemberIntro请求填充的数据，是一个集合
	private List<MemberInfo.Data> datas = new ArrayList<MemberInfo.Data>();
	// 当前选中的时长：0-左边按钮 1-右边按钮
	public int memberSelection2 = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflated without a root, so the root's parent-dependent layout attributes are not
		// applied. The view is stored for onDestroyView.
		view = inflater.inflate(R.layout.platinummember_fragment, null);

		tv_memberName = (TextView) view.findViewById(R.id.tv_memberName3);
		tv_memberToplimit = (TextView) view
				.findViewById(R.id.tv_memberToplimit3);
		tv_memberIntro = (TextView) view.findViewById(R.id.tv_memberIntro3);
		tv_memberPrice = (TextView) view.findViewById(R.id.tv_memberPrice3);
		btn_membertime = (Button) view.findViewById(R.id.btn_membertime3);
		btn_memberTime = (Button) view.findViewById(R.id.btn_memberTime3);

		// Both buttons share this fragment's onClick, which branches on view id.
		btn_membertime.setOnClickListener(this);
		btn_memberTime.setOnClickListener(this);

		// Re-sent on every onCreateView. Taps do nothing until the reply fills datas.
		engine.requestMemberIntro(requestMemberIntro, this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// The base handling runs before the size guard, so it sees every tap.
		super.onClick(v);
		// Nothing to show until the member reply has filled both durations.
		if (datas.size() < 2) {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_membertime3:
			// The tapped button takes icon_member_price_on and text rgb(255,122,122), while the
			// other returns to icon_member_price and rgb(50,50,50).
			btn_membertime
					.setBackgroundResource(R.drawable.icon_member_price_on);
			btn_membertime.setTextColor(Color.rgb(255, 122, 122));
			btn_memberTime.setBackgroundResource(R.drawable.icon_member_price);
			btn_memberTime.setTextColor(Color.rgb(50, 50, 50));

			btnChoice = 0;

			// Reads datas directly, which the check above found filled by onSuccess.
			tv_memberName.setText(datas.get(0).name);
			int limit = datas.get(0).limit;
			// A limit of 0 gives a fixed label. A positive limit, such as 1500, gives
			// (仅能租市场价1500以下的商品). A negative limit keeps the previous text.
			if (limit == 0) {
				tv_memberToplimit.setText("(无限制)");
			} else if (limit > 0) {
				tv_memberToplimit.setText("(仅能租市场价" + limit + "以下的商品)");
			}
			tv_memberIntro.setText(datas.get(0).intro);
			tv_memberPrice.setText("¥" + datas.get(0).money);

			// Both labels are refreshed on each tap; for example, member_time 6 gives 6个月, and
			// money 299 above gives ¥299.
			btn_membertime.setText(datas.get(0).member_time + "个月");
			btn_memberTime.setText(datas.get(1).member_time + "个月");

			memberSelection2 = 0;

			break;

		// Same steps with the roles swapped, showing index 1.
		case R.id.btn_memberTime3:
			btn_memberTime
					.setBackgroundResource(R.drawable.icon_member_price_on);
			btn_memberTime.setTextColor(Color.rgb(255, 122, 122));
			btn_membertime.setBackgroundResource(R.drawable.icon_member_price);
			btn_membertime.setTextColor(Color.rgb(50, 50, 50));

			btnChoice = 1;

			tv_memberName.setText(datas.get(1).name);
			int limit1 = datas.get(1).limit;
			if (limit1 == 0) {
				tv_memberToplimit.setText("(无限制)");
			} else if (limit1 > 0) {
				tv_memberToplimit.setText("(仅能租市场价" + limit1 + "以下的商品)");
			}
			tv_memberIntro.setText(datas.get(1).intro);
			tv_memberPrice.setText("¥" + datas.get(1).money);

			btn_membertime.setText(datas.get(0).member_time + "个月");
			btn_memberTime.setText(datas.get(1).member_time + "个月");

			memberSelection2 = 1;

			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);

		// Only requestMemberIntro replies are parsed, and any other id is ignored.
		switch (reqId) {
		case requestMemberIntro:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");

				// Any other code leaves datas and the views untouched. A missing code key throws
				// JSONException, which is caught below.
				if (code == 2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// 选择铂金会员的信息
					JSONObject _member = jsonArray.getJSONObject(3);

					// If data has fewer than four entries, getJSONObject(3) throws JSONException.
					JSONArray member = _member.getJSONArray("member");
					// One MemberInfo.Data per entry. A bad field throws and stops the loop, and
					// earlier entries stay in datas.
					for (int i = 0; i < member.length(); i++) {
						JSONObject jo = member.getJSONObject(i);
						MemberInfo.Data data = new MemberInfo.Data();

						data.setIntro(jo.getString("intro"));
						data.setLimit(jo.getInt("limit"));
						data.setMember_time(jo.getInt("member_time"));
						data.setMoney(jo.getInt("money"));
						data.setName(jo.getString("name"));

						datas.add(data);
					}

					// Entry 0 is the first one shown, matching btnChoice 0. Index 1 must exist for
					// the right button's label.
					tv_memberName.setText(datas.get(0).name);
					int limit = datas.get(0).limit;
					if (limit == 0) {
						tv_memberToplimit.setText("(无限制)");
					} else if (limit > 0) {
						tv_memberToplimit.setText("(仅能租市场价" + limit + "以下的商品)");
					}
					tv_memberIntro.setText(datas.get(0).intro);
					tv_memberPrice.setText("¥" + datas.get(0).money);

					btn_membertime.setText(datas.get(0).member_time + "个月");
					btn_memberTime.setText(datas.get(1).member_time + "个月");
				}

			} catch (JSONException e) {
				// Errors are only logged, and the views keep their previous text.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 回收组件的Drawable内存
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		// Children are unbound before the parent removes them.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// contentPlatinumMember must be in the layout. Otherwise findViewById returns null and
		// unbindDrawables throws NullPointerException.
		unbindDrawables(view.findViewById(R.id.contentPlatinumMember));
	}

}
