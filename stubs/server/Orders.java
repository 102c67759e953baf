package server;

import static server.StandInServer.code;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.page;
import static server.Wallet.money;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renting (SelectDateActivity, OrderActivity, the payment and free-rental screens) and what comes
 * after: order details, the order tabs, cancelling, deleting, receipt, renewal, buy-out, return
 * and the courier page. The orders live in Store.orders.
 */
public class Orders {
	static final int RENT_DAYS = 30;
	static final String POSTAGE = "15.00";
	/** The online payment provider reports the order as not paid. */
	static final int NOT_PAID = 4007;
	/** The order is not in a state that allows the action. */
	static final int BAD_STATE = 2005;
	/** No such order for this user. */
	static final int NO_ORDER = 2001;

	public static void register(final StandInServer s, final Store store) {
		// The spec chips of SelectDateActivity: every spec with its stock.
		s.on("property", p -> {
			Store.Goods g = store.goods(p.get("goods_unique_id"));
			if (g == null) {
				return code(201);
			}
			List<Object> list = new ArrayList<Object>();
			for (Store.Ext e : g.ext) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("ext_id", e.ext_id);
				m.put("goods_key", e.key);
				m.put("number", store.stock(e.ext_id));
				list.add(m);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("key", list);
			return code(200, data);
		});

		// Ring sizes made in the tapped spec (goods_key carries its ext_id).
		s.on("switchColor", p -> {
			Store.Ext e = ext(store.goods(p.get("goods_unique_id")), num(p, "goods_key"));
			List<Object> list = new ArrayList<Object>();
			if (e != null && e.sizes != null) {
				for (String size : e.sizes) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("goods_size", size);
					list.add(m);
				}
			}
			return code(200, list);
		});

