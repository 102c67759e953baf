package server;

import static server.StandInServer.code;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.one;
import static server.StandInServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the goods screens ask for: a product's details, its material sheet, pictures, guesses and
 * try-on picture; the wish list and the themed lists; topics, the brand feature and the articles;
 * hot keywords and the search.
 */
public class Goods {
	/** Answer for a goods or topic that is not in the catalogue: ProductDetails toasts and closes. */
	static final int UNKNOWN = 3001;
	/** Rows per page of apiSearchGoods, which sends no page size: three rows of the two-column grid. */
	static final int SEARCH_PAGE_SIZE = 6;
	/** Guesses shown under a product. */
	static final int GUESSES = 4;
	/** Hot keywords shown above the search box. */
	static final int HOT_KEYWORDS = 8;

	/** The articles of getIndexMessage by special: 1 daily and 3 wine-party tiles, 2, 4, 5 "get to know us". */
	private static final String[][] ARTICLES = {
			{"1", "日常佩戴指南", "通勤与周末都合适的轻珠宝。", "article_daily"},
			{"2", "关于一起戴", "全民珠宝共享平台，月月换着戴。", "article_about"},
			{"3", "酒会珠宝搭配", "晚礼服与高级珠宝的相处之道。", "article_wine"},
			{"4", "租赁流程", "选款、下单、收货、归还四步完成。", "article_flow"},
			{"5", "品质保障", "每件珠宝均经鉴定，清洗消毒后寄出。", "article_quality"}};

