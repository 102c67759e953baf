package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's state: the catalogue read from stubs/server/catalogue.json (relative to the
 * working directory, the project root) and what users have done since the server started.
 */
public class Store {
	// Catalogue shapes, filled by Gson from catalogue.json.
	static class Catalogue {
		List<Category> categories;
		List<Named> types;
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
		String discount;
		String promise_price;
		int free_number;
		int free_post_times;
		String intro;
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

	public static class Goods {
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
		public String sell;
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
		/** Given to every user; InvitationActivity shows and shares it. */
		public String invite_code;
		/** Six digits, null until the user sets one. */
		public String pay_password;
		public String alipay_account;
		/** Set once the identity service has been asked to certify the user's name and ID number. */
		public boolean certified;
		public String real_name;
		public String id_number;
		/** The bytes of the last uploaded avatar picture. */
		public byte[] avatar;
		/** Receiving addresses, oldest first; at most one has is_default 1. */
		public final List<Address> addresses = new ArrayList<Address>();
		/** Second-hand money (getUserCapital), a money string. */
		public volatile String used_money = "0.00";
		/** Second-hand orders as setUserUsedGoodsOrder received them, plus their order_id. */
		public final List<Map<String, String>> used_orders = new ArrayList<Map<String, String>>();
		/** The frozen deposit (保证金), two decimals. */
		public BigDecimal deposit = new BigDecimal("0.00");
		/** The withdrawable balance (余额), two decimals. */
		public BigDecimal balance = new BigDecimal("0.00");
		/** Trade records, oldest first; a trade's id is its place in the list from 1. */
		public final List<Trade> trades = new ArrayList<Trade>();
		/** Coupons, oldest first; a coupon's id is its place in the list from 1. */
		public final List<Coupon> coupons = new ArrayList<Coupon>();
		/** Membership level (catalogue members id), 1 for an ordinary user. */
		public int member_id = 1;
		/** Last day of the membership, yyyy-MM-dd; null for an ordinary user. */
		public String member_end;
		/** Free rentals and free postings left in the membership. */
		public int free_number;
		public int free_post_times;
	}

	/** A receiving address as apiGetUserAddressLists lists it. */
	public static class Address {
		public int address_id;
		public String user_name;
		public String user_phone;
		public String country;
		public String province;
		public String city;
		public String region;
		public String detail_address;
		public int is_default;
		/** Epoch seconds of the last add or change. */
		public int create_update_time;
	}

	/**
	 * A rental order. Money is kept as two-decimal strings as the app shows it; times are epoch
	 * seconds, 0 = not yet. order_state as the app's labels: 0 awaiting payment, 1 awaiting
	 * shipment, 2 cancelled, 3 shipping, 4 in use, 5 bought out, 6 awaiting return, 8 return
	 * shipping, 10 complete.
	 */
	public static class Order {
		public int order_id;
		public String order_sn;
		public String user_id;
		public String goods_unique_id;
		public int ext_id;
		public String goods_size;
		public int order_state;
		/** Rental days; a renewal adds another period. */
		public int goods_rent_time;
		public int goods_use_time;
		public int order_create_time;
		/** Postage, deposit still held, and the amount paid online (or due while unpaid). */
		public String postage;
		public String deposit;
		public String need_pay;
		/** The order spends a free-deposit / free-postage privilege when it is confirmed. */
		public boolean free_deposit;
		public boolean free_post;
		/** 1 once renewed (no buy-out after that). */
		public int is_rent;
		/** The provider has been paid for a buy-out (buyStatePay) not yet carried out. */
		public boolean buyout_paid;
		public boolean deleted;
		public Address address;
		public String send_company = "";
		public String send_sn = "0";
		public int send_time;
		public String comeback_company = "";
		public String comeback_sn = "0";
		public int comeback_flow_time;
		public int start_rent_time;
		public int comeback_time;
	}

	/** One move of a user's money (getUserChangeList); account_state 0 money in, 1 money out. */
	public static class Trade {
		public int id;
		public int account_type;
		public int account_state;
		public String account_money;
		public String trade_type;
		public String trade_no;
		public String goods_name;
		public String remark;
		public String order_id = "0";
		public String shop_id = "0";
		public int user_ticket;
		public String account_create_time;
		public String have_time;
	}

	/** A user's coupon; ticket_state 0 unused, 1 used. */
	public static class Coupon {
		public int id;
		public String ticket_money;
		public String ticket_start_time;
		public String ticket_end_time;
		public int ticket_state;
	}

	/** A user's mark, rating and wait-for-price record on one goods. */
	public static class Mark {
		public int sign;
		public int style_nice;
		int style_bad;
		int is_discount;
		/** The price a wait for a lower price started from, "0" when not waiting. */
		public String now_price;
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
	/** Every user's rental orders, oldest first. */
	public final List<Order> orders = new ArrayList<Order>();
	private int lastOrderId = 5000;
	final Random random = new Random();
	/** The last SMS code sent to each phone, kept until a request uses it. */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Chat messages, oldest first: the chat socket adds them, getCustomServiceMessage reads them. */
	private final List<Line> chat = new ArrayList<Line>();
	/** System messages to users, oldest first. */
	private final List<Notice> notices = new ArrayList<Notice>();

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
		u.invite_code = String.format("%06X", random.nextInt(0x1000000));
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

	/** The user registered with the phone; null if none. */
	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.user_phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** One chat message from one user or service account (service_id) to another. */
	public static class Line {
		public String from;
		public String to;
		public String content;
		public String time;
	}

	/** A system message to one user; is_read turns 1 when the user opens it. */
	public static class Notice {
		public int id;
		public String user_id;
		public String title;
		public String content;
		public String time;
		public int is_read;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public synchronized Line say(String from, String to, String content) {
		Line l = new Line();
		l.from = from;
		l.to = to;
		l.content = content;
		l.time = now();
		chat.add(l);
		return l;
	}

	public synchronized List<Line> chat() {
		return new ArrayList<Line>(chat);
	}

	public synchronized Notice notice(String userId, String title, String content) {
		Notice n = new Notice();
		n.id = notices.size() + 1;
		n.user_id = userId;
		n.title = title;
		n.content = content;
		n.time = now();
		notices.add(n);
		return n;
	}

	public synchronized List<Notice> notices() {
		return new ArrayList<Notice>(notices);
	}

	/** Takes one piece of the spec out of stock; false when none is left. */
	public synchronized boolean takeStock(int extId) {
		int n = stock(extId);
		if (n == 0) {
			return false;
		}
		stock.put(extId, n - 1);
		return true;
	}

	public synchronized void putStock(int extId) {
		stock.put(extId, stock(extId) + 1);
	}

	/** Stores a new order for the user with the next order id and number. */
	public synchronized Order addOrder(Order o) {
		o.order_id = ++lastOrderId;
		o.order_sn = "WT" + o.order_create_time + o.order_id;
		orders.add(o);
		return o;
	}

	/** The user's order with that id (not deleted), or null. */
	public synchronized Order order(String userId, String orderId) {
		for (Order o : orders) {
			if (!o.deleted && o.user_id.equals(userId) && String.valueOf(o.order_id).equals(orderId)) {
				return o;
			}
		}
		return null;
	}
}
