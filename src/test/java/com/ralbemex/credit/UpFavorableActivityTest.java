package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.Rec;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpFavorableActivityTest {

	/** A discount with a photo from the camera and two banks picked in MyCreditActivity reaches the server. */
	@Test
	public void uploadsADiscountWithAPicture() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		try {
			// PREFS_DOMAIN points the app at this test server.
			RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit()
					.putString("PREFS_DOMAIN", server.getBaseUrl()).commit();
			// The AppConfig singleton is cleared so the next getInstance reads the new domain
			// rather than one cached by an earlier test.
			Field f = AppConfig.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
			// The photo directory is on external storage, which must read as mounted here.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			UpFavorableActivity a = Robolectric.buildActivity(UpFavorableActivity.class).setup().get();
			// The activity reads the camera shot from this fixed file name, so the file is written
			// before the camera result is simulated.
			File shot = new File(UpFavorableActivity.getPhotoDir(), "upFavorable_picture.jpg");
			shot.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(shot)) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// Request code 1 with no intent data stands for the camera returning. The shot is
			// taken from the agreed file, not from the intent.
			a.onActivityResult(1, Activity.RESULT_OK, null);

			a.findViewById(R.id.upload_favorable_bank_selector).performClick();
			// The intent the activity started is reused to open the bank picker with banks 21 and
			// 14 already chosen.
			Intent pick = shadowOf(a).getNextStartedActivity().putStringArrayListExtra("bankIdList", new ArrayList<String>(Arrays.asList("21", "14")));
			MyCreditActivity banks = Robolectric.buildActivity(MyCreditActivity.class, pick).setup().get();
			banks.findViewById(R.id.header_right).performClick();
			// The picker's result goes back to the upload screen by hand, under request code 2001.
			a.onActivityResult(2001, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());

			((TextView) a.findViewById(R.id.upload_favorable_shopname)).setText("楼下面馆");
			((TextView) a.findViewById(R.id.upload_favorable_favorableinfo)).setText("刷卡满50减10");
			a.findViewById(R.id.upload_favorable_btn_submit).performClick();
			TabKit.waitFor(() -> !server.data.received.isEmpty());
			Rec up = server.data.received.get(0);
			assertEquals("楼下面馆", up.attr("name"));
			// The chosen bank ids reach the server joined by '#', in the order picked.
			assertEquals("21#14", up.attr("bankId"));
			// This only checks that a picture part arrived, not what is in it.
			assertEquals(true, up.attr("pic").endsWith("bytes"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void opensWithoutExternalStorage() {
		// Without mounted storage the screen must still open and show its title.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		UpFavorableActivity a = Robolectric.buildActivity(UpFavorableActivity.class).setup().get();
		assertEquals(a.getString(R.string.upload_favorable_title), ((TextView) a.findViewById(R.id.header_title)).getText().toString());
	}

	/** A camera file that holds no image is not taken as the discount's photo. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aShotThatIsNoImageIsNotUsed() throws Exception {
		// Native graphics mode makes decoding read the file's real bytes, so a text file yields no
		// image.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpFavorableActivity a = Robolectric.buildActivity(UpFavorableActivity.class).setup().get();
		File shot = new File(UpFavorableActivity.getPhotoDir(), "upFavorable_picture.jpg");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			out.write("no image".getBytes("UTF-8"));
		}
		ImageView photo = a.findViewById(R.id.upload_photo1);
		Drawable placeholder = photo.getDrawable();
		a.onActivityResult(1, Activity.RESULT_OK, null);
		// This is the same drawable object, not just an equal one: a failed decode must leave the
		// view untouched.
		assertSame(placeholder, photo.getDrawable());
	}
}
