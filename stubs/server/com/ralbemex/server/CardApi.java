package com.ralbemex.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Cards and bills: the bank list, captchas, import tasks from e-banks and mailboxes (polled through
 * states 0 logging in, 1 logged in, 2 parsing, 4 done; 3 failed with a reason), the user's cards,
 * their bills, deleting, and the apply/progress bank lists.
 */
class CardApi {
	/**
	 * Counters shared by all users, so task and card ids are unique across users for the server's
	 * lifetime.
	 */
	static final AtomicInteger nextTask = new AtomicInteger(5001);
	static final AtomicInteger nextCard = new AtomicInteger(1001);
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	static final String[] SPEND = { "星巴克", "海底捞火锅", "肯德基", "家乐福", "万达影城", "中石化加油", "苏宁易购", "汉庭酒店", "外婆家", "必胜客" };

	/** Whether the bank's credit-card login asks for a captcha. */
	static boolean needsCaptcha(Data d, String bankId) {
		// An unknown bank never asks for a captcha.
		Rec b = d.bank(bankId);
		if (b == null) {
			return false;
		}
		// One account type that shows an auth code is enough to require a captcha for the whole
		// bank.
		for (Rec lt : b.kids("loginType")) {
			for (Rec at : lt.kids("accountType")) {
				if ("true".equals(at.attr("showAuthCode"))) {
					return true;
				}
			}
		}
		return false;
	}

