package com.ralbemex.server;

/** Launch and configuration: appStart, androidUpgrade, area, dauStatistics. */
class LaunchApi {
	static void register(final ReplacementServer s) {
		final Data d = s.data;
		// banners and the launch image; the app keeps rows only above the versions it saved
		s.route("/credit/appStart.go", r -> {
			Xml x = Xml.ok();
			Rec start = d.section("start");
			for (Rec banner : start.kids("banner")) {
				x.open("banner", "version", banner.attr("version"));
				for (Rec row : banner.kids("bannerrow")) {
					x.rec("bannerrow", row, "type", "picurl", "data", "title");
				}
				x.close("banner");
			}
			for (Rec img : start.kids("loadimg")) {
				x.rec("loadimg", img, "url", "version");
			}
			return x;
		});
		// an <app> only when the data's version is above the one the app sent
		s.route("/credit/androidUpgrade.go", r -> {
			Xml x = Xml.ok();
			int have = r.intParam("appversion", r.intParam("appVersion", 0));
			for (Rec app : d.list("apps")) {
				if (app.intAttr("appversion") > have) {
					x.rec("app", app, "type", "content", "url", "appversion");
				}
			}
			return x;
		});
		// the districts (parent) and zones (child) of one city
		s.route("/credit/area.go", r -> {
			Rec city = d.find("cities", "iareaid", r.param("ipareaid"));
			if (city == null) {
				return new Xml(0, "没有该城市的区域数据");
			}
			Xml x = Xml.ok();
			for (Rec dist : city.kids("district")) {
				x.el("parent", "iareaid", dist.attr("iareaid"), "careaname", dist.attr("careaname"), "adcode", dist.attr("adcode"),
						"clat", dist.attr("clat"), "clng", dist.attr("clng"));
				for (Rec zone : dist.kids("zone")) {
					x.el("child", "iareaid", zone.attr("iareaid"), "ipareaid", dist.attr("iareaid"), "careaname", zone.attr("careaname"),
							"adcode", dist.attr("adcode"), "clat", zone.attr("clat"), "clng", zone.attr("clng"));
				}
			}
			return x;
		});
		// a daily-active record: device id and "lat,lng", both encoded by the app
		s.route("/credit/dauStatistics.go", r -> {
			String where = ReplacementServer.decode(r.param("info1"));
			if (!where.matches("-?[0-9.]+,-?[0-9.]+")) {
				return new Xml(0, "参数错误");
			}
			Rec rec = new Rec("dau").set("uid", ReplacementServer.decode(r.param("uid"))).set("where", where).set("type", r.param("type"));
			synchronized (d.received) {
				d.received.add(rec);
			}
			ReplacementServer.log("DAU " + rec.attrs);
			return Xml.ok();
		});
	}
}
