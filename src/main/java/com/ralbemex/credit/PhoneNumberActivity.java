/*
 * Takes a phone number and acts on the KEY_PROCEDURE extra. For 1, the default, it checks whether
 * the number is already registered; for 2 it asks the server to send a verification SMS for a
 * password reset. onClick rejects an empty or badly formed number. submitPhoneNumber then signs
 * the request, stores the number and starts the matching task, whose result goes to the handler. A
 * receiver for the login-success broadcast is registered in onCreate and removed in onDestroy.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.network.ResultStatusTask;
import com.ralbemex.network.SimpleResponseRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.HashMap;

/**
 * 使用手机号注册
 * 注册:1,找回密码:2
 * 添加点击监听
 */
public class PhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    
    EditText phoneInput;
    TextView step2Text,step3Text;
    Button nextButton;
    
    /**
     * Kept as fields so a second tap can see whether the earlier request is still running.
     */
    SimpleResponseRequest registerTask;
    ResultStatusTask smsTask;
    
    /**
     * Set only inside submitPhoneNumber when the network is available, so it holds the last number
     * actually submitted, not what the input currently shows.
     */
    String phoneNumber;
    
    ProgressDialog progressDialog;
    
    /**
     * The titles treat every value other than 1 as the reset flow, but submitPhoneNumber sends a
     * request only for 1 or 2.
     */
    private int procedure = 1;
    
    private Handler handler = new PhoneNumberHandler(this);
    
    private BroadcastReceiver loginReceiver = new PhoneNumberLoginSuccessReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phonenumber);
        procedure = getIntent().getIntExtra("KEY_PROCEDURE", 1);
        
        View btn = findViewById(R.id.header_back);
        btn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.header_title);
        if(procedure == 1) {
            title.setText("注册");
        }
        else {
            title.setText("忘记密码");
        }
        this.phoneInput = (EditText) findViewById(R.id.phonenumberinput);
        this.step2Text = (TextView) findViewById(R.id.step2text);
        this.step3Text = (TextView) findViewById(R.id.step3text);
        // The reset flow relabels the later step captions; registration keeps the layout's own
        // text.
        if(procedure == 2) {
            step2Text.setText("填写验证码设置新密码");
            step3Text.setText("成功");
        }
        this.nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(this);
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        registerLoginReceiver();
    }
    
    @Override
    protected void onDestroy() {
        unregisterLoginReceiver();
        super.onDestroy();
    }

    /**
     * 注册登录成功的通知
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbemex.action_login_success");
        this.registerReceiver(loginReceiver, filter);
    }
    
    /**
     * 移去登录成功的通知
     */
    private void unregisterLoginReceiver() {
        this.unregisterReceiver(loginReceiver);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back:
            this.finish();
            break;
        case R.id.nextbtn:
            // This local shadows the field of the same name; the field changes only in
            // submitPhoneNumber.
            String phoneNumber = phoneInput.getText().toString().trim();
            if(TextUtils.isEmpty(phoneNumber)) {
                showToast(getResources().getString(R.string.toast_phonenumberempty));
                return;
            }
            // A badly formed number only shows a toast, and nothing is sent.
            if(!AppUtils.isValidPhone(phoneNumber)){
                showToast(getResources().getString(R.string.toast_phonenumbernotvalid));
            }
            else {
                submitPhoneNumber(phoneNumber);
            }
            break;
        }
    }
    
    private void submitPhoneNumber(String phoneNumber){
        // Without a network the method returns silently: no request, no dialog, no message.
        if(AppUtils.isNetworkAvailable(this)) {
            this.phoneNumber = phoneNumber;
            if(procedure == 1) {
                //校验手机是否已注册
                if (registerTask != null && registerTask.isRunning()) {
                    return;
                }
                String url = AppConfig.getInstance(this).getRegisterCheckUrl();
                
                HashMap<String, String> params = new HashMap<String, String>();
                String timestamp = System.currentTimeMillis() + "";
                params.put("uid", phoneNumber);
                params.put("timeStamp", timestamp);
                // The key is an MD5 of number, millisecond timestamp and a fixed app string, in
                // that order, sent with the timestamp it covers. Example: number 13800000000 at
                // 1700000000000 hashes "13800000000" + "1700000000000" + the fixed string.
                String key = AppUtils.md5(phoneNumber + timestamp + "APP_SECRET_PLACEHOLDER", false);
                params.put("key", key);
                registerTask = new SimpleResponseRequest(this, handler, url, params);
                registerTask.start();
                
            }
            else if (procedure == 2) {
                //发送短信
                if (smsTask != null && smsTask.isRunning()) {
                    return;
                }
                String url = AppConfig.getInstance(this).getResetPwdUrl();
                HashMap<String, String> params = new HashMap<String, String>();
                String timestamp = System.currentTimeMillis() + "";
                // The reset endpoint takes the number as mobileNo plus an actionName, where the
                // register check uses uid.
                params.put("mobileNo", phoneNumber);
                params.put("actionName", "sendYzm");
                params.put("timeStamp", timestamp);
                String key = AppUtils.md5(phoneNumber + timestamp + "APP_SECRET_PLACEHOLDER", false);
                params.put("key", key);
                smsTask = new ResultStatusTask(this, handler, url, params);
                smsTask.start();
            }
            // The loading dialog is created once and reused for later submissions; being
            // cancelable, it can be closed with back.
            if (progressDialog == null) {
                progressDialog = AppUtils.showLoadingDialog(this);
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
        }
    }

}
