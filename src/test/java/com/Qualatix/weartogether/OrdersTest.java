package com.Qualatix.weartogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Qualatix.weartogether.bean.HavPayOrder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void theTabsListTheOrdersByState() throws Exception {
		Store.User user = StandIn.loginAs("13900080001");
		Store.Order unpaid = StandIn.order(user, "G1013", 131, "580.00", 0);
		Store.Order shipping = StandIn.order(user, "G1011", 111, "3600.00", 3);
		Store.Order inUse = StandIn.order(user, "G1011", 112, "3600.00", 4);
		Store.Order cancelled = StandIn.order(user, "G1005", 51, "399.00", 2);
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		tab(orders, 0, unpaid, shipping, inUse, cancelled);
		tab(orders, R.id.rb_menu_pendingPayment, unpaid);
		tab(orders, R.id.rb_menu_receivable, shipping);
		tab(orders, R.id.rb_menu_completed, inUse);
		tab(orders, R.id.rb_menu_cancel, cancelled);
	}

	@Test
	public void cancellingAnUnpaidOrderMovesItToTheCancelledTab() throws Exception {
		Store.User user = StandIn.loginAs("13900080002");
		Store.Order o = StandIn.order(user, "G1013", 131, "580.00", 0);
		details(o, "3").findViewById(R.id.tv_cancelOrder).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		StandIn.waitToast("取消成功");
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		tab(orders, R.id.rb_menu_cancel, o);
	}

	@Test
	public void deletingAnOrderRemovesIt() throws Exception {
		Store.User user = StandIn.loginAs("13900080003");
		Store.Order o = StandIn.order(user, "G1005", 51, "399.00", 2);
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		tab(orders, 0, o);
		orders.findViewById(R.id.tv_deleteOrderAll).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		StandIn.waitToast("删除成功");
		assertTrue(o.deleted);
		assertTrue(listed(orders).isEmpty());
	}

	@Test
	public void confirmingReceiptStartsTheRental() throws Exception {
		Store.User user = StandIn.loginAs("13900080004");
		Store.Order o = StandIn.order(user, "G1011", 111, "3600.00", 3);
		details(o, "1").findViewById(R.id.tv_confirmReceiptOD).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		StandIn.waitToast("确认收货更新成功");
		assertEquals(4, o.order_state);
		assertEquals(o.start_rent_time + 30 * 86400, o.comeback_time);
	}

	@Test
	public void renewingSpendsAPrivilegeAndExtendsTheRental() throws Exception {
		Store.User user = StandIn.loginAs("13900080005");
		user.member_id = 5;
		user.free_number = 1;
		Store.Order o = StandIn.order(user, "G1011", 111, "0.00", 4);
		details(o, "1").findViewById(R.id.tv_renewOD).performClick();
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		StandIn.waitToast("续租成功");
		assertEquals(60, o.goods_rent_time);
		assertEquals(0, user.free_number);
	}

	@Test
	public void aBuyOutTheDepositCoversIsPaidFromTheDeposit() throws Exception {
		Store.User user = StandIn.loginAs("13900080006");
		Store.Order o = StandIn.order(user, "G1013", 131, "580.00", 4);
		details(o, "1").findViewById(R.id.tv_buyoutOD).performClick();
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		StandIn.waitToast("买断成功");
		assertEquals(5, o.order_state);
		assertEquals("0.00", o.deposit);
	}

	@Test
	public void aReturnStoresItsTrackingNumberAndAnEmptyOneIsRefused() throws Exception {
		Store.User user = StandIn.loginAs("13900080007");
		Store.Order o = StandIn.order(user, "G1011", 111, "3600.00", 4);
		OrderDetailsActivity details = details(o, "1");
		details.findViewById(R.id.tv_returnOD).performClick();
		Intent toReturn = StandIn.started(details, ReturnActivity.class);
		ReturnActivity back = Robolectric.buildActivity(ReturnActivity.class, toReturn).setup().get();
		back.findViewById(R.id.btn_return).performClick();
		assertEquals("快递单号为空", ShadowToast.getTextOfLatestToast());
		((EditText) back.findViewById(R.id.et_expressNum)).setText("SF8000456");
		back.findViewById(R.id.btn_return).performClick();
		StandIn.waitToast("更新物流成功");
		assertEquals(8, o.order_state);
		assertEquals("SF8000456", o.comeback_sn);
	}

	@Test
	public void payingAPendingOrderIsRefusedAsNotPaid() throws Exception {
		Store.User user = StandIn.loginAs("13900080008");
		user.certified = true;
		Store.Order o = StandIn.order(user, "G1013", 131, "580.00", 0);
		OrderDetailsActivity details = details(o, "3");
		details.findViewById(R.id.tv_paymentOD).performClick();
		Intent toPay = StandIn.started(details, UncompletePayment.class);
		UncompletePayment pay = Robolectric.buildActivity(UncompletePayment.class, toPay).setup().get();
		StandIn.waitText(pay, R.id.tv_payMoney, "¥595.00");
		pay.findViewById(R.id.rl_alipay).performClick();
		StandIn.waitToast("支付失败");
		assertEquals(0, o.order_state);
	}

	@Test
	public void theServiceLineRowDialsItsNumber() throws Exception {
		Store.User user = StandIn.loginAs("13900080009");
		OrderDetailsActivity details = details(StandIn.order(user, "G1011", 111, "3600.00", 4), "1");
		details.findViewById(R.id.rl_cellMe).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:075500000000", dial.getDataString());
	}

	private static OrderDetailsActivity details(Store.Order o, String page) throws Exception {
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent()
				.putExtra("order_id", String.valueOf(o.order_id)).putExtra("page", page)).setup().get();
		StandIn.waitText(details, R.id.tv_order_sn, o.order_sn);
		return details;
	}

	/** Opens the tab (0: the first, already open) and checks it lists exactly the orders given. */
	private static void tab(final MyOrderActivity a, int button, final Store.Order... orders) throws Exception {
		if (button != 0) {
			a.findViewById(button).performClick();
		}
		List<String> sns = new ArrayList<String>();
		for (Store.Order o : orders) {
			sns.add(o.order_sn);
		}
		StandIn.waitFor(() -> listed(a).size() == sns.size() && listed(a).containsAll(sns));
	}

	/** The order numbers in the visible tab's list. */
	private static List<String> listed(MyOrderActivity a) {
		List<String> sns = new ArrayList<String>();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				ListView list = (ListView) f.getView().findViewById(R.id.xlv_complete);
				list = list != null ? list : (ListView) f.getView().findViewById(R.id.xlv_allorder);
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					if (list.getAdapter().getItem(i) instanceof HavPayOrder.Data) {
						sns.add(((HavPayOrder.Data) list.getAdapter().getItem(i)).order_sn);
					}
				}
			}
		}
		return sns;
	}

	private static void click(View view, String label) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				click(((ViewGroup) view).getChildAt(i), label);
			}
		}
	}
}