		// Specs in stock that are made in the tapped size; 201 when there is none.
		s.on("switchSize", p -> {
			Store.Goods g = store.goods(p.get("goods_unique_id"));
			List<Object> list = new ArrayList<Object>();
			for (Store.Ext e : g == null ? new ArrayList<Store.Ext>() : g.ext) {
				if (e.sizes != null && e.sizes.contains(p.get("goods_size")) && store.stock(e.ext_id) > 0) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("ext_id", e.ext_id);
					list.add(m);
				}
			}
			return list.isEmpty() ? code(201) : code(200, list);
		});

		// The pre-order check (SelectDateActivity reads the code) and the quote OrderActivity shows.
		s.on("apiUserCommitGoodsMessage", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Goods g = store.goods(p.get("goods_unique_id"));
				Store.Ext e = ext(g, num(p, "ext_id"));
				int refused = check(store, u, g, e, 4006, 4005);
				if (refused != 0) {
					return code(refused);
				}
				Quote q = new Quote(u, g);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("goods_ext", e.key);
				m.put("goods_name", g.name);
				m.put("goods_need_free_money", money(q.postage));
				m.put("goods_rent_time", RENT_DAYS);
				m.put("goods_use_time", String.valueOf(num(p, "goods_use_time")));
				m.put("promise_money", money(q.deposit));
				m.put("rent_money", e.price);
				m.put("total_money", money(q.deposit.add(q.postage)));
				m.put("goods_thumb", s.img(g.pics.get(0)));
				m.put("onLine_pay_money", money(q.deposit.add(q.postage)));
				m.put("discount_ticket", "0.00");
				m.put("member_id", Wallet.member(u) ? u.member_id : 1);
				return ok(m);
			}
		});

		// chosePay 0: an ordinary user pays the deposit in cash on delivery, 1: online with the
		// postage. A member's privileges make the deposit or the postage free.
		s.on("apiCreateOrder", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Goods g = store.goods(p.get("goods_unique_id"));
				Store.Ext e = ext(g, num(p, "ext_id"));
				int refused = check(store, u, g, e, 4005, 4003);
				if (refused != 0) {
					return code(refused);
				}
				String size = p.get("size") == null ? "" : p.get("size");
				if (e.sizes != null && !e.sizes.contains(size) || num(p, "goods_use_time") <= 0) {
					return code(4002);
				}
				Store.Address address = null;
				synchronized (u.addresses) {
					for (Store.Address a : u.addresses) {
						if (a.is_default == 1) {
							address = a;
						}
					}
				}
				if (address == null) {
					return code(4004);
				}
				store.takeStock(e.ext_id);
				Store.Order o = new Store.Order();
				o.user_id = u.user_id;
				o.goods_unique_id = g.uid;
				o.ext_id = e.ext_id;
				o.goods_size = size;
				o.goods_rent_time = RENT_DAYS;
				o.goods_use_time = num(p, "goods_use_time");
				o.order_create_time = now();
				Quote q = new Quote(u, g);
				o.free_deposit = q.freeDeposit;
				o.free_post = q.freePost;
				boolean cash = !Wallet.member(u) && num(p, "chosePay") == 0;
				o.deposit = money(q.deposit);
				o.postage = money(q.postage);
				o.need_pay = money(cash ? q.postage : q.deposit.add(q.postage));
				// The order keeps the address as it was when ordering.
				o.address = new Gson().fromJson(new Gson().toJson(address), Store.Address.class);
				store.addOrder(o);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("order_id", String.valueOf(o.order_id));
				m.put("order_sn", o.order_sn);
				m.put("user_need_pay_money", o.need_pay);
				m.put("pay_action", "rent");
				m.put("pay_money_name", g.name);
				m.put("pay_state", "0");
				m.put("coupon", "0");
				m.put("checkPayState", "0");
				return ok(m);
			}
		});

		// Confirms an unpaid order: a free one spends the member's privileges, one with money to
		// pay goes through the payment provider.
		s.on("orderChangeAction", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null || !o.order_sn.equals(p.get("order_sn"))) {
					return code(NO_ORDER);
				}
				if (o.order_state != 0) {
					return code(BAD_STATE);
				}
				if (o.free_deposit && u.free_number <= 0 || o.free_post && u.free_post_times <= 0) {
					return code(4003);
				}
				if (new BigDecimal(o.need_pay).signum() > 0 && !store.providerPaid) {
					return code(NOT_PAID);
				}
				if (o.free_deposit) {
					u.free_number--;
				}
				if (o.free_post) {
					u.free_post_times--;
				}
				o.order_state = 1;
				return code(2000);
			}
		});

		s.on("apiGoodsOrderInformation", p -> {
			synchronized (store) {
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				Store.Goods g = store.goods(o.goods_unique_id);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("order_username", o.address.user_name);
				m.put("order_userphone", o.address.user_phone);
				m.put("province", o.address.province);
				m.put("city", o.address.city);
				m.put("region", o.address.region);
				m.put("order_address_detail", o.address.detail_address);
				m.put("goods_rent_name", g.name);
				m.put("goods_rent_property", ext(g, o.ext_id).key);
				m.put("goods_rent_time", o.goods_rent_time);
				m.put("goods_need_free_money", o.postage);
				m.put("order_real_pay_money", o.need_pay);
				m.put("order_flow_send_complany", o.send_company);
				m.put("order_flow_send_sn", o.send_sn);
				m.put("goods_protect_money", o.deposit);
				m.put("order_flow_send_complany_create_time", o.send_time);
				m.put("order_flow_comback_complay", o.comeback_company);
				m.put("order_flow_comback_sn", o.comeback_sn);
				m.put("order_flow_flow_complany_create_time", o.comeback_flow_time);
				m.put("order_create_time", o.order_create_time);
				m.put("order_sn", o.order_sn);
				m.put("goods_start_rent_time", o.start_rent_time);
				m.put("goods_comback_time", o.comeback_time);
				m.put("goods_size", o.goods_size);
				m.put("goods_rent_pic", s.img(g.pics.get(0)));
				m.put("goods_unique_id", g.uid);
				m.put("ext_id", o.ext_id);
				m.put("order_state", o.order_state);
				return ok(m);
			}
		});

		// The courier's page for a tracking number of the order, outbound or return.
		s.on("delivery", p -> {
			Store.Order o = null;
			String sn = p.get("flow_sn");
			StringBuilder html = new StringBuilder();
			synchronized (store) {
				for (Store.Order each : store.orders) {
					if (String.valueOf(each.order_id).equals(p.get("order_id"))) {
						o = each;
					}
				}
				if (o != null && o.send_time > 0 && o.send_sn.equals(sn)) {
					html.append("<h3>").append(o.send_company).append(" ").append(sn).append("</h3>");
					html.append("<p>").append(time(o.send_time)).append(" 已揽件，发往收件人</p>");
					if (o.start_rent_time > 0) {
						html.append("<p>").append(time(o.start_rent_time)).append(" 已签收</p>");
					}
				} else if (o != null && o.comeback_flow_time > 0 && o.comeback_sn.equals(sn)) {
					html.append("<h3>").append(o.comeback_company).append(" ").append(sn).append("</h3>");
					html.append("<p>").append(time(o.comeback_flow_time)).append(" 已揽件，退回商家</p>");
				} else {
					html.append("<p>暂无物流信息</p>");
				}
			}
			return "<html><body>" + html + "</body></html>";
		});

		// The order tabs: newest first, 4001 when a page has nothing.
		s.on("orderAll", p -> rows(s, store, p, 0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12));
		s.on("orderToPay", p -> rows(s, store, p, 0));
		s.on("orderWaiting", p -> rows(s, store, p, 1, 3));
		s.on("getCompleteOrder", p -> rows(s, store, p, 4, 5, 6, 8, 9, 10, 11, 12));
		s.on("orderHasCancel", p -> rows(s, store, p, 2));

		s.on("getNoPayOrder", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(4001);
				}
				if (o.order_state != 0) {
					return code(BAD_STATE);
				}
				if (!u.certified) {
					return code(4005);
				}
				if (o.free_deposit && u.free_number <= 0 || o.free_post && u.free_post_times <= 0) {
					return code(4003);
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("user_need_pay_money", o.need_pay);
				m.put("order_sn", o.order_sn);
				m.put("order_id", String.valueOf(o.order_id));
				return ok(m);
			}
		});

		// Cancels an unpaid order; the piece goes back into stock.
		s.on("apiCancelOrder", p -> {
			synchronized (store) {
				Store.Order o = bySn(store, p);
				if (o == null || !o.goods_unique_id.equals(p.get("goods_unique_id")) || o.ext_id != num(p, "ext_id")) {
					return code(NO_ORDER);
				}
				if (o.order_state != 0) {
					return code(BAD_STATE);
				}
				o.order_state = 2;
				store.putStock(o.ext_id);
				return code(2000);
			}
		});

		// Cancels a paid order before it ships: stock and spent privileges come back.
		s.on("cancelHoursOrderAction", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				if (o.order_state != 1) {
					return code(BAD_STATE);
				}
				o.order_state = 2;
				store.putStock(o.ext_id);
				if (o.free_deposit) {
					u.free_number++;
				}
				if (o.free_post) {
					u.free_post_times++;
				}
				return code(2000);
			}
		});

		// Only an order with nothing outstanding can be deleted; an unpaid one gives its piece back.
		s.on("userOrderCanDelete", p -> {
			synchronized (store) {
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				if (!Arrays.asList(0, 2, 5, 10, 11, 12).contains(o.order_state)) {
					return code(BAD_STATE);
				}
				if (o.order_state == 0) {
					store.putStock(o.ext_id);
				}
				o.deleted = true;
				return code(2000);
			}
		});

		// Receipt starts the rental period.
		s.on("orderReceiveConfirm", p -> {
			synchronized (store) {
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				if (o.order_state != 3) {
					return code(BAD_STATE);
				}
				o.order_state = 4;
				o.start_rent_time = now();
				o.comeback_time = o.start_rent_time + o.goods_rent_time * 86400;
				return code(2000);
			}
		});

		// youNiBuyMember "0": a member with a privilege left may renew.
		s.on("apiDoDealTradeAgain", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				if (!inUse(o)) {
					return code(BAD_STATE);
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("youNiBuyMember", Wallet.member(u) && u.free_number > 0 ? "0" : "1");
				return ok(m);
			}
		});

		// A renewal spends one privilege and adds another rental period.
		s.on("orderDealGoodsAgain", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				if (!inUse(o)) {
					return code(BAD_STATE);
				}
				if (!Wallet.member(u) || u.free_number <= 0) {
					return code(4003);
				}
				u.free_number--;
				o.goods_rent_time += RENT_DAYS;
				o.comeback_time += RENT_DAYS * 86400;
				o.order_state = 4;
				o.is_rent = 1;
				return code(2000);
			}
		});

		// The buy-out quote: the goods' price against the deposit held on the order.
		s.on("apiBuyCompleteOrder", p -> {
			synchronized (store) {
				Store.Order o = bySn(store, p);
				if (o == null) {
					return code(NO_ORDER);
				}
				if (!inUse(o)) {
					return code(BAD_STATE);
				}
				Store.Goods g = store.goods(o.goods_unique_id);
				BigDecimal price = new BigDecimal(g.sell);
				BigDecimal deposit = new BigDecimal(o.deposit);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("user_can_use_money", money(deposit.min(price)));
				m.put("user_pay_state", deposit.compareTo(price) >= 0 ? "1" : "0");
				m.put("shop_id", g.shop_id);
				m.put("user_need_pay_money", money(price.subtract(deposit).max(BigDecimal.ZERO)));
				m.put("user_promise", o.deposit);
				return ok(m);
			}
		});

		// A buy-out the deposit covers: the price is deducted from the deposit.
		s.on("apiDoPayAction", p -> {
			synchronized (store) {
				Store.Order o = bySn(store, p);
				if (o == null) {
					return code(NO_ORDER);
				}
				if (!inUse(o)) {
					return code(BAD_STATE);
				}
				BigDecimal price = new BigDecimal(store.goods(o.goods_unique_id).sell);
				BigDecimal deposit = new BigDecimal(o.deposit);
				if (deposit.compareTo(price) < 0 || new BigDecimal(p.get("pay_money")).compareTo(price) != 0) {
					return code(4002);
				}
				o.deposit = money(deposit.subtract(price));
				o.order_state = 5;
				return code(2000);
			}
		});

		// The online part of a buy-out the deposit does not cover; nothing to pay when it covers it.
		s.on("buyStatePay", p -> {
			synchronized (store) {
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				if (!inUse(o)) {
					return code(BAD_STATE);
				}
				BigDecimal due = new BigDecimal(store.goods(o.goods_unique_id).sell).subtract(new BigDecimal(o.deposit));
				if (due.signum() > 0 && !store.providerPaid) {
					return code(NOT_PAID);
				}
				o.buyout_paid = true;
				return code(2000);
			}
		});

		// Carries out a paid buy-out: the deposit goes into the price, and what is over stays on it.
		s.on("doBuyStateAction", p -> {
			synchronized (store) {
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				BigDecimal due = new BigDecimal(store.goods(o.goods_unique_id).sell).subtract(new BigDecimal(o.deposit));
				if (!o.buyout_paid || new BigDecimal(p.get("needMoney")).compareTo(due.max(BigDecimal.ZERO)) != 0) {
					return code(NOT_PAID);
				}
				o.deposit = money(due.negate().max(BigDecimal.ZERO));
				o.buyout_paid = false;
				o.order_state = 5;
				return code(2000);
			}
		});

		// The user sends the piece back with a tracking number.
		s.on("apiGoodsOrderComeback", p -> {
			synchronized (store) {
				Store.Order o = store.order(p.get("user_id"), p.get("order_id"));
				if (o == null) {
					return code(NO_ORDER);
				}
				if (!inUse(o) || p.get("expressNum").trim().isEmpty()) {
					return code(BAD_STATE);
				}
				o.order_state = 8;
				o.comeback_company = p.get("express");
				o.comeback_sn = p.get("expressNum").trim();
				o.comeback_flow_time = now();
				return code(2000);
			}
		});
	}

	/**
	 * 0 when the user may rent the spec, else the refusal: 4001 no goods, 4002 no such spec,
	 * notCertified, 4003 a membership is needed, tooLow the member's level is below the goods',
	 * 202 out of stock, 201 an unpaid order is still open.
	 */
	static int check(Store store, Store.User u, Store.Goods g, Store.Ext e, int notCertified, int tooLow) {
		if (g == null) {
			return 4001;
		}
		if (e == null) {
			return 4002;
		}
		if (!u.certified) {
			return notCertified;
		}
		if (g.level > 0 && !Wallet.member(u)) {
			return 4003;
		}
		// Level ids 3-4 reach goods level 1, 5-6 level 2, 7-8 level 3, 9 and up level 4.
		if (g.level > 0 && (u.member_id - 1) / 2 < g.level) {
			return tooLow;
		}
		if (store.stock(e.ext_id) == 0) {
			return 202;
		}
		for (Store.Order o : store.orders) {
			if (!o.deleted && o.user_id.equals(u.user_id) && o.order_state == 0) {
				return 201;
			}
		}
		return 0;
	}

	static Store.Ext ext(Store.Goods g, int extId) {
		if (g != null) {
			for (Store.Ext e : g.ext) {
				if (e.ext_id == extId) {
					return e;
				}
			}
		}
		return null;
	}

	/** 4 in use, 6 awaiting return: the states that allow renewal, buy-out and return. */
	static boolean inUse(Store.Order o) {
		return o.order_state == 4 || o.order_state == 6;
	}

	/** What renting g costs u: the deposit and the postage, nothing for what the member's privileges make free. */
	static class Quote {
		final boolean freeDeposit;
		final boolean freePost;
		final BigDecimal deposit;
		final BigDecimal postage;

		Quote(Store.User u, Store.Goods g) {
			freeDeposit = Wallet.member(u) && u.free_number > 0;
			freePost = Wallet.member(u) && u.free_post_times > 0;
			deposit = freeDeposit ? BigDecimal.ZERO : new BigDecimal(g.sell);
			postage = freePost ? BigDecimal.ZERO : new BigDecimal(POSTAGE);
		}
	}

	static Store.Order bySn(Store store, Map<String, String> p) {
		for (Store.Order o : store.orders) {
			if (!o.deleted && o.user_id.equals(p.get("user_id")) && o.order_sn.equals(p.get("order_sn"))) {
				return o;
			}
		}
		return null;
	}

	/** A page of the user's orders in the given states as the order lists read them. */
	static String rows(StandInServer s, Store store, Map<String, String> p, Integer... states) {
		List<Store.Order> orders = new ArrayList<Store.Order>();
		List<Object> list = new ArrayList<Object>();
		synchronized (store) {
			for (Store.Order o : store.orders) {
				if (!o.deleted && o.user_id.equals(p.get("user_id")) && Arrays.asList(states).contains(o.order_state)) {
					orders.add(0, o);
				}
			}
			for (Store.Order o : page(orders, num(p, "page"), Home.PAGE_SIZE)) {
				Store.Goods g = store.goods(o.goods_unique_id);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("order_id", String.valueOf(o.order_id));
				m.put("order_sn", o.order_sn);
				m.put("order_state", o.order_state);
				m.put("goods_rent_name", g.name);
				m.put("goods_rent_property", ext(g, o.ext_id).key);
				m.put("goods_rent_time", o.goods_rent_time);
				m.put("order_real_pay_money", o.need_pay);
				m.put("goods_rent_pic", s.img(g.pics.get(0)));
				m.put("goods_unique_id", g.uid);
				m.put("ext_id", o.ext_id);
				m.put("is_rent", o.is_rent);
				m.put("goods_size", o.goods_size);
				m.put("cancelState", o.order_state == 1 ? "1" : "0");
				list.add(m);
			}
		}
		return list.isEmpty() ? code(4001) : ok(list);
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static String time(int seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
	}
}
