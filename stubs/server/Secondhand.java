package server;

import static server.StandInServer.code;
import static server.StandInServer.ok;
import static server.StandInServer.one;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Second-hand trading: the user's second-hand money (SecondhandTradeActivity), one used item
 * (SecondhandGoodsDetailActivity) and buying it (SelectPaymentWaySecondhandActivity). The used items
 * are the fixed list below; an unknown user or item answers 4001.
 */
public class Secondhand {
	static final int NOT_FOUND = 4001;

	/** A used item offered by a seller; prices are money strings with ".", as the order screen needs. */
	static class Used {
		String id;
		String contact;
		String name;
		String info;
		/** Percentage: "100" is as new, "90" is 9成新. */
		String use_state;
		String origin_price;
		String sell_price;
		/** 1 when it is offered with appraisal, 0 not. */
		int auth;
		String auth_price;
		/** 1 when it is offered with refurbishing, 0 not. */
		int renovate;
		String renovate_price;
		/** Epoch seconds of publishing. */
		int time;
		List<String> pics;

		Used(String id, String contact, String name, String info, String useState, String origin,
				String sell, int auth, String authPrice, int renovate, String renovatePrice, int time,
				List<String> pics) {
			this.id = id;
			this.contact = contact;
			this.name = name;
			this.info = info;
			this.use_state = useState;
			this.origin_price = origin;
			this.sell_price = sell;
			this.auth = auth;
			this.auth_price = authPrice;
			this.renovate = renovate;
			this.renovate_price = renovatePrice;
			this.time = time;
			this.pics = pics;
		}
	}

	static final List<Used> USED = Arrays.asList(
			new Used("1", "139****2468", "18K金玫瑰吊坠", "只戴过两次，附原装盒。", "90", "2680.00",
					"1200.00", 1, "80.00", 1, "150.00", 1764547200, Arrays.asList("u1a", "u1b")),
			new Used("2", "136****1357", "纯银手镯", "全新未戴，尺寸偏小。", "100", "560.00",
					"300.00", 0, "0.00", 0, "0.00", 1765152000, Arrays.asList("u2a")));

	private static final AtomicInteger lastOrderId = new AtomicInteger(7000);

	public static void register(final StandInServer s, final Store store) {

		s.on("getUserCapital", p -> {
			Store.User u = store.user(p.get("user_id"));
			if (u == null) {
				return code(NOT_FOUND);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("user_used_money", u.used_money);
			return ok(one(m));
		});

		s.on("getUsedGoodsInfo", p -> {
			Used g = used(p.get("goods_id"));
			if (g == null) {
				return code(NOT_FOUND);
			}
			List<Object> images = new ArrayList<Object>();
			for (String pic : g.pics) {
				Map<String, Object> i = new LinkedHashMap<String, Object>();
				i.put("pic_origin", s.img(pic));
				images.add(i);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("goods_id", g.id);
			m.put("contact", g.contact);
			m.put("goods_thumb", s.img(g.pics.get(0)));
			m.put("goods_name", g.name);
			m.put("goods_info", g.info);
			m.put("goods_use_state", g.use_state);
			m.put("goods_origin_price", g.origin_price);
			m.put("goods_sell_price", g.sell_price);
			m.put("goods_auth", g.auth);
			m.put("goods_auth_price", g.auth_price);
			m.put("goods_renovate", g.renovate);
			m.put("goods_renovate_price", g.renovate_price);
			m.put("goods_time", g.time);
			m.put("goods_images", images);
			return ok(one(m));
		});

		// Stores the order as sent once the payment provider has been paid for it online; the
		// provider stand-in answers unpaid (Store.providerPaid, which only tests set).
		s.on("setUserUsedGoodsOrder", p -> {
			Store.User u = store.user(p.get("order_userid"));
			if (u == null || used(p.get("goods_id")) == null) {
				return code(NOT_FOUND);
			}
			if (!store.providerPaid) {
				return code(Orders.NOT_PAID);
			}
			Map<String, String> order = new LinkedHashMap<String, String>(p);
			order.put("order_id", String.valueOf(lastOrderId.incrementAndGet()));
			synchronized (u.used_orders) {
				u.used_orders.add(order);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("order_id", order.get("order_id"));
			return ok(m);
		});
	}

	static Used used(String id) {
		for (Used g : USED) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}
}
