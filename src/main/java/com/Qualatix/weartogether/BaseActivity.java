/*
 * Base activity for the app's screens, shared through inheritance. It owns the HTTP manager, the
 * cached uid, an exit-broadcast receiver and EventBus registration, and it pairs each one with the
 * lifecycle callback that releases it. It also implements the request callbacks, which dismiss
 * whichever progress dialog is open before a subclass handles the result. The isShow flag, true
 * only between onResume and onPause, keeps the network and warning dialogs from opening while the
 * screen is not in front. Warning events arrive as Bundles through EventBus and become alert
 * dialogs.
 */
package com.Qualatix.weartogether;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.Qualatix.weartogether.net.HttpManager;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.service.ExitAppReceiver;
import com.Qualatix.weartogether.utils.CustomProgressDialog;
import com.Qualatix.weartogether.utils.DialogUtil;
import com.Qualatix.weartogether.utils.LogUtils;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class BaseActivity extends FragmentActivity implements OnRequestCallBack{

	/**
	 * Created by showNetProgessDialog(String), then closed by dismissNetProgess or by either
	 * request callback.
	 */
	private ProgressDialog netProgressDialog;
	public static final int CONNECTION_WIFI = 0;
	public static final int CONNECTION_MOBILE = 1;
	public static final int CONNECTION_NO_NET = 2;
	protected HttpManager httpManager;
	public static final String EXIT_APP = "com.jytx360.metal360.exit";//退出APP的广播
	private static final int REQUEST_VISTOR_LOOK = 1601142;
	private AlertDialog dialog;
	/**
	 * Set in onResume and cleared in onPause; showNetDialog and showWarnDialog check it before
	 * showing anything.
	 */
	private boolean isShow;
	public String uid;
	/**
	 * The animated spinner, reused by showNetProgessDialog() while it is showing; onStop and both
	 * callbacks dismiss it.
	 */
	private CustomProgressDialog mProgressDialog;//菊花
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before a subclass's onCreate continues, so subclasses can use it straight after
		// calling super.
		httpManager = new HttpManager(this); 
		// Cached once here; showWarnDialog reads it again rather than trusting this copy.
		uid = SPEngine.getSPEngine().getUserInfo().getUid();
		registerExitReceiver();
	}
	private static final String EXIT_APP_ACTION ="com.micen.exit_app";
	private ExitAppReceiver exitReceiver = new ExitAppReceiver();
	/**
	 * Each instance registers its own receiver here and unregisters it in onDestroy. The two calls
	 * must stay paired: a missing unregister leaks the receiver, and a second one throws
	 * IllegalArgumentException.
	 */
	private void registerExitReceiver(){
		//注册退出应用广播
		IntentFilter exitFilter = new IntentFilter();
		exitFilter.addAction(EXIT_APP_ACTION);
		registerReceiver(exitReceiver, exitFilter);
	}
	private void unRegisterExitReceiver(){
		unregisterReceiver(exitReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterExitReceiver();
	}
	@Override
	protected void onStart() {
		// Any exception from super.onStart or from the EventBus registration is swallowed, so a
		// failed registration only means this screen receives no events.
		try {
			super.onStart();
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the registration from onStart, and closes the spinner so it does not outlive the
		// visible screen.
		EventBus.getDefault().unregister(this);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * 重写某个Activity中的onEvent方法即可实现点击通知放广播之后的动作。
	 * @param event 广播传回来的String数据
	 */
	public void onEvent(String event) {
		LogUtils.d("onEvent", "event:"+event);
	}
	/**
	 * 重写某个Activity中的onEvent方法即可实现点击通知放广播之后的动作。
	 * @param hashMap 广播传回来的Map数据
	 */
	public void onEvent(Map<String, String> hashMap) {
		for(Iterator<Entry<String, String>> iter = hashMap.entrySet().iterator();iter.hasNext();) {
		    Entry<String, String> entry = iter.next();
		    String key = entry.getKey();
		} 
	}
	/**
	 * 重写某个Activity中的onEvent方法即可实现点击通知放广播之后的动作。
	 * @param bundle 广播传回来的Bundle数据
	 */
	public void onEvent(Bundle bundle) {
		String from = bundle.getString("from");
		// Only bundles tagged as coming from WarningService open the warning dialog; other bundles
		// are ignored.
		if (from != null && "WarningService".equals(from)) {
			showWarnDialog(bundle);
		} 
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	public void showNetProgessDialog(String textContent){
		netProgressDialog = new ProgressDialog(this);
		netProgressDialog.setTitle("网络请求中");	
		netProgressDialog.setMessage("网络请求中，请稍候…");
		netProgressDialog.show();
	}
	public void dismissNetProgess(){
		if(netProgressDialog!=null)netProgressDialog.dismiss();
	}
	
	public void showLogDebug(String tag,String msg){
		Log.d(tag, msg);
	}
	
	public void showLogError(String tag,String msg){
		Log.e(tag, msg);
	} 
	
	public void logout(int requestID,String result){
		
	}
	@Override
	public void onFailure(int reqId, String error) {
		// Failure handling ignores reqId: both dialogs are closed and the same generic toast
		// appears for every request.
		if(netProgressDialog!=null&&netProgressDialog.isShowing())netProgressDialog.dismiss();
		if(mProgressDialog!=null&&mProgressDialog.isShowing())mProgressDialog.dismiss();
		MyToast.makeText(this, "网络错误...", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(int reqId, String result) {
		if(netProgressDialog!=null&&netProgressDialog.isShowing())netProgressDialog.dismiss();
		if(mProgressDialog!=null&&mProgressDialog.isShowing())mProgressDialog.dismiss();
		// After the dialogs close, every successful result goes to logout, which does nothing here
		// and is meant for subclasses to override.
		logout(reqId, result);
	}
	public void showNetProgessDialog() {
		try {
			// A spinner that is already showing is reused; otherwise a new one is built from the
			// progress layout.
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = CustomProgressDialog.createDialog(this,
						R.layout.alert_dialog_progress_line, true);
			}
			ImageView imageProgress = (ImageView) mProgressDialog
					.getCustomContentView().findViewById(R.id.imageProgress);
			// The cast needs the image's drawable to be an AnimationDrawable; a failure here is
			// caught by the outer catch and only printed.
			final AnimationDrawable drawable = (AnimationDrawable) imageProgress
					.getDrawable();
			drawable.start();
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					drawable.stop();
				}
			});
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// The menu key is consumed while the spinner is up, and every other
							// key falls through to the dialog's normal handling.
							if (keyCode == KeyEvent.KEYCODE_MENU) {
								return true;
							}
							return false;
						}
					});
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showNetDialog(boolean isCreate){
		// The alert is built once and reused, unless isCreate forces a new one.
		if (dialog == null || isCreate) {
			AlertDialog.Builder showAlertDialog = DialogUtil.showAlertDialog(
					BaseActivity.this,
					"网络错误", "网络错误，请检查手机网络设置或尝试重启手机", "重试",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Retry closes the alert and, while Utils.checkConnectivity() still
							// reports no connection, rebuilds and shows it again. The loop ends
							// only when the network returns or the user taps "知道了".
							if (!Utils.checkConnectivity()) {
								showNetDialog(true);
							}
						}
					}, "知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = showAlertDialog.create();
			dialog.setCancelable(false);
		}
		// The window type is applied on every call, so a reused dialog gets it as well.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Shown only if the activity is not finishing, the alert is not already up and the screen
		// is in the foreground.
		if (!isFinishing()
				&& !dialog.isShowing()) {
			if(isShow){
				dialog.show();
			}
		}
	}
	/**
	 * 显示预警相关dialog
	 */
	public void showWarnDialog(Bundle bundle) {
		// Re-reads uid so the check uses the user stored now rather than the one cached in
		// onCreate; when there is no uid, nothing is shown.
		uid = SPEngine.getSPEngine().getUserInfo().getUid();
		if(uid!=null){
			String title = bundle.getString("name");
			String content = bundle.getString("message");
			String symbol = bundle.getString("symbol");
			AlertDialog.Builder showAlertDialog = DialogUtil.showAlertDialog(
					BaseActivity.this,
					title, content, "立即查看",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, "知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// A new local dialog on each call, separate from the field that showNetDialog reuses.
			AlertDialog dialog = showAlertDialog.create();
			dialog.setCancelable(false);
			//不能显示处于后台的dialog
			if (!isFinishing()&& isShow) {
				dialog.show();
			}
		}
	}
}
