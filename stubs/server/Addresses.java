package server;

import static server.StandInServer.code;
import static server.StandInServer.num;
import static server.StandInServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receiving addresses (ReceivingAddressActivity and its adapter, AddAddressActivity,
 * ModifyAddressActivity) and the default address the order screens ask for, all kept in the
 * user's Store.User.addresses. A user id or address id that is not there answers 4001.
 */
public class Addresses {
	static final int NOT_FOUND = 4001;

	private static final AtomicInteger lastAddressId = new AtomicInteger(500);

	public static void register(final StandInServer s, final Store store) {

		s.on("apiGetUserAddressLists", p -> {
			Store.User u = store.user(p.get("user_id"));
			if (u == null) {
				return code(NOT_FOUND);
			}
			List<Object> list = new ArrayList<Object>();
			synchronized (u.addresses) {
				for (Store.Address a : u.addresses) {
					list.add(row(u, a));
				}
			}
			return ok(list);
		});

		// The first address a user adds becomes the default.
		s.on("apiUserAddAddress", p -> {
			Store.User u = store.user(p.get("user_id"));
			if (u == null) {
				return code(NOT_FOUND);
			}
			Store.Address a = new Store.Address();
			a.address_id = lastAddressId.incrementAndGet();
			fill(a, p);
			synchronized (u.addresses) {
				a.is_default = u.addresses.isEmpty() ? 1 : 0;
				u.addresses.add(a);
			}
			return code(2000);
		});

		s.on("apiUserModifyAddress", p -> {
			Store.User u = store.user(p.get("user_id"));
			if (u == null) {
				return code(NOT_FOUND);
			}
			synchronized (u.addresses) {
				Store.Address a = find(u, num(p, "address_id"));
				if (a == null) {
					return code(NOT_FOUND);
				}
				fill(a, p);
			}
			return code(2000);
		});

		s.on("apiUserDeleteAddress", p -> {
			Store.User u = store.user(p.get("user_id"));
			if (u == null) {
				return code(NOT_FOUND);
			}
			synchronized (u.addresses) {
				Store.Address a = find(u, num(p, "address_id"));
				if (a == null) {
					return code(NOT_FOUND);
				}
				u.addresses.remove(a);
			}
			return code(2000);
		});

		s.on("apiUserSetDefaultAddress", p -> {
			Store.User u = store.user(p.get("user_id"));
			if (u == null) {
				return code(NOT_FOUND);
			}
			synchronized (u.addresses) {
				Store.Address a = find(u, num(p, "address_id"));
				if (a == null) {
					return code(NOT_FOUND);
				}
				for (Store.Address other : u.addresses) {
					other.is_default = other == a ? 1 : 0;
				}
			}
			return code(2000);
		});

		// data holds the default address alone, or nothing: both order screens then offer to set one.
		s.on("apiUserDefaultAddress", p -> {
			Store.User u = store.user(p.get("user_id"));
			if (u == null) {
				return code(NOT_FOUND);
			}
			List<Object> list = new ArrayList<Object>();
			synchronized (u.addresses) {
				for (Store.Address a : u.addresses) {
					if (a.is_default == 1) {
						list.add(row(u, a));
					}
				}
			}
			return ok(list);
		});
	}

	private static void fill(Store.Address a, Map<String, String> p) {
		a.user_name = p.get("user_name");
		a.user_phone = p.get("user_phone");
		a.country = p.get("country");
		a.province = p.get("province");
		a.city = p.get("city");
		a.region = p.get("region");
		a.detail_address = p.get("detail_address");
		a.create_update_time = (int) (System.currentTimeMillis() / 1000);
	}

	private static Store.Address find(Store.User u, int addressId) {
		for (Store.Address a : u.addresses) {
			if (a.address_id == addressId) {
				return a;
			}
		}
		return null;
	}

	/** One address with every key the list screen reads. */
	private static Map<String, Object> row(Store.User u, Store.Address a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("address_id", a.address_id);
		m.put("user_id", u.user_id);
		m.put("user_name", a.user_name);
		m.put("user_phone", a.user_phone);
		m.put("country", a.country);
		m.put("province", a.province);
		m.put("city", a.city);
		m.put("region", a.region);
		m.put("detail_address", a.detail_address);
		m.put("is_default", a.is_default);
		m.put("create_update_time", a.create_update_time);
		return m;
	}
}
