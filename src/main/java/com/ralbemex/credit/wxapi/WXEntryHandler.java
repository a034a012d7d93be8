/*
 * Handles messages from the WeChat login thread for WXEntryActivity and always dismisses its
 * loading dialog first. A what value of 1 or -1 counts as success: it sends broadcasts, uploads
 * bank info through AppUtils, sets the AppConfig WeChat-login flag and then finishes the activity.
 * A value of 1002 shows a failure toast and finishes.
 */
package com.ralbemex.credit.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

class WXEntryHandler extends Handler {
    final WXEntryActivity activity;

    WXEntryHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        // Any other what value only closes the dialog and leaves the activity open.
        switch (msg.what) {
            case -1:
            case 1:
                activity.showToast("登录成功");
                //发送登录成功广播
                activity.sendBroadcast(new Intent("com.ralbemex.action_login_success").setPackage(activity.getPackageName()));
                //上传断个手机的银行app存在情况
                AppUtils.requestStoreBankInfo(activity, this);
                //重新刷新卡列表
                activity.sendBroadcast(new Intent("BCAST_REFRESHCARDLIST"));
                //设置微信已能够登录标识
                AppConfig.getInstance(activity).setWechatLogin(true);
                activity.finish();
                break;
            case 1002:
                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
        }
    }
}
