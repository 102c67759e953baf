/*
 * Shows a paged list of messages. On view creation it requests page 1 with a page size of 10 and a
 * fixed 1, and the result is parsed in onSuccess. onLoadMore waits 3 s, increments page and
 * requests the next page. Each reply with code 2000 appends rows of ctime, message and user_name
 * to the list the adapter shares.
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
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于显示消息详情的fragment
 */
public class BuyersMsgFragment extends BaseFragment implements OnRequestCallBack,
		XListView.IXListViewListener {

	private View view;
	private XListView listView;
	private Handler mHandler;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * Request id 1; onSuccess matches on it to know which reply it is parsing.
	 */
	private final int requestCustomServiceMessageList = 1;
	private SecondhandMessageAdapter adapter;
	private List<CustomServiceMessage.Data> list = new ArrayList<CustomServiceMessage.Data>();
	/**
	 * Goes up by one for each load-more, and nothing here lowers it.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.buyersmsg_fragment, null);
		listView = (XListView) view.findViewById(R.id.xlv_buyerMsg);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();

		adapter = new SecondhandMessageAdapter(list, activity);
		listView.setAdapter(adapter);
		// The arguments are the user id, a fixed 1, the page and a page size of 10; load-more
		// passes the same fixed 1.
		engine.requestCustomServiceMessageList(requestCustomServiceMessageList,
				this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 1,
				page, 10);
		return view;
	}

	/**
	 * 停止加载信息
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// 设置刷新的时间
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// The next page is requested after 3000 ms and the footer stops at once; new rows show
		// only after onSuccess refreshes the adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				engine.requestCustomServiceMessageList(
						requestCustomServiceMessageList, BuyersMsgFragment.this,
						SPEngine.getSPEngine().getUserInfo().getUser_id(), 1,
						page, 10);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 3000);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestCustomServiceMessageList:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Only code 2000 adds rows; any other code leaves the list as it was, with no
				// message.
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						CustomServiceMessage.Data data = new CustomServiceMessage.Data();
						data.setCtime(object.getString("ctime"));
						data.setMessage(object.getString("message"));
						data.setUser_name(object.getString("user_name"));
						list.add(data);
					}
					adapter.refresh(list);
				}
				// The break sits inside try, so a JSONException falls to default. Rows parsed
				// before the error stay in list, but the adapter is not refreshed to show them.
				break;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		default:
			break;
		}

	}

	@Override
	public void onFailure(int requestType, String ex) {

		// Adds nothing to the base handling: the dialog is dismissed, a network-error toast is
		// shown, and page is left as it is.
		super.onFailure(requestType, ex);
	}
}
