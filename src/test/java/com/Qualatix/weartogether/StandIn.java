package com.Qualatix.weartogether;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Qualatix.weartogether.net.ServerSetting;
import com.Qualatix.weartogether.utils.SPEngine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/** Test helper: the stand-in backend on loopback, and a bounded wait for replies on the main looper. */
public class StandIn {
	private static StandInServer server;

	/** Starts the stand-in once per test JVM and points the app's one server setting at it. */
	public static synchronized StandInServer start() throws java.io.IOException {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + server.port());
		}
		return server;
	}

	/** Stores a new user in the stand-in and logs the app in as that user, as LoginFragment does. */
	public static Store.User loginAs(String phone) throws java.io.IOException {
		Store.User user = start().store.addUser(phone, "abc12345", "测试用户");
		SPEngine.getSPEngine().getUserInfo().setUser_id(user.user_id);
		SPEngine.getSPEngine().getUserInfo().setUserType(1);
		SPEngine.getSPEngine().getUserInfo().setPhone(phone);
		SPEngine.getSPEngine().setIsLogin(true);
		return user;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the stand-in's reply");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Gives the user a receiving address in the stand-in, the default if it is the first. */
	public static Store.Address address(Store.User user) throws java.io.IOException {
		return address(user, "王芳");
	}

	public static Store.Address address(Store.User user, String name) throws java.io.IOException {
		Store.Address a = new Store.Address();
		a.address_id = user.addresses.size() + 1;
		a.user_name = name;
		a.user_phone = user.user_phone;
		a.country = "中国";
		a.province = "广东省";
		a.city = "深圳市";
		a.region = "南山区";
		a.detail_address = "科技园一路8号";
		a.is_default = user.addresses.isEmpty() ? 1 : 0;
		user.addresses.add(a);
		return a;
	}

	/** Stores an order of the spec in the given state for the user, its deposit paid online with the postage. */
	public static Store.Order order(Store.User user, String goods, int extId, String deposit, int state)
			throws java.io.IOException {
		Store.Order o = new Store.Order();
		o.user_id = user.user_id;
		o.goods_unique_id = goods;
		o.ext_id = extId;
		o.goods_size = "";
		o.order_state = state;
		o.goods_rent_time = 30;
		o.order_create_time = (int) (System.currentTimeMillis() / 1000);
		o.goods_use_time = o.order_create_time + 3 * 86400;
		o.postage = "15.00";
		o.deposit = deposit;
		o.need_pay = new java.math.BigDecimal(deposit).add(new java.math.BigDecimal(o.postage)).toPlainString();
		o.address = user.addresses.isEmpty() ? address(user) : user.addresses.get(0);
		return start().store.addOrder(o);
	}

	/** The text of the activity's TextView id. */
	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Every text shown under view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(text(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The row the list's adapter binds for position (headers count), with its listeners. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Types into the TextView id, or into the first child (its EditText) of a PayPwdEditText. */
	public static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		((TextView) (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v)).setText(text);
	}

	public static void waitText(final Activity a, final int id, final String text) throws Exception {
		waitFor(() -> text.equals(text(a, id)));
	}

	public static void waitToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the activity starts an activity of class c and returns its intent. */
	public static Intent started(final Activity a, final Class<?> c) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Opens the activity with the intent (created, started, resumed, visible) and runs what it posted. */
	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle(0);
		return a;
	}

	/** Lays the activity's window out on a 720x1280 screen; returns its decor view. */
	public static View layOut(Activity a) {
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		return decor;
	}

	/** Runs the main looper's tasks due within ms. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the order's details on page ("1" rental, "3" to pay) and waits for them. */
	public static OrderDetailsActivity details(Store.Order o, String page) throws Exception {
		OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent()
				.putExtra("order_id", String.valueOf(o.order_id)).putExtra("page", page));
		waitText(details, R.id.tv_order_sn, o.order_sn);
		return details;
	}

	/** Clicks the view id, which must have a listener, and runs what the click posted. */
	public static void tap(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		idle(0);
	}

	/** Types the pay password on SetPswSecondActivity, then again to confirm it. */
	public static void payPasswordTwice(Activity a, String digits) {
		type(a, R.id.ppe_pwd, digits);
		tap(a, R.id.btn_setPsw2);
		type(a, R.id.ppe_pwd2, digits);
		tap(a, R.id.btn_setPsw2);
	}

	/** Each test is a fresh start of the app, also for Utils' fast-click guard, whose static outlives a test. */
	public static void freshClicks() throws Exception {
		java.lang.reflect.Field last = com.Qualatix.weartogether.utils.Utils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, -800);
	}

	/** Points the app's server setting at a closed loopback port; returns the setting to put back. */
	public static String unreachable() throws java.io.IOException {
		start();
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		return System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + closed.getLocalPort());
	}
}
