/*
 * Submits a new nickname. A tap on confirm trims the input, checks it is non-empty, passes
 * AppUtils.isValidNickname and the device has network, then starts a ResultStatusTask whose result
 * goes to ChangeNickNameMessageHandler. pendingNickname keeps the submitted value while the
 * request runs.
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

import com.ralbemex.network.ResultStatusTask;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.HashMap;

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

    EditText nicknameInput;
    Button confirmButton;
    ProgressDialog loadingDialog;
    com.ralbemex.network.ResultStatusTask nicknameTask;
    String pendingNickname;
    private Handler handler = new ChangeNickNameMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("昵称");
        nicknameInput = (EditText) findViewById(R.id.nicknameinput);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.confirm:
                submitNickname();
                break;
        }
    }

    /**
     * Each failed check shows its own toast and sends nothing. A tap while an earlier request is
     * still running is ignored.
     */
    private void submitNickname() {
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToast("用户名不能为空");
        } else {
            if (!AppUtils.isValidNickname(nickname)) {
                showToast("用户名不合法");
            } else {
                if (!AppUtils.isNetworkAvailable(this)) {
                    showToast(R.string.network_not_connected);
                } else {
                    if (nicknameTask == null || !nicknameTask.isRunning()) {
                        // Saved before the request starts, so the submitted value stays available
                        // while it runs.
                        pendingNickname = nickname;
                        String url = AppConfig.getInstance(this).getChgNickNameUrl();
                        HashMap<String, String> datamap = new HashMap<String, String>();
                        // The trimmed nickname is sent under the "uid" key.
                        datamap.put("uid", nickname);
                        nicknameTask = new ResultStatusTask(this, handler, url, datamap);
                        nicknameTask.start();
                        // The loading dialog is created once and reused on later submissions.
                        if (loadingDialog == null) {
                            loadingDialog = AppUtils.showLoadingDialog(this);
                            loadingDialog.setCancelable(true);
                        }
                        loadingDialog.show();
                    }
                }
            }
        }
    }

}
