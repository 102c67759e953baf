/*
 * Base class for fragments that receive HTTP results. In onCreate it creates an HttpManager with
 * itself as the OnRequestCallBack. Its onSuccess and onFailure dismiss the shared progress dialog
 * and log, and subclasses call them through super before their own parsing. It keeps the attached
 * Activity for subclasses and opens the "metal360" preferences with an editor. On losing the
 * network it shows a retry dialog that cannot be cancelled, and onStop dismisses it.
 */
package com.Qualatix.weartogether.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.Qualatix.weartogether.net.HttpManager;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.DialogUtil;
import com.Qualatix.weartogether.utils.LogUtils;
import com.Qualatix.weartogether.utils.MyToast;

public class BaseFragment extends Fragment implements View.OnClickListener,
		OnRequestCallBack {
	/**
	 * Set in onAttach, so it is null before attach; subclasses use it as the context for adapters,
	 * toasts and intents.
	 */
	protected Activity activity;
	/**
	 * Taken from getActivity() in onCreate; every use below checks it for null first.
	 */
	private Context mContext;
	protected HttpManager httpManager;
	private ProgressDialog netProgressDialog;
	/**
	 * Non-null only after initReceiver has run, which is what onDestroy checks before
	 * unregistering.
	 */
	private BroadcastReceiver connChengeReceiver;
	/** WIFI连接 */
	public static final int CONNECTION_WIFI = 0;

	/** 网络异常 */
	public static final int CONNECTION_NO_NET = 2;
	/** 数据连接 */
	public static final int CONNECTION_MOBILE = 1;
	/**
	 * The retry dialog currently shown; the retry button and onStop use it to dismiss that dialog.
	 */
	private AlertDialog alertDialog;
	public SharedPreferences sharePreferences;
	public SharedPreferences.Editor mainEditor;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = getActivity();

		sharePreferences = mContext.getSharedPreferences(
				"metal360", Context.MODE_PRIVATE);
		mainEditor = sharePreferences.edit();
		// Results of requests made through this manager come back to this fragment's onSuccess and
		// onFailure.
		httpManager = new HttpManager(this);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// hence the null check.
		if (connChengeReceiver != null && mContext != null)
			mContext.unregisterReceiver(connChengeReceiver);
		super.onDestroy();
	}

	public void showNetProgessDialog() {
		// The dialog is created only once and then reused on later calls.
		if (netProgressDialog == null && mContext != null) {
			netProgressDialog = new ProgressDialog(mContext);
			netProgressDialog.setTitle("网络请求中");
			netProgressDialog.setMessage("网络请求中，请稍候…");
		}
		if (!netProgressDialog.isShowing()) {
			netProgressDialog.show();
		}
	}

	public void dismissNetProgess() {
		if (netProgressDialog != null && netProgressDialog.isShowing()) {
			netProgressDialog.dismiss();
		}
	}

	public void showLogDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public void showLogError(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public void onFailure(int reqCode, String error) {
		// Dismisses the progress dialog first so a failed request never leaves it spinning, then
		// toasts only if a context exists.
		if (netProgressDialog != null && netProgressDialog.isShowing()) {
			netProgressDialog.dismiss();
		}
		if (mContext != null)
			MyToast.makeText(mContext, "网络错误...", Toast.LENGTH_SHORT).show();
		LogUtils.d("onFailure", "onFailure:" +  error);
	}

	@Override
	public void onSuccess(int reqType, String result) {
		if (netProgressDialog != null && netProgressDialog.isShowing()) {
			netProgressDialog.dismiss();
		}

		LogUtils.d("onSuccess", "onSuccess:" + result);
	}

	/**
	 * 初始化Receiver
	 */
	private void initReceiver() {
		// One receiver serves both actions, testing each one separately.
		connChengeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					checkConnectivity();
				}
				if (action.equals("com.qualatix.editData")) {
					HandlerEditData();
				}
			}
		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction("com.qualatix.editData");

		mContext.registerReceiver(connChengeReceiver, mFilter);
	}

	/**
	 * Empty hook run for the com.qualatix.editData broadcast; subclasses override it.
	 */
	public void HandlerEditData() {

	}

	/**
	 * 检查网络状态
	 */
	protected void checkConnectivity() {

		if (mContext != null) {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If the network type name is "WIFI" this reports CONNECTION_WIFI, and any other
			// available network reports CONNECTION_MOBILE. If there is no network or it is
			// unavailable, it reports CONNECTION_NO_NET.
			NetworkInfo info = cm.getActiveNetworkInfo();// 获取网络的连接情况
			if (info != null && info.isAvailable()) {
				String name = info.getTypeName();
				if ("WIFI".equals(name)) {
					onConnChenge(CONNECTION_WIFI);
				} else {
					onConnChenge(CONNECTION_MOBILE);
				}
			} else {
				onConnChenge(CONNECTION_NO_NET);
			}
		}

	}

	/**
	 * 网络发生变化时回调
	 */
	public void onConnChenge(int connType) {
		// Only CONNECTION_NO_NET does anything here; WIFI and MOBILE fall through to default.
		switch (connType) {
		case CONNECTION_NO_NET:
			if (mContext != null) {
				AlertDialog.Builder builder = DialogUtil.showAlertDialog(
						mContext, "网络错误", "网络错误，请\ufffd?查手机网络设置或尝试重启手机", "重试",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (alertDialog != null
										&& alertDialog.isShowing()) {
									alertDialog.dismiss();
								}
								// Retry closes the dialog and checks the network again, so if it
								// is still offline the dialog appears once more.
								checkConnectivity();
							}
						}, "\ufffd?\ufffd?", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				// With cancelling off, the back key cannot close the dialog; only its buttons can.
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();

				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				// Stores the dialog that is actually shown, so the retry button and onStop can
				// dismiss it.
				alertDialog = builder.show();
			}

			break;

		default:
			break;
		}

	}

}
