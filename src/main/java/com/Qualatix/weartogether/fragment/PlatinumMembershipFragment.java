/*
 * Shows one membership tier with two duration options loaded from the server. onCreateView
 * inflates the layout, wires both duration buttons to this fragment's onClick and sends the member
 * request through the engine. The reply reaches onSuccess, which parses the member entries into
 * datas and fills the views with the first option. Clicks then switch the highlight and texts
 * between option 0 and option 1 and record the choice in memberSelection3. onDestroyView walks the
 * content view to detach drawable callbacks and empty its view groups.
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

public class PlatinumMembershipFragment extends BaseFragment
{

	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private View view;
	/**
	 * The two names differ only in capitalisation: btn_membertime shows datas index 0,
	 * btn_memberTime shows datas index 1.
	 */
	private Button btn_membertime, btn_memberTime;
	private int btnChoice = 0;
	/**
	 * Request id handed to the engine with this fragment and matched in onSuccess to recognise the
	 * member reply.
	 */
	private static final int requestMemberIntro = 1;
	private TextView tv_memberName, tv_memberToplimit, tv_memberIntro,
			tv_memberPrice;
	/**
	 * Filled only by onSuccess; entries 0 and 1 back the two duration buttons.
	 */
	private List<MemberInfo.Data> datas = new ArrayList<MemberInfo.Data>();
	// 当前选中的会员选项在datas中的位置（0或1）
	public int memberSelection3 = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Kept in a field so onDestroyView can find the content view to unbind.
		view = inflater.inflate(R.layout.platinummembership_fragment, null);

		tv_memberName = (TextView) view.findViewById(R.id.tv_memberName4);
		tv_memberToplimit = (TextView) view.findViewById(R.id.tv_memberToplimit4);
		tv_memberIntro = (TextView) view.findViewById(R.id.tv_memberIntro4);
		tv_memberPrice = (TextView) view.findViewById(R.id.tv_memberPrice4);

		btn_membertime = (Button) view.findViewById(R.id.btn_membertime4);
		btn_memberTime = (Button) view.findViewById(R.id.btn_memberTime4);
		// Both clicks land in onClick below, which tells the buttons apart by view id.
		btn_membertime.setOnClickListener(this);
		btn_memberTime.setOnClickListener(this);

		// 发送网络请求
		engine.requestMemberIntro(requestMemberIntro, this);

		return view;
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		// Nothing to show until the member reply has filled both durations.
		if (datas.size() < 2)
		{
			return;
		}
		switch (view.getId())
		{
		// Selecting a button paints it with the "on" background and text colour 255,122,122,
		// resets the other to the plain background and grey, then shows that option's data.
		case R.id.btn_membertime4:
			btn_membertime
					.setBackgroundResource(R.drawable.icon_member_price_on);
			btn_membertime.setTextColor(Color.rgb(255, 122, 122));
			btn_memberTime.setBackgroundResource(R.drawable.icon_member_price);
			btn_memberTime.setTextColor(Color.rgb(50, 50, 50));
			btnChoice = 0;

			tv_memberName.setText(datas.get(0).name);
			// A limit of 0 shows the unlimited text, a positive limit such as 500 is inserted into
			// the price-cap text, and a negative limit leaves whatever text was there before.
			int limit = datas.get(0).limit;
			if (limit == 0)
			{
				tv_memberToplimit.setText("(无限制)");
			} else if (limit > 0)
			{
				tv_memberToplimit.setText("(仅能租市场价" + limit + "以下的商品)");
			}
			tv_memberIntro.setText(datas.get(0).intro);
			tv_memberPrice.setText("¥" + datas.get(0).money);
			// Both button labels are rewritten on every click from member_time, so a value of 3
			// shows as "3个月".
			btn_membertime.setText(datas.get(0).member_time + "个月");
			btn_memberTime.setText(datas.get(1).member_time + "个月");

			memberSelection3 = 0;
			break;
		case R.id.btn_memberTime4:
			btn_memberTime
					.setBackgroundResource(R.drawable.icon_member_price_on);
			btn_memberTime.setTextColor(Color.rgb(255, 122, 122));
			btn_membertime.setBackgroundResource(R.drawable.icon_member_price);
			btn_membertime.setTextColor(Color.rgb(50, 50, 50));
			btnChoice = 1;

			tv_memberName.setText(datas.get(1).name);
			int limit1 = datas.get(1).limit;
			if (limit1 == 0)
			{
				tv_memberToplimit.setText("(无限制)");
			} else if (limit1 > 0)
			{
				tv_memberToplimit.setText("(仅能租市场价" + limit1 + "以下的商品)");
			}
			tv_memberIntro.setText(datas.get(1).intro);
			tv_memberPrice.setText("¥" + datas.get(1).money);
			btn_membertime.setText(datas.get(0).member_time + "个月");
			btn_memberTime.setText(datas.get(1).member_time + "个月");

			// Public so the selected index can be read from outside this class.
			memberSelection3 = 1;
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int reqId, String result)
	{
		super.onSuccess(reqId, result);

		switch (reqId)
		{
		case requestMemberIntro:
			JSONObject jsonObject;
			try
			{
				// A missing key or wrong type throws JSONException, which is caught and printed,
				// so the views keep their previous text.
				jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");

				if (code == 2000)
				{
					// 铂金会员的数据位于data数组的第5项
					JSONArray member = jsonObject.getJSONArray("data").getJSONObject(4).getJSONArray("member");

					// Each entry is appended in server order, so the first two entries become
					// options 0 and 1.
					for (int i = 0; i < member.length(); i++)
					{
						JSONObject jo = member.getJSONObject(i);
						MemberInfo.Data data = new MemberInfo.Data();
						data.setIntro(jo.getString("intro"));
						data.setLimit(jo.getInt("limit"));
						data.setMember_time(jo.getInt("member_time"));
						data.setMoney(jo.getInt("money"));
						data.setName(jo.getString("name"));

						datas.add(data);
					}

					// Same display as tapping the first button, but the highlight and
					// memberSelection3 are left unchanged.
					tv_memberName.setText(datas.get(0).name);
					int limit = datas.get(0).limit;
					if (limit == 0)
					{
						tv_memberToplimit.setText("(无限制)");
					} else if (limit > 0)
					{
						tv_memberToplimit.setText("(仅能租市场价" + limit
								+ "以下的商品)");
					}
					tv_memberIntro.setText(datas.get(0).intro);
					tv_memberPrice.setText("¥" + datas.get(0).money);
					btn_membertime
							.setText(datas.get(0).member_time + "个月");
					btn_memberTime
							.setText(datas.get(1).member_time + "个月");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindDrawables(view.findViewById(R.id.contentPlatinumMembership));
    }

    /**
     * Recursive: children are unbound before their parent is emptied, and AdapterView is skipped
     * because it does not support removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            // Clearing the callback drops the drawable's reference back to the view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
