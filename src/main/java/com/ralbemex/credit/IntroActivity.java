/*
 * Splash screen. It shows a saved startup image or the bundled one, reads whether the intro should
 * be shown, and starts the city info loader and a startup image request, both reporting to the
 * same IntroHandler, which also receives message 1001 after two seconds. goToMain opens
 * MainActivity in a new task and closes this screen, and a result for request code 2002 leads
 * there too.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ralbemex.database.CityListDao;
import com.ralbemex.network.CityInfoLoader;
import com.ralbemex.network.StartupImageRequest;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

public class IntroActivity extends BaseActivity {
	
	private SharedPreferences prefs;
	private ImageView startImage;
	
	SharedPreferences.Editor prefsEditor;
	
	IntroFragment introFragment;
	View mainView; //主View

	boolean showIntro =true;
	
	private final int requestCode=2002;
	private CityListDao cityListDao;
	
	final void goToMain(){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(IntroActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		mainView=findViewById(R.id.intro_main);
		startImage=(ImageView) findViewById(R.id.start_image);
		prefs = getSharedPreferences("userintroinfo",Context.MODE_PRIVATE);
		prefsEditor=prefs.edit();
		showIntro =prefs.getBoolean("userintroinfo_03", true);
		// The handler field is initialized with the object, before onCreate runs, so it exists for
		// this delayed message although it is declared further down.
		handler.sendEmptyMessageDelayed(1001, 2000L);
		cityListDao = CityListDao.getInstance(this);
		// The saved image is used only when its version is above 2 and the file decodes; a null
		// bitmap from a missing or unreadable file falls back to the bundled image.
		if (AppConfig.getInstance(this).getLoadImgVersion() > 2) {
			BitmapDrawable oldphoto = new BitmapDrawable(getResources(),
					AppConfig.getInstance(this).getLoadImgName());
			if (oldphoto.getBitmap() != null) {
				startImage.setImageDrawable(oldphoto);
			}else {
				startImage.setImageResource(R.drawable.intropage);
			}
		}else {
			startImage.setImageResource(R.drawable.intropage);
		}
		new CityInfoLoader(this, handler).start();
		requestConfig();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("IntroActivity","requestCode = " + requestCode);
		switch (requestCode) {
		case 2002:
			goToMain();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Handler handler = new IntroHandler(this);
	
	private void requestConfig() {
		String url = AppConfig.getInstance(this).getAppStartUrl();
		new StartupImageRequest(this, handler, url).start();
	}
	
	public boolean hasSavedData() {
		String name=AppConfig.getInstance(this).getBankIds();
		// Example: "3#7" splits into two ids and returns true, while "#" splits into no elements
		// and a null or empty string fails the first check, so both return false.
		if (!TextUtils.isEmpty(name) && name.split("#").length > 0) {
			return true;
		}
		return false;
	}
}
