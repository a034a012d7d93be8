package com.ralbemex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud-search stand-in's end at /stub/cloud/: the stores table (filter equality on the custom
 * fields, '|' keyword alternatives, a circle around a point or a city, sort by distance, 0-based
 * pages) and the zone and district tables (store counts per area). Reply: lines of tab-separated
 * URL-encoded key=value, first "pages" and "count", then one row per line (_id, _name, _address,
 * _location "lng,lat", _distance and the custom fields).
 */
public class CloudSearchApi implements HttpHandler {
	static final String STORES = "5566d2aee4b0c7832b4245c7", ZONES = "5578003ee4b0b2971627abc3",
			DISTRICTS = "55780063e4b0b2971627abf6";
	static final List<String> RESERVED = Arrays.asList("table", "keyword", "lat", "lng", "radius", "city", "sort", "pn", "ps");
	private final ReplacementServer server;

	public CloudSearchApi(ReplacementServer server) {
		this.server = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Req r = new Req(ex, server.getBaseUrl());
		Data d = server.data;
		String table = r.param("table");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (table.equals(STORES)) {
			for (Rec s : d.stores()) {
				if (keyword(d, s, r.param("keyword"))) {
					rows.add(storeRow(d, s));
				}
			}
		} else if (table.equals(ZONES) || table.equals(DISTRICTS)) {
			boolean zones = table.equals(ZONES);
			for (Rec city : d.list("cities")) {
				for (Rec dist : city.kids("district")) {
					for (Rec area : zones ? dist.kids("zone") : Arrays.asList(dist)) {
						int count = 0;
						for (Rec s : d.stores()) {
							count += s.attr(zones ? "izoneid" : "idistrictid").equals(area.attr("iareaid")) ? 1 : 0;
						}
						if (count > 0) {
							rows.add(row(area.attr("iareaid"), area.attr("careaname"), "", area, "ipointtype", zones ? "2" : "3", "icount",
									"" + count, "icityid", city.attr("iareaid"), "idistrictid", dist.attr("iareaid")));
						}
					}
				}
			}
		} else {
			ReplacementServer.send(ex, 404, "text/plain; charset=UTF-8", ("no table " + table).getBytes(StandardCharsets.UTF_8));
			return;
		}
		double lat = r.doubleParam("lat"), lng = r.doubleParam("lng"), radius = r.doubleParam("radius");
		Rec city = d.find("cities", "careaname", r.param("city"));
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			Rec at = new Rec("at").set("clat", row.get("clat")).set("clng", row.get("clng"));
			double m = StoreApi.dist(at, lat, lng);
			row.put("_distance", Double.isNaN(m) ? "0" : "" + Math.round(m));
			boolean in = Double.isNaN(m) ? r.param("city").isEmpty() || city != null && city.attr("iareaid").equals(row.get("icityid")) : m <= radius;
			for (Map.Entry<String, List<String>> f : r.params.entrySet()) {
				String k = f.getKey();
				in &= RESERVED.contains(k) || equal(row.get(k), r.param(k));
			}
			if (in) {
				hits.add(row);
			}
		}
		if (r.param("sort").equals("1")) {
			hits.sort(Comparator.comparingDouble(row -> Double.parseDouble(row.get("_distance"))));
		}
		int ps = Math.max(1, r.intParam("ps", 20)), pn = Math.max(0, r.intParam("pn", 0));
		StringBuilder out = new StringBuilder("pages=" + (hits.size() + ps - 1) / ps + "\tcount=" + hits.size() + "\n");
		for (Map<String, String> row : hits.subList(Math.min(hits.size(), pn * ps), Math.min(hits.size(), pn * ps + ps))) {
			row.put("_location", row.remove("clng") + "," + row.remove("clat"));
			StringBuilder line = new StringBuilder();
			for (Map.Entry<String, String> e : row.entrySet()) {
				line.append(line.length() > 0 ? "\t" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue().replace("{base}", r.base), "UTF-8"));
			}
			out.append(line).append('\n');
		}
		ReplacementServer.send(ex, 200, "text/plain; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Any of the '|' alternatives matches (bank short or full names, name, address, category, offers). */
	static boolean keyword(Data d, Rec s, String keyword) {
		for (String alt : keyword.split("\\|")) {
			if (StoreApi.matches(d, s, alt)) {
				return true;
			}
		}
		return false;
	}

	/** Equality with the field, or with one of its '_'-joined values (the offer types). */
	static boolean equal(String field, String value) {
		return field != null && (field.equals(value) || Arrays.asList(field.split("_")).contains(value));
	}

	static Map<String, String> storeRow(Data d, Rec s) {
		String[] col = StoreApi.offerColumns(d, s.kids("offer"), "_");
		StringBuilder content = new StringBuilder();
		for (Rec o : s.kids("offer")) {
			content.append(content.length() > 0 ? "@" : "").append(o.attr("ccontent"));
		}
		return row(s.attr("ibussinessid"), s.attr("cstorename"), s.attr("caddress"), s, "ctel", s.attr("ctel"), "ctitle", col[1], "ccontent",
				content.toString(), "ipcategoryid", s.attr("ipcategoryid"), "icategoryid", s.attr("icategoryid"), "cbusiness_logo",
				s.attr("clogo"), "cbank", col[0], "store_id", s.attr("istoreid"), "ipointtype", "1", "icount", "1", "cptype", col[2],
				"cbusinessname", s.attr("cname"), "salelevel", col[3], "icityid", s.attr("icityid"), "idistrictid", s.attr("idistrictid"),
				"izoneid", s.attr("izoneid"));
	}

	static Map<String, String> row(String id, String name, String address, Rec at, String... custom) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("_id", id);
		row.put("_name", name);
		row.put("_address", address);
		row.put("clat", at.attr("clat"));
		row.put("clng", at.attr("clng"));
		for (int i = 0; i + 1 < custom.length; i += 2) {
			row.put(custom[i], custom[i + 1]);
		}
		return row;
	}
}
