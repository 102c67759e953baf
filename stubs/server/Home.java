package server;

import static server.StandInServer.code;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.page;
import static server.StandInServer.paged;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the three home tabs (HomeFragment, RentFragment, SecondHandFragment) and their goods grids
 * ask for: banners, categories, recommended / new / hot goods, topics, the filtered goods lists,
 * filter options, collecting and the long-press marks.
 */
public class Home {
	/** Rows per page of apiShowGoodsLists, which sends no page size. */
	static final int PAGE_SIZE = 10;
	/** Answer to a page past the end: the tabs show "没有更多数据" for codes other than 2000 and 4001. */
	static final int NO_MORE = 2001;
	/** Answer to an empty first page: the tabs show "暂无数据！". */
	static final int NO_DATA = 4001;

	public static void register(final StandInServer s, final Store store) {
		final Store.Catalogue c = store.catalogue;

		s.on("apiGetHeadBanner", p -> {
			List<Object> list = new ArrayList<Object>();
			for (Store.Banner b : c.banners) {
				Store.Goods g = b.type == 0 ? store.goods(b.target) : null;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", String.valueOf(b.id));
				m.put("goods_unique_id", b.target);
				m.put("shop_id", g == null ? "0" : g.shop_id);
				m.put("banner_type", b.type);
				m.put("banner_state", 1);
				m.put("banner_pic", s.img(b.pic));
				m.put("banner_url", b.url_pic.isEmpty() ? "" : s.img(b.url_pic));
				m.put("banner_name", b.name);
				list.add(m);
			}
			return ok(list);
		});

		s.on("apiGetHeadCategoryLists", p -> {
			List<Object> list = new ArrayList<Object>();
			for (Store.Category cat : c.categories) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("category_id", String.valueOf(cat.id));
				m.put("category_name", cat.name);
				m.put("category_sub_name", cat.sub_name);
				m.put("category_picture", s.img(cat.pic));
				list.add(m);
			}
			return ok(list);
		});

		s.on("apiGetHeadConditionGoodsTJ", p -> flagged(s, store, p, 1));
		s.on("apiGetHeadConditionGoodsNew", p -> flagged(s, store, p, 2));
		s.on("apiGetHeadConditionGoodsHot", p -> flagged(s, store, p, 3));
		// type 1 recommended, 2 new, 3 hot, as the three lists above.
		s.on("apiGetHeadConditionGoods", p -> flagged(s, store, p, num(p, "type")));

		s.on("getIndexCollege", p -> {
			List<Object> list = new ArrayList<Object>();
			for (Store.Topic t : c.topics.subList(0, Math.min(3, c.topics.size()))) {
				list.add(topic(s, t));
			}
			return ok(list);
		});

		s.on("apiGetHeadTopic", p -> {
			int type = num(p, "type");
			List<Store.Topic> topics = new ArrayList<Store.Topic>();
			for (Store.Topic t : c.topics) {
				if (type == 0 || t.type == type) {
					topics.add(t);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Store.Topic t : page(topics, num(p, "page"), num(p, "number"))) {
				list.add(topic(s, t));
			}
			return ok(list);
		});

		s.on("judgeUserCollect", p -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("user_collect", store.likes(p.get("user_id")).size());
			return ok(m);
		});

		s.on("apiShowGoodsLists", p -> {
			String userId = p.get("user_id");
			int type = num(p, "type");
			int occasion = num(p, "category_id");
			int level = num(p, "rent_money");
			int brand = num(p, "brand");
			int brandId = num(p, "brand_id");
			int available = num(p, "available");
			int goodsNew = num(p, "goods_new");
			int page = num(p, "page");
			List<Store.Goods> goods = new ArrayList<Store.Goods>();
			for (Store.Goods g : c.goods) {
				if (type != 0 && g.category != type
						|| occasion != 0 && g.occasion != occasion
						|| level != 0 && g.level != level
						|| brand == 1 && !big(c, g.brand)
						|| brandId != 0 && g.brand != brandId
						|| goodsNew == 1 && g.xp != 1
						|| available == 1 && rentNumber(store, g) == 0) {
					continue;
				}
				goods.add(g);
			}
			switch (num(p, "comprehensive")) {
			case 1: // 最新产品
				goods.sort(Comparator.comparingInt((Store.Goods g) -> -g.xp).thenComparingInt(g -> -g.id));
				break;
			case 2: // 热门优先
				goods.sort(Comparator.comparingInt((Store.Goods g) -> -g.rq).thenComparingInt(g -> -collectNum(store, g)));
				break;
			case 3: // 按照价格由高到低
				goods.sort(Comparator.comparing((Store.Goods g) -> new BigDecimal(g.sell)).reversed());
				break;
			case 4: // 按照价格由低到高
				goods.sort(Comparator.comparing((Store.Goods g) -> new BigDecimal(g.sell)));
				break;
			default: // 综合: catalogue order
				break;
			}
			List<Object> list = new ArrayList<Object>();
			for (Store.Goods g : page(goods, page, PAGE_SIZE)) {
				list.add(item(s, store, g, userId));
			}
			if (list.isEmpty() && page <= 1) {
				return code(NO_DATA, list);
			}
			return paged(list, page, NO_MORE);
		});

