/*
 * Drives the membership purchase screens under Robolectric against server.Store. The tests list
 * the tier pages and their prices, rebuild the page after a recreate, buy a card from the balance,
 * and check that a wrong pay password and an online payment both buy nothing. payer gives its user
 * a 2000.00 balance and the pay password 135790. buyFromTheBalance and pay chain the buy page, the
 * pay page and the password page, handing each started Intent to the next. The tests then read the
 * balance, the toast and the member info page.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static com.Qualatix.weartogether.WalletTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.Qualatix.weartogether.utils.SPEngine;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.Wallet;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

	@Test
	public void tiersShowTheStandInsNamesAndPrices() throws Exception {
		loginAs("13900001001");
		Activity a = open(BuyOrUpgradeVipActivity.class, null);
		final ViewPager pager = a.findViewById(R.id.viewpager);
		// The tier pages exist only once the pager has an adapter, so page texts are read only
		// after this wait.
		waitFor(() -> pager.getAdapter() != null);
		idle(0);
		assertTrue(texts(pager).containsAll(Arrays.asList("专享会员", "黄金会员", "铂金会员", "黑金会员", "钻石会员")));
		// Page 1 is the tier whose quarter and half-year prices fill the two money fields; buying
		// this page yields 黄金会员 in buyingFromTheBalanceMakesTheUserAMember.
		pager.setCurrentItem(1);
		assertEquals("¥299.00", text(a, R.id.tv_memMoney));
		assertEquals("¥539.00", text(a, R.id.tv_memMoneyHalf));
		// The half card picked on one page is not left highlighted on the next, whose quarter card is priced.
		tap(a, R.id.rl_halfCard);
		pager.setCurrentItem(2);
		// On page 2 the quarter price field carries the highlight colour, and the total follows
		// that page's quarter card, not the half card tapped on page 1.
		assertEquals(Color.rgb(255, 73, 91), ((TextView) a.findViewById(R.id.tv_memMoney)).getCurrentTextColor());
		assertEquals("¥2499.0", text(a, R.id.tv_totalMoney));
	}

	/** Recreating the buy page (a rotation) brings its tier pages back. */
	@Test
	public void theTierPagesComeBackWhenTheScreenIsRecreated() throws Exception {
		loginAs("13900001006");
		ActivityController<BuyOrUpgradeVipActivity> c = Robolectric.buildActivity(BuyOrUpgradeVipActivity.class).setup();
		waitFor(() -> ((ViewPager) c.get().findViewById(R.id.viewpager)).getAdapter() != null);
		idle(0);
		c.recreate();
		waitFor(() -> ((ViewPager) c.get().findViewById(R.id.viewpager)).getAdapter() != null);
		idle(0);
		assertTrue(texts(c.get().findViewById(R.id.viewpager)).containsAll(Arrays.asList("专享会员", "钻石会员")));
	}

	@Test
	public void theTrialPageBuysTheTrialAfterAnotherPageWasSeen() throws Exception {
		Store.User u = payer("13900001005");
		// The buy page visits page 2 and then page 0, so page 0's card is bought: 2000.00 less
		// 1970.00 means 30.00 was charged.
		buyFromTheBalance(2, 0);
		assertEquals("1970.00", Wallet.money(u.balance));
		Activity vip = open(VipInfoActivity.class, null);
		waitText(vip, R.id.tv_vipName, "专享会员");
		// This purchase ends ten days from today.
		assertEquals(LocalDate.now().plusDays(10).toString(), text(vip, R.id.tv_end_time));
	}

	@Test
	public void buyingFromTheBalanceMakesTheUserAMember() throws Exception {
		Store.User u = payer("13900001002");
		buyFromTheBalance(1);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// 2000.00 less the gold quarter card's 299 price and 1000 bail, as in card(), leaves
		// 701.00.
		assertEquals("701.00", Wallet.money(u.balance));
		Activity vip = open(VipInfoActivity.class, null);
		waitText(vip, R.id.tv_vipName, "黄金会员");
		// A quarter card ends three months from today.
		assertEquals(LocalDate.now().plusMonths(3).toString(), text(vip, R.id.tv_end_time));
	}

	@Test
	public void aWrongPayPasswordBuysNothing() throws Exception {
		Store.User u = payer("13900001003");
		// 000000 differs from the 135790 that payer sets, so the password page toasts 密码错误 instead
		// of finishing.
		pay(card(), "000000");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("2000.00", Wallet.money(u.balance));
		// Neither the balance nor member_id moves when the password is wrong.
		assertEquals(1, u.member_id);
	}

	@Test
	public void payingOnlineIsRefusedAsNotPaid() throws Exception {
		Store.User u = payer("13900001004");
		Activity pay = open(BuyMemberPayActivity.class, card());
		// The online pay button ends in the 支付失败 toast and leaves member_id at 1.
		pay.findViewById(R.id.btn_alipay).performClick();
		waitToast("支付失败");
		assertEquals(1, u.member_id);
	}

	private static Store.User payer(String phone) throws Exception {
		Store.User u = user(phone, "0.00", "2000.00");
		// The pay password is written while holding the store's monitor, keeping the write in step
		// with other code that synchronizes on the same object.
		synchronized (start().store) {
			u.pay_password = "135790";
		}
		// The flag SetPswSecondActivity leaves set (and an earlier test may have left) pays at once.
		SPEngine.getSPEngine().getUserInfo().setVerifyPsw(false);
		return u;
	}

	/** Opens the buy page, turns to the pages in turn, buys the card on show and pays it from the balance. */
	private static void buyFromTheBalance(int... pages) throws Exception {
		final Activity a = open(BuyOrUpgradeVipActivity.class, null);
		final ViewPager pager = a.findViewById(R.id.viewpager);
		waitFor(() -> pager.getAdapter() != null);
		// Each listed page is made current in turn and the last one is bought, so
		// buyFromTheBalance(2, 0) shows page 2 before buying page 0.
		for (int page : pages) {
			pager.setCurrentItem(page);
		}
		a.findViewById(R.id.btn_buyVip).performClick();
		// started(a, ...) passes on the Intent the buy page started, which carries the card's
		// money, bail and id.
		ActivityController<BuyMemberPayActivity> pay = pay(started(a, BuyMemberPayActivity.class), "135790");
		// The pay page finishing is what marks the purchase as done.
		waitFor(pay.get()::isFinishing);
	}

	/** The quarter gold card as BuyOrUpgradeVipActivity sends it. */
	private static Intent card() {
		// memberId 3 with money 299 and bail 1000; left_money matches payer's 2000.00 balance.
		return new Intent().putExtra("money", "299").putExtra("member_bail", "1000").putExtra("memberId", "3")
				.putExtra("left_money", "2000.00");
	}

	/** Pays from the balance with the pay password typed on InputPasswordActivity. */
	private static ActivityController<BuyMemberPayActivity> pay(Intent card, String password) throws Exception {
		ActivityController<BuyMemberPayActivity> pay = Robolectric.buildActivity(BuyMemberPayActivity.class, card).setup();
		pay.get().findViewById(R.id.btn_balancePay).performClick();
		// Balance pay starts the password page, and its Intent is taken from the pay page's
		// started activities and opened here by the test.
		final Activity psw = open(InputPasswordActivity.class, shadowOf(pay.get()).getNextStartedActivity());
		type(psw, R.id.ppe_InputPsw, password);
		// A correct password finishes the password page, while a wrong one only toasts, so either
		// outcome ends the wait.
		waitFor(() -> psw.isFinishing() || "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Pausing and resuming the pay page plays back the return from the password page before
		// the controller is handed back.
		return pay.pause().resume();
	}
}
