package com.ralbemex.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts: SMS codes, sign-up, reset, login (password or WeChat), profile, banks, favourites. */
class Users {
	/** The salt the app appends to a password before hashing it for login. */
	static final String SALT = "http://www.app-host.example/";
	static final long SMS_LIFE_MS = 10 * 60 * 1000;
	static final AtomicInteger nextId = new AtomicInteger(100001);
	static final SecureRandom random = new SecureRandom();

	static String md5(String s, boolean upper) {
		try {
			byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : h) {
				sb.append(String.format(upper ? "%02X" : "%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The ids of one kind of the user's child records (bank, fav, like), in order. */
	static Set<String> ids(Rec u, String tag) {
		Set<String> out = new LinkedHashSet<String>();
		synchronized (u) {
			for (Rec k : u.kids(tag)) {
				out.add(k.attr("id"));
			}
		}
		return out;
	}

	static void setIds(Rec u, String tag, Set<String> ids) {
		synchronized (u) {
			u.kids.removeIf(k -> k.tag.equals(tag));
			for (String id : ids) {
				u.kids.add(new Rec(tag).set("id", id));
			}
		}
	}

	static Rec newUser(Data d, String key, String phone, String plainPwd, String nickname) {
		Rec u = new Rec("user").set("appId", nextId.getAndIncrement()).set("phone", phone).set("nickname", nickname);
		if (plainPwd != null) {
			u.set("pwd", md5(plainPwd + SALT, false));
		}
		d.users.put(key, u);
		return u;
	}

	/** Sends (prints) a new 6-digit code for phone + purpose. */
	static void sendSms(Data d, String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		d.sms.put(phone + "/" + purpose, new Rec("sms").set("code", code).set("expires", System.currentTimeMillis() + SMS_LIFE_MS)
				.set("at", System.nanoTime()));
		ReplacementServer.log("SMS to " + phone + ": " + code + " (" + purpose + ")");
	}

	/** Checks and uses up a code. */
	static boolean takeSms(Data d, String phone, String purpose, String code) {
		Rec s = d.sms.get(phone + "/" + purpose);
		if (s == null || !s.attr("code").equals(code.trim()) || Long.parseLong(s.attr("expires")) < System.currentTimeMillis()) {
			return false;
		}
		d.sms.remove(phone + "/" + purpose);
		return true;
	}

	static boolean validPhone(String phone) {
		return phone.matches("1[0-9]{10}");
	}

	static Xml signedIn(ReplacementServer s, Rec u) {
		return Xml.ok().attr("appId", u.attr("appId")).attr("accessToken", s.login(u));
	}

	static void register(final ReplacementServer s) {
		final Data d = s.data;
		for (Rec u : d.list("users")) {
			newUser(d, u.attr("phone"), u.attr("phone"), u.attr("pwd"), u.attr("nickname"));
		}

		// the SMS codes the server "sent", for tests and the start: GET /stub/sms?mobile=..[&purpose=register|reset]
		s.route("/stub/sms", r -> {
			Rec best = null;
			for (String purpose : new String[] { "register", "reset" }) {
				Rec c = d.sms.get(r.param("mobile") + "/" + purpose);
				if (c != null && (r.param("purpose").isEmpty() || r.param("purpose").equals(purpose))
						&& (best == null || Long.parseLong(c.attr("at")) > Long.parseLong(best.attr("at")))) {
					best = c;
				}
			}
			return new ReplacementServer.Raw(best == null ? 404 : 200, "text/plain; charset=UTF-8",
					(best == null ? "" : best.attr("code")).getBytes(StandardCharsets.UTF_8));
		});

		// sign-up step 1: the phone is not registered yet, so a code goes out
		s.route("/user/registerchk.go", r -> {
			String phone = r.param("uid");
			if (!validPhone(phone)) {
				return new Xml(0, "手机号格式不正确");
			}
			if (d.users.containsKey(phone)) {
				return new Xml(0, "该手机号已注册");
			}
			sendSms(d, phone, "register");
			return new Xml(1, "验证码已发送");
		});

		s.route("/user/register.go", r -> {
			String phone = r.param("uid");
			if (d.users.containsKey(phone)) {
				return new Xml(0, "该手机号已注册");
			}
			if (r.param("pwd").length() < 6) {
				return new Xml(0, "密码至少6位");
			}
			if (!takeSms(d, phone, "register", r.param("yzm"))) {
				return new Xml(0, "验证码错误或已过期");
			}
			return signedIn(s, newUser(d, phone, phone, r.param("pwd"), phone.substring(0, 3) + "****" + phone.substring(7)));
		});

		// reset: sendYzm sends a code to a registered phone, reSetPwd checks it and sets the password
		s.route("/user/resetPwdNotLogin.go", r -> {
			String phone = r.param("mobileNo");
			Rec u = d.users.get(phone);
			if (u == null) {
				return new Xml(0, "该手机号未注册");
			}
			if ("sendYzm".equals(r.param("actionName"))) {
				sendSms(d, phone, "reset");
				return new Xml(1, "验证码已发送");
			}
			if (!"reSetPwd".equals(r.param("actionName"))) {
				return new Xml(0, "未知操作");
			}
			if (r.param("newPwd").length() < 6) {
				return new Xml(0, "密码至少6位");
			}
			if (!takeSms(d, phone, "reset", r.param("yzm"))) {
				return new Xml(0, "验证码错误或已过期");
			}
			u.set("pwd", md5(r.param("newPwd") + SALT, false));
			return new Xml(1, "密码已重置");
		});

		// login: pwd = md5(password + salt), signMsg = MD5 (upper case) of the signed fields
		s.route("/user/login.go", r -> {
			String sign = md5("signType=" + r.param("signType") + "&merchantacctId=" + r.param("merchantacctId") + "&uid=" + r.param("uid") + "&pwd="
					+ r.param("pwd") + "&key=YOUR_SIGN_KEY", true);
			if (!sign.equals(r.param("signMsg"))) {
				return new Xml(0, "签名错误");
			}
			Rec u = d.users.get(r.param("uid"));
			if (u == null || !u.attr("pwd").equalsIgnoreCase(r.param("pwd"))) {
				return new Xml(0, "用户名或密码错误");
			}
			return signedIn(s, u);
		});

		// WeChat: the sign-in stand-in hands out "stubwx:<openid>"; one user per openid
		s.route("/user/wechatLogin.go", r -> {
			String code = r.param("code");
			if (!code.startsWith("stubwx:") || code.length() <= 7) {
				return new Xml(0, "微信授权失败");
			}
			String key = "wx:" + code.substring(7);
			Rec u = d.users.get(key);
			if (u == null) {
				u = newUser(d, key, "", null, "微信用户" + code.substring(7));
			}
			return signedIn(s, u);
		});

		s.route("/user/queryUserAccount.go", r -> {
			Rec u = s.auth(r);
			Xml x = Xml.ok().el("info", "cnickid", u.attr("nickname"), "cphone", u.attr("phone"), "ctinyurl", u.attr("avatar")).open("banks");
			for (String id : ids(u, "bank")) {
				x.el("row", "ibankid", id);
			}
			x.close("banks").open("businessed");
			for (String id : ids(u, "fav")) {
				x.el("row", "ibusinessid", id);
			}
			return x.close("businessed");
		});

		s.route("/user/chgNickName.go", r -> {
			Rec u = s.auth(r);
			String nick = r.param("uid").trim();
			if (nick.isEmpty() || nick.length() > 20) {
				return new Xml(0, "昵称长度为1-20个字");
			}
			u.set("nickname", nick);
			return new Xml(1, "修改成功");
		});

		s.route("/user/modifyUserInfo.go", r -> {
			Rec u = s.auth(r);
			if (u.attr("pwd").isEmpty()) {
				return new Xml(0, "微信登录用户无密码");
			}
			if (!u.attr("pwd").equals(md5(r.param("oldPwd") + SALT, false))) {
				return new Xml(0, "原密码错误");
			}
			if (r.param("newPwd").length() < 6) {
				return new Xml(0, "新密码至少6位");
			}
			u.set("pwd", md5(r.param("newPwd") + SALT, false));
			return new Xml(1, "密码修改成功");
		});

		// avatar upload (multipart upfile + accessToken + appId); served at /user/icon/<appId>.jpg
		s.route("/user/uploadIcon.go", r -> {
			Rec u = s.auth(r);
			byte[] img = r.files.get("upfile");
			if (img == null || img.length == 0) {
				return new Xml(0, "请选择图片");
			}
			d.icons.put(u.attr("appId"), img);
			u.set("avatar", "{base}/user/icon/" + u.attr("appId") + ".jpg");
			return Xml.ok().attr("ctinyurl", u.attr("avatar"));
		});

		// the followed banks, "1#4#21"
		// also sent logged out (first run): then there is no account to keep the banks; dataMerge joins them after login
		s.route("/user/bankFocus.go", r -> {
			Rec u = r.param("accessToken").isEmpty() ? null : s.auth(r);
			Set<String> banks = StoreApi.idSet(r.param("bankId"));
			for (String id : banks) {
				if (!id.matches("[0-9]+")) {
					return new Xml(0, "银行编号有误: " + id);
				}
			}
			if (u != null) {
				setIds(u, "bank", banks);
			}
			return new Xml(1, "保存成功");
		});

		// after a login: local favourites and banks join the account's; the merged lists come back
		s.route("/user/dataMerge.go", r -> {
			Rec u = s.auth(r);
			Set<String> favs = ids(u, "fav");
			for (String id : StoreApi.idSet(r.param("storeId"))) {
				if (d.store(id) != null) {
					favs.add(id);
				}
			}
			Set<String> banks = ids(u, "bank");
			for (String id : StoreApi.idSet(r.param("bankId"))) {
				if (id.matches("[0-9]+")) {
					banks.add(id);
				}
			}
			setIds(u, "fav", favs);
			setIds(u, "bank", banks);
			Xml x = Xml.ok();
			for (String id : banks) {
				x.el("bank", "ibankid", id);
			}
			for (String id : favs) {
				Rec st = d.store(id);
				List<Rec> offers = StoreApi.offers(st, banks);
				String[] col = StoreApi.offerColumns(d, offers, "_");
				x.el("row", "istoreid", id, "cstorename", st.attr("cstorename"), "clogo", st.attr("clogo"), "bankid", col[0], "cheap",
						offers.isEmpty() ? "" : offers.get(0).attr("ctitle"), "cheaptype", col[2]);
			}
			return x;
		});
	}
}
