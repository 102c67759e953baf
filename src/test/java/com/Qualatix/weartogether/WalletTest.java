/*
 * Checks the wallet screens against the local test server: the deposit and balance totals, thawing
 * the deposit, a withdrawal confirmed with a pay password followed by paged transaction records, a
 * record's details, the coupon list and choosing coupons. Each test seeds a logged-in user through
 * user(), adding coupons or trades while holding the Store's monitor, then opens the screen and
 * waits for its reply. rows() strips the header and footer that the lists' adapters wrap around
 * the screen's own rows.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.Qualatix.weartogether.utils.SPEngine;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.Wallet;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void walletShowsTheDepositAndBalance() throws Exception {
		user("13900000901", "500.00", "120.50");
		Activity a = open(MyWalletActivity.class, null);
		// The total is the deposit plus the balance: 500.00 + 120.50 = 620.50.
		waitText(a, R.id.tv_totalAmount, "¥ 620.50");
		assertEquals("¥ 500.00", text(a, R.id.tv_user_account_bail_money));
		assertEquals("¥ 120.50", text(a, R.id.tv_pocketMoney));
	}

	@Test
	public void thawingMovesTheDepositIntoTheBalance() throws Exception {
		Store.User u = user("13900000902", "300.00", "0.00");
		Activity a = open(MyWalletActivity.class, null);
		waitText(a, R.id.tv_user_account_bail_money, "¥ 300.00");
		// Thawing moves the whole 300.00 deposit into the balance, leaves a deposit of 0.00 and
		// records a trade.
		a.findViewById(R.id.btn_thaw).performClick();
		waitText(a, R.id.tv_pocketMoney, "¥ 300.00");
		assertEquals("保证金解冻成功", ShadowToast.getTextOfLatestToast());
		assertEquals("¥ 0.00", text(a, R.id.tv_user_account_bail_money));
		assertEquals("保证金解冻", u.trades.get(0).trade_type);
	}

	@Test
	public void withdrawalIsRecordedAndLoadMoreBringsPage2() throws Exception {
		final Store.User u = user("13900000903", "0.00", "80.00");
		// Seeds ten trades of 20.00, so the record list fills a first page of ten rows and the
		// withdrawal becomes the eleventh trade.
		synchronized (start().store) {
			u.alipay_account = "buyer@example.com";
			for (int i = 0; i < 10; i++) {
				Wallet.trade(u, 3, 1, new BigDecimal("20.00"), "租金支付", "手镯", "手镯");
			}
		}
		Activity wallet = open(MyWalletActivity.class, null);
		waitText(wallet, R.id.tv_pocketMoney, "¥ 80.00");
		// The guard is reset before each tap, so the tap is not taken for a quick repeat of an
		// earlier one.
		freshClicks();
		tap(wallet, R.id.btn_withdrawals);
		// Keeps the controller, unlike open, so the screen can be paused and resumed later.
		ActivityController<WithdrawalsActivity> withdrawals = Robolectric.buildActivity(WithdrawalsActivity.class,
				started(wallet, WithdrawalsActivity.class)).setup();
		waitText(withdrawals.get(), R.id.tv_withdrawalsExplain, "支付宝转账");
		freshClicks();
		tap(withdrawals.get(), R.id.btn_assets);
		SetPswSecondActivity pay = open(SetPswSecondActivity.class, started(withdrawals.get(), SetPswSecondActivity.class));
		// Sets the pay password and confirms it, after which the password screen finishes.
		payPasswordTwice(pay, "246810");
		waitFor(pay::isFinishing);
		// Pausing and resuming the withdrawals screen stands for coming back from the password
		// screen; the test then waits for the eleventh trade, the withdrawal.
		withdrawals.pause().resume();
		waitFor(() -> trades(u) == 11);
		// All 80.00 is withdrawn, so the balance reads 0.00.
		assertEquals("0.00", Wallet.money(u.balance));
		Activity records = open(TransactionRecordActivity.class, null);
		final ListView list = records.findViewById(R.id.xlv_transactionrecord);
		waitFor(() -> rows(list).getCount() == 10);
		// Row 0 holds the newest record, the withdrawal of ¥80.00.
		List<String> newest = texts(rows(list).getView(0, null, list));
		assertTrue(newest.contains("提现") && newest.contains("¥80.00"));
		((TransactionRecordActivity) records).onLoadMore();
		idle(3000);
		waitFor(() -> rows(list).getCount() == 11);
	}

	@Test
	public void aRecordsDetailsOpen() throws Exception {
		Store.User u = user("13900000904", "0.00", "0.00");
		synchronized (start().store) {
			Wallet.trade(u, 2, 0, new BigDecimal("300.00"), "保证金解冻", "保证金", "保证金解冻");
		}
		Activity records = open(TransactionRecordActivity.class, null);
		final ListView list = records.findViewById(R.id.xlv_transactionrecord);
		waitFor(() -> rows(list).getCount() == 1);
		// Clicking the row's see-more area starts the details screen for this record.
		rows(list).getView(0, null, list).findViewById(R.id.rl_seeMore).performClick();
		Intent open = shadowOf(records).getNextStartedActivity();
		Activity details = open(TransactionDetailsActivity.class, open);
		waitText(details, R.id.tv_account_moneyDetails, "300.00");
		assertEquals("保证金解冻", text(details, R.id.tv_trade_typeDetails));
	}

	@Test
	public void couponListShowsTheUsersCoupons() throws Exception {
		// The three coupons get ids 1 to 3 in this order.
		coupons(user("13900000905", "0.00", "0.00"), "50.00", "8.00", "30");
		Activity a = open(CouponActivity.class, null);
		final ListView list = a.findViewById(R.id.xlv_coupon);
		waitFor(() -> rows(list).getCount() == 3);
		List<String> first = texts(rows(list).getView(0, null, list));
		// "50.00" is shown as 50, next to a validity range built from the start and end dates.
		assertTrue(first.contains("50") && first.contains("有效期:2026-01-01至 2027-12-31"));
		// An amount without a point shows whole.
		assertTrue(texts(rows(list).getView(2, null, list)).contains("30"));
	}

	@Test
	public void chosenCouponsGiveTheAmountAndAnEarlierChoiceSurvives() throws Exception {
		coupons(user("13900000906", "0.00", "0.00"), "10.00", "20.00", "50.00");
		// Coupon 1 is marked as already chosen in the user info before the screen opens.
		SPEngine.getSPEngine().getUserInfo().setStrIds(new HashSet<String>(Arrays.asList("1")));
		Activity a = open(ChooseCouponsActivity.class, new Intent().putExtra("money", "100"));
		final ListView list = a.findViewById(R.id.xlv_chooseCoupon);
		waitFor(() -> rows(list).getCount() == 3);
		// Binds the first row, coupon 1, before the second row is checked.
		rows(list).getView(0, null, list);
		View row = rows(list).getView(1, null, list);
		((CheckBox) row.findViewById(R.id.cb_coupon)).setChecked(true);
		// The checked row reused for the third coupon shows it unchosen.
		assertFalse(((CheckBox) rows(list).getView(2, row, list).findViewById(R.id.cb_coupon)).isChecked());
		// Confirming adds up the chosen amounts, 10.00 + 20.00 = 30.00, and keeps coupon 1 next to
		// the newly checked coupon 2.
		a.findViewById(R.id.btn_chooseCoupon).performClick();
		waitFor(a::isFinishing);
		assertEquals("30.00", SPEngine.getSPEngine().getUserInfo().getCouponAmount());
		assertEquals(new HashSet<String>(Arrays.asList("1", "2")), SPEngine.getSPEngine().getUserInfo().getStrIds());
	}

	static Store.User user(String phone, String deposit, String balance) throws Exception {
		Store.User u = loginAs(phone);
		// Writes to the store only while holding its monitor, as every seeding block in this file
		// does.
		synchronized (start().store) {
			u.deposit = new BigDecimal(deposit);
			u.balance = new BigDecimal(balance);
		}
		return u;
	}

	private static void coupons(Store.User u, String... money) throws Exception {
		synchronized (start().store) {
			for (String m : money) {
				Store.Coupon c = new Store.Coupon();
				// Ids count up from the size of the user's coupon list, so the first coupon added
				// gets id 1.
				c.id = u.coupons.size() + 1;
				c.ticket_money = m;
				c.ticket_start_time = "2026-01-01";
				c.ticket_end_time = "2027-12-31";
				u.coupons.add(c);
			}
		}
	}

	private static int trades(Store.User u) throws Exception {
		synchronized (start().store) {
			// Read under the same monitor that the seeding writes take; waitFor polls this count.
			return u.trades.size();
		}
	}

	/** The screen's own rows, without the list's header and footer. */
	static ListAdapter rows(ListView list) {
		// The cast holds only while the list has a header or footer, since ListView wraps its
		// adapter in HeaderViewListAdapter only then.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
