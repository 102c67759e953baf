package server;

import static server.StandInServer.code;
import static server.StandInServer.ok;
import static server.StandInServer.one;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the account screens ask for: SMS codes, register, log in, the login and payment passwords,
 * the Alipay account, the user's info, the avatar and the identity certification.
 */
public class Accounts {
	/** The code WithdrawalsActivity and BuyOrUpgradeVipActivity send when they set the pay password without an SMS. */
	static final String APP_CODE = "yiqidai";
	/** The login password rule the app's messages name: 6 to 12 letters and digits. */
	static final String PASSWORD = "[a-zA-Z0-9]{6,12}";

	public static void register(final StandInServer s, final Store store) {

		// The SMS gateway can't be had: it only writes the code to the log.
		s.on("sendUserCode", p -> {
			String phone = p.get("user_phone");
			String userCode = String.format("%06d", store.random.nextInt(1000000));
			store.codes.put(phone, userCode);
			System.out.println(phone + ": " + userCode);
			return code(2000);
		});

		s.on("apiPhoneRegister", p -> {
			String phone = p.get("user_phone");
			String password = p.get("password");
			synchronized (store) {
				if (!sent(store, phone, p.get("userCode"))) {
					return code(1007);
				}
				if (store.userByPhone(phone) != null) {
					return code(1009);
				}
				if (!password.matches(PASSWORD)) {
					return code(1006);
				}
				store.codes.remove(phone);
				Store.User u = store.addUser(phone, password, p.get("user_nickname"));
				return ok(login(u));
			}
		});

		s.on("apiPhoneLogin", p -> {
			synchronized (store) {
				Store.User u = store.userByPhone(p.get("user_phone"));
				if (u == null || !u.password.equals(p.get("password"))) {
					return code(1004);
				}
				return ok(login(u));
			}
		});

		s.on("apiPhoneFindPassWordFinal", p -> {
			synchronized (store) {
				String phone = p.get("user_phone");
				Store.User u = store.userByPhone(phone);
				if (u == null) {
					return code(1004);
				}
				if (!sent(store, phone, p.get("userCode"))) {
					return code(1007);
				}
				if (!p.get("password").matches(PASSWORD)) {
					return code(1006);
				}
				store.codes.remove(phone);
				u.password = p.get("password");
				return code(2000);
			}
		});

		s.on("apiUserActionModifyPasswordOne", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				String password = p.get("password");
				if (u == null) {
					return code(4003);
				}
				if (!u.password.equals(p.get("origin_password"))) {
					return code(3000);
				}
				if (password.equals(u.password)) {
					return code(4000);
				}
				if (!password.equals(p.get("password_confirm"))) {
					return code(4001);
				}
				if (!password.matches(PASSWORD)) {
					return code(4003);
				}
				u.password = password;
				return code(2000);
			}
		});

		// The one reply that means success with 200: SetPasswordActivity checks the code before the
		// pay password is chosen, and setUserPayPass then uses it up.
		s.on("checkYZM", p -> code(sent(store, p.get("user_phone"), p.get("user_code")) ? 200 : 1007));

		s.on("setUserPayPass", p -> {
			synchronized (store) {
				String phone = p.get("phone");
				Store.User u = store.userByPhone(phone);
				String userCode = p.get("code");
				if (u == null || !APP_CODE.equals(userCode) && !sent(store, phone, userCode)) {
					return code(1007);
				}
				if (!APP_CODE.equals(userCode)) {
					store.codes.remove(phone);
				}
				u.pay_password = p.get("password");
				return code(2000);
			}
		});

		s.on("setAlipayAccount", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				String phone = p.get("user_phone");
				if (u == null || !u.user_phone.equals(phone) || !sent(store, phone, p.get("user_code"))) {
					return code(1007);
				}
				store.codes.remove(phone);
				u.alipay_account = p.get("user_alipay_account");
				return code(2000);
			}
		});

		// BindingAliPayActivity reads the account ("null" or empty when none), SesameCertificationActivity user_zmxy.
		s.on("getUserinfoDesc", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null) {
					return code(2001);
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("user_alipay_account", u.alipay_account == null ? "" : u.alipay_account);
				m.put("user_zmxy", u.certified ? 1 : 0);
				return ok(one(m));
			}
		});

		s.on("uploadUserAvatar", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				String avatar = p.get("avatar");
				if (u == null || avatar == null) {
					return code(4003);
				}
				Path file = Paths.get(avatar);
				u.avatar = Files.readAllBytes(file);
				Files.delete(file);
				return code(2000);
			}
		});

		// The identity service can't be had: it takes the name and ID number as certified and
		// answers the address of its page, which the app hands to the Alipay app.
		s.on("ZhimaCustomerCertificationCertify", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				if (u == null) {
					return code(4003);
				}
				u.real_name = p.get("name");
				u.id_number = p.get("code");
				u.certified = true;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("url", "http://127.0.0.1:" + s.port() + "/certify?user_id=" + u.user_id);
				return ok(m);
			}
		});

		// The identity service's page at that address: whether it has certified the user.
		s.on("certify", p -> {
			synchronized (store) {
				Store.User u = store.user(p.get("user_id"));
				return "<html><body><p>" + (u != null && u.certified ? u.real_name + " 已通过芝麻认证" : "未认证")
						+ "</p></body></html>";
			}
		});
	}

	/** True when userCode is the last code sent to phone. */
	private static boolean sent(Store store, String phone, String userCode) {
		String sent = phone == null ? null : store.codes.get(phone);
		return sent != null && sent.equals(userCode);
	}

	/** The user data the login and register replies carry. */
	private static Map<String, Object> login(Store.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("user_id", u.user_id);
		m.put("invite_code", u.invite_code);
		return m;
	}
}
