package com.ralbemex.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stores, offers, topics, search, the 刷吧 feed, articles and coupons, reports and uploads. */
class StoreApi {

	/** Metres between a store and a point (haversine), NaN without a point. */
	static double dist(Rec s, double lat, double lng) {
		if (Double.isNaN(lat) || Double.isNaN(lng)) {
			return Double.NaN;
		}
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(s.doubleAttr("clat"));
		double dp = p2 - p1, dl = Math.toRadians(s.doubleAttr("clng") - lng);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static String distText(Rec s, double lat, double lng) {
		double d = dist(s, lat, lng);
		return Double.isNaN(d) ? "" : String.valueOf(Math.round(d));
	}

	/** Nearest first when a point is given, otherwise most liked first. */
	static List<Rec> sort(List<Rec> list, final double lat, final double lng) {
		List<Rec> out = new ArrayList<Rec>(list);
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			out.sort(Comparator.comparingDouble(s -> dist(s, lat, lng)));
		} else {
			out.sort(Comparator.comparingInt((Rec s) -> s.intAttr("ipraisetimes")).reversed());
		}
		return out;
	}

	/** One page of a list: rc rows in all, tp = max(1, ceil(rc/ps)); a page past the end is empty. */
	static class Page {
		int rc, pn, ps, tp;
		List<Rec> rows;

		Page(List<Rec> all, int pn, int ps) {
			this.ps = ps < 1 ? 10 : ps;
			this.pn = Math.max(1, pn);
			rc = all.size();
			tp = Math.max(1, (rc + this.ps - 1) / this.ps);
			int from = Math.min(rc, (this.pn - 1) * this.ps);
			rows = all.subList(from, Math.min(rc, from + this.ps));
		}
	}

	static Set<String> idSet(String joined) {
		Set<String> out = new HashSet<String>();
		for (String s : joined.split("[#,_ ]")) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		return out;
	}

	/** Offers of a store, those of the given banks first (all when banks is empty). */
	static List<Rec> offers(Rec store, Set<String> banks) {
		List<Rec> mine = new ArrayList<Rec>(), other = new ArrayList<Rec>();
		for (Rec o : store.kids("offer")) {
			(banks.contains(o.attr("bankid")) ? mine : other).add(o);
		}
		mine.addAll(other);
		return mine;
	}

	static boolean hasBank(Rec store, Set<String> banks) {
		if (banks.isEmpty()) {
			return true;
		}
		for (Rec o : store.kids("offer")) {
			if (banks.contains(o.attr("bankid"))) {
				return true;
			}
		}
		return false;
	}

	/** The offers' bank short names joined by ' ', titles by '@', distinct types by typeSep, and the top sale level. */
	static String[] offerColumns(Data d, List<Rec> offers, String typeSep) {
		StringBuilder banks = new StringBuilder(), titles = new StringBuilder(), types = new StringBuilder();
		int level = 0;
		for (Rec o : offers) {
			if (banks.length() > 0) {
				banks.append(' ');
				titles.append('@');
			}
			banks.append(d.bankShort(o.attr("bankid")));
			titles.append(o.attr("ctitle"));
			if (!Arrays.asList(types.toString().split(typeSep)).contains(o.attr("cptype"))) {
				types.append(types.length() > 0 ? typeSep : "").append(o.attr("cptype"));
			}
			level = Math.max(level, o.intAttr("salelevel"));
		}
		return new String[] { banks.toString(), titles.toString(), types.toString(), String.valueOf(level) };
	}

	static boolean matches(Data d, Rec s, String query) {
		String q = query.trim().toLowerCase();
		if (q.isEmpty()) {
			return true;
		}
		StringBuilder text = new StringBuilder(s.attr("cstorename") + " " + s.attr("cname") + " " + s.attr("caddress") + " ");
		Rec cat = d.find("categories", "code", s.attr("ipcategoryid"));
		text.append(cat == null ? "" : cat.attr("name")).append(' ');
		for (Rec o : s.kids("offer")) {
			Rec b = d.bank(o.attr("bankid"));
			text.append(b == null ? "" : b.attr("name") + " " + b.attr("short")).append(' ').append(o.attr("ctitle")).append(' ');
		}
		String all = text.toString().toLowerCase();
		for (String word : q.split("\\s+")) {
			if (!all.contains(word)) {
				return false;
			}
		}
		return true;
	}

