package com.ralbemex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.ralbemex.database.BannerDao2;
import com.ralbemex.database.CityAreaDao;
import com.ralbemex.database.VoucherQuickDao;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.server.Xml;
import com.ralbemex.util.AppConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRequestTest {
	private ReplacementServer server;
	private Context ctx;
	/**
	 * Messages copied in handleMessage, kept in arrival order.
	 */
	private final List<Message> got = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		ctx = RuntimeEnvironment.getApplication();
		ctx.getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit().putString("PREFS_DOMAIN", server.getBaseUrl()).commit();
		// The AppConfig singleton is cleared so every request goes to this test's server.
		Field f = AppConfig.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept, because the looper recycles the original once handleMessage
				// returns.
				got.add(Message.obtain(msg));
			}
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<Message> run(HttpTask task) {
		task.run();
		// Replies are posted to the main looper. Idling delivers them before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}

	@Test
	public void code1IsParsedByTheRequest() {
		run(new HotKeyRequest(ctx, handler, AppConfig.getInstance(ctx).getKeywordsUrl()));
		assertEquals(1, got.size());
		assertEquals(1048581, got.get(0).what);
		assertTrue(((JSONObject) got.get(0).obj).getJSONArray("hotKey").size() > 0);
	}

	@Test
	public void loginCodeSendsReloginThenError() {
		// No login is saved here. Both 10000 messages must arrive before the 1048576 message,
		// which carries 9001 in arg1.
		run(new StoreDetailRequest(ctx, handler, AppConfig.getInstance(ctx).getPraiseUrl(), "1"));
		assertEquals(3, got.size());
		assertEquals(10000, got.get(0).what);
		assertEquals(10000, got.get(1).what);
		assertEquals(1048576, got.get(2).what);
		assertEquals(9001, got.get(2).arg1);
	}

	@Test
	public void refreshedSwipesKeepTheNewRows() {
		// Two runs in a row: the second refresh must not leave the table without the new rows.
		for (int i = 0; i < 2; i++) {
			run(new HomeDataRequest(ctx, handler, AppConfig.getInstance(ctx).getSwipesUrl()));
		}
		assertEquals(4, VoucherQuickDao.getInstance(ctx).queryByType("0").size());
	}

	@Test
	public void nonNumericCodeIsAnError() {
		// A code that is not a number is an error, and its desc becomes the message's obj.
		server.route("/odd.go", r -> new ReplacementServer.Raw(200, "text/xml; charset=UTF-8",
				"<Resp code=\"E1\" desc=\"bad\"/>".getBytes("UTF-8")));
		run(new StoreDetailRequest(ctx, handler, server.getBaseUrl() + "/odd.go", "1"));
		assertEquals(1, got.size());
		assertEquals(1048576, got.get(0).what);
		assertEquals("bad", got.get(0).obj);
	}

	@Test
	public void missingOrEmptyCodeIsParsedByTheRequest() {
		// An absent code attribute and an empty one must both take the same path as code 1.
		for (String resp : new String[] { "<Resp desc=\"ok\"><row ckeyvalue=\"a\"/></Resp>", "<Resp code=\"\" desc=\"ok\"><row ckeyvalue=\"a\"/></Resp>" }) {
			server.route("/nocode.go", r -> new ReplacementServer.Raw(200, "text/xml; charset=UTF-8", resp.getBytes("UTF-8")));
			got.clear();
			run(new HotKeyRequest(ctx, handler, server.getBaseUrl() + "/nocode.go"));
			assertEquals(1, got.size());
			assertEquals(1048581, got.get(0).what);
		}
	}

	@Test
	public void ebankBillCheckReportsTheCode() {
		server.route("/check.go", r -> Xml.ok());
		// The check passes the response code on in arg1.
		run(new EbankBillThread(ctx, handler, server.getBaseUrl() + "/check.go", new HashMap<String, Object>(), 1));
		assertEquals(1, got.size());
		assertEquals(1048582, got.get(0).what);
		assertEquals(1, got.get(0).arg1);

		// For this check, unlike HotKeyRequest, an empty code is an error.
		server.route("/check.go", r -> new ReplacementServer.Raw(200, "text/xml; charset=UTF-8", "<Resp code=\"\" desc=\"busy\"/>".getBytes("UTF-8")));
		got.clear();
		run(new EbankBillThread(ctx, handler, server.getBaseUrl() + "/check.go", new HashMap<String, Object>(), 1));
		assertEquals(1, got.size());
		assertEquals(1048576, got.get(0).what);
	}

	/** An area without a name and a banner without a target are stored like the others. */
	@Test
	public void rowsWithoutAnOptionalAttributeAreStored() {
		// The area row has no name attribute and must still be stored under parent 101.
		server.route("/credit/area.go", r -> Xml.ok().el("parent", "iareaid", "9001", "adcode", "310101", "clat", "31.2", "clng", "121.4"));
		run(new AreaThread(ctx, handler, AppConfig.getInstance(ctx).getAreaUrl(), "101"));
		assertEquals(1, got.size());
		assertEquals(1048581, got.get(0).what);
		assertEquals(1, CityAreaDao.getInstance(ctx).queryByParent("101").size());

		server.route("/credit/appStart.go", r -> Xml.ok().open("banner", "version", "3").el("bannerrow", "type", "0", "picurl", "{base}/img/banner/1.jpg", "title", "t").close("banner"));
		run(new StartupImageRequest(ctx, handler, AppConfig.getInstance(ctx).getAppStartUrl()));
		// The banner row without a target is stored under version 3, and that version is saved.
		assertEquals(1, BannerDao2.getInstance(ctx).queryFrom(3).size());
		assertEquals(3, AppConfig.getInstance(ctx).getBannerVersion());
	}

	@Test
	public void malformedBankListIsAnError() {
		// The bank element is never closed. The parse failure must end as one error message.
		server.route("/busi/bank/BankList.xml", r -> new ReplacementServer.Raw(200, "text/xml; charset=GBK", "<banks><bank></banks>".getBytes("GBK")));
		new BankListThread(ctx, handler, AppConfig.getInstance(ctx).getBankListUrl()).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		assertEquals(1048576, got.get(0).what);
	}
}
