/*
 * Handler for the phone number screen that closes the progress dialog, then routes on the reply
 * code. Code 0 and code 1048581 each open the verification screen with the entered number for
 * their own procedure, codes 1 and 1048589 toast the text sent back, and 1048576 shows a generic
 * error.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huishuakapa19.credit.R;

class PhoneNumberHandler extends Handler {
    final PhoneNumberActivity activity;

    PhoneNumberHandler(PhoneNumberActivity activity) {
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
            case 0: { // 获取验证码成功
                Intent intentGetVcode = new Intent();
                intentGetVcode.setClass(activity, VerificationCodeActivity.class);
                // The number is read from the activity when the reply arrives, not when the
                // request was sent.
                intentGetVcode.putExtra("KEY_PHONENUMBER", activity.phoneNumber);
                intentGetVcode.putExtra("KEY_PROCEDURE", 1); // 用于区分注册：1；忘记密码：2
                activity.startActivity(intentGetVcode);
                break;
            }
            case 1: // 获取验证码失败
            // Codes 1 and 1048589 share one branch, and msg.obj must be a String for the cast.
            case 1048589: // 提示信息
                activity.showToast((String) msg.obj);
                break;
            case 1048576:
                activity.showToast(R.string.request_exception);
                break;
            case 1048581: { // 忘记密码,获取验证码成功
                Intent intent = new Intent();
                intent.setClass(activity, VerificationCodeActivity.class);
                intent.putExtra("KEY_PHONENUMBER", activity.phoneNumber);
                intent.putExtra("KEY_PROCEDURE", 2);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
