/*
 * Covers the second-hand trading screens and two side screens against the local test server: the
 * account balance, a used item's details, buying that item with and without a paying provider, the
 * price toggles, a picker dialog, the common-problem tabs and a delayed long-press popup. Screens
 * are opened with StandIn.open and replies are awaited with waitFor. detail() and order() chain
 * the used item 1 screen into its order screen.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.Qualatix.weartogether.fragment.LeaseAgreementFragment;
import com.Qualatix.weartogether.fragment.LeaseFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SecondhandTest {

	@Before
	public void setUp() throws Exception {
		// Starts the server and sets the app's server property before any screen opens, which the
		// tests that never call loginAs also need.
		start();
	}

	@Test
	public void secondhandAccountShowsTheStandInsMoney() throws Exception {
		Store.User u = loginAs("13800001201");
		// Seeded after login but before the screen opens, so the screen's request reads it; it is
		// shown with a ¥ prefix.
		u.used_money = "128.50";
		final SecondhandTradeActivity a = open(SecondhandTradeActivity.class, null);
		waitFor(() -> text(a, R.id.tv_user_used_money).equals("¥128.50"));
	}

	@Test
	public void usedItemDetailsShowTheStandInsItem() throws Exception {
		loginAs("13800001202");
		final SecondhandGoodsDetailActivity a = detail();
		assertEquals("¥1200.00", text(a, R.id.tv_attornPrice));
		assertEquals("9成新", text(a, R.id.tv_goods_use_state));
		// Each of the item's two images becomes one child of the image strip.
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_images)).getChildCount());
	}

	@Test
	public void buyingIsRefusedUnpaidAndStoresTheShownTotalOncePaid() throws Exception {
		final Store.User u = loginAs("13800001203");
		address(u);
		final SecondhandOrderActivity order = order();
		// The address line joins the province, city, region and detail of the address that
		// StandIn.address stores.
		waitFor(() -> text(order, R.id.tv_detailedAddressSH).equals("广东省深圳市南山区科技园一路8号"));
		order.findViewById(R.id.sb_refurbished).performClick();
		// The refurbishing switch raises the total from ¥1200 to ¥1350, an increase of 150.
		assertEquals("¥1350", text(order, R.id.tv_total));

		order.findViewById(R.id.btn_secondhandBuy).performClick();
		SelectPaymentWaySecondhandActivity sheet = open(SelectPaymentWaySecondhandActivity.class,
				shadowOf(order).getNextStartedActivity());
		tap(sheet, R.id.rl_alipay);
		waitToast("支付失败");
		// A refused payment stores no used order and keeps the sheet open for another try.
		assertTrue(u.used_orders.isEmpty() && !sheet.isFinishing());
		// Reset in finally because the flag sits on the server shared by every test in the JVM.
		start().store.providerPaid = true;
		try {
			tap(sheet, R.id.rl_wxpay);
			waitToast("支付成功");
		} finally {
			start().store.providerPaid = false;
		}
		assertTrue(sheet.isFinishing());
		Map<String, String> stored = u.used_orders.get(0);
		// The stored total is the shown ¥1350 without the sign, and the stored address holds only
		// province, city and region.
		assertEquals("1350", stored.get("order_all_price"));
		assertEquals("1", stored.get("goods_id"));
		assertEquals("广东省深圳市南山区", stored.get("order_address"));
	}

	@Test
	public void togglingAppraisalChangesTheShownTotal() throws Exception {
		loginAs("13800001204");
		SecondhandOrderActivity order = order();
		assertEquals("¥1200", text(order, R.id.tv_total));
		View appraisal = order.findViewById(R.id.sb_appraisal);
		appraisal.performClick();
		// Appraisal adds 80 (1200 becomes 1280), and a second click takes it off again.
		assertEquals("¥1280", text(order, R.id.tv_total));
		appraisal.performClick();
		assertEquals("¥1200", text(order, R.id.tv_total));
	}

	@Test
	public void pickerChoiceShowsInItsRow() {
		IssueSecondhandActivity a = open(IssueSecondhandActivity.class, null);
		a.findViewById(R.id.rl_oldOrNew).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((NumberPicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setValue(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle(0) runs what the button click posted before the row is read.
		idle(0);
		assertEquals("项链", text(a, R.id.tv_oldOrNew));
	}

	@Test
	public void bothCommonProblemTabsOpen() {
		CommonProblemActivity a = open(CommonProblemActivity.class, null);
		// The lease tab is added first and shown on open, so it is fragment 0.
		Fragment lease = a.getSupportFragmentManager().getFragments().get(0);
		assertTrue(lease instanceof LeaseFragment && lease.isVisible());
		assertTrue(texts(lease.getView()).get(0).startsWith("1. 如何租赁"));

		a.findViewById(R.id.rb_menuAgreement).performClick();
		idle(0);
		// The agreement fragment is added on the switch and becomes fragment 1, while the lease
		// fragment stays in the list but is no longer visible.
		Fragment agreement = a.getSupportFragmentManager().getFragments().get(1);
		assertTrue(agreement instanceof LeaseAgreementFragment && agreement.isVisible());
		assertFalse(lease.isVisible());
		assertTrue(texts(agreement.getView()).get(0).startsWith("租赁使用协议"));
	}

	/** The menu opens after a second and closes with the screen; a screen closed sooner shows none. */
	@Test
	public void longPressMenuOpensItsPopupAndGoesWithTheScreen() {
		ActivityController<LongPressMenuActivity> screen = Robolectric.buildActivity(LongPressMenuActivity.class).setup();
		// Advances the looper clock by one second so the popup's delayed show runs.
		idle(1000);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_menu_pop);
		assertEquals(4, menu.getAdapter().getCount());
		screen.pause().stop().destroy();
		assertFalse(popup.isShowing());
		// A second screen is destroyed before its second is up; after the clock then advances, the
		// latest popup window is not showing.
		Robolectric.buildActivity(LongPressMenuActivity.class).setup().pause().stop().destroy();
		idle(1000);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	private static SecondhandGoodsDetailActivity detail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondhandGoodsDetailActivity.class);
		intent.putExtra("goods_id", "1");
		final SecondhandGoodsDetailActivity a = open(SecondhandGoodsDetailActivity.class, intent);
		waitFor(() -> text(a, R.id.tv_goodsName).equals("18K金玫瑰吊坠"));
		return a;
	}

	/** The order screen, opened by buying used item 1 on its details screen. */
	private static SecondhandOrderActivity order() throws Exception {
		SecondhandGoodsDetailActivity detail = detail();
		detail.findViewById(R.id.btn_secondhandBuy).performClick();
		return open(SecondhandOrderActivity.class, shadowOf(detail).getNextStartedActivity());
	}
}
