/*
 * Drives the order screens against orders put straight into server.Store. The tests cover the My
 * Orders tabs, load-more, cancelling, deleting, confirming receipt, renewing, buying out,
 * returning, paying and the service line. order(user, ...) takes the order state as its last
 * argument. A test then taps a button on the details page or a list row, confirms the dialog by
 * walking its views for 确定, waits for the toast, and reads the Store.Order fields the server
 * changed. list and listed look only at visible fragments, and tab waits until the order numbers
 * shown equal an exact list.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.fragment.CompletedOrderFragment;
import com.Qualatix.weartogether.fragment.MyRentFragment;
import com.Qualatix.weartogether.net.ServerSetting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void theTabsListTheOrdersByState() throws Exception {
		Store.User user = loginAs("13900080001");
		Store.Order unpaid = order(user, "G1013", 131, "580.00", 0);
		Store.Order shipping = order(user, "G1011", 111, "3600.00", 3);
		Store.Order inUse = order(user, "G1011", 112, "3600.00", 4);
		Store.Order cancelled = order(user, "G1005", 51, "399.00", 2);
		MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
		// The first tab is open already and lists every order, in reverse of the order they were
		// made; each other tab lists only the orders in its own state.
		tab(orders, 0, cancelled, inUse, shipping, unpaid);
		tab(orders, R.id.rb_menu_pendingPayment, unpaid);
		tab(orders, R.id.rb_menu_receivable, shipping);
		tab(orders, R.id.rb_menu_completed, inUse);
		tab(orders, R.id.rb_menu_cancel, cancelled);
	}

	/** A load-more of completed orders that cannot reach the server asks for the same page the next time. */
	@Test
	public void aFailedLoadMoreOfCompletedOrdersAsksForThatPageAgain() throws Exception {
		Store.User user = loginAs("13900080011");
		// Eleven completed orders are one more than the 10 the first page shows.
		for (int i = 0; i < 11; i++) {
			order(user, "G1011", 111, "3600.00", 4);
		}
		MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
		tap(orders, R.id.rb_menu_completed);
		waitFor(() -> listed(orders).size() == 10);
		CompletedOrderFragment completed = null;
		// The loop keeps the last CompletedOrderFragment it finds among the activity's fragments.
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			completed = f instanceof CompletedOrderFragment ? (CompletedOrderFragment) f : completed;
		}
		// Whatever unreachable() returns is written back to ServerSetting.PROPERTY in the finally,
		// so the retry below, and later tests, use it again.
		String server = unreachable();
		try {
			completed.onLoadMore();
			idle(3000);
			waitToast("网络错误...");
		} finally {
			System.setProperty(ServerSetting.PROPERTY, server);
		}
		// The retry brings in the eleventh order, which shows the failed call did not move the
		// list on past the page it missed.
		completed.onLoadMore();
		idle(3000);
		waitFor(() -> listed(orders).size() == 11);
	}

	@Test
	public void cancellingAnUnpaidOrderMovesItToTheCancelledTab() throws Exception {
		Store.Order o = order(loginAs("13900080002"), "G1013", 131, "580.00", 0);
		// act opens the details page with page extra 3, taps cancel, confirms and waits for 取消成功.
		act(o, "3", R.id.tv_cancelOrder, "取消成功");
		tab(open(MyOrderActivity.class, new Intent()), R.id.rb_menu_cancel, o);
	}

	@Test
	public void deletingAnOrderRemovesIt() throws Exception {
		Store.Order o = order(loginAs("13900080003"), "G1005", 51, "399.00", 2);
		MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
		tab(orders, 0, o);
		// Delete-all followed by the confirm sets the order's deleted flag and leaves the tab
		// empty.
		tap(orders, R.id.tv_deleteOrderAll);
		confirm();
		waitToast("删除成功");
		assertTrue(o.deleted && listed(orders).isEmpty());
	}

	@Test
	public void confirmingReceiptStartsTheRental() throws Exception {
		Store.Order o = order(loginAs("13900080004"), "G1011", 111, "3600.00", 3);
		act(o, "1", R.id.tv_confirmReceiptOD, "确认收货更新成功");
		assertEquals(4, o.order_state);
		// Confirming sets state 4 and a return time 30 days after the rental start, which is 30 ×
		// 86400 = 2,592,000 seconds later.
		assertEquals(o.start_rent_time + 30 * 86400, o.comeback_time);
	}

	@Test
	public void renewingSpendsAPrivilegeAndExtendsTheRental() throws Exception {
		Store.User user = loginAs("13900080005");
		// The user becomes a member with a far-off end date and one free privilege before the
		// order is made.
		user.member_id = 5;
		user.member_end = "2099-12-31";
		user.free_number = 1;
		Store.Order o = order(user, "G1011", 111, "0.00", 4);
		act(o, "1", R.id.tv_renewOD, "续租成功");
		// Renewing sets goods_rent_time to 60 and takes free_number from 1 to 0.
		assertEquals(60, o.goods_rent_time);
		assertEquals(0, user.free_number);
	}

	@Test
	public void aBuyOutTheDepositCoversIsPaidFromTheDeposit() throws Exception {
		Store.Order o = order(loginAs("13900080006"), "G1013", 131, "600.00", 4);
		act(o, "1", R.id.tv_buyoutOD, "买断成功");
		// The buy-out sets state 5 and leaves a deposit of 20.00 on the order made with 600.00.
		assertEquals(5, o.order_state);
		assertEquals("20.00", o.deposit);
	}

	@Test
	public void aListBuyOutTheDepositCoversKeepsTheRestAndARowShowsOnlyItsOwnButtons() throws Exception {
		Store.User user = loginAs("13900080010");
		Store.Order inUse = order(user, "G1013", 131, "600.00", 4);
		order(user, "G1011", 111, "3600.00", 8);
		MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
		ListView list = null;
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			// The loop keeps the list xlv_complete from the last MyRentFragment found.
			list = f instanceof MyRentFragment ? (ListView) f.getView().findViewById(R.id.xlv_complete) : list;
		}
		waitFor(() -> listed(orders).size() == 2);
		// Row 2 is the older, in-use order, coming after the header and the newer order in state
		// 8.
		View row = row(list, 2);
		freshClicks();
		row.findViewById(R.id.tv_buy_compelet_order).performClick();
		BuyoutOrRenewActivity buy = open(BuyoutOrRenewActivity.class, started(orders, BuyoutOrRenewActivity.class));
		// The deposit covers the buy-out, so ¥0.00 is due.
		assertEquals("¥0.00", text(buy, R.id.tv_needPayMoney));
		tap(buy, R.id.btn_pay);
		waitToast("买断成功");
		assertEquals(5, inUse.order_state);
		assertEquals("20.00", inUse.deposit);
		// The in-use row's view reused for the order on its way back shows none of its buttons.
		list.getAdapter().getView(1, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.rl_diyihang).getVisibility());
	}

	/** Cancelling an unpaid order in the list hides its own pay and cancel buttons, not the last-bound row's. */
	@Test
	public void cancellingInTheUnpaidListHidesThatRowsButtons() throws Exception {
		Store.User user = loginAs("13900080013");
		Store.Order first = order(user, "G1013", 131, "580.00", 0);
		Store.Order second = order(user, "G1005", 51, "399.00", 0);
		MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
		tab(orders, R.id.rb_menu_pendingPayment, second, first);
		ListView list = list(orders, R.id.xlv_complete);
		// Row 2 holds the first, older order and row 1 the second, so the tapped row is not the
		// last one bound.
		View cancelled = row(list, 2);
		View last = row(list, 1);
		cancelled.findViewById(R.id.tv_cancellationOrderPending).performClick();
		confirm();
		waitToast("取消成功");
		// Each view is bound again to its own position so the checks see the adapter's state after
		// the cancel.
		list.getAdapter().getView(2, cancelled, list);
		list.getAdapter().getView(1, last, list);
		assertEquals(View.GONE, cancelled.findViewById(R.id.tv_paymentPending).getVisibility());
		// The other unpaid row still offers its pay button.
		assertEquals(View.VISIBLE, last.findViewById(R.id.tv_paymentPending).getVisibility());
	}

	/** A waiting order cancelled in the to-receive list keeps no action row, nor does a reused shipping row. */
	@Test
	public void aCancelledWaitingOrderAndAReusedRowShowNoActionRow() throws Exception {
		Store.User user = loginAs("13900080012");
		Store.Order waiting = order(user, "G1013", 131, "580.00", 1);
		Store.Order shipping = order(user, "G1011", 111, "3600.00", 3);
		MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
		tab(orders, R.id.rb_menu_receivable, shipping, waiting);
		ListView list = list(orders, R.id.xlv_allorder);
		// Row 2 holds the waiting order and row 1 the shipping one, whose action row starts out
		// visible.
		View row = row(list, 2);
		View other = row(list, 1);
		assertEquals(View.VISIBLE, other.findViewById(R.id.rl_diYihang).getVisibility());
		row.findViewById(R.id.tv_cancelHoursOrderAction).performClick();
		confirm();
		waitToast("取消成功");
		list.getAdapter().getView(2, row, list);
		// The shipping row's view is reused for position 2, the order now cancelled, and must hide
		// its action row.
		list.getAdapter().getView(2, other, list);
		assertEquals(View.GONE, row.findViewById(R.id.rl_diErhang).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.rl_diYihang).getVisibility());
	}

	@Test
	public void aReturnStoresItsTrackingNumberAndAnEmptyOneIsRefused() throws Exception {
		Store.Order o = order(loginAs("13900080007"), "G1011", 111, "3600.00", 4);
		OrderDetailsActivity details = details(o, "1");
		tap(details, R.id.tv_returnOD);
		ReturnActivity back = open(ReturnActivity.class, started(details, ReturnActivity.class));
		// An empty tracking number is refused at once with a toast, which is checked here without
		// waiting.
		tap(back, R.id.btn_return);
		assertEquals("快递单号为空", ShadowToast.getTextOfLatestToast());
		type(back, R.id.et_expressNum, "SF8000456");
		tap(back, R.id.btn_return);
		waitToast("更新物流成功");
		// A stored return sets state 8 and records the tracking number in comeback_sn.
		assertEquals(8, o.order_state);
		assertEquals("SF8000456", o.comeback_sn);
	}

	@Test
	public void payingAPendingOrderIsRefusedAsNotPaid() throws Exception {
		Store.User user = loginAs("13900080008");
		user.certified = true;
		Store.Order o = order(user, "G1013", 131, "580.00", 0);
		OrderDetailsActivity details = details(o, "3");
		tap(details, R.id.tv_paymentOD);
		UncompletePayment pay = open(UncompletePayment.class, started(details, UncompletePayment.class));
		// The pay page shows ¥595.00 for the order made with 580.00.
		waitText(pay, R.id.tv_payMoney, "¥595.00");
		tap(pay, R.id.rl_alipay);
		waitToast("支付失败");
		// The failed online payment leaves the order unpaid, in state 0.
		assertEquals(0, o.order_state);
	}

	@Test
	public void theServiceLineRowDialsItsNumber() throws Exception {
		OrderDetailsActivity details = details(order(loginAs("13900080009"), "G1011", 111, "3600.00", 4), "1");
		tap(details, R.id.rl_cellMe);
		Intent dial = shadowOf(details).getNextStartedActivity();
		// The row starts a dial Intent rather than a call, with a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:075500000000", dial.getDataString());
	}

	/** Opens the tab (0: the first, open already) and waits until it lists just these orders. */
	private static void tab(MyOrderActivity a, int button, Store.Order... orders) throws Exception {
		// A button of 0 means the tab is already on screen, so nothing is tapped.
		if (button != 0) {
			tap(a, button);
		}
		List<String> sns = new ArrayList<String>();
		for (Store.Order o : orders) {
			sns.add(o.order_sn);
		}
		// The wait needs an exact match in the same order, so an extra, missing or reordered row
		// keeps it waiting.
		waitFor(() -> listed(a).equals(sns));
	}

	/** The list id of the visible tab. */
	private static ListView list(MyOrderActivity a, int id) {
		ListView list = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Among visible fragments whose view holds the id, the last one found wins; null comes
			// back if none holds it.
			list = f.isVisible() && f.getView().findViewById(id) != null ? (ListView) f.getView().findViewById(id) : list;
		}
		return list;
	}

	/** The order numbers listed by the visible tab. */
	private static List<String> listed(MyOrderActivity a) {
		List<String> sns = new ArrayList<String>();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only visible fragments are searched, in both list ids the tabs use; a hidden
			// fragment gets an empty id array and adds nothing.
			for (int id : f.isVisible() ? new int[] {R.id.xlv_complete, R.id.xlv_allorder} : new int[0]) {
				ListAdapter rows = f.getView().findViewById(id) == null ? null : ((ListView) f.getView().findViewById(id)).getAdapter();
				for (int i = 0; rows != null && i < rows.getCount(); i++) {
					// Only order rows are collected; headers and any other items are skipped.
					if (rows.getItem(i) instanceof HavPayOrder.Data) {
						sns.add(((HavPayOrder.Data) rows.getItem(i)).order_sn);
					}
				}
			}
		}
		return sns;
	}

	/** On the order's details page, taps the button, confirms its dialog and waits for the toast. */
	private static void act(Store.Order o, String page, int button, String toast) throws Exception {
		// details(o, page) opens the order's details page, and the button is tapped there.
		tap(details(o, page), button);
		confirm();
		waitToast(toast);
	}

	/** Waits for the dialog and presses its 确定. */
	private static void confirm() throws Exception {
		// The dialog may appear later than the tap, so the latest dialog is awaited before its
		// views are walked.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static void click(View view) {
		// The walk is depth-first, and each TextView reading 确定 gets clicked; all other text is
		// left alone.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals("确定")) {
			view.performClick();
		}
		// Only a ViewGroup has children to visit, so the walk stops at leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			click(((ViewGroup) view).getChildAt(i));
		}
	}
}
