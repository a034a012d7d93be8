/*
 * Second step of registration or password reset; KEY_PROCEDURE selects which, with 1 for
 * registration and 2 for reset. On open it posts a 60-second countdown on the redo button and
 * makes the button unclickable. sendCode asks the server for an SMS code, with a signed key built
 * from phone, time and a fixed suffix. submit checks the code and a password of at least 6
 * characters, then starts a register or reset request. Every request reports through
 * VerificationCodeHandler, and the countdown runs in VerificationCountdown, both created with this
 * activity.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.network.AccessTokenRetryTask;
import com.ralbemex.network.ResultStatusTask;
import com.ralbemex.network.SimpleResponseRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.util.HashMap;

public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener{
	EditText codeInput,passwordInput;
	Button redoButton,finishButton;
	/**
	 * Seconds left on the countdown; startCountdown sets it back to 60 before posting
	 * countdownTask.
	 */
	int countdown = 60;
	ProgressDialog progressDialog;
	TextView step2Text,step3Text;
	private int procedure = 1;// 1-注册,2-忘记密码
	private ResultStatusTask resetPwdRequest;
	private SimpleResponseRequest sendCodeRequest,sendSmsRequest;
	private AccessTokenRetryTask registerRequest;
	private Runnable countdownTask = new VerificationCountdown(this);
	private Handler handler = new VerificationCodeHandler(this);
	String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verificationcode);
		// When the extra is missing the value defaults to 1, so the screen acts as registration.
		procedure = getIntent().getIntExtra("KEY_PROCEDURE", 1);
		phoneNumber = getIntent().getStringExtra("KEY_PHONENUMBER");
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView header = (TextView) findViewById(R.id.header_title);
		if(procedure == 1)
			header.setText("注册");
		else
			header.setText("忘记密码");
		codeInput = (EditText) findViewById(R.id.codeinput);
		passwordInput = (EditText) findViewById(R.id.passwordinput);
		// The hint shows the same minimum length, 6, that submit enforces.
		passwordInput.setHint(String.format(
				this.getResources().getString(R.string.hint_setpassword),6));
		redoButton = (Button) findViewById(R.id.redo);
		finishButton = (Button) findViewById(R.id.finish);
		step2Text = (TextView) findViewById(R.id.step2text);
		step3Text = (TextView) findViewById(R.id.step3text);
		if(procedure==2){
			step2Text.setText("填写验证码设置新密码");
			step3Text.setText("成功");
		}
		finishButton.setOnClickListener(this);
		startCountdown();
	}

	final void startCountdown(){
		countdown = 60;
		redoButton.setClickable(false);
		// View.post runs countdownTask on the UI thread, through the button's message queue.
		redoButton.post(countdownTask);
	}

	final void sendCode(String phone){
		if (!AppUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
		} else {
			if(procedure==1){
				// A send while the same kind of request is still running is ignored, and no
				// progress dialog is shown.
				if (sendCodeRequest != null && sendCodeRequest.isRunning())
					return;
				HashMap<String, String> params = new HashMap<String, String>();
				String time = System.currentTimeMillis() + "";
				params.put("uid", phone);
				params.put("timeStamp", time);
				// The signature is the MD5 of the phone number, the current milliseconds and a
				// fixed suffix; the server receives the time as timeStamp so the key can be
				// checked.
				String key = phone + time + "SIGN_SALT_PLACEHOLDER";
				params.put("key", AppUtils.md5(key, false));
				String url = AppConfig.getInstance(this).getRegisterCheckUrl();
				sendCodeRequest = new SimpleResponseRequest(this, handler, url, params);
				sendCodeRequest.start();
			}else if(procedure==2){
				if (sendSmsRequest != null && sendSmsRequest.isRunning())
					return;
				HashMap<String,String> params = new HashMap<String,String>();
				String time = System.currentTimeMillis()+"";
				params.put("mobileNo", phone);
				params.put("actionName", "sendYzm");
				params.put("timeStamp", time);
				String key = phone+time+"SIGN_SALT_PLACEHOLDER";
				params.put("key", AppUtils.md5(key, false));
				String url = AppConfig.getInstance(this).getResetPwdUrl();
				sendSmsRequest = new SimpleResponseRequest(this,handler,url,params);
				sendSmsRequest.start();
			}
			// A single loading dialog is created on first use and shared by sendCode and submit;
			// it can be cancelled.
			if (progressDialog == null) {
				progressDialog = AppUtils.showLoadingDialog(this);
				progressDialog.setCancelable(true);
			}
			progressDialog.show();
		}
	}

	private void submit() {
		if (!AppUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
		} else if (registerRequest != null && registerRequest.isRunning()) {
			return;
		} else {
			// 检查输入内容，提交后台
			// 1.检查验证码
			// 2.检查密码设置
			// 3.提交后台
			String code = this.codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast(R.string.toast_verificationcodeempty);
				return;
			}
			String pwd = this.passwordInput.getText().toString().trim();
			// The trimmed password must have at least 6 characters: " 12345 " trims to 5 and is
			// rejected.
			if(TextUtils.isEmpty(pwd) || pwd.length()<6){
				showToast("密码长度至少为6位");
				return;
			}
			if(procedure==1){
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", phoneNumber);
				params.put("source",
						"" + AppUtils.getMetaDataInt(this, "SOURCE"));
				params.put("pwd", pwd);
				params.put("yzm", code);
				params.put("userType", "1");
				params.put("imei", AppUtils.getEncodedDeviceId(this));
				String url = AppConfig.getInstance(this).getRegisterUrl();
				registerRequest = new AccessTokenRetryTask(this, handler, url,
						params);
				registerRequest.setUseCommonParams(false);
				registerRequest.start();
			}else if(procedure==2){
				String url = AppConfig.getInstance(this).getResetPwdUrl();
				HashMap<String,String> extraMap=new HashMap<String,String>();
				extraMap.put("mobileNo", phoneNumber);
				extraMap.put("yzm", code);
				extraMap.put("newPwd", pwd);
				extraMap.put("actionName", "reSetPwd");
				resetPwdRequest = new ResultStatusTask(this, handler, url,
						extraMap);
				resetPwdRequest.setUseCommonParams(false);
				resetPwdRequest.start();
			}
			if (progressDialog == null) {
				progressDialog = AppUtils.showLoadingDialog(this);
				progressDialog.setCancelable(true);
			}
			progressDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.finish:
			submit();
			break;
		case R.id.header_back:	
			finish();
			break;
		}
	}

}