	static List<Rec> inCity(Data d, String cityId) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec s : d.stores()) {
			if (cityId.isEmpty() || s.attr("icityid").equals(cityId)) {
				out.add(s);
			}
		}
		return out;
	}

	static String applyUrl(String bankId) {
		return "{base}/5/apply.html?bank=" + bankId;
	}

	static void register(final ReplacementServer s) {
		final Data d = s.data;

		// 刷吧: topics, market items and strategies
		s.route("/credit/qSwipes.go", r -> {
			Xml x = Xml.ok();
			for (Rec it : d.list("swipes")) {
				x.rec(it.tag, it, it.tag.equals("TopicItem") ? new String[] { "title", "picurl", "topicid" }
						: new String[] { "title", "subtitle", "picurl", "targeturl" });
			}
			return x;
		});

		// 刷吧 vouchers: the city's stores with an offer of the followed banks, nearest first
		s.route("/credit/qwindowpage.go", r -> {
			Set<String> banks = idSet(r.param("bankid"));
			double lat = r.doubleParam("userLat"), lng = r.doubleParam("userLot");
			List<Rec> hits = new ArrayList<Rec>();
			for (Rec st : inCity(d, r.param("cityId"))) {
				if (hasBank(st, banks) && !st.kids("offer").isEmpty()) {
					hits.add(st);
				}
			}
			Page pg = new Page(sort(hits, lat, lng), r.intParam("pn", 1), r.intParam("ps", 5));
			Xml x = Xml.ok().el("pageinfo", "tp", pg.tp, "pn", pg.pn, "rc", pg.rc);
			for (Rec st : pg.rows) {
				x.el("row", "cslogan", st.attr("cslogan"), "cname", st.attr("cstorename"), "cpicurl2", st.attr("cpicurl2"), "istoreid",
						st.attr("istoreid"), "ipraisetimes", st.attr("ipraisetimes"), "bankid", offers(st, banks).get(0).attr("bankid"),
						"distance", distText(st, lat, lng));
			}
			return x;
		});

		// search: hot (row) and recommended keys
		s.route("/credit/keyworks.go", r -> {
			Xml x = Xml.ok();
			for (Rec k : d.list("keys")) {
				x.el(k.tag.equals("hot") ? "row" : "recommend", "ckeyvalue", k.attr("ckeyvalue"));
			}
			return x;
		});

		// search results: the city's stores matching the query, nearest first
		s.route("/credit/keys.go", r -> {
			double lat = r.doubleParam("clat"), lng = r.doubleParam("clng");
			List<Rec> hits = new ArrayList<Rec>();
			for (Rec st : inCity(d, r.param("icityid"))) {
				if (matches(d, st, r.param("query"))) {
					hits.add(st);
				}
			}
			Page pg = new Page(sort(hits, lat, lng), r.intParam("pn", 1), r.intParam("ps", 10));
			Xml x = Xml.ok().el("rows", "rc", pg.rc, "pn", pg.pn, "tp", pg.tp);
			for (Rec st : pg.rows) {
				String[] col = offerColumns(d, st.kids("offer"), "_");
				x.el("row", "ibussinessid", st.attr("ibussinessid"), "clng", st.attr("clng"), "clat", st.attr("clat"), "cstorename",
						st.attr("cstorename"), "caddress", st.attr("caddress"), "distance", distText(st, lat, lng), "saleContent", col[1],
						"clogo", st.attr("clogo"), "saleTitle", col[0], "istoreid", st.attr("istoreid"), "saleType", col[2], "saleLevel", col[3],
						"cname", st.attr("cname"));
			}
			return x;
		});

		// store detail: the store, its offers (followed banks first) and its other branches in the city
		s.route("/credit/cheap.go", r -> {
			Rec st = d.store(r.param("istoreid"));
			if (st == null) {
				return new Xml(0, "该商户不存在");
			}
			Rec u = s.optionalUser(r);
			String city = r.param("icityid").isEmpty() ? st.attr("icityid") : r.param("icityid");
			List<Rec> branches = new ArrayList<Rec>();
			for (Rec o : inCity(d, city)) {
				if (o.attr("ibussinessid").equals(st.attr("ibussinessid"))) {
					branches.add(o);
				}
			}
			List<Rec> offers = offers(st, u == null ? new HashSet<String>() : Users.ids(u, "bank"));
			Xml x = Xml.ok().el("rows", "cstorename", st.attr("cstorename"), "cpicurl1", st.attr("cpicurl1"), "caddress",
					st.attr("caddress"), "ibussinessid", st.attr("ibussinessid"), "ctel", st.attr("ctel"), "count", Math.max(1, branches.size()),
					"ipraise", u != null && Users.ids(u, "like").contains(st.attr("istoreid")) ? "1" : "0", "isave",
					u != null && Users.ids(u, "fav").contains(st.attr("istoreid")) ? "1" : "0", "ipraisetimes", st.attr("ipraisetimes"),
					"isavetimes", st.attr("isavetimes"), "clat", st.attr("clat"), "clng", st.attr("clng"), "clogo", st.attr("clogo"), "ctitle",
					offers.isEmpty() ? "" : offers.get(0).attr("ctitle"));
			for (Rec o : offers) {
				Rec b = d.bank(o.attr("bankid"));
				x.el("row", "cbankname", b == null ? "" : b.attr("name"), "ishortname", d.bankShort(o.attr("bankid")), "ctitle",
						o.attr("ctitle"), "activitytime", o.attr("activitytime"), "endtime", o.attr("endtime"), "ccontent",
						"<p>" + Xml.esc(o.attr("ccontent")) + "</p>", "cptype", o.attr("cptype"), "cardaddr", applyUrl(o.attr("bankid")));
			}
			for (Rec o : branches) {
				if (o != st) {
					x.rec("store", o, "cstorename", "caddress", "ctel", "clat", "clng");
				}
			}
			return x;
		});

		// like, collect, uncollect (signed in)
		s.route("/user/doPraise.go", r -> mark(s, r, "like", "ipraisetimes", true));
		s.route("/user/cheapCollectAdd.go", r -> mark(s, r, "fav", "isavetimes", true));
		s.route("/user/cheapCollectDel.go", r -> mark(s, r, "fav", "isavetimes", false));

		// an error report on a store (wrongType 0-5; 5 carries the corrected fields)
		s.route("/credit/submitWrong.go", r -> {
			if (d.store(r.param("storeId")) == null) {
				return new Xml(0, "该商户不存在");
			}
			int type = r.intParam("wrongType", -1);
			if (type < 0 || type > 5 || (type == 5 && (r.param("name") + r.param("address") + r.param("title") + r.param("detail")).trim().isEmpty())) {
				return new Xml(0, "请填写纠错内容");
			}
			Rec rep = new Rec("report").set("storeId", r.param("storeId")).set("wrongType", type);
			for (String k : Arrays.asList("name", "address", "bankId", "title", "detail")) {
				if (!r.param(k).isEmpty()) {
					rep.set(k, r.param(k));
				}
			}
			keep(d, rep);
			return new Xml(1, "感谢您的反馈");
		});

		// other branches of a business in a city
		s.route("/credit/storelist.go", r -> {
			List<Rec> hits = new ArrayList<Rec>();
			for (Rec st : inCity(d, r.param("icityid"))) {
				if (st.attr("ibussinessid").equals(r.param("ibusinessid"))) {
					hits.add(st);
				}
			}
			Page pg = new Page(hits, r.intParam("pn", 1), r.intParam("ps", 15));
			Xml x = Xml.ok().el("count", "tp", pg.tp, "pn", pg.pn, "rc", pg.rc);
			for (Rec st : pg.rows) {
				x.rec("row", st, "cstorename", "caddress", "ctel", "clat", "clng");
			}
			return x;
		});

		// a topic and its stores (in the city), nearest first; each view counts
		s.route("/credit/qtopicInfo.go", r -> {
			Rec t = d.find("topics", "itopicid", r.param("topicId"));
			if (t == null) {
				return new Xml(0, "专题不存在");
			}
			double lat = r.doubleParam("userLat"), lng = r.doubleParam("userLot");
			List<Rec> hits = new ArrayList<Rec>();
			Set<String> ids = idSet(t.attr("stores"));
			for (Rec st : inCity(d, r.param("cityId"))) {
				if (ids.contains(st.attr("istoreid"))) {
					hits.add(st);
				}
			}
			Page pg = new Page(sort(hits, lat, lng), r.intParam("pn", 1), r.intParam("ps", 8));
			if (pg.pn == 1) {
				synchronized (t) {
					t.set("iclickcount", t.intAttr("iclickcount") + 1);
				}
			}
			Xml x = Xml.ok().el("pageinfo", "tp", pg.tp, "pn", pg.pn, "rc", pg.rc);
			x.rec("rows", t, "ctitle", "csubtitle", "cpicurl", "itopicid", "iclickcount", "ccontent");
			for (Rec st : pg.rows) {
				String[] col = offerColumns(d, st.kids("offer"), "_");
				x.el("row", "istoreid", st.attr("istoreid"), "cname", st.attr("cstorename"), "clogo", st.attr("clogo"), "distance",
						distText(st, lat, lng), "bankids", col[0], "cheaptitle", col[1], "ccheaptype", col[2], "salelevel", col[3]);
			}
			return x;
		});

		// articles (type 0, by tab position) and coupons (type 2), paged
		s.route("/credit/contacts.go", r -> {
			List<Rec> hits = new ArrayList<Rec>();
			for (Rec n : d.list("contacts")) {
				if (n.attr("type").equals(r.param("type")) && (r.param("position").isEmpty() || n.attr("position").equals(r.param("position")))) {
					hits.add(n);
				}
			}
			Page pg = new Page(hits, r.intParam("pn", 1), r.intParam("ps", 10));
			Xml x = Xml.ok().el("count", "pn", pg.pn, "ps", pg.ps, "tp", pg.tp, "rc", pg.rc).open("nodes");
			for (Rec n : pg.rows) {
				x.rec("node", n, "contactId", "title", "content", "picUrl", "accessUrl", "views");
			}
			return x.close("nodes");
		});

		// a discount a user uploads (multipart; no token)
		s.route("/credit/submitCheap.go", r -> {
			if (r.param("name").isEmpty() || r.param("title").isEmpty()) {
				return new Xml(0, "请填写商户名称和优惠内容");
			}
			Rec up = new Rec("upload");
			for (String k : Arrays.asList("name", "address", "bankId", "title", "cityId", "picturePath")) {
				up.set(k, r.param(k));
			}
			up.set("pic", r.files.containsKey("pic") ? r.files.get("pic").length + " bytes" : "none");
			keep(d, up);
			return new Xml(1, "提交成功，感谢您的分享");
		});
	}

	static void keep(Data d, Rec rec) {
		synchronized (d.received) {
			d.received.add(rec);
		}
		ReplacementServer.log("received " + rec.tag + " " + rec.attrs);
	}

	/** Adds (or removes) a store in the user's like or favourite list and moves its counter. */
	static Xml mark(ReplacementServer s, Req r, String list, String counter, boolean add) throws ReplacementServer.Fail {
		Rec u = s.auth(r);
		Rec st = s.data.store(r.param("storeId"));
		if (st == null) {
			return new Xml(0, "该商户不存在");
		}
		String id = st.attr("istoreid");
		synchronized (u) {
			boolean has = Users.ids(u, list).contains(id);
			if (add == has) {
				return new Xml(0, add ? (list.equals("like") ? "您已经赞过了" : "您已经收藏过了") : "您没有收藏该商户");
			}
			if (add) {
				u.kids.add(new Rec(list).set("id", id));
			} else {
				u.kids.removeIf(k -> k.tag.equals(list) && k.attr("id").equals(id));
			}
		}
		synchronized (st) {
			st.set(counter, Math.max(0, st.intAttr(counter) + (add ? 1 : -1)));
		}
		return Xml.ok();
	}
}
