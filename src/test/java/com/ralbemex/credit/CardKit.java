package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.Rec;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the card tests: the server, a signed-in user, cards imported from a mailbox, waiting. */
class CardKit {
	final ReplacementServer server;
	final Rec user;

	/**
	 * Starts the shared server and stores a login for its user with that phone; screens built
	 * after this call the server as that user, so the login must be saved first.
	 */
	CardKit() throws Exception {
		AccountTest.startServer();
		server = AccountTest.server;
		user = server.findUser("phone", "13800138000");
		AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlLogin(server.login(user), user.attr("appId"));
	}

	/** The user's mailbox cards (招商银行, 交通银行), imported on the server as a client would. */
	CardKit withCards() throws Exception {
		String token = AppConfig.getInstance(RuntimeEnvironment.getApplication()).getAtlToken();
		String auth = "appId=" + user.attr("appId") + "&accessToken=" + token;
		// The mailbox address and password go out Base64-encoded, then URL-encoded; the reply's
		// desc attribute is kept as the task id.
		String task = desc(post("/credit/billInfoByMail.go", auth + "&iskeep=0&mailAddress=" + b64("zhangsan@qq.com") + "&mailPwd=" + b64("mail123")));
		// Asks for the task state again, with no pause, until the reply contains code="4"; this
		// method returns only once it does.
		while (!post("/credit/getBankBillState.go", auth + "&taskid=" + task).contains("code=\"4\"")) {
		}
		return this;
	}

	/** The 卡管家 tab in a plain host activity, once it shows the server's cards and has the bank list. */
	static FragmentCard cardTab() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentCard tab = new FragmentCard();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// Waits past a first card whose demo flag is "1". bankList is static, so it can already be
		// set by an earlier tab in the same test.
		waitFor(() -> tab.cards.size() > 0 && !"1".equals(tab.cards.get(0).getDemoFlag()) && FragmentCard.bankList != null);
		return tab;
	}

	/** A list screen (apply, progress) once its list is filled from the server and its refresh header is closed. */
	static XListView loadedList(Class<? extends Activity> screen) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		XListView list = a.findViewById(R.id.open_card_list_view);
		View spinner = a.findViewById(R.id.xlistview_header_progressbar);
		// The refresh spinner must be showing right after setup, so the wait below sees it close
		// instead of passing on a list that never refreshed.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> list.getAdapter().getCount() > 1 && spinner.getVisibility() == View.GONE);
		return list;
	}

	/** Picks the bank in the e-bank import grid, logs in with the account and runs the import: the result screen's intent. */
	Intent ebankImport(String bank, String account, String pwd) throws Exception {
		return runImport(ebankSubmit(ebankForm(bank), account, pwd));
	}

	/** The e-bank import screen, once it shows its login form for the bank picked in its grid. */
	static EbankImportActivity ebankForm(String bank) throws Exception {
		EbankImportActivity a = Robolectric.buildActivity(EbankImportActivity.class).setup().get();
		GridView grid = a.findViewById(R.id.ebank_import_bankgrid);
		// A tap is only made once the grid has laid out children and its overshoot animation flag
		// is cleared.
		waitFor(() -> grid.getChildCount() > 0 && !EbankImportFragment.useOvershootAnim);
		pickBank(a, bank);
		waitFor(() -> a.findViewById(R.id.ebank_import_login).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Only children already laid out are searched. Every child whose adapter item equals the name
	 * is clicked.
	 */
	static void pickBank(EbankImportActivity a, String bank) {
		GridView grid = a.findViewById(R.id.ebank_import_bankgrid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (bank.equals(grid.getAdapter().getItem(i))) {
				grid.getChildAt(i).performClick();
			}
		}
	}

	/** Logs in on the e-bank form with the account: the importing screen's intent. */
	static Intent ebankSubmit(EbankImportActivity a, String account, String pwd) {
		((EditText) a.findViewById(R.id.ebank_username)).setText(account);
		((EditText) a.findViewById(R.id.ebank_password)).setText(pwd);
		((EditText) a.findViewById(R.id.ebank_authcode)).setText("x");
		// The auth code field is filled with "x" too, before the submit click.
		a.findViewById(R.id.ebank_import_submit_btn).performClick();
		// This takes the intent off the queue, so a second call returns the next one or null.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The importing screen started with the import form's intent, until it opens the result screen. */
	static Intent runImport(Intent importing) throws Exception {
		Activity a = Robolectric.buildActivity(ImportingCreditCardActivity.class, importing).setup().get();
		// peek leaves the intent queued for the get that follows.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	String post(String path, String body) throws Exception {
		// Plain POST of a form body in UTF-8, with no content type set.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static String desc(String xml) {
		// (?s) lets the dots cross newlines. The greedy leading .* makes this the last desc value
		// in the reply. A reply with no desc comes back unchanged.
		return xml.replaceAll("(?s).*desc=\"([^\"]*)\".*", "$1");
	}

	static String b64(String s) throws Exception {
		// Example: "mail123" gives Base64 "bWFpbDEyMw==", which is sent as "bWFpbDEyMw%3D%3D".
		return URLEncoder.encode(Base64.getEncoder().encodeToString(s.getBytes("UTF-8")), "UTF-8");
	}

	/**
	 * Runs at most 400 rounds of 200 ms looper time plus a 20 ms real sleep. That is 80 s of
	 * main-thread time and at least 8 s of wall time. The last assert fails if the condition is
	 * still false.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}
}
