/*
 * Runs the settings screen. Every row is routed to onClick. The screen shows the version name and
 * an image-loading switch kept in AppConfig, and marks a pending update when the version stored
 * under APP_UPGRADE_VERSION in the "AppStartInfo" preferences is higher than the installed version
 * code. checkUpgrade reads the same preferences to show an update dialog with the stored URL and
 * notes. Other rows clear the image caches, share the app, log out, or open the about, feedback
 * and upload screens.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.huishuakapa19.credit.R;
import com.ralbemex.ui.UpgradeDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	View checkUpdateView;
	View feedbackView;
	View shareAppView;
	View aboutUsView;
	Button logoutButton;
	SharedPreferences prefs;
	TextView versionNameText;
	UpgradeDialog updateDialog;
	ImageView netSwitchView;
	boolean netSwitchOn;
	View versionTipView;
	
	private com.avos.avoscloud.feedback.FeedbackAgent feedbackAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("设置");
		checkUpdateView = findViewById(R.id.checkupdate);
		aboutUsView = findViewById(R.id.aboutus);
		feedbackView = findViewById(R.id.feebback);
		shareAppView = findViewById(R.id.shareapp);
		versionTipView = findViewById(R.id.versiontip);
		logoutButton = (Button) findViewById(R.id.logout);
		versionNameText = (TextView) findViewById(R.id.versionname);
		versionNameText.setText(AppUtils.getVersionName(this));
		netSwitchView = (ImageView) findViewById(R.id.netswitch);
		checkUpdateView.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
		shareAppView.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		netSwitchView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		findViewById(R.id.clear_mem).setOnClickListener(this);
		findViewById(R.id.upload_favorable_usercenter).setOnClickListener(this);
		netSwitchOn = AppConfig.getInstance(this).isImageLoadEnabled();
		if (netSwitchOn) {
			netSwitchView.setImageResource(R.drawable.switch_on);
		} else {
			netSwitchView.setImageResource(R.drawable.switch_off);
		}
		prefs = getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
		// The default of -1 means that when no upgrade version is stored, the tip stays hidden.
		if (prefs.getInt("APP_UPGRADE_VERSION", -1) > AppUtils
				.getVersionCode(getApplicationContext())) {
			versionTipView.setVisibility(View.VISIBLE);
		}
		feedbackAgent = new com.avos.avoscloud.feedback.FeedbackAgent(this);
		// The feedback row is hidden on API level 11 and lower and shown on later levels.
		if(Build.VERSION.SDK_INT<=11){
			feedbackView.setVisibility(View.GONE);	
		}else{
			feedbackView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A newer stored version with an empty URL does nothing. When the stored version is not newer,
	 * a toast is shown instead.
	 */
	private void checkUpgrade(SharedPreferences prefs) {
		if (prefs.getInt("APP_UPGRADE_VERSION", -1) > AppUtils
				.getVersionCode(getApplicationContext())) {
			String upgradeURL = prefs.getString("APP_UPGRADE_URL", "");
			String upgradeContent = prefs.getString(
					"APP_UPGRADE_CONTENT", "");
			if (!TextUtils.isEmpty(upgradeURL)) {
				showUpdateDialog(upgradeContent, upgradeURL);
			}
		} else {
			showToast("当前版本已是最新版");
		}
	}

	/**
	 * The dialog is built once and cached, so later calls reuse the content and URL of the first
	 * call. Notes separated by ';' become separate lines; for example, "Fix A;Add B" becomes "Fix
	 * A\nAdd B". The two buttons are only set when the content is not empty.
	 */
	private void showUpdateDialog(String content, final String url) {
		if (updateDialog == null) {
			UpgradeDialog.Builder builder = new UpgradeDialog.Builder(this);
			builder.setTitle("版本更新");
			if (!TextUtils.isEmpty(content)) {
				String[] temp = content.split(";");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < temp.length; i++) {
					sb.append(temp[i]);
					if (i != temp.length - 1) {
						sb.append("\n");
					}
				}
				builder.setMessage(sb.toString());
				builder.setPositiveButton(new SettingConfirmListener(this, url));
				builder.setNegativeButton(new DialogDismissListener(this));
			}
			updateDialog = builder.create();
			TextView contentView = (TextView) updateDialog
					.findViewById(R.id.content);
			// Left-aligns the multi-line notes in the dialog body.
			contentView.setGravity(Gravity.LEFT);
			updateDialog.setCanceledOnTouchOutside(true);
		}
		updateDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Targets AboutActivity and is used only by the aboutus case.
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		case R.id.netswitch:
			toggleNetSwitch();
			break;
		case R.id.clear_mem:
			// Clears both the memory and the disk cache of the shared ImageLoader before the toast
			// is shown.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			showToast("清除成功");
			break;
		case R.id.checkupdate:
			checkUpgrade(prefs);
			break;
		case R.id.aboutus:
			startActivity(intent);
			break;
		case R.id.feebback:
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(this, FeedBackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.upload_favorable_usercenter:
			Intent upFavorableIntent = new Intent();
			upFavorableIntent.setClass(this, UpFavorableActivity.class);
			startActivity(upFavorableIntent);
			break;
		case R.id.shareapp:
			AppUtils.shareContent(this, "乐享卡、乐生活",
					"http://www.app.example");
			break;
		case R.id.logout:
			// Clears the stored login and then closes the settings screen.
			AppConfig.getInstance(this).clearAtlLogin();
			finish();
			break;
		case R.id.header_back:
			finish();
			break;
		}
	}

	/**
	 * Flips the flag, stores it through AppConfig and updates the switch icon to match.
	 */
	private void toggleNetSwitch() {
		netSwitchOn = !netSwitchOn;
		AppConfig.getInstance(this).setImageLoadEnabled(netSwitchOn);
		if (netSwitchOn) {
			netSwitchView.setImageResource(R.drawable.switch_on);
		} else {
			netSwitchView.setImageResource(R.drawable.switch_off);
		}
	}

}
