/*
 * Login screen that checks the phone and password fields, signs a login request and runs it on a
 * background AccessTokenTask whose results come back through LoginHandler while a progress dialog
 * is shown. It also opens PhoneNumberActivity for sign-up or password reset, starts WXLoginHelper
 * authorisation, and closes the screen on request. A broadcast receiver for the login-success
 * action is registered at the end of onCreate and unregistered in onDestroy, so the two calls must
 * stay paired.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huishuakapa19.credit.R;
import com.ralbemex.network.AccessTokenTask;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.ralbemex.util.WXLoginHelper;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    EditText phoneInput;

    EditText passwordInput;

    TextView forgetPasswordText;

    Button loginButton;

    Button registerButton;

    ProgressDialog progressDialog;

    AccessTokenTask loginTask;

    ImageButton closeButton;

    /**
     * Built with this activity at construction, so it exists before any login task is started and
     * is handed to each new AccessTokenTask to deliver its result.
     */
    private Handler handler = new LoginHandler(this);

    /**
     * Registered only between onCreate and onDestroy; registering it a second time or skipping the
     * unregister would leak it past the activity's life.
     */
    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneInput = (EditText) findViewById(R.id.phonenumberinput);
        passwordInput = (EditText) findViewById(R.id.passwordinput);
        forgetPasswordText = (TextView) findViewById(R.id.forgetpasswordtext);
        loginButton = (Button) findViewById(R.id.loginbtn);
        registerButton = (Button) findViewById(R.id.registerbtn);
        closeButton = (ImageButton) findViewById(R.id.close);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        // Prefill runs before the receiver is registered; neither step depends on the other.
        fillPhoneFromIntent();
        registerLoginReceiver();
    }

    /**
     * An explicit "phone" extra wins; the static FragmentUserCenter.phone is used only when that
     * extra is null or empty, and the field stays blank when both are empty.
     */
    private void fillPhoneFromIntent()
    {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone))
        {
            phoneInput.setText(phone);
        } else if (!TextUtils.isEmpty(FragmentUserCenter.phone))
        {
            phoneInput.setText(FragmentUserCenter.phone);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy matches the registration in onCreate; unregistering
        // a receiver that was never registered would throw.
        unregisterLoginReceiver();
        super.onDestroy();
    }

    private void registerLoginReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent with exactly this action string reach loginReceiver.
        intentFilter.addAction("com.ralbemex.action_login_success");
        registerReceiver(loginReceiver, intentFilter);
    }

    private void unregisterLoginReceiver()
    {
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.loginbtn:
                login();
                break;

            case R.id.forgetpasswordtext:
                Intent resetIntent = new Intent();
                resetIntent.setClass(this, PhoneNumberActivity.class);
                // PhoneNumberActivity gets the same class for both flows and tells them apart by
                // KEY_PROCEDURE: 2 here for reset, 1 below for registration.
                resetIntent.putExtra("KEY_PROCEDURE", 2);
                startActivity(resetIntent);
                break;

            case R.id.registerbtn:
                Intent registerIntent = new Intent();
                registerIntent.setClass(this, PhoneNumberActivity.class);
                registerIntent.putExtra("KEY_PROCEDURE", 1);
                startActivity(registerIntent);
                break;

            case R.id.close:
                finish();
                break;

            case R.id.login_weixin:
                // Without a connection no authorisation request is sent and only the toast is
                // shown.
                if(!AppUtils.isNetworkAvailable(this)){
                    Toast.makeText(this, getString(R.string.network_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
                new WXLoginHelper(this).sendAuthRequest();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order (empty phone, then empty password, then network, then a login already
     * running), and each failure stops before any request is built; both fields are trimmed first,
     * so input of only spaces counts as empty.
     */
    private void login()
    {
        String phone = phoneInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            showToast("用户名不能为空");
        }else if(TextUtils.isEmpty(pwd))
        {
            showToast("密码不能为空");
        }else
        {
            if(!AppUtils.isNetworkAvailable(this)){
                showToast(R.string.network_not_connected);
                return;
            }
            // Ignores repeated taps while the previous request is still running, so only one login
            // task runs at a time.
            if (loginTask != null && loginTask.isRunning())
            {
                return;
            }
            String url = AppConfig.getInstance(this).getLoginUrl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", phone);
            // the password is hashed together with a fixed salt before it is sent
            String encodedPwd = AppUtils.md5(pwd + "http://www.app-host.example/", false);
            params.put("pwd", encodedPwd);
            params.put("merchantacctId", "130313001");
            params.put("signType", "1");

            // The signature source repeats the same four values put into params, in this fixed
            // order, followed by the key; a value changed in one place but not the other makes
            // signMsg no longer describe the sent parameters.
            String signMsgSource = "signType=1&merchantacctId=130313001&uid=" + phone
                    + "&pwd=" + encodedPwd
                    + "&key=YOUR_SIGN_KEY";
            params.put("signMsg", AppUtils.md5(signMsgSource, true));
            loginTask = new AccessTokenTask(this, handler, url, params);
            loginTask.setUseCommonParams(false);
            loginTask.start();
            // The dialog is created once and reused on later attempts; being cancelable lets the
            // user dismiss it without stopping loginTask.
            if (progressDialog == null)
            {
                progressDialog = AppUtils.showLoadingDialog(this);
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
        }
    }

}
