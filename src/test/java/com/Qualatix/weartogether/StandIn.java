package com.Qualatix.weartogether;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.Qualatix.weartogether.net.ServerSetting;
import com.Qualatix.weartogether.utils.SPEngine;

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

	/** Gives the user a default receiving address in the stand-in. */
	public static Store.Address address(Store.User user) throws java.io.IOException {
		Store.Address a = new Store.Address();
		a.address_id = user.addresses.size() + 1;
		a.user_name = "王芳";
		a.user_phone = user.user_phone;
		a.country = "中国";
		a.province = "广东省";
		a.city = "深圳市";
		a.region = "南山区";
		a.detail_address = "科技园一路8号";
		a.is_default = 1;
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
		return ((TextView) a.findViewById(id)).getText().toString();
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

	/** Opens the activity with the intent (created, started, resumed, visible). */
	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Opens the order's details on page ("1" rental, "3" to pay) and waits for them. */
	public static OrderDetailsActivity details(Store.Order o, String page) throws Exception {
		OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent()
				.putExtra("order_id", String.valueOf(o.order_id)).putExtra("page", page));
		waitText(details, R.id.tv_order_sn, o.order_sn);
		return details;
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Each test is a fresh start of the app, also for Utils' fast-click guard, whose static outlives a test. */
	public static void freshClicks() throws Exception {
		java.lang.reflect.Field last = com.Qualatix.weartogether.utils.Utils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, -800);
	}
}
