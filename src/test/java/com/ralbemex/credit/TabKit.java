package com.ralbemex.credit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.Rec;
import com.ralbemex.server.ReplacementServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the 优惠 tab and search tests: the server, a fix, the tab in a host, waiting. */
class TabKit {
	final ReplacementServer server;
	FragmentMain main;
	FragmentLBSList list;

	/** Starts the server and points the app at it, with a location setting in Shanghai. */
	TabKit() throws Exception {
		// Uses the server AccountTest starts; each test's tearDown stops it.
		AccountTest.startServer();
		server = AccountTest.server;
		RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit()
				.putString("PREFS_LOCATION", "31.2304,121.4737,上海市").commit();
	}

	/** Tab 0 in a plain host activity, once its list has loaded. */
	TabKit startTab() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main = new FragmentMain();
		// Unlike FragmentVoucherTest, the fragment is added to the content view, so its view is
		// attached.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> {
			// A null child list is treated as no children yet.
			for (Fragment f : main.getChildFragmentManager().getFragments() == null ? new ArrayList<Fragment>()
					: main.getChildFragmentManager().getFragments()) {
				if (f instanceof FragmentLBSList) list = (FragmentLBSList) f;
			}
			// Not loading and at least one row means the first page has arrived.
			return list != null && !list.loading && list.adapter.getCount() > 0;
		});
		return this;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 400 rounds of 25 ms, about 10 s; if the condition still fails, the assert below
		// fails the test.
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	/** The stores the list shows, from the data file by the names on the rows. */
	List<Rec> rows() {
		List<Rec> out = new ArrayList<Rec>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			// Rows are matched to the data by name, so stores sharing a name each add an entry.
			String name = ((TextView) list.adapter.getView(i, null, null).findViewById(R.id.poilist_name)).getText().toString();
			for (Rec s : server.data.stores()) {
				if (s.attr("cstorename").equals(name)) out.add(s);
			}
		}
		return out;
	}
}
