package server;

import static server.StandInServer.code;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.one;
import static server.StandInServer.page;
import static server.StandInServer.paged;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's money and membership: the wallet (deposit, balance, thaw, withdrawal), trade records,
 * coupons, the membership tiers and buying one, and the pay password check.
 */
public class Wallet {
	/** Answer to a page past the end, or a refused action: the screens treat every code but 2000 alike. */
	static final int REFUSED = 2001;
	/** apiRefundMoneyToCar: no Alipay account to pay the withdrawal to (opens BindingAliPayActivity). */
	static final int NO_ALIPAY = 4000;
	/** apiRefundState.actionState that enables the thaw button. */
	static final int THAWABLE = 2;

	public static void register(final StandInServer s, final Store store) {
		final Store.Catalogue c = store.catalogue;

		s.on("apiRefundState", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null) {
					return code(REFUSED);
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("showMoney", money(u.deposit));
				m.put("pocket_money", money(u.balance));
				m.put("actionState", thawable(u) ? THAWABLE : 1);
				return ok(m);
			}
		});

		// Thaws the deposit into the balance; a member's deposit stays frozen until the membership ends.
		s.on("apiRefundMoneyAction", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null || !thawable(u)) {
					return code(REFUSED);
				}
				trade(u, 2, 0, u.deposit, "保证金解冻", "保证金", "保证金解冻");
				u.balance = u.balance.add(u.deposit);
				u.deposit = new BigDecimal("0.00");
				return ok(null);
			}
		});

		// 2000: the withdrawal goes by Alipay transfer (the user's first), 2001: back the way it was paid.
		s.on("apiJudgeFirstOrNot", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null) {
					return code(5000);
				}
				for (Store.Trade t : u.trades) {
					if ("提现".equals(t.trade_type)) {
						return code(REFUSED);
					}
				}
				return ok(null);
			}
		});

		// Pays the whole balance out to the user's Alipay account.
		s.on("apiRefundMoneyToCar", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null || u.balance.signum() == 0) {
					return code(REFUSED);
				}
				if (u.alipay_account == null || u.alipay_account.isEmpty()) {
					return code(NO_ALIPAY);
				}
				trade(u, 2, 1, u.balance, "提现", "提现至支付宝", "提现");
				u.balance = new BigDecimal("0.00");
				return ok(null);
			}
		});

		// Newest first.
		s.on("getUserChangeList", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				List<Store.Trade> trades = new ArrayList<Store.Trade>();
				if (u != null) {
					for (int i = u.trades.size() - 1; i >= 0; i--) {
						trades.add(u.trades.get(i));
					}
				}
				int page = num(p, "page");
				return paged(page(trades, page, num(p, "number")), page, REFUSED);
			}
		});

		s.on("getUserChangeInfo", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				int id = num(p, "id");
				if (u == null || id < 1 || id > u.trades.size()) {
					return code(REFUSED);
				}
				return ok(u.trades.get(id - 1));
			}
		});

		s.on("getUserCoupon", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				List<Store.Coupon> coupons = u == null ? new ArrayList<Store.Coupon>() : u.coupons;
				int page = num(p, "page");
				return paged(page(coupons, page, num(p, "number")), page, REFUSED);
			}
		});

		// The amount the chosen unused coupons (ids "3, 7") take off money, at most money itself.
		s.on("useUserTicket", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null) {
					return code(REFUSED);
				}
				BigDecimal amount = new BigDecimal("0.00");
				for (String id : p.get("ids").split(",")) {
					if (id.trim().isEmpty()) {
						continue;
					}
					int n = Integer.parseInt(id.trim());
					if (n < 1 || n > u.coupons.size() || u.coupons.get(n - 1).ticket_state != 0) {
						return code(REFUSED);
					}
					amount = amount.add(new BigDecimal(u.coupons.get(n - 1).ticket_money));
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("money", money(amount.min(new BigDecimal(p.get("money")))));
				return ok(m);
			}
		});

		// The tiers in their groups (data[i].member[j]), catalogue order.
		s.on("getMemberIntro", p -> {
			List<Object> groups = new ArrayList<Object>();
			List<Store.Member> members = null;
			for (Store.Member m : c.members) {
				if (members == null || m.group != members.get(0).group) {
					members = new ArrayList<Store.Member>();
					Map<String, Object> g = new LinkedHashMap<String, Object>();
					g.put("member", members);
					groups.add(g);
				}
				members.add(m);
			}
			return ok(groups);
		});

		s.on("getUserMemerInfo", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null) {
					return code(REFUSED);
				}
				boolean member = member(u);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("name", tier(c, member ? u.member_id : 1).name);
				m.put("free_number", String.valueOf(member ? u.free_number : 0));
				m.put("free_money_times", String.valueOf(member ? u.free_number : 0));
				m.put("free_post_times", member ? u.free_post_times : 0);
				m.put("end_time", member ? u.member_end : "");
				return ok(one(m));
			}
		});

		// The card and the part of its deposit the user's frozen deposit does not cover yet, less the
		// coupon amount: user_change of it from the balance, the rest online through the payment
		// provider. The deposit stays frozen with the membership. member_id 0 is the trial of the
		// buy page's first card: ¥30.00 and no deposit for the second tier's level, for 10 days.
		s.on("judgeBuyMember", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				boolean trial = "0".equals(p.get("member_id"));
				Store.Member m = trial ? c.members.get(1) : tier(c, num(p, "member_id"));
				if (u == null || m == null || m.id == 1) {
					return code(REFUSED);
				}
				BigDecimal bail = trial ? BigDecimal.ZERO : new BigDecimal(m.member_bail).subtract(u.deposit).max(BigDecimal.ZERO);
				BigDecimal price = new BigDecimal(trial ? "30.00" : m.money).add(bail).subtract(new BigDecimal(p.get("user_ticket")));
				BigDecimal fromBalance = new BigDecimal(p.get("user_change")).min(price);
				if (fromBalance.compareTo(u.balance) > 0 || fromBalance.compareTo(price) < 0 && !store.providerPaid) {
					return code(REFUSED);
				}
				u.balance = u.balance.subtract(fromBalance);
				u.deposit = u.deposit.add(bail);
				u.member_id = m.id;
				u.member_end = (trial ? LocalDate.now().plusDays(10) : LocalDate.now().plusMonths(m.member_time)).toString();
				u.free_number = m.free_number;
				u.free_post_times = m.free_post_times;
				trade(u, 3, 1, price, "购买会员", m.name, m.name);
				return ok(null);
			}
		});

		s.on("getUserPayPass", p -> {
			synchronized (store) {
				Store.User u = store.userByPhone(p.get("phone"));
				if (u == null || u.pay_password == null || !u.pay_password.equals(p.get("password"))) {
					return code(REFUSED);
				}
				return ok(null);
			}
		});

		// 2000 when the deposit the user holds already covers the tier's.
		s.on("judgeMemberBailUsed", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Member m = tier(c, num(p, "member_id"));
				if (u == null || m == null || u.deposit.compareTo(new BigDecimal(m.member_bail)) < 0) {
					return code(REFUSED);
				}
				return ok(null);
			}
		});

		// The keys the buy button and PersonalInfoActivity read.
		s.on("getUserInfo", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null) {
					return code(REFUSED);
				}
				int level = member(u) ? u.member_id : 1;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("user_phone", u.user_phone);
				m.put("member_id", level);
				m.put("member_limit", tier(c, level).limit);
				// The deposit as stored: two decimals, or whole where a test stores it so.
				m.put("user_account_bail_money", u.deposit.toPlainString());
				m.put("user_pay_pass", u.pay_password == null ? "0" : "1");
				m.put("left_money", money(u.balance));
				m.put("is_identity", u.certified ? 1 : 0);
				m.put("user_reputation", 100);
				m.put("member_credit", "0");
				return ok(one(m));
			}
		});
	}

	/** The catalogue tier with the id; null if none. */
	static Store.Member tier(Store.Catalogue c, int id) {
		for (Store.Member m : c.members) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** The deposit can be thawed when there is one and no membership holds it. */
	static boolean thawable(Store.User u) {
		return u.deposit.signum() > 0 && !member(u);
	}

	/** Whether the user holds a membership that has not ended. */
	static boolean member(Store.User u) {
		return u.member_id != 1 && u.member_end != null && !LocalDate.parse(u.member_end).isBefore(LocalDate.now());
	}

	/** Adds a trade record to the user's list and returns it. */
	public static Store.Trade trade(Store.User u, int type, int state, BigDecimal amount, String tradeType, String goodsName,
			String remark) {
		Store.Trade t = new Store.Trade();
		Date now = new Date();
		t.id = u.trades.size() + 1;
		t.account_type = type;
		t.account_state = state;
		t.account_money = money(amount);
		t.trade_type = tradeType;
		t.trade_no = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + u.user_id + t.id;
		t.goods_name = goodsName;
		t.remark = remark;
		t.account_create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		t.have_time = t.account_create_time;
		u.trades.add(t);
		return t;
	}

	/** Money as the app reads it: two decimals. */
	public static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
