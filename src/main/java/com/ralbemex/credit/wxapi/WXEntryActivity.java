/*
 * Receives the results that the WeChat SDK sends back to the app, for either a sign-in (SendAuth)
 * or a share (SendMessageToWX). onCreate shows a loading dialog and hands the launching intent to
 * the SDK, which calls onResp on this activity. Share results, cancelled sign-ins and failed
 * sign-ins end the screen at once with a toast. A successful sign-in that carries a code starts an
 * AccessTokenThread. That thread posts its outcome to a WXEntryHandler bound to this activity, and
 * the handler dismisses the dialog and finishes the screen through the package-visible showToast
 * and dismissProgress.
 */
package com.ralbemex.credit.wxapi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ralbemex.network.AccessTokenThread;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate with the app's WeChat id; calling handleIntent on it routes the result
     * to onResp here.
     */
    private IWXAPI api;
    /**
     * Created on the first showProgress call and reused after that; dismissProgress does nothing
     * while it is still null.
     */
    private ProgressDialog progressDialog;

    /**
     * Built with this activity so that results posted by the login thread can close the dialog and
     * finish this screen.
     */
    private Handler handler = new WXEntryHandler(this);
    /**
     * Holds the latest login thread, so that a repeated sign-in result cannot start a second login
     * while the first is running.
     */
    AccessTokenThread loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        api = WXAPIFactory.createWXAPI(this, AppUtils.getWxAppId(this), true);
        // Results arrive through the launching intent, so onResp runs from here; the dialog is
        // shown first and stays up until a branch dismisses it.
        showProgress();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only sign-in and share responses are handled; any other response type leaves the dialog
        // showing and the activity open.
        if (baseResp instanceof SendAuth.Resp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消授权登陆
                    dismissProgress();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The code from the sign-in response is sent as the "code" parameter of the
                    // login request.
                    String code = ((SendAuth.Resp) baseResp).code;
                    if (code != null) {
                        //开始登陆
                        if (!AppUtils.isNetworkAvailable(this)) {
                            showToast("无网络连接，请稍后再试");
                        }
                        // Returning here leaves the dialog up and lets the running thread's result
                        // close the screen through the handler.
                        if (loginTask != null && loginTask.isRunning()) return;
                        String url = AppConfig.getInstance(this).getWechatLoginUrl();
                        // The request carries the sign-in code, the app's WeChat id and secret,
                        // and the SOURCE metadata integer, turned into text by concatenating it
                        // with an empty string.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("code", code);
                        params.put("appId", AppUtils.getWxAppId(this));
                        params.put("secret", AppUtils.getWxAppSecret(this));
                        params.put("source", AppUtils.getMetaDataInt(this, "SOURCE") + "");
                        // The thread is given the handler, so its outcome reaches
                        // WXEntryHandler.handleMessage, which dismisses the dialog and finishes
                        // this activity.
                        loginTask = new AccessTokenThread(this, handler, url, params);
                        loginTask.start();//开始登录
                    } else {
                        showToast("暂无法使用微信登陆,请稍后重试 .");
                    }
                    break;
                default:
                    //授权错误
                    showToast("暂无法使用微信登陆,请稍后重试 ");
                    dismissProgress();
                    finish();
                    break;
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            // Every share outcome (success, cancel or error) shows its own toast, closes the
            // dialog and finishes the activity.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //分享成功
                    showToast("分享成功");
                    dismissProgress();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showToast("分享取消");
                    dismissProgress();
                    finish();
                    break;
                default:
                    showToast("分享失败");
                    dismissProgress();
                    finish();
                    break;
            }
        }
    }

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        // The null check keeps repeated calls from creating more than one dialog.
        if (progressDialog == null) {
            progressDialog = AppUtils.showLoadingDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Called from the final branches of onResp and from WXEntryHandler.
     */
    final void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
