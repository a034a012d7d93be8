package com.ralbemex.credit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbemex.server.Rec;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.util.AppConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the card tests: the server, a signed-in user, cards imported from a mailbox, waiting. */
class CardKit {
	final ReplacementServer server;
	final Rec user;

	CardKit() throws Exception {
		server = ReplacementServer.start(0);
		user = server.findUser("phone", "13800138000");
		RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", 0).edit()
				.putString("PREFS_DOMAIN", server.getBaseUrl()).commit();
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlLogin(server.login(user), user.a("appId"));
	}

	/** The user's mailbox cards (招商银行, 交通银行), imported on the server as a client would. */
	CardKit withCards() throws Exception {
		String token = AppConfig.getInstance(RuntimeEnvironment.getApplication()).getAtlToken();
		String auth = "appId=" + user.a("appId") + "&accessToken=" + token;
		String task = desc(post("/credit/billInfoByMail.go", auth + "&iskeep=0&mailAddress=" + b64("zhangsan@qq.com") + "&mailPwd=" + b64("mail123")));
		while (!post("/credit/getBankBillState.go", auth + "&taskid=" + task).contains("code=\"4\"")) {
		}
		return this;
	}

	String post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static String desc(String xml) {
		return xml.replaceAll("(?s).*desc=\"([^\"]*)\".*", "$1");
	}

	static String b64(String s) throws Exception {
		return URLEncoder.encode(Base64.getEncoder().encodeToString(s.getBytes("UTF-8")), "UTF-8");
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}
}
