package com.ralbemex.credit;

import static com.ralbemex.credit.AccountTest.await;
import static com.ralbemex.credit.AccountTest.login;
import static com.ralbemex.credit.AccountTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.database.CollectDao;
import com.ralbemex.server.Rec;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The 我的 tab and the profile screens, logged in against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * The replacement server holds this user, who logs in with password 123456.
	 */
	static final String PHONE = "13800138000";

	@Before
	public void setUp() throws Exception {
		AccountTest.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the server-side record on each call, so assertions see what the app changed there.
	 */
	Rec user() {
		return server.data.users.get(PHONE);
	}

	@Test
	public void headerIsFilledFromTheServer() throws Exception {
		assertTrue(login(PHONE, "123456"));
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		FragmentUserCenter f = new FragmentUserCenter();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the commit now, so the fragment's views exist before the test reads them.
		host.getSupportFragmentManager().executePendingTransactions();
		// The nickname is filled only after the server answers.
		await(() -> "张三".equals(f.nicknameText.getText().toString()));
		assertEquals(PHONE, FragmentUserCenter.phone);
		// The header must sit two levels inside a ScrollView.
		assertTrue(f.nicknameText.getParent().getParent() instanceof ScrollView);
		f.avatarImage.performClick();
		assertEquals("张三", AccountTest.started().getStringExtra("nickname"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void croppedAvatarIsUploaded() throws Exception {
		assertTrue(login(PHONE, "123456"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProfileActivity a = Robolectric.setupActivity(ProfileActivity.class);
		// Shots and crops are kept in the public DCIM directory.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		// the camera writes its shot to the file asked for and returns an intent without a URI
		File shot = new File(dir, "avatar_picture.jpg");
		shot.createNewFile();
		// Request code 1 is the camera result. The crop that follows must be started on the shot
		// file.
		a.onActivityResult(1, Activity.RESULT_OK, new Intent());
		assertEquals(Uri.fromFile(shot), shadowOf(a).getNextStartedActivity().getData());
		// The crop's output file is written before request code 3 reports the crop as done.
		FileOutputStream out = new FileOutputStream(new File(dir, "avatar.jpg"));
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		a.onActivityResult(3, Activity.RESULT_OK, null);
		// Upload is complete once the server holds an icon under the user's appId.
		await(() -> server.data.icons.containsKey(user().attr("appId")));
		assertTrue(user().attr("avatar").endsWith(".jpg"));
	}

	@Test
	public void recreatedViewLeavesNoReceiverBehind() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		FragmentUserCenter f = new FragmentUserCenter();
		FragmentManager fm = host.getSupportFragmentManager();
		fm.beginTransaction().add(android.R.id.content, f).commit();
		fm.executePendingTransactions();
		// Detach then attach destroys and recreates the fragment's view. After removal, no
		// receiver for the card refresh action may remain registered from either view.
		fm.beginTransaction().detach(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().remove(f).commit();
		fm.executePendingTransactions();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.ralbemex.refreash_card")).isEmpty());
	}

	@Test
	public void nicknameChangeIsSaved() throws Exception {
		assertTrue(login(PHONE, "123456"));
		ChangeNickNameActivity a = Robolectric.setupActivity(ChangeNickNameActivity.class);
		a.nicknameInput.setText("李四");
		a.confirmButton.performClick();
		// The screen finishes only after the server has accepted the change.
		await(a::isFinishing);
		assertEquals("李四", shadowOf(a).getResultIntent().getStringExtra("nickname"));
		assertEquals("李四", user().attr("nickname"));
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndLogsOut() throws Exception {
		assertTrue(login(PHONE, "123456"));
		ChangePasswordActivity a = Robolectric.setupActivity(ChangePasswordActivity.class);
		a.oldPasswordInput.setText("wrong1");
		a.newPasswordInput.setText("654321");
		// Toasts are counted before the click, so a toast shown earlier cannot end the wait.
		int toasts = ShadowToast.shownToastCount();
		a.confirmButton.performClick();
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		a.oldPasswordInput.setText("123456");
		a.confirmButton.performClick();
		// A successful change sends the user to LoginActivity and ends the login.
		AccountTest.awaitStarted(LoginActivity.class);
		assertFalse(AppConfig.getInstance(a).isLogin());
		// The server now accepts the new password.
		assertTrue(login(PHONE, "654321"));
	}

	/** 删除 tapped twice on the first row and once on the second, before the first row has slid out. */
	@Test
	public void favouriteIsListedAndDeleted() throws Exception {
		// The rows are stored locally with only an id and a short name. After login they carry the
		// server's full store names.
		CollectDao dao = CollectDao.getInstance(RuntimeEnvironment.getApplication());
		for (String id : new String[] { "1", "2", "3" }) {
			LoanProduct shop = new LoanProduct();
			shop.setStoreId(id);
			shop.setStoreName("星巴克");
			dao.insert(shop);
		}
		assertTrue(login(PHONE, "123456"));
		await(() -> "星巴克(人民广场店)".equals(dao.getAll().get(0).getStoreName()));
		MyFavourateActivity a = Robolectric.setupActivity(MyFavourateActivity.class);
		await(() -> a.listView.getChildCount() == 3);
		View first = a.listView.getChildAt(0).findViewById(R.id.favorate_delete_new);
		first.performClick();
		// This second tap lands on the row already being deleted. It must not remove another
		// favourite.
		first.performClick();
		a.listView.getChildAt(1).findViewById(R.id.favorate_delete_new).performClick();
		// Of the three rows, only store 3 may remain, both in the list and in the database.
		await(() -> a.listView.getChildCount() == 1 && dao.getAll().size() == 1);
		assertEquals("3", dao.getAll().get(0).getStoreId());
		assertEquals("星巴克(徐家汇店)", ((TextView) a.listView.getChildAt(0).findViewById(R.id.poilist_name)).getText().toString());
		// The deletion must also reach the server-side user record.
		await(() -> user().kids.stream().noneMatch(k -> k.tag.equals("fav") && k.attr("id").equals("1")));
	}
}
