package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Qualatix.weartogether.fragment.LeaseAgreementFragment;
import com.Qualatix.weartogether.fragment.LeaseFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SecondhandTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void secondhandAccountShowsTheStandInsMoney() throws Exception {
		Store.User u = StandIn.loginAs("13800001201");
		u.used_money = "128.50";
		final SecondhandTradeActivity a = Robolectric.buildActivity(SecondhandTradeActivity.class).setup().get();
		StandIn.waitFor(() -> text(a, R.id.tv_user_used_money).equals("¥128.50"));
	}

	@Test
	public void usedItemDetailsShowTheStandInsItem() throws Exception {
		StandIn.loginAs("13800001202");
		final SecondhandGoodsDetailActivity a = detail();
		assertEquals("¥1200.00", text(a, R.id.tv_attornPrice));
		assertEquals("9成新", text(a, R.id.tv_goods_use_state));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_images)).getChildCount());
	}

	@Test
	public void buyingSendsTheShownTotalAndTheStandInStoresTheOrder() throws Exception {
		final Store.User u = StandIn.loginAs("13800001203");
		Store.Address home = new Store.Address();
		home.user_name = "钱九";
		home.user_phone = "13712345678";
		home.province = "江苏省";
		home.city = "南京市";
		home.region = "鼓楼区";
		home.detail_address = "中山路3号";
		home.is_default = 1;
		u.addresses.add(home);
		final SecondhandOrderActivity order = order();
		StandIn.waitFor(() -> text(order, R.id.tv_detailedAddressSH).equals("江苏省南京市鼓楼区中山路3号"));
		order.findViewById(R.id.sb_refurbished).performClick();
		assertEquals("¥1350", text(order, R.id.tv_total));

		order.findViewById(R.id.btn_secondhandBuy).performClick();
		Robolectric.buildActivity(SelectPaymentWaySecondhandActivity.class, shadowOf(order).getNextStartedActivity())
				.setup().get().findViewById(R.id.rl_alipay).performClick();
		StandIn.waitFor(() -> u.used_orders.size() == 1);
		Map<String, String> stored = u.used_orders.get(0);
		assertEquals("1350", stored.get("order_all_price"));
		assertEquals("1", stored.get("goods_id"));
		assertEquals("江苏省南京市鼓楼区", stored.get("order_address"));
	}

	@Test
	public void togglingAppraisalChangesTheShownTotal() throws Exception {
		StandIn.loginAs("13800001204");
		SecondhandOrderActivity order = order();
		assertEquals("¥1200", text(order, R.id.tv_total));
		View appraisal = order.findViewById(R.id.sb_appraisal);
		appraisal.performClick();
		assertEquals("¥1280", text(order, R.id.tv_total));
		appraisal.performClick();
		assertEquals("¥1200", text(order, R.id.tv_total));
	}

	@Test
	public void pickerChoiceShowsInItsRow() {
		IssueSecondhandActivity a = Robolectric.buildActivity(IssueSecondhandActivity.class).setup().get();
		a.findViewById(R.id.rl_oldOrNew).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((NumberPicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setValue(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("项链", text(a, R.id.tv_oldOrNew));
	}

	@Test
	public void bothCommonProblemTabsOpen() {
		CommonProblemActivity a = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment lease = a.getSupportFragmentManager().getFragments().get(0);
		assertTrue(lease instanceof LeaseFragment && lease.isVisible());
		assertTrue(FoundationTest.texts(lease.getView()).get(0).startsWith("1. 如何租赁"));

		a.findViewById(R.id.rb_menuAgreement).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment agreement = a.getSupportFragmentManager().getFragments().get(1);
		assertTrue(agreement instanceof LeaseAgreementFragment && agreement.isVisible());
		assertFalse(lease.isVisible());
		assertTrue(FoundationTest.texts(agreement.getView()).get(0).startsWith("租赁使用协议"));
	}

	@Test
	public void longPressMenuOpensItsPopup() {
		Robolectric.buildActivity(LongPressMenuActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_menu_pop);
		assertEquals(4, menu.getAdapter().getCount());
	}

	private static SecondhandGoodsDetailActivity detail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondhandGoodsDetailActivity.class);
		intent.putExtra("goods_id", "1");
		final SecondhandGoodsDetailActivity a = Robolectric.buildActivity(SecondhandGoodsDetailActivity.class, intent)
				.setup().get();
		StandIn.waitFor(() -> text(a, R.id.tv_goodsName).equals("18K金玫瑰吊坠"));
		return a;
	}

	/** The order screen, opened by buying used item 1 on its details screen. */
	private static SecondhandOrderActivity order() throws Exception {
		SecondhandGoodsDetailActivity detail = detail();
		detail.findViewById(R.id.btn_secondhandBuy).performClick();
		return Robolectric.buildActivity(SecondhandOrderActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
	}
}
