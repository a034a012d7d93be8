/*
 * Handler for login replies; it closes the progress dialog first, then on code 100 announces
 * success, on 101 shows the text sent back, and on 1048576 a generic error.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        switch (msg.what) {
            case 100: {
                activity.showToast("登录成功");
                //登录成功的通知
                Intent intent = new Intent("com.ralbemex.action_login_success");
                // setPackage keeps the success broadcast inside this app, where the login and
                // phone number screens' receivers finish on this action.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
                AppUtils.requestStoreBankInfo(activity, this);
                //通知mainactivity刷新
                Intent broadcast = new Intent("BCAST_REFRESHCARDLIST");
                activity.sendBroadcast(broadcast);

                // The wechat-login flag is cleared after this login succeeds.
                AppConfig.getInstance(activity).setWechatLogin(false);

                break;
            }
            case 101: //登录失败
                // msg.obj must be a String for this cast.
                activity.showToast((String) msg.obj);
                break;
            case 1048576: {
                activity.showToast(R.string.request_exception);
                break;
            }
            default:
                break;
        }

    }
}