	public static void register(final StandInServer s, final Store store) {
		final Store.Catalogue c = store.catalogue;
		// How often each keyword was searched, for the hot keywords and the hint.
		final Map<String, Integer> searched = new HashMap<String, Integer>();

		s.on("apiShowGoodsMessage", p -> {
			Store.Goods g = store.goods(p.get("goods_unique_id"));
			if (g == null) {
				return code(UNKNOWN);
			}
			String userId = p.get("user_id");
			Map<String, Object> item = Home.item(s, store, g, userId);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("goods_unique_id", g.uid);
			m.put("goods_name", g.name);
			m.put("goods_describe", g.describe);
			m.put("goods_keywords", g.keywords);
			m.put("goods_sell_price", g.sell);
			m.put("goods_rent_price", g.rent);
			m.put("shop_id", g.shop_id);
			m.put("shop_name", brand(c, g.brand));
			m.put("sign", item.get("sign"));
			m.put("new", g.xp);
			// 1 when a membership (and its deposit) is needed to rent it.
			m.put("promise", g.level == 0 ? 0 : 1);
			m.put("goods_collect_sign", item.get("goods_collect_sign"));
			m.put("goods_collect_num", item.get("goods_collect_num"));
			m.put("goods_is_rq", g.rq);
			m.put("goods_is_tj", g.tj);
			m.put("goods_is_xp", g.xp);
			m.put("limit", g.level == 0 ? "无会员要求" : named(c.member_levels, g.level) + "及以上可租");
			// The level icons pair up: 1 visitor, 3 silver, 5 gold, 7 diamond, 9 super.
			m.put("member_id", g.level * 2 + 1);
			m.put("goods_type_id", g.type);
			List<Object> ext = new ArrayList<Object>();
			for (Store.Ext e : g.ext) {
				Map<String, Object> x = new LinkedHashMap<String, Object>();
				x.put("ext_id", e.ext_id);
				x.put("goods_key", e.key);
				x.put("goods_origin_price", g.rent);
				x.put("goods_price", e.price);
				x.put("goods_rent_number", store.stock(e.ext_id));
				x.put("goods_rent_total_number", e.number);
				ext.add(x);
			}
			m.put("goods_ext", ext);
			List<Object> pics = new ArrayList<Object>();
			for (String pic : g.pics) {
				Map<String, Object> x = new LinkedHashMap<String, Object>();
				x.put("goods_unique_id", g.uid);
				x.put("pic_origin", s.img(pic));
				x.put("pic_thumb", s.img(pic));
				pics.add(x);
			}
			m.put("goods_picture", pics);
			return ok(m);
		});

		// The spec sheet, from what the catalogue knows of the goods; the rest reads "无".
		s.on("apiShowGoodsMaterial", p -> {
			Store.Goods g = store.goods(p.get("goods_unique_id"));
			if (g == null) {
				return code(UNKNOWN);
			}
			List<String> keys = new ArrayList<String>();
			for (Store.Ext e : g.ext) {
				keys.add(e.key);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("goods_identification_mark", brand(c, g.brand));
			m.put("goods_identification_category", named(c.types, g.type));
			m.put("goods_certification_mark", "NGTC");
			m.put("goods_mosaic_materia", String.join("/", keys));
			m.put("goods_main_stone_material", g.keywords.split(",")[0]);
			m.put("goods_principal_fraction", "无");
			m.put("goods_main_stone_shape", "无");
			m.put("goods_neatness", "无");
			m.put("goods_color", "无");
			m.put("goods_cut", "无");
			m.put("goods_secondary_stone_material", "无");
			m.put("goods_sub_fraction", "无");
			m.put("goods_service", "清洗消毒后寄出，到期寄回");
			return ok(one(m));
		});

		s.on("apiShowGoodsInformation", p -> {
			Store.Goods g = store.goods(p.get("goods_unique_id"));
			if (g == null) {
				return code(UNKNOWN);
			}
			List<Object> list = new ArrayList<Object>();
			for (String pic : g.pics) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("goods_picture", s.img(pic));
				list.add(m);
			}
			return ok(list);
		});

		// Other goods of the same category, most collected first.
		s.on("apiShowGoodsGuess", p -> {
			Store.Goods g = store.goods(p.get("goods_unique_id"));
			if (g == null) {
				return code(UNKNOWN);
			}
			List<Store.Goods> goods = new ArrayList<Store.Goods>();
			for (Store.Goods o : c.goods) {
				if (o.category == g.category && o != g) {
					goods.add(o);
				}
			}
			goods.sort(Comparator.comparingInt((Store.Goods o) -> -Home.collectNum(store, o)));
			return ok(items(s, store, goods.subList(0, Math.min(GUESSES, goods.size())), p.get("user_id")));
		});

		s.on("apiShowTryThumb", p -> {
			Store.Goods g = store.goods(p.get("goods_unique_id"));
			if (g == null) {
				return code(UNKNOWN);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("goods_unique_id", g.uid);
			m.put("pic_thumb", s.img(g.tryon));
			return ok(one(m));
		});

		// The wish list: the user's likes, oldest first (no paging).
		s.on("apiUserActionCollectGoodsOrShopLists", p -> {
			String userId = p.get("user_id");
			List<Store.Goods> goods = new ArrayList<Store.Goods>();
			for (String uid : store.likes(userId)) {
				goods.add(store.goods(uid));
			}
			return ok(items(s, store, goods, userId));
		});

		// 人气榜单: every goods, most collected first.
		s.on("conditionGoodsPopular", p -> {
			List<Store.Goods> goods = new ArrayList<Store.Goods>(c.goods);
			goods.sort(Comparator.comparingInt((Store.Goods g) -> -Home.collectNum(store, g)));
			return paged(s, store, p, goods);
		});

		// 夏季爆款: the hot goods, most collected first.
		s.on("conditionGoodsHerald", p -> {
			List<Store.Goods> goods = new ArrayList<Store.Goods>();
			for (Store.Goods g : c.goods) {
				if (g.rq == 1) {
					goods.add(g);
				}
			}
			goods.sort(Comparator.comparingInt((Store.Goods g) -> -Home.collectNum(store, g)));
			return paged(s, store, p, goods);
		});

		s.on("apiGetTopicDesc", p -> {
			String guid = p.get("special_guid");
			for (Store.Topic t : c.topics) {
				if (t.guid.equals(guid)) {
					List<Store.Goods> goods = new ArrayList<Store.Goods>();
					for (String uid : t.goods) {
						goods.add(store.goods(uid));
					}
					return ok(feature(s, store, t.guid, t.title, t.content, t.pic, goods));
				}
			}
			return code(UNKNOWN);
		});

		// The party tile's feature: the goods worn at parties (occasion 3).
		s.on("getIndexBrand", p -> {
			List<Store.Goods> goods = new ArrayList<Store.Goods>();
			for (Store.Goods g : c.goods) {
				if (g.occasion == 3) {
					goods.add(g);
				}
			}
			return ok(feature(s, store, "B03", "派对精选", "派对夜的吸睛单品，灯光下最亮眼的那一件。", "brand_party", goods));
		});

		s.on("getIndexMessage", p -> {
			List<Object> list = new ArrayList<Object>();
			for (String[] a : ARTICLES) {
				if (a[0].equals(p.get("special"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("special_guid", "M" + a[0]);
					m.put("special_title", a[1]);
					m.put("special_content", a[2]);
					m.put("special_thumb", s.img(a[3]));
					m.put("specialThumbContent", s.img(a[3]));
					list.add(m);
				}
			}
			return ok(list);
		});

		// The catalogue's keywords, most searched first, then those on the most goods.
		s.on("apiGetHotSearchKeywords", p -> {
			Map<String, Integer> count = new LinkedHashMap<String, Integer>();
			for (Store.Goods g : c.goods) {
				for (String k : g.keywords.split(",")) {
					count.merge(k, 1, Integer::sum);
				}
			}
			List<String> keys = new ArrayList<String>(count.keySet());
			synchronized (searched) {
				keys.sort(Comparator.comparingInt((String k) -> -searched.getOrDefault(k, 0)).thenComparingInt(k -> -count.get(k)));
			}
			List<Object> list = new ArrayList<Object>();
			for (String k : keys.subList(0, Math.min(HOT_KEYWORDS, keys.size()))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", String.valueOf(list.size() + 1));
				m.put("content", k);
				m.put("keyword_count_number", String.valueOf(count.get(k)));
				list.add(m);
			}
			return ok(list);
		});

		// The box starts empty; the hint names the most searched keyword, if any.
		s.on("apiGetSearch", p -> {
			String top = null;
			synchronized (searched) {
				for (Map.Entry<String, Integer> e : searched.entrySet()) {
					if (top == null || e.getValue() > searched.get(top)) {
						top = e.getKey();
					}
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", "1");
			m.put("search", "");
			m.put("default_content", top == null ? "搜索你喜欢的珠宝" : "大家都在搜：" + top);
			m.put("state", 1);
			return ok(m);
		});

		// Goods whose name, keywords or description hold the keyword; a page past the end is Home.NO_MORE.
		s.on("apiSearchGoods", p -> {
			String keyword = p.get("keywords").trim();
			int page = num(p, "page");
			if (page <= 1) {
				synchronized (searched) {
					searched.merge(keyword, 1, Integer::sum);
				}
			}
			List<Store.Goods> goods = new ArrayList<Store.Goods>();
			for (Store.Goods g : c.goods) {
				if (!keyword.isEmpty() && (g.name + g.keywords + g.describe).contains(keyword)) {
					goods.add(g);
				}
			}
			return StandInServer.paged(items(s, store, page(goods, page, SEARCH_PAGE_SIZE), p.get("user_id")), page, Home.NO_MORE);
		});
	}

	/** Page page of goods by the request's page and number; a page past the end is Home.NO_MORE. */
	private static String paged(StandInServer s, Store store, Map<String, String> p, List<Store.Goods> goods) {
		int page = num(p, "page");
		return StandInServer.paged(items(s, store, page(goods, page, num(p, "number")), p.get("user_id")), page, Home.NO_MORE);
	}

	private static List<Object> items(StandInServer s, Store store, List<Store.Goods> goods, String userId) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Goods g : goods) {
			list.add(Home.item(s, store, g, userId));
		}
		return list;
	}

	/** A topic or feature as its one-element data array: the card keys, the page and its goods. */
	private static List<Object> feature(StandInServer s, Store store, String guid, String title, String content,
			String pic, List<Store.Goods> goods) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("special_guid", guid);
		m.put("special_title", title);
		m.put("special_content", content);
		m.put("special_thumb", s.img(pic));
		m.put("specialThumbContent", s.img(pic));
		m.put("special_goods", items(s, store, goods, null));
		return one(m);
	}

	private static String brand(Store.Catalogue c, int id) {
		for (Store.Brand b : c.brands) {
			if (b.id == id) {
				return b.name;
			}
		}
		return "";
	}

	private static String named(List<Store.Named> list, int id) {
		for (Store.Named n : list) {
			if (n.id == id) {
				return n.name;
			}
		}
		return "";
	}
}
