/*
 * Click listener for the intro's begin button that stores false under userintroinfo_03, then opens
 * the credit entry screen or the main screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

class IntroSkipClickListener implements View.OnClickListener {
    final IntroHandler handler;

    IntroSkipClickListener(IntroHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.prefsEditor.putBoolean("userintroinfo_03", false);
        handler.activity.prefsEditor.commit();
        //进入到输入信息的页面
        if (!handler.activity.hasSavedData()) {
            Intent intent = new Intent();
            intent.setClass(handler.activity, MyCreditActivity.class);
            // Request code 2002 identifies this launch when MyCreditActivity returns its result;
            // the intro activity is not finished on this path.
            handler.activity.startActivityForResult(intent, 2002);
        } else {
            handler.activity.goToMain();
            handler.activity.finish();
        }
    }
}
