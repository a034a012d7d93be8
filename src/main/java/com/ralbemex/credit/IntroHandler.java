/*
 * Handler for the intro activity: code 1001 either overlays the intro fragment or goes straight to
 * main depending on showIntro, and code 1048576 shows a startup-error toast.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huishuakapa19.credit.R;

class IntroHandler extends Handler {
    final IntroActivity activity;

    IntroHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                if (activity.showIntro) {
                    activity.introFragment = new IntroFragment();
                    // The skip listener gets this handler so it can reach the activity when the
                    // fragment's begin button is clicked.
                    activity.introFragment.setBeginClickListener(new IntroSkipClickListener(this));

                    if (!activity.isFinishing()) {
                        // commitAllowingStateLoss lets the add go through even after state has
                        // been saved, at the cost of the fragment not being restored.
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.intro_parent, activity.introFragment).commitAllowingStateLoss();
                        activity.mainView.setVisibility(View.GONE);
                    }
                } else {
                    activity.goToMain();
                }

                break;
            case 1048576:
                activity.showToast("启动接口发生异常!");
                break;
            default:
                break;
        }

    }
}
