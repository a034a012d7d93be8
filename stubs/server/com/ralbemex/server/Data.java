package com.ralbemex.server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The data file read into records, plus what the server keeps in memory while it runs. */
public class Data {
	public final Rec root;

	/** phone (or "wx:"+code) → user record; its kids hold banks, favourites, likes, cards, bills. */
	public final Map<String, Rec> users = new ConcurrentHashMap<String, Rec>();
	/** accessToken → session record (appId, user, expires). */
	public final Map<String, Rec> tokens = new ConcurrentHashMap<String, Rec>();
	/** phone + "/" + purpose → sms record (code, expires). */
	public final Map<String, Rec> sms = new ConcurrentHashMap<String, Rec>();
	/** appId + "/" + bankId → captcha text. */
	public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** taskId → task record. */
	public final Map<String, Rec> tasks = new ConcurrentHashMap<String, Rec>();
	/** appId → uploaded avatar bytes. */
	public final Map<String, byte[]> icons = new ConcurrentHashMap<String, byte[]>();
	/** reports, uploads and statistics that came in. */
	public final List<Rec> received = new ArrayList<Rec>();

	public Data(File file) throws Exception {
		Element doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		root = read(doc);
	}

	private static Rec read(Element e) {
		Rec r = new Rec(e.getTagName());
		NamedNodeMap at = e.getAttributes();
		for (int i = 0; i < at.getLength(); i++) {
			r.attrs.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
		}
		NodeList nl = e.getChildNodes();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element) {
				r.kids.add(read((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		r.text = text.toString().trim();
		return r;
	}

	/** The children of the named top-level section. */
	public List<Rec> list(String section) {
		Rec s = root.first(section);
		return s == null ? new ArrayList<Rec>() : s.kids;
	}

	public Rec section(String section) {
		Rec s = root.first(section);
		return s == null ? new Rec(section) : s;
	}

	/** The record in a section whose attribute key equals value, or null. */
	public Rec find(String section, String key, String value) {
		for (Rec r : list(section)) {
			if (r.attr(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** All stores of the data file (shared with the cloud-search stand-in). */
	public List<Rec> stores() {
		return list("stores");
	}

	public Rec bank(String id) {
		return find("banks", "id", id);
	}

	/** Short bank name ("招行") of an id, or the full name when it has none. */
	public String bankShort(String id) {
		Rec b = bank(id);
		return b == null ? "" : b.attr("short").isEmpty() ? b.attr("name") : b.attr("short");
	}

	public Rec store(String id) {
		return find("stores", "istoreid", id);
	}
}
