package com.ralbemex.server;

/**
 * Builds a {@code <Resp code desc ...>children</Resp>} reply. "{base}" in any value becomes the
 * server's own base URL when the reply is written.
 */
public class Xml {
	private final StringBuilder head = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public Xml(int code, String desc) {
		head.append("<Resp code=\"").append(code).append("\" desc=\"").append(esc(desc)).append('"');
	}

	public static Xml ok() {
		return new Xml(1, "成功");
	}

	/** Adds an attribute to the Resp element itself. */
	public Xml attr(String key, Object value) {
		head.append(' ').append(key).append("=\"").append(esc(String.valueOf(value))).append('"');
		return this;
	}

	/** An empty element with attributes given as key, value pairs. */
	public Xml el(String tag, Object... kv) {
		open(tag, kv);
		body.setLength(body.length() - 1);
		body.append("/>");
		return this;
	}

	public Xml open(String tag, Object... kv) {
		body.append('<').append(tag);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			body.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]))).append('"');
		}
		body.append('>');
		return this;
	}

	public Xml close(String tag) {
		body.append("</").append(tag).append('>');
		return this;
	}

	/** An element with text content. */
	public Xml text(String tag, String text) {
		body.append('<').append(tag).append('>').append(esc(text)).append("</").append(tag).append('>');
		return this;
	}

	/** A data record written with the given attribute names (wire name = data name). */
	public Xml rec(String tag, Rec r, String... keys) {
		Object[] kv = new Object[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			kv[2 * i] = keys[i];
			kv[2 * i + 1] = r.attr(keys[i]);
		}
		return el(tag, kv);
	}

	public String toString(String base) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + head + ">" + body + "</Resp>").replace("{base}", base);
	}

	public static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
