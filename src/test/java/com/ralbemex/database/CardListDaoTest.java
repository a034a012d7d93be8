package com.ralbemex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.CardData;
import com.ralbemex.network.CardListThread;
import com.ralbemex.server.Rec;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.util.AppConfig;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardListDaoTest {

	@Test
	public void downloadedCardKeepsIdBankNameAndLogo() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			ctx.getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit().putString("PREFS_DOMAIN", server.getBaseUrl()).commit();
			Field f = AppConfig.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
			// The server's user gets one card. Its login token is then saved so the card request
			// is made as that user.
			Rec user = server.findUser("phone", "13800138000");
			user.kids.add(new Rec("card").set("cardid", "c9").set("bankid", "21").set("bankname", "招商银行").set("cardnum", "1234"));
			AppConfig.getInstance(ctx).saveAtlLogin(server.login(user), user.attr("appId"));

			// run() executes on this thread, so the cards are in the database when it returns.
			new CardListThread(ctx, new Handler(Looper.getMainLooper()), AppConfig.getInstance(ctx).getUserCardInfoUrl()).run();

			List<CardData> cards = CardListDao.getInstance(ctx).getAll();
			assertEquals(1, cards.size());
			assertEquals("c9", cards.get(0).getCardId());
			assertEquals("招商银行", cards.get(0).getCardName());
			// The logo resource is resolved when the downloaded card is stored.
			assertEquals(R.drawable.bklogo_zs, cards.get(0).getLogoId());
		} finally {
			server.stop();
		}
	}

	/** The DAOs share one database: deleting a card or a cache entry, or missing the cache, leaves it open for the others. */
	@Test
	public void sharedDatabaseStaysOpenForOtherUsers() {
		Context ctx = RuntimeEnvironment.getApplication();
		CardListDao cards = CardListDao.getInstance(ctx);
		ContentCacheDao cache = ContentCacheDao.getInstance(ctx);
		// Each call runs while a handle to the shared database is held. None of them may close it.
		for (Runnable use : new Runnable[] { () -> cards.deleteByCardId("c9"), () -> cache.getByKey("k"), () -> cache.delete("k") }) {
			SQLiteDatabase inUse = cards.helper.getWritableDatabase();
			use.run();
			assertTrue(inUse.isOpen());
		}
	}
}
