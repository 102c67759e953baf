/*
 * Drives the rental flow through Robolectric screens against the local test server: picking a
 * spec, size and date, submitting an order, paying for it, a member's free rental, tracking a
 * shipment, and how spec and size chips enable each other. Each test logs in its own phone number
 * with StandIn.loginAs and seeds the user or an order in the shared Store. It then opens screens
 * with open, follows the intents they start with started, and polls for replies with waitText,
 * waitToast and waitFor. The helpers at the end read the chip rows of SelectDateActivity by index
 * or by label.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RentTest {
	/**
	 * Text colours the tests read off spec and size chips: DARK is asserted where a chip is
	 * enabled and GREY where it is disabled, and a picked spec shows Color.WHITE instead.
	 */
	private static final int DARK = Color.rgb(50, 50, 50), GREY = Color.rgb(204, 204, 204);

	@Test
	public void rentingStoresTheOrderItsDetailsShow() throws Exception {
		Store.User user = loginAs("13900070001");
		user.certified = true;
		address(user);
		SelectDateActivity select = selectDate("G1005");
		// Picks the first spec and the size chip at index 3, which the details screen later shows
		// as size "12"; the first date is then picked before confirming.
		chip(select, R.id.flowlayoutSD, 0).performClick();
		chip(select, R.id.flowlayoutSize, 3).performClick();
		tap(select, R.id.tv_date1);
		tap(select, R.id.btn_selectdate2);
		OrderActivity order = open(OrderActivity.class, started(select, OrderActivity.class));
		waitText(order, R.id.tv_goods_name, "简约素圈银戒");
		// 王芳 is the name StandIn.address gives the default address, so this waits until the order
		// screen has loaded the address.
		waitText(order, R.id.tv_addressee, "王芳");
		((CheckBox) order.findViewById(R.id.cb_agreement)).setChecked(true);
		((CheckBox) order.findViewById(R.id.cb_cod)).setChecked(true);
		tap(order, R.id.btn_submit_order);
		// The submitted order's id comes back only as an extra on the payment screen's intent, and
		// the test looks the order up in the store under the user.
		String id = started(order, SelectPaymentWayActivity.class).getStringExtra("order_id");
		Store.Order o = start().store.order(user.user_id, id);
		// Cash on delivery: only the postage is paid online.
		assertEquals("15.00", o.need_pay);
		OrderDetailsActivity details = details(o, "3");
		assertEquals("等待支付", text(details, R.id.tv_order_state));
		assertEquals("银色", text(details, R.id.tv_goods_rent_property));
		assertEquals("12", text(details, R.id.tv_goods_size));
	}

	@Test
	public void payingIsRefusedAsNotPaidUntilTheProviderPays() throws Exception {
		// Seeds an order in state 0 with a deposit of 580.00; the helper adds the 15.00 postage,
		// so need_pay is 595.00.
		Store.Order o = order(loginAs("13900070002"), "G1013", 131, "580.00", 0);
		SelectPaymentWayActivity pay = open(SelectPaymentWayActivity.class, new Intent()
				.putExtra("order_id", String.valueOf(o.order_id)).putExtra("order_sn", o.order_sn));
		tap(pay, R.id.rl_alipay);
		// While the provider does not pay, the Alipay row ends in the failure toast and the order
		// stays in state 0.
		waitToast("支付失败");
		assertEquals(0, o.order_state);
		// providerPaid sits on the server that the whole test JVM shares, so the finally block
		// resets it; without the reset, later tests would see payments go through.
		start().store.providerPaid = true;
		try {
			tap(pay, R.id.rl_wxpay);
			// Once paid, the screen opens the order's details on page "1".
			assertEquals("1", started(pay, OrderDetailsActivity.class).getStringExtra("page"));
		} finally {
			start().store.providerPaid = false;
		}
		assertEquals(1, o.order_state);
	}

	@Test
	public void aMembersFreeRentalGoesThroughDefiniteLease() throws Exception {
		Store.User user = loginAs("13900070003");
		user.certified = true;
		user.member_id = 5;
		user.member_end = "2099-12-31";
		user.free_number = 2;
		user.free_post_times = 1;
		address(user);
		// The lease start is three days ahead in epoch seconds: now/1000 + 3 × 86400, that is now
		// + 259200.
		String time = String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400);
		// Opens the order screen directly, passing spec, size, goods, user and start time as
		// extras instead of going through SelectDateActivity.
		OrderActivity order = open(OrderActivity.class, new Intent().putExtra("ext_id", "21").putExtra("size", "11")
				.putExtra("goods_unique_id", "G1002").putExtra("user_id", user.user_id).putExtra("time", time));
		// free_number 2 is shown as "2次".
		waitText(order, R.id.tv_free_money_times, "2次");
		((CheckBox) order.findViewById(R.id.cb_agreement)).setChecked(true);
		tap(order, R.id.btn_submit_order);
		// For this member, submitting opens DefiniteLeaseActivity rather than the payment screen.
		DefiniteLeaseActivity lease = open(DefiniteLeaseActivity.class, started(order, DefiniteLeaseActivity.class));
		assertEquals("铂金会员", text(lease, R.id.tv_memName));
		tap(lease, R.id.btn_sureRent);
		String id = started(lease, OrderDetailsActivity.class).getStringExtra("order_id");
		assertEquals("租赁成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, start().store.order(user.user_id, id).order_state);
		// Confirming the lease uses up one free rental and one free postage: 2 becomes 1 and 1
		// becomes 0.
		assertEquals(1, user.free_number);
		assertEquals(0, user.free_post_times);
	}

	@Test
	public void rentingWithNoDatePickedIsRefused() throws Exception {
		loginAs("13900070004");
		SelectDateActivity select = selectDate("G1005");
		chip(select, R.id.flowlayoutSD, 0).performClick();
		// Confirms with a spec picked but no date.
		tap(select, R.id.btn_selectdate2);
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		// After the refusal, no screen has been started.
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void trackingShowsTheStandInsPage() throws Exception {
		Store.Order o = order(loginAs("13900070005"), "G1011", 111, "3600.00", 3);
		o.send_company = "顺丰速递";
		o.send_sn = "SF7000123";
		o.send_time = o.order_create_time;
		OrderDetailsActivity details = details(o, "1");
		tap(details, R.id.btn_sendExpress);
		ExpressTrackActivity page = open(ExpressTrackActivity.class, started(details, ExpressTrackActivity.class));
		// The tracking page reaches the WebView as HTML through loadDataWithBaseURL, and the
		// shadow keeps the last data so the test can search it.
		String html = shadowOf((WebView) page.findViewById(R.id.wv_expressTrack)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("顺丰速递 SF7000123") && html.contains("已揽件"));
	}

	/** Each spec enables exactly the sizes it is made in, also after another spec was picked. */
	@Test
	public void aSpecEnablesEverySizeItIsMadeIn() throws Exception {
		loginAs("13900070006");
		SelectDateActivity select = selectDate("G1001");
		chip(select, R.id.flowlayoutSD, 0).performClick();
		// The colours change only after the main looper runs the work the click posted, so the
		// first check polls; once size 9 is grey, the other sizes are read directly.
		waitFor(() -> size(select, "9") == GREY);
		assertEquals(DARK, size(select, "11"));
		assertEquals(DARK, size(select, "12"));
		assertEquals(DARK, size(select, "13"));
		// Picking the second spec recolours the same size row: 10 becomes enabled, 11 and 13 turn
		// grey, and 12 stays enabled.
		chip(select, R.id.flowlayoutSD, 1).performClick();
		waitFor(() -> size(select, "10") == DARK);
		assertEquals(DARK, size(select, "12"));
		assertEquals(GREY, size(select, "11"));
		assertEquals(GREY, size(select, "13"));
	}

	/** Each size enables every spec made in it, a tap keeps every allowed chip, and a new size drops the old specs. */
	@Test
	public void aSizeEnablesEverySpecMadeInIt() throws Exception {
		loginAs("13900070007");
		SelectDateActivity select = selectDate("G1001");
		chip(select, R.id.flowlayoutSD, 0).performClick();
		waitFor(() -> size(select, "9") == GREY);
		// Picking size 13 leaves size 11 enabled and, once the looper has run, greys the second
		// spec.
		sizeChip(select, "13").performClick();
		assertEquals(DARK, size(select, "11"));
		waitFor(() -> colour(select, 1) == GREY);
		sizeChip(select, "12").performClick();
		waitFor(() -> colour(select, 1) == DARK);
		// The first spec, still picked, shows white.
		assertEquals(Color.WHITE, colour(select, 0));
		// Unpicking the first spec and picking the second leaves the first enabled: size 12 allows both.
		chip(select, R.id.flowlayoutSD, 0).performClick();
		chip(select, R.id.flowlayoutSD, 1).performClick();
		assertEquals(DARK, colour(select, 0));
		waitFor(() -> size(select, "10") == DARK);
		// Picking size 10 then greys the first spec.
		sizeChip(select, "10").performClick();
		waitFor(() -> colour(select, 0) == GREY);
	}

	/** The product's 选择日期 opens SelectDateActivity, as the app goes. */
	private static SelectDateActivity selectDate(String goods) throws Exception {
		// Resets the fast-click guard first, so the tap on the date button below is not taken for
		// a quick repeat of an earlier tap.
		freshClicks();
		ProductDetailsActivity product = open(ProductDetailsActivity.class, new Intent().putExtra("goods_unique_id", goods));
		// The product details have loaded once their loading overlay is gone, and only then is the
		// button tapped.
		waitFor(() -> product.findViewById(R.id.rl_loadingProductDetails).getVisibility() == View.GONE);
		tap(product, R.id.Rl_btn_selectdate);
		SelectDateActivity select = open(SelectDateActivity.class, started(product, SelectDateActivity.class));
		// Returns only once the spec row has chips, since callers index into it straight away.
		waitFor(() -> ((ViewGroup) select.findViewById(R.id.flowlayoutSD)).getChildCount() > 0);
		return select;
	}

	private static TextView chip(SelectDateActivity a, int row, int i) {
		return (TextView) ((ViewGroup) a.findViewById(row)).getChildAt(i);
	}

	/** The text colour of the size chip with that label. */
	private static int size(SelectDateActivity a, String label) {
		return sizeChip(a, label).getCurrentTextColor();
	}

	/** The size chip with that label. */
	private static TextView sizeChip(SelectDateActivity a, String label) {
		// Walks the size row until a label matches; the loop has no bound, so if no label matches,
		// getChildAt runs past the end and returns null, and the call throws NullPointerException.
		for (int i = 0; ; i++) {
			if (chip(a, R.id.flowlayoutSize, i).getText().toString().equals(label)) {
				return chip(a, R.id.flowlayoutSize, i);
			}
		}
	}

	/** The text colour of the i-th spec chip. */
	private static int colour(SelectDateActivity a, int i) {
		return chip(a, R.id.flowlayoutSD, i).getCurrentTextColor();
	}
}