	static BufferedImage captchaImage(String text) {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF2F7));
		g.fillRect(0, 0, 80, 30);
		g.setColor(new Color(0x1F3A93));
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		// A baseline of 22 in a 30-pixel image leaves room for four 20-point characters from x 10.
		g.drawString(text, 10, 22);
		g.dispose();
		return img;
	}

	static Rec card(Rec u, String key, String value) {
		// Cards are added and removed by other requests, so the user's list is read under the
		// user's lock.
		synchronized (u) {
			for (Rec c : u.kids("card")) {
				if (c.attr(key).equals(value)) {
					return c;
				}
			}
		}
		return null;
	}

	/** Fills a card's figures and its bills (the open period and 3 past months) from a seed. */
	static void fillCard(Rec c, int creditLine) {
		// The seed mixes the card with the current month, so polls within a month give the same
		// bills and a new month gives new ones.
		Random rnd = new Random((c.attr("bankid") + c.attr("cardnum")).hashCode() + LocalDate.now().getMonthValue());
		LocalDate today = LocalDate.now();
		LocalDate billDay = today.withDayOfMonth(5);
		// Today counts as still open: on the 3rd or on the 5th, the last closed bill ended on the
		// 5th of the previous month.
		if (!billDay.isBefore(today)) {
			billDay = billDay.minusMonths(1);
		}
		// A refresh replaces all bills instead of adding to them.
		c.kids.removeIf(k -> k.tag.equals("bill"));
		double last = 0, open = 0;
		for (int m = 0; m <= 3; m++) {
			// m 0 is the open period from the day after billDay to today, with month "0" and no
			// end or payment day. m 1 ends on billDay, m 2 a month earlier, and so on.
			LocalDate end = m == 0 ? today : billDay.minusMonths(m - 1);
			LocalDate start = m == 0 ? billDay.plusDays(1) : billDay.minusMonths(m).plusDays(1);
			Rec bill = new Rec("bill").set("month", m == 0 ? "0" : String.valueOf(end.getMonthValue()))
					.set("billstartday", start.format(DAY)).set("billendday", m == 0 ? "" : end.format(DAY))
					.set("paymentday", m == 0 ? "" : end.plusDays(20).format(DAY));
			double sum = 0;
			// Two to five items per bill.
			int n = 2 + rnd.nextInt(4);
			for (int i = 0; i < n; i++) {
				// A span of at least 1 keeps the nextInt bound positive.
				long span = Math.max(1, end.toEpochDay() - start.toEpochDay() + 1);
				LocalDate day = start.plusDays(rnd.nextInt((int) span));
				// 20 plus 0–799 plus 0–0.99, rounded to cents, so 20.00 to 819.99.
				double money = Math.round((20 + rnd.nextInt(800) + rnd.nextInt(100) / 100.0) * 100) / 100.0;
				sum += money;
				bill.kids.add(new Rec("item").set("day", day.format(DAY)).set("billdesc", SPEND[rnd.nextInt(SPEND.length)])
						.set("money", String.format("%.2f", -money)));
			}
			// Newest first. The yyyy.MM.dd strings sort in the same order as the days.
			bill.kids.sort((a, b) -> b.attr("day").compareTo(a.attr("day")));
			bill.set("money", String.format("%.2f", sum));
			c.kids.add(bill);
			// Items are negative, but bill totals are positive. The open period gives the unbilled
			// amount and m 1 gives the balance due.
			if (m == 0) {
				open = sum;
			} else if (m == 1) {
				last = sum;
			}
		}
		// paymentdays counts down to 20 days after billDay and stays at 0 once that day has
		// passed. On the 10th, with billDay the 5th, it is 15.
		LocalDate due = billDay.plusDays(20);
		// The available quota is not clamped, so it goes negative when both totals exceed the
		// credit line. paymentduedate holds the last closed period's range.
		c.set("cardtype", "0").set("graceperiod", "50").set("paymentdays", String.valueOf(Math.max(0, due.toEpochDay() - today.toEpochDay())))
				.set("balance", String.format("%.2f", last)).set("minpayment", String.format("%.2f", last / 10))
				.set("inobillamount", String.format("%.2f", open)).set("iavailablequota", String.format("%.2f", creditLine - last - open))
				.set("paymentduedate", billDay.minusMonths(1).plusDays(1).format(DAY) + "-" + billDay.format(DAY)).set("lastmsg", "");
	}

	/** Creates (or refreshes) the user's card for a bank and last four digits. */
	static Rec saveCard(Data d, Rec u, String bankId, String cardnum, int creditLine, Rec task) {
		synchronized (u) {
			Rec c = null;
			// The card is found by bank and last four digits; with duplicates, the last match
			// wins.
			for (Rec k : u.kids("card")) {
				if (k.attr("bankid").equals(bankId) && k.attr("cardnum").equals(cardnum)) {
					c = k;
				}
			}
			if (c == null) {
				Rec b = d.bank(bankId);
				c = new Rec("card").set("cardid", nextCard.getAndIncrement()).set("bankid", bankId).set("bankname", b == null ? "" : b.attr("name"))
						.set("cardnum", cardnum);
				u.kids.add(c);
			}
			// iskeep is set before the loop below, which must see the value after this update. An
			// empty task iskeep keeps the card's own.
			c.set("creditline", creditLine).set("iskeep", task.attr("iskeep").isEmpty() ? c.attr("iskeep") : task.attr("iskeep"))
					.set("importtype", task.attr("kind").equals("mail") ? "1" : "2");
			for (String k : new String[] { "account", "pwd", "mailAddress" }) {
				if (!task.attr(k).isEmpty()) {
					// Account and password are kept only when iskeep is "0", otherwise they are
					// cleared. The mail address is always kept. A field empty in the task leaves
					// the card's value as it was.
					c.set(k, "0".equals(c.attr("iskeep")) || k.equals("mailAddress") ? task.attr(k) : "");
				}
			}
			fillCard(c, creditLine);
			return c;
		}
	}

	static Rec newTask(Data d, Rec u, String kind) {
		// Tasks start at -1, so the first poll does not log in yet.
		Rec t = new Rec("task").set("id", nextTask.getAndIncrement()).set("kind", kind).set("state", -1).set("appId", u.attr("appId"));
		// advance reads the owner as the first child.
		t.kids.add(u);
		d.tasks.put(t.attr("id"), t);
		return t;
	}

	/** Logs the task in against the data file's accounts; "" when it may, else the reason. */
	static String login(Data d, Rec t) {
		if (t.attr("kind").equals("mail")) {
			Rec mb = d.find("mailboxes", "mailAddress", t.attr("mailAddress"));
			// Either the mail password or the independent password may match.
			if (mb == null || !(mb.attr("mailPwd").equals(t.attr("pwd")) || mb.attr("mailPwd").equals(t.attr("indePassword")))) {
				return "邮箱或密码错误";
			}
			return "";
		}
		Rec acc = null;
		for (Rec a : d.list("ebank")) {
			// When several accounts match the bank and id number, the last one is used.
			if (a.attr("bankId").equals(t.attr("bankId")) && a.attr("idCardNo").equals(t.attr("account"))) {
				acc = a;
			}
		}
		if (acc == null || !acc.attr("bankPwd").equals(t.attr("pwd"))) {
			return "账号或密码错误";
		}
		if (t.attr("checkCaptcha").equals("1")) {
			// The captcha is removed whether it matches or not, so each captcha allows one
			// attempt. It is compared ignoring case and surrounding spaces.
			String want = d.captchas.remove(t.attr("appId") + "/" + t.attr("bankId"));
			if (want == null || !want.equalsIgnoreCase(t.attr("bankRand").trim())) {
				return "验证码错误";
			}
		}
		return "";
	}

	/** One poll: -1 → 0 → (log in) 1 or 3 → 2 → 4 (cards saved). 3 and 4 stay. */
	static void advance(Data d, Rec t) {
		// Locking the task keeps two concurrent polls from taking the same step twice.
		synchronized (t) {
			int state = t.intAttr("state");
			Rec u = t.kids.get(0);
			if (state == -1) {
				t.set("state", 0).set("desc", "正在登录");
			} else if (state == 0) {
				// Logging in happens only on the second poll. A failure leaves the task at 3,
				// which no later poll changes.
				String why = login(d, t);
				t.set("state", why.isEmpty() ? 1 : 3).set("desc", why.isEmpty() ? "登录成功" : why);
			} else if (state == 1) {
				t.set("state", 2).set("desc", "正在解析账单");
			} else if (state == 2) {
				if (t.attr("kind").equals("mail")) {
					Rec mb = d.find("mailboxes", "mailAddress", t.attr("mailAddress"));
					StringBuilder names = new StringBuilder();
					int n = 0;
					// A state-2 mail task has passed login, which found this mailbox, so mb is not
					// null here.
					for (String bank : StoreApi.idSet(mb.attr("banks"))) {
						// The last four digits come from the address and bank, so re-importing the
						// same mailbox refreshes the same cards. %04d keeps leading zeros.
						String num = String.format("%04d", Math.abs((t.attr("mailAddress") + bank).hashCode()) % 10000);
						// Every mailbox card gets a fixed credit line of 20000.
						saveCard(d, u, bank, num, 20000, t);
						names.append(n++ == 0 ? "" : ",").append(d.bank(bank) == null ? bank : d.bank(bank).attr("name"));
					}
					// For mail tasks, desc is the comma-separated bank names, "|", then the count.
					t.set("state", 4).set("desc", names + "|" + n);
				} else {
					int n = 0;
					for (Rec a : d.list("ebank")) {
						if (a.attr("bankId").equals(t.attr("bankId")) && a.attr("idCardNo").equals(t.attr("account"))) {
							saveCard(d, u, a.attr("bankId"), a.attr("cardnum"), a.intAttr("creditline"), t);
							n++;
						}
					}
					t.set("state", 4).set("desc", String.valueOf(n));
				}
			}
		}
	}

	static void register(final ReplacementServer s) {
		final Data d = s.data;

		// the banks that can be imported, their login and account types (GBK, no Resp)
		s.route("/busi/bank/BankList.xml", r -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><banks>");
			for (Rec b : d.list("banks")) {
				sb.append("<bank><bankName>").append(Xml.esc(b.attr("name"))).append("</bankName>");
				for (Rec lt : b.kids("loginType")) {
					sb.append("<loginType><loginTypeName>").append(Xml.esc(lt.attr("name"))).append("</loginTypeName>");
					for (Rec at : lt.kids("accountType")) {
						sb.append("<accountType><accountTypeName>").append(Xml.esc(at.attr("name"))).append("</accountTypeName><passwordHint>")
								.append(Xml.esc(at.attr("passwordHint"))).append("</passwordHint><attribute1>").append(Xml.esc(at.attr("attribute1")))
								.append("</attribute1><attribute2>").append(Xml.esc(at.attr("attribute2"))).append("</attribute2><showAuthCode>")
								.append(at.attr("showAuthCode")).append("</showAuthCode></accountType>");
					}
					sb.append("</loginType>");
				}
				sb.append("</bank>");
			}
			return new ReplacementServer.Raw(200, "text/xml; charset=GBK", ReplacementServer.gbk(sb.append("</banks>").toString()));
		});

		// a captcha PNG when the bank asks for one (kept per appId and bank, printed), else Resp code 1
		s.route("/credit/bankVerifyCode.go", r -> {
			if (!needsCaptcha(d, r.param("bankId"))) {
				return new Xml(1, "无需验证码");
			}
			// This alphabet leaves out I, O, 0 and 1.
			String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(chars.charAt(Users.random.nextInt(chars.length())));
			}
			// Uses the same appId/bankId key that login reads. A new request replaces the captcha
			// not yet used.
			d.captchas.put(r.param("appId") + "/" + r.param("bankId"), code.toString());
			ReplacementServer.log("captcha for appId " + r.param("appId") + " bank " + r.param("bankId") + ": " + code);
			return new ReplacementServer.Raw(200, "image/png", ReplacementServer.png(captchaImage(code.toString())));
		});

		// the captcha last shown, for tests and the start: GET /stub/captcha?appId=..&bankId=..
		s.route("/stub/captcha", r -> {
			// Uses get, not remove, so reading the captcha here does not use up the login attempt.
			String code = d.captchas.get(r.param("appId") + "/" + r.param("bankId"));
			return new ReplacementServer.Raw(code == null ? 404 : 200, "text/plain; charset=UTF-8", (code == null ? "" : code).getBytes("UTF-8"));
		});

		// type 0: e-bank import (desc = taskId); type 1: a card's update from its detail page
		s.route("/credit/getBankBill.go", r -> {
			Rec u = s.auth(r);
			if (d.bank(r.param("bankId")) == null) {
				return new Xml(0, "暂不支持该银行");
			}
			Rec t;
			String account = ReplacementServer.decode(r.param("idCardNo")), pwd = ReplacementServer.decode(r.param("bankPwd"));
			if ("1".equals(r.param("type"))) {
				Rec c = null;
				for (Rec k : u.kids("card")) {
					if (k.attr("bankid").equals(r.param("bankId")) && k.attr("cardnum").equals(r.param("card4Num"))) {
						c = k;
					}
				}
				if (c == null) {
					return new Xml(0, "未找到该卡");
				}
				// Stored credentials are used only when the request leaves the account or password
				// empty.
				if (account.isEmpty() || pwd.isEmpty()) {
					account = c.attr("account");
					pwd = c.attr("pwd");
				}
				if (account.isEmpty() || pwd.isEmpty()) {
					return new Xml(0, "请输入账号和密码");
				}
				// iskeep is not set for an update, so saveCard keeps the card's own value.
				t = newTask(d, u, "ebank").set("checkCaptcha", needsCaptcha(d, r.param("bankId")) ? "1" : "0");
			} else {
				if (account.isEmpty() || pwd.isEmpty()) {
					return new Xml(0, "请输入账号和密码");
				}
				t = newTask(d, u, "ebank").set("checkCaptcha", needsCaptcha(d, r.param("bankId")) ? "1" : "0").set("iskeep", r.param("iskeep"));
			}
			t.set("bankId", r.param("bankId")).set("account", account).set("pwd", pwd).set("bankRand", r.param("bankRand"));
			return new Xml(1, t.attr("id"));
		});

		// mailbox import (desc = taskId)
		s.route("/credit/billInfoByMail.go", r -> {
			Rec u = s.auth(r);
			String address = ReplacementServer.decode(r.param("mailAddress")).trim();
			// Checks the raw parameters, before decoding.
			if (!address.contains("@") || (r.param("mailPwd").isEmpty() && r.param("indePassword").isEmpty())) {
				return new Xml(0, "请输入邮箱和密码");
			}
			// Only mailPwd is decoded; indePassword is stored as sent.
			Rec t = newTask(d, u, "mail").set("mailAddress", address).set("pwd", ReplacementServer.decode(r.param("mailPwd")))
					.set("indePassword", r.param("indePassword")).set("iskeep", r.param("iskeep"));
			return new Xml(1, t.attr("id"));
		});

		// a mailbox card's update (desc = taskId)
		s.route("/credit/updateBillInfoByMail.go", r -> {
			Rec u = s.auth(r);
			// billId carries the card id.
			Rec c = card(u, "cardid", r.param("billId"));
			if (c == null || c.attr("mailAddress").isEmpty()) {
				return new Xml(0, "未找到该邮箱账单");
			}
			String pwd = r.param("mailPwd").isEmpty() ? c.attr("pwd") : ReplacementServer.decode(r.param("mailPwd"));
			if (pwd.isEmpty()) {
				return new Xml(0, "请输入邮箱密码");
			}
			Rec t = newTask(d, u, "mail").set("mailAddress", c.attr("mailAddress")).set("pwd", pwd);
			return new Xml(1, t.attr("id"));
		});

		// a task's state as the code (0, 1, 2, 4; 3 with the reason)
		s.route("/credit/getBankBillState.go", r -> {
			// A missing task and another user's task both give code 5 with the same text.
			Rec t = d.tasks.get(r.param("taskid"));
			if (t == null) {
				return new Xml(5, "任务不存在");
			}
			Rec u = s.auth(r);
			if (!u.attr("appId").equals(t.attr("appId"))) {
				return new Xml(5, "任务不存在");
			}
			// Each state request moves the task one step.
			advance(d, t);
			return new Xml(t.intAttr("state"), t.attr("desc"));
		});

		s.route("/credit/qUserCardinfo.go", r -> {
			Rec u = s.auth(r);
			Xml x = Xml.ok();
			synchronized (u) {
				for (Rec c : u.kids("card")) {
					x.rec("row", c, "cardid", "bankid", "bankname", "cardnum", "cardtype", "graceperiod", "paymentdays", "balance", "minpayment",
							"inobillamount", "iavailablequota", "paymentduedate", "inmoney", "outmoney", "allconsume", "allbalance", "lastmsg",
							"iskeep", "importtype");
				}
			}
			return x;
		});

		// a card's bills, each <rows> followed by its <row> items
		s.route("/credit/qCreditTransaction.go", r -> {
			Rec u = s.auth(r);
			Rec c = card(u, "cardid", r.param("billId"));
			if (c == null) {
				// An unknown card returns code 1, not 0.
				return new Xml(1, "暂无账单");
			}
			Xml x = Xml.ok();
			synchronized (u) {
				// The open period comes first, then older bills, in the order fillCard added them.
				for (Rec b : c.kids("bill")) {
					x.rec("rows", b, "month", "money", "billstartday", "billendday", "paymentday");
					for (Rec it : b.kids("item")) {
						x.rec("row", it, "day", "billdesc", "money");
					}
				}
			}
			return x;
		});

		s.route("/credit/deleteBill.go", r -> {
			Rec u = s.auth(r);
			synchronized (u) {
				// removeIf returns false when no card matched.
				if (!u.kids.removeIf(k -> k.tag.equals("card") && k.attr("cardid").equals(r.param("billId")))) {
					return new Xml(0, "该卡不存在");
				}
			}
			return new Xml(1, "删除成功");
		});

		// apply for a card: banks by applicants, with their offer counts and apply pages
		s.route("/credit/handleCredit.go", r -> {
			List<Rec> banks = new ArrayList<Rec>(d.list("banks"));
			// Most applicants first.
			banks.sort((a, b) -> b.intAttr("ipeoplenum") - a.intAttr("ipeoplenum"));
			Xml x = Xml.ok();
			for (Rec b : banks) {
				int offers = 0;
				// Offers for the bank are counted across all stores.
				for (Rec st : d.stores()) {
					for (Rec o : st.kids("offer")) {
						offers += o.attr("bankid").equals(b.attr("id")) ? 1 : 0;
					}
				}
				x.el("row", "ibankid", b.attr("id"), "ipeoplenum", b.attr("ipeoplenum"), "cbankname", b.attr("name"), "icheapnum", offers, "cardaddr",
						StoreApi.applyUrl(b.attr("id")));
			}
			return x;
		});

		s.route("/credit/getCardProgress.go", r -> {
			Xml x = Xml.ok();
			for (Rec b : d.list("banks")) {
				x.el("row", "ibankid", b.attr("id"), "cbankname", b.attr("name"), "cprogressaddr", "{base}/5/progress.html?bank=" + b.attr("id"));
			}
			return x;
		});
	}
}
