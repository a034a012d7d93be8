package com.ralbemex.server;

/** The web pages the app opens in WebActivity: the data file's pages, articles, card apply and progress. */
class Pages {
	static String page(ReplacementServer s, Req r) {
		Rec p = s.data.find("pages", "path", r.path);
		if (p != null) {
			return html(p.attr("title"), p.text);
		}
		if (r.path.equals("/5/article.html")) {
			Rec n = s.data.find("contacts", "contactId", r.param("id"));
			return n == null ? null : html(n.attr("title"), "<p>" + Xml.esc(n.attr("content")) + "</p>");
		}
		if (r.path.equals("/5/apply.html") || r.path.equals("/5/progress.html")) {
			Rec b = s.data.bank(r.param("bank"));
			if (b == null) {
				return null;
			}
			boolean apply = r.path.equals("/5/apply.html");
			return html(b.attr("name") + (apply ? "信用卡申请" : "办卡进度查询"),
					apply ? "<form><p>姓名 <input name=\"name\"></p><p>手机 <input name=\"mobile\"></p><button>提交申请</button></form>"
							: "<form><p>身份证号 <input name=\"idno\"></p><button>查询进度</button></form>");
		}
		return null;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + Xml.esc(title) + "</title></head><body><h3>"
				+ Xml.esc(title) + "</h3>" + body + "</body></html>";
	}
}
