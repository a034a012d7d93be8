package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralbemex.server.ReplacementServer;
import com.ralbemex.util.AppConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

	/** Topic 1 shows its header (views counted, its text) and its stores in the city. */
	@Test
	public void showsTheTopicAndItsStores() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", 0).edit()
					.putString("PREFS_DOMAIN", server.getBaseUrl()).commit();
			Field f = AppConfig.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
			AppConfig.getInstance(RuntimeEnvironment.getApplication()).setCityCode("101");
			Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("TOPIC_ID", "1");
			final TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class, i).setup().get();
			TabKit.waitFor(() -> a.adapter.getCount() == 3);
			assertEquals("咖啡时光", a.titleText.getText().toString());
			assertEquals("1521", a.lookText.getText().toString());
			assertEquals("精选刷卡有优惠的咖啡店，周三买一送一。", a.briefContent.getText().toString());
		} finally {
			server.stop();
		}
	}
}
