package com.ralbemex.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One element of the data file (or of the server's memory): a tag, its attributes, its children. */
public class Rec {
	public final String tag;
	public final Map<String, String> attrs = new LinkedHashMap<String, String>();
	public final List<Rec> kids = new ArrayList<Rec>();
	public String text = "";

	public Rec(String tag) {
		this.tag = tag;
	}

	/** Attribute value, "" when absent. */
	public String attr(String key) {
		String v = attrs.get(key);
		return v == null ? "" : v;
	}

	public int intAttr(String key) {
		try {
			return Integer.parseInt(attr(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double doubleAttr(String key) {
		try {
			return Double.parseDouble(attr(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public Rec set(String key, Object value) {
		attrs.put(key, String.valueOf(value));
		return this;
	}

	public List<Rec> kids(String tag) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec r : kids) {
			if (r.tag.equals(tag)) {
				out.add(r);
			}
		}
		return out;
	}

	public Rec first(String tag) {
		for (Rec r : kids) {
			if (r.tag.equals(tag)) {
				return r;
			}
		}
		return null;
	}
}
