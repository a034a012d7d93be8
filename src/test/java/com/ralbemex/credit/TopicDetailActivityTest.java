package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
	@Before
	public void setUp() throws Exception {
		// AccountTest owns the shared replacement server. tearDown stops it after each test so the
		// next one can start a fresh one.
		AccountTest.startServer();
		// The city is set before the activity opens, because the stores listed are the topic's
		// stores in that city.
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setCityCode("101");
	}

	@After
	public void tearDown() {
		AccountTest.server.stop();
	}

	private static TopicDetailActivity open(String topicId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("TOPIC_ID", topicId);
		return Robolectric.buildActivity(TopicDetailActivity.class, i).setup().get();
	}

	/** Topic 1 shows its header (views counted, its text) and its stores in the city. */
	@Test
	public void showsTheTopicAndItsStores() throws Exception {
		final TopicDetailActivity a = open("1");
		// Loading runs off the test thread, so the test waits for all three stores before it reads
		// the header texts.
		TabKit.waitFor(() -> a.adapter.getCount() == 3);
		assertEquals("咖啡时光", a.titleText.getText().toString());
		assertEquals("1521", a.lookText.getText().toString());
		assertEquals("精选刷卡有优惠的咖啡店，周三买一送一。", a.briefContent.getText().toString());
	}

	/** A topic the server no longer has: the error is told and the loading dialog goes away. */
	@Test
	public void missingTopicHidesTheLoadingDialog() throws Exception {
		open("999");
		TabKit.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("出问题啦:专题不存在", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the loading dialog. It must be dismissed when the error toast
		// shows, not left showing.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
	}
}
