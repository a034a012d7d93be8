/*
 * Base for the app's activities. It keeps a static stack of live activities, reports resume and
 * pause to analytics, and manages transition animations for opening and closing. Transitions set
 * through setGlobalTransition apply to the next activity created: onCreate copies any nonzero pair
 * into that instance and then clears the globals, onAttachedToWindow plays the enter pair once,
 * and finish plays the close pair once. Subclasses also get toast helpers and a loading dialog
 * that is created on first use.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ralbemex.util.AppUtils;

import java.util.LinkedList;

public class BaseActivity extends FragmentActivity {
    private static int globalFinishEnterAnim = 0;
    private static int globalFinishExitAnim = 0;
    /**
     * Starts true and is only ever set to true, so removeActivity calls onAllActivitiesClosed
     * every time the stack empties.
     */
    private static boolean firstLaunch = true;
    private static int globalEnterAnim = 0;
    private static int globalExitAnim = 0;
    /**
     * Every live activity created through this base, in creation order. pushActivity and
     * removeActivity change it under the class lock.
     */
    private static LinkedList<Activity> activityStack = new LinkedList();
    /**
     * Incremented in onResume and decremented in onPause, so a value above zero means an activity
     * of this base is resumed.
     */
    private static int resumedCount = 0;
    private int enterAnim;
    private int exitAnim;
    private int finishEnterAnim;
    private int finishExitAnim;
    private long lastBackTime = 0;
    private ProgressDialog progressDialog;
    private boolean restarted = false;

    protected void onResume() {
        super.onResume();
        com.avos.avoscloud.AVAnalytics.onResume(this);
        resumedCount++;
        getComponentName().getClassName();
    }

    protected void onStart() {
        super.onStart();
        this.restarted = false;
    }

    protected void onPause() {
        super.onPause();
        com.avos.avoscloud.AVAnalytics.onPause(this);
        resumedCount--;
        getComponentName().getClassName().replace(getPackageName(), "");
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushActivity(this);
        // A pair is copied only when at least one of its values is nonzero, so unset globals leave
        // this instance's own values (zero by default) as they are.
        if (!(globalEnterAnim == 0 && globalExitAnim == 0)) {
            this.enterAnim = globalEnterAnim;
            this.exitAnim = globalExitAnim;
        }
        if (!(globalFinishEnterAnim == 0 && globalFinishExitAnim == 0)) {
            this.finishEnterAnim = globalFinishEnterAnim;
            this.finishExitAnim = globalFinishExitAnim;
        }
        // Clears the globals so they apply to this activity only and not to activities created
        // after it.
        setGlobalTransition(0, 0, 0, 0);
    }

    protected void onDestroy() {
        removeActivity(this);
        super.onDestroy();
    }

    public static synchronized void pushActivity(Activity activity) {
        // Removing first keeps an activity from appearing twice; pushing it again moves it to the
        // end.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
        // When the last activity leaves the stack, onAllActivitiesClosed runs with that activity's
        // application context.
        if (activityStack.isEmpty()) {
            if (firstLaunch) {
                onAllActivitiesClosed(activity.getApplicationContext());
            } else {
                firstLaunch = true;
            }
        }
    }

    public static void onAllActivitiesClosed(Context context) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // swallow long presses of the menu key
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The values take effect for the next activity whose onCreate runs. Passing all zeros cancels
     * them.
     */
    public static void setGlobalTransition(int enterAnim, int exitAnim, int finishEnterAnim, int finishExitAnim) {
        globalEnterAnim = enterAnim;
        globalExitAnim = exitAnim;
        globalFinishEnterAnim = finishEnterAnim;
        globalFinishExitAnim = finishExitAnim;
    }

    protected void setTransition(int enterAnim, int exitAnim, int finishEnterAnim, int finishExitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.finishEnterAnim = finishEnterAnim;
        this.finishExitAnim = finishExitAnim;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Plays the enter pair once, then zeroes it so a later attach does not replay it.
        if (this.enterAnim != 0 || this.exitAnim != 0) {
            overridePendingTransition(this.enterAnim, this.exitAnim);
            this.enterAnim = 0;
            this.exitAnim = 0;
        }
    }

    public void finish() {
        super.finish();
        // The close pair is applied right after super.finish so that it replaces the default exit
        // animation. It is then zeroed so it plays only once.
        if (this.finishEnterAnim != 0 || this.finishExitAnim != 0) {
            overridePendingTransition(this.finishEnterAnim, this.finishExitAnim);
            this.finishEnterAnim = 0;
            this.finishExitAnim = 0;
        }
    }

    protected void finishAll() {
        // finish only schedules destruction, so removeActivity runs later in onDestroy and the
        // list does not shrink during this loop.
        for (int i = 0; i < activityStack.size(); i++) {
            activityStack.get(i).finish();
        }
    }

    protected void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int toastId) {
        // Zero or negative ids are ignored, just as the String overload ignores empty text.
        if (toastId > 0) {
            Toast.makeText(this, toastId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showProgress() {
        // The dialog is created on first use and reused afterwards. hideProgress only dismisses
        // it, so later calls show the same dialog again.
        if (this.progressDialog == null) {
            this.progressDialog = AppUtils.showLoadingDialog(this);
        } else {
            this.progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
}