		s.on("apiGetMember", p -> {
			List<Object> list = new ArrayList<Object>();
			for (Store.Named n : c.member_levels) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("level", n.id);
				m.put("name", n.name);
				list.add(m);
			}
			return ok(list);
		});

		s.on("apiGetHeadType", p -> {
			List<Object> list = new ArrayList<Object>();
			for (Store.Named n : c.types) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("type_id", String.valueOf(n.id));
				m.put("type_name", n.name);
				list.add(m);
			}
			return ok(list);
		});

		s.on("apiGetHeadbrand", p -> {
			List<Object> list = new ArrayList<Object>();
			for (Store.Brand b : c.brands) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("brand_id", b.id);
				m.put("brand_name", b.name);
				list.add(m);
			}
			return ok(list);
		});

		// The same request collects and un-collects: 2000 now collected, 20000 now removed.
		s.on("apiUserActionCollectGoodsOrShop", p ->
				code(store.toggleLike(p.get("user_id"), p.get("goods_shop_unique_id")) ? 2000 : 20000));

		s.on("useGoodsHiddenFunc", p -> {
			String userId = p.get("user_id");
			String uid = p.get("goods_id");
			int styleNice = num(p, "style_nice");
			int styleBad = num(p, "style_bad");
			int isDiscount = num(p, "is_discount");
			// Each request resends the values it doesn't change, so the styles or the discount flag
			// are taken when they differ from the record; the sign and the price always are.
			synchronized (store) {
				Store.Mark old = store.mark(userId, uid);
				Store.Mark m = new Store.Mark();
				m.style_nice = old.style_nice;
				m.style_bad = old.style_bad;
				m.is_discount = old.is_discount;
				if (styleNice != old.style_nice || styleBad != old.style_bad) {
					m.style_nice = styleNice;
					m.style_bad = styleBad;
				} else if (isDiscount != old.is_discount) {
					m.is_discount = isDiscount;
				}
				m.sign = num(p, "sign");
				m.now_price = p.get("now_price");
				store.putMark(userId, uid, m);
			}
			return code(2000);
		});
	}

	/** Goods with flag 1 recommended, 2 new, 3 hot, paged by the request's page and number. */
	private static String flagged(StandInServer s, Store store, Map<String, String> p, int flag) {
		List<Store.Goods> goods = new ArrayList<Store.Goods>();
		for (Store.Goods g : store.catalogue.goods) {
			if ((flag == 1 ? g.tj : flag == 2 ? g.xp : flag == 3 ? g.rq : 0) == 1) {
				goods.add(g);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Store.Goods g : page(goods, num(p, "page"), num(p, "number"))) {
			list.add(item(s, store, g, p.get("user_id")));
		}
		return ok(list);
	}

	/** One goods as every goods list carries it, with this user's collect flag and marks. */
	static Map<String, Object> item(StandInServer s, Store store, Store.Goods g, String userId) {
		Store.Mark mark = store.mark(userId, g.uid);
		int rentNumber = rentNumber(store, g);
		int total = 0;
		for (Store.Ext e : g.ext) {
			total += e.number;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("goods_id", g.id);
		m.put("goods_unique_id", g.uid);
		m.put("goods_name", g.name);
		m.put("goods_describe", g.describe);
		m.put("goods_keywords", g.keywords);
		m.put("goods_thumb", s.img(g.pics.get(0)));
		m.put("goods_picture", s.img(g.pics.get(0)));
		m.put("goods_sell_price", g.sell);
		m.put("goods_rent_price", g.rent);
		m.put("goods_brand", g.brand);
		m.put("goods_category_id", g.category);
		m.put("goods_type_id", g.type);
		m.put("shop_id", g.shop_id);
		m.put("goods_rent_number", rentNumber);
		m.put("goods_rent_total_number", total);
		m.put("rent_number", String.valueOf(rentNumber));
		m.put("goods_collect_sign", store.likes(userId).contains(g.uid) ? 1 : 0);
		m.put("goods_collect_num", collectNum(store, g));
		m.put("sign", mark.sign);
		m.put("style_nice", mark.style_nice);
		m.put("style_bad", mark.style_bad);
		m.put("is_discount", mark.is_discount);
		m.put("goods_is_xp", g.xp);
		m.put("goods_is_tj", g.tj);
		m.put("goods_is_rq", g.rq);
		return m;
	}

	static int rentNumber(Store store, Store.Goods g) {
		int n = 0;
		for (Store.Ext e : g.ext) {
			n += store.stock(e.ext_id);
		}
		return n;
	}

	static int collectNum(Store store, Store.Goods g) {
		return g.collect + store.likeCount(g.uid);
	}

	private static boolean big(Store.Catalogue c, int brandId) {
		for (Store.Brand b : c.brands) {
			if (b.id == brandId) {
				return b.big == 1;
			}
		}
		return false;
	}

	private static Map<String, Object> topic(StandInServer s, Store.Topic t) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("special_guid", t.guid);
		m.put("special_title", t.title);
		m.put("special_content", t.content);
		m.put("special_thumb", s.img(t.pic));
		return m;
	}
}
