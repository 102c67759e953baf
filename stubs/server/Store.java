package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's state: the catalogue read from stubs/server/catalogue.json (relative to the
 * working directory, the project root) and what users have done since the server started.
 */
public class Store {
	// Catalogue shapes, filled by Gson from catalogue.json.
	static class Catalogue {
		List<Category> categories;
		List<Named> types;
		List<Named> occasions;
		List<Brand> brands;
		List<Named> member_levels;
		List<Member> members;
		List<Banner> banners;
		List<Topic> topics;
		List<Goods> goods;
	}

	static class Named {
		int id;
		String name;
	}

	static class Category {
		int id;
		String name;
		String sub_name;
		String pic;
	}

	static class Brand {
		int id;
		String name;
		/** 1 for the big names listed by the brand tab (brand=1). */
		int big;
	}

	static class Member {
		int id;
		int group;
		String name;
		int member_time;
		String money;
		String member_bail;
		int limit;
	}

	/** type 0 opens goods target, 1 opens topic target, 2 shows the picture url_pic. */
	static class Banner {
		int id;
		int type;
		String name;
		String target;
		String pic;
		String url_pic;
	}

	static class Topic {
		String guid;
		int type;
		String title;
		String content;
		String pic;
		List<String> goods;
	}

	static class Goods {
		int id;
		String uid;
		String name;
		String describe;
		String keywords;
		/** Category id (the four tiles of the rent tab). */
		int category;
		/** goods_type_id 1..6. */
		int type;
		int brand;
		int occasion;
		/** Membership level needed, 0 none, 1..4 as member_levels. */
		int level;
		String shop_id;
		String sell;
		String rent;
		int tj;
		int xp;
		int rq;
		/** Collect count before anyone here collects it. */
		int collect;
		List<String> pics;
		String tryon;
		List<Ext> ext;
	}

	/** One spec (colour / material) of a goods, with its stock and, for rings, its sizes. */
	static class Ext {
		int ext_id;
		String key;
		String price;
		int number;
		List<String> sizes;
	}

	public static class User {
		public String user_id;
		public String user_phone;
		public String password;
		public String user_nickname;
	}

	/** A user's mark, rating and wait-for-price record on one goods. */
	public static class Mark {
		public int sign;
		int style_nice;
		int style_bad;
		int is_discount;
		String now_price = "0";
	}

	final Catalogue catalogue;
	/** The online payment provider (Alipay, WeChat) can't be had: it answers unpaid unless a test sets this. */
	public volatile boolean providerPaid;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	private final Map<String, Map<String, Mark>> marks = new HashMap<String, Map<String, Mark>>();
	/** ext_id to the number still rentable. */
	private final Map<Integer, Integer> stock = new HashMap<Integer, Integer>();
	private int lastUserId = 1000;

	public Store() throws IOException {
		Reader in = Files.newBufferedReader(Paths.get("stubs/server/catalogue.json"), StandardCharsets.UTF_8);
		try {
			catalogue = new Gson().fromJson(in, Catalogue.class);
		} finally {
			in.close();
		}
		for (Goods g : catalogue.goods) {
			for (Ext e : g.ext) {
				stock.put(e.ext_id, e.number);
			}
		}
	}

	public synchronized Goods goods(String uid) {
		for (Goods g : catalogue.goods) {
			if (g.uid.equals(uid)) {
				return g;
			}
		}
		return null;
	}

	public synchronized User addUser(String phone, String password, String nickname) {
		User u = new User();
		u.user_id = String.valueOf(++lastUserId);
		u.user_phone = phone;
		u.password = password;
		u.user_nickname = nickname;
		users.put(u.user_id, u);
		return u;
	}

	public synchronized User user(String userId) {
		return users.get(userId);
	}

	/** Collects goods for the user, or removes it if already collected; true when now collected. */
	public synchronized boolean toggleLike(String userId, String uid) {
		Set<String> set = likes.get(userId);
		if (set == null) {
			set = new LinkedHashSet<String>();
			likes.put(userId, set);
		}
		if (set.remove(uid)) {
			return false;
		}
		set.add(uid);
		return true;
	}

	/** The goods ids the user has collected, oldest first. */
	public synchronized Set<String> likes(String userId) {
		Set<String> set = likes.get(userId);
		return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(set);
	}

	/** How many users have collected the goods. */
	public synchronized int likeCount(String uid) {
		int n = 0;
		for (Set<String> set : likes.values()) {
			if (set.contains(uid)) {
				n++;
			}
		}
		return n;
	}

	/** The user's record on the goods; a blank one if there is none. */
	public synchronized Mark mark(String userId, String uid) {
		Map<String, Mark> m = marks.get(userId);
		Mark mark = m == null ? null : m.get(uid);
		return mark == null ? new Mark() : mark;
	}

	public synchronized void putMark(String userId, String uid, Mark mark) {
		Map<String, Mark> m = marks.get(userId);
		if (m == null) {
			m = new HashMap<String, Mark>();
			marks.put(userId, m);
		}
		m.put(uid, mark);
	}

	public synchronized int stock(int extId) {
		Integer n = stock.get(extId);
		return n == null ? 0 : n;
	}
}
