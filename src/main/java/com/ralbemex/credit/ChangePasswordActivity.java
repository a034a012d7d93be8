/*
 * Lets the user replace their password. onCreate wires the header back button, the eye icon and
 * the confirm button to onClick, which dispatches on the view id. The eye switches the
 * new-password field between plain and masked text; the old-password field stays as the layout
 * sets it. Confirm checks both fields and connectivity, then starts a ResultStatusTask that posts
 * the passwords to the modify-user-info URL and reports to resultHandler while a loading dialog is
 * shown.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.network.ResultStatusTask;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	EditText oldPasswordInput, newPasswordInput;
	ImageView eyeButton;
	Button confirmButton;
	/**
	 * Flipped before it is read, so the first tap on the eye makes it false and masks the new
	 * password.
	 */
	private boolean passwordVisible = true;
	ProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("修改密码");
		oldPasswordInput = (EditText) findViewById(R.id.oldpasswordinput);
		newPasswordInput = (EditText) findViewById(R.id.newpasswordinput);
		// The hint's format placeholder gets 6, the same minimum length that submitPasswordChange
		// enforces.
		newPasswordInput.setHint(
				String.format(getResources().getString(R.string.hint_setpassword), 6));
		eyeButton = (ImageView)findViewById(R.id.eye);
		confirmButton = (Button)findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		eyeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eye:
			togglePasswordVisibility();
			break;
		case R.id.confirm:
			submitPasswordChange();
			break;
		case R.id.header_back:
			finish();
			break;
		}
	}
	
	/**
	 * Each branch sets the icon and the transformation, then puts the cursor after the trimmed
	 * text; with "ab  " the cursor goes to 2, before the trailing spaces, and empty text leaves
	 * the cursor alone.
	 */
	private void togglePasswordVisibility(){
		passwordVisible = !passwordVisible;
		if(passwordVisible){
			eyeButton.setImageResource(R.drawable.eye_open);
			newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			String pwdStr = newPasswordInput.getText().toString().trim();
			if (!TextUtils.isEmpty(pwdStr)) {
				newPasswordInput.setSelection(pwdStr.length());
			}
			
		}else {
			eyeButton.setImageResource(R.drawable.eye_closed);
			newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			String pwdStr = newPasswordInput.getText().toString().trim();
			if (!TextUtils.isEmpty(pwdStr)) {
				newPasswordInput.setSelection(pwdStr.length());
			}
			
		}
	}
	
	private void submitPasswordChange(){
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {
			showToast("原密码不能为空");
			return;
		}
		// Length is counted after trimming: "12345" and " 12345 " are rejected, "123456" passes.
		if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
			showToast("新密码长度至少为6位");
			return;
		}
		if (!AppUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
			return;
		}
		// A tap while the previous request still runs is ignored, so at most one task from this
		// screen is in flight.
		if (changePasswordTask != null) {
			if (changePasswordTask.isRunning()) {
				return;
			}
		}
		String apiUrl = AppConfig.getInstance(this)
				.getModifyUserInfoUrl();
		HashMap<String, String> postBodyMap = new HashMap<String, String>();
		postBodyMap.put("oldPwd", oldPassword);
		postBodyMap.put("newPwd", newPassword);
		postBodyMap.put("modifFlag", "0");
		changePasswordTask = new ResultStatusTask(this, resultHandler, apiUrl, postBodyMap);
		changePasswordTask.start();
		// Built once and reused on later submits; being cancelable, the back key can close it,
		// which hides the dialog but nothing here stops the task.
		if (loadingDialog == null) {
			loadingDialog = AppUtils.showLoadingDialog(this);
			loadingDialog.setCancelable(true);
		}
		loadingDialog.show();
	}

	/**
	 * Null until the first valid submit, then the most recent request.
	 */
	ResultStatusTask changePasswordTask;
	private Handler resultHandler = new ChangePasswordMessageHandler(this);
}
