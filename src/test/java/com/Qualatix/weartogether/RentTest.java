package com.Qualatix.weartogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RentTest {
	private static final int DARK = Color.rgb(50, 50, 50);
	private static final int GREY = Color.rgb(204, 204, 204);

	@Test
	public void rentingWithSpecSizeAndDateStoresTheOrderItsDetailsShow() throws Exception {
		Store.User user = StandIn.loginAs("13900070001");
		user.certified = true;
		StandIn.address(user);
		SelectDateActivity select = openSelectDate(user, "G1005");
		chips(select, R.id.flowlayoutSD).getChildAt(0).performClick();
		chips(select, R.id.flowlayoutSize).getChildAt(3).performClick();
		select.findViewById(R.id.tv_date1).performClick();
		select.findViewById(R.id.btn_selectdate2).performClick();
		Intent toOrder = StandIn.started(select, OrderActivity.class);
		assertEquals("12", toOrder.getStringExtra("size"));

		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, toOrder).setup().get();
		StandIn.waitText(order, R.id.tv_goods_name, "简约素圈银戒");
		((CheckBox) order.findViewById(R.id.cb_agreement)).setChecked(true);
		((CheckBox) order.findViewById(R.id.cb_cod)).setChecked(true);
		order.findViewById(R.id.btn_submit_order).performClick();
		Intent toPay = StandIn.started(order, SelectPaymentWayActivity.class);
		Store.Order stored = StandIn.start().store.order(user.user_id, toPay.getStringExtra("order_id"));
		assertEquals(0, stored.order_state);
		// Cash on delivery: only the postage is paid online.
		assertEquals("15.00", stored.need_pay);
		assertEquals("科技园一路8号", stored.address.detail_address);

		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent()
				.putExtra("order_id", String.valueOf(stored.order_id)).putExtra("page", "3")).setup().get();
		StandIn.waitText(details, R.id.tv_order_sn, stored.order_sn);
		assertEquals("等待支付", StandIn.text(details, R.id.tv_order_state));
		assertEquals("银色", StandIn.text(details, R.id.tv_goods_rent_property));
		assertEquals("12", StandIn.text(details, R.id.tv_goods_size));
	}

	@Test
	public void payingIsRefusedAsNotPaidUntilTheProviderAnswersPaid() throws Exception {
		Store.User user = StandIn.loginAs("13900070002");
		Store.Order o = StandIn.order(user, "G1013", 131, "580.00", 0);
		SelectPaymentWayActivity pay = Robolectric.buildActivity(SelectPaymentWayActivity.class, new Intent()
				.putExtra("order_id", String.valueOf(o.order_id)).putExtra("order_sn", o.order_sn)).setup().get();
		pay.findViewById(R.id.rl_alipay).performClick();
		StandIn.waitToast("支付失败");
		assertEquals(0, o.order_state);

		Store store = StandIn.start().store;
		store.providerPaid = true;
		try {
			pay.findViewById(R.id.rl_wxpay).performClick();
			assertEquals("1", StandIn.started(pay, OrderDetailsActivity.class).getStringExtra("page"));
		} finally {
			store.providerPaid = false;
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, o.order_state);
	}

	@Test
	public void aMembersFreeRentalGoesThroughDefiniteLease() throws Exception {
		Store.User user = StandIn.loginAs("13900070003");
		user.certified = true;
		user.member_id = 5;
		user.free_number = 2;
		user.free_post_times = 1;
		StandIn.address(user);
		String start = String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400);
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("ext_id", "21")
				.putExtra("goods_unique_id", "G1002").putExtra("user_id", user.user_id).putExtra("time", start)
				.putExtra("size", "11")).setup().get();
		StandIn.waitText(order, R.id.tv_free_money_times, "2次");
		((CheckBox) order.findViewById(R.id.cb_agreement)).setChecked(true);
		order.findViewById(R.id.btn_submit_order).performClick();

		Intent toLease = StandIn.started(order, DefiniteLeaseActivity.class);
		DefiniteLeaseActivity lease = Robolectric.buildActivity(DefiniteLeaseActivity.class, toLease).setup().get();
		assertEquals("铂金会员", StandIn.text(lease, R.id.tv_memName));
		lease.findViewById(R.id.btn_sureRent).performClick();
		Intent details = StandIn.started(lease, OrderDetailsActivity.class);
		assertEquals("租赁成功", ShadowToast.getTextOfLatestToast());
		Store.Order o = StandIn.start().store.order(user.user_id, details.getStringExtra("order_id"));
		assertEquals(1, o.order_state);
		assertEquals("0.00", o.deposit);
		assertEquals(1, user.free_number);
		assertEquals(0, user.free_post_times);
	}

	@Test
	public void rentingWithNoDatePickedIsRefused() throws Exception {
		Store.User user = StandIn.loginAs("13900070004");
		SelectDateActivity select = openSelectDate(user, "G1005");
		chips(select, R.id.flowlayoutSD).getChildAt(0).performClick();
		select.findViewById(R.id.btn_selectdate2).performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void trackingShowsTheStandInsPage() throws Exception {
		Store.User user = StandIn.loginAs("13900070005");
		Store.Order o = StandIn.order(user, "G1011", 111, "3600.00", 3);
		o.send_company = "顺丰速递";
		o.send_sn = "SF7000123";
		o.send_time = o.order_create_time;
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent()
				.putExtra("order_id", String.valueOf(o.order_id)).putExtra("page", "1")).setup().get();
		StandIn.waitText(details, R.id.tv_order_flow_send_sn, "SF7000123");
		details.findViewById(R.id.btn_sendExpress).performClick();
		Intent track = StandIn.started(details, ExpressTrackActivity.class);
		ExpressTrackActivity page = Robolectric.buildActivity(ExpressTrackActivity.class, track).setup().get();
		String html = shadowOf((WebView) page.findViewById(R.id.wv_expressTrack)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("顺丰速递 SF7000123") && html.contains("已揽件"));
	}

	/** Each spec enables exactly the sizes it is made in, also after another spec was picked. */
	@Test
	public void aSpecEnablesEverySizeItIsMadeIn() throws Exception {
		Store.User user = StandIn.loginAs("13900070006");
		SelectDateActivity select = openSelectDate(user, "G1001");
		final ViewGroup sizes = chips(select, R.id.flowlayoutSize);
		chips(select, R.id.flowlayoutSD).getChildAt(0).performClick();
		StandIn.waitFor(() -> colour(sizes, "9") == GREY);
		assertEquals(DARK, colour(sizes, "11"));
		assertEquals(DARK, colour(sizes, "12"));
		assertEquals(DARK, colour(sizes, "13"));
		chips(select, R.id.flowlayoutSD).getChildAt(1).performClick();
		StandIn.waitFor(() -> colour(sizes, "10") == DARK);
		assertEquals(GREY, colour(sizes, "11"));
		assertEquals(DARK, colour(sizes, "12"));
		assertEquals(GREY, colour(sizes, "13"));
	}

	private static SelectDateActivity openSelectDate(Store.User user, String goods) throws Exception {
		Intent intent = new Intent().putExtra("goods_unique_id", goods).putExtra("user_id", user.user_id)
				.putExtra("type", "1").putExtra("goods_type_id", "2");
		final SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
		StandIn.waitFor(() -> chips(select, R.id.flowlayoutSD).getChildCount() > 0);
		return select;
	}

	private static ViewGroup chips(Activity a, int id) {
		return (ViewGroup) a.findViewById(id);
	}

	private static int colour(ViewGroup chips, String label) {
		for (int i = 0; i < chips.getChildCount(); i++) {
			TextView chip = (TextView) chips.getChildAt(i);
			if (chip.getText().toString().equals(label)) {
				return chip.getCurrentTextColor();
			}
		}
		throw new AssertionError("no chip " + label);
	}
}
