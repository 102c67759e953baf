/*
 * Shows one membership level with a single duration and no choice to make. onCreateView inflates
 * the layout, binds the views and requests the member list under id 1. onSuccess then fills every
 * view straight from the first member of data entry 1 and marks the duration button as selected.
 * onDestroyView detaches background drawables and empties the content layout.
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
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdinaryMemberFragment extends BaseFragment{
	
	private View view;
	// 会员名
	private TextView tv_memberName;
	// 对应会员最高租用
	private TextView tv_memberToplimit;
	// 介绍
	private TextView tv_memberIntro;
	// 价格
	private TextView tv_memberPrice;
	// 会员时长按钮
	private Button btn_membertime;
	
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	// 1-会员介绍信息，需要填充		
	private static final int requestMemberIntro = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// With a null root, the root's parent-dependent layout attributes are not applied. The
		// view is kept for onDestroyView.
		view = inflater.inflate(R.layout.ordinarymember_fragment, null);
		
		tv_memberName = (TextView) view.findViewById(R.id.tv_memberName);
		tv_memberToplimit = (TextView) view.findViewById(R.id.tv_memberToplimit);
		tv_memberIntro = (TextView) view.findViewById(R.id.tv_memberIntro);
		tv_memberPrice = (TextView) view.findViewById(R.id.tv_memberPrice);
		btn_membertime = (Button) view.findViewById(R.id.btn_membertime);
		
		// The reply comes back to this fragment's onSuccess under id requestMemberIntro.
		engine.requestMemberIntro(requestMemberIntro, this);
		
		return view;
	}
	
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		
		switch (reqId) {
		case requestMemberIntro:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				
				// Any other code leaves the views as the layout set them.
				if (code == 2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// 选择普通会员的信息
					JSONObject _member = jsonArray.getJSONObject(1);
					// Data needs at least two entries and the member array at least one. A shorter
					// array throws JSONException, which is caught below.
					JSONArray member = _member.getJSONArray("member");
					JSONObject jo = member.getJSONObject(0);
					
					tv_memberName.setText(jo.getString("name"));
					int limit = jo.getInt("limit");
					// A limit of 0 shows a fixed label. A positive limit, such as 300, gives
					// 仅能租市场价300以下的商品. A negative limit leaves the text unchanged.
					if (limit == 0) {
						tv_memberToplimit.setText("(无限制)");
					} else if (limit > 0) {
						tv_memberToplimit.setText("仅能租市场价" + limit + "以下的商品");
					}
					tv_memberIntro.setText(jo.getString("intro"));
					// For example, money 99 shows ¥99 and member_time 12 shows 12个月.
					tv_memberPrice.setText("¥" + String.valueOf(jo.getInt("money")));
					
					btn_membertime.setText(jo.getInt("member_time") + "个月");
					
					// Highlighted only after a successful parse, with icon_member_price_on and
					// text rgb(255,122,122).
					btn_membertime.setBackgroundResource(R.drawable.icon_member_price_on);
					btn_membertime.setTextColor(Color.rgb(255, 122, 122));
				}
				
			} catch (JSONException e) {
				// Errors are only logged, so a failed parse leaves the button unhighlighted.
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
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException,
		// and children are unbound before being removed.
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

		// If contentOrdinaryMember is not in the layout, findViewById returns null and
		// unbindDrawables throws NullPointerException.
		unbindDrawables(view.findViewById(R.id.contentOrdinaryMember));
	}

}
