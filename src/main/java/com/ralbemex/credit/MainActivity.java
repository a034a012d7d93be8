/*
 * Home screen hosting four tabs over fragments that implement TabSelectListener, each told when it
 * becomes active or inactive. On creation it builds the tabs, registers a broadcast receiver,
 * records analytics, syncs saved city and bank choices on first start, asks the server for version
 * info on an AppVersionThread and syncs the feedback thread. Upgrade data is kept in the
 * "AppStartInfo" preferences by saveUpgradeInfo and read back by checkUpdate, which shows at most
 * one prompt a day. The back key returns to the first tab and then needs a second press within two
 * seconds to close everything.
 */
package com.ralbemex.credit;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.huishuakapa19.credit.R;
import com.umeng.analytics.MobclickAgent;
import com.ralbemex.adapter.ViewHolderUtil;
import com.ralbemex.data.AppVersion;
import com.ralbemex.network.AppVersionThread;
import com.ralbemex.ui.UpgradeDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity
{
    /**
     * Indicator views for the four tabs, indexed the same as the tags, titles and tabIcons arrays.
     */
    private View tabViews[] = new View[4];

    /**
     * "AppStartInfo" preferences shared by initTabs, checkUpdate and saveUpgradeInfo; prefs and
     * prefsEditor are set in initTabs, so those methods need initTabs to have run.
     */
    private SharedPreferences prefs;

    private SharedPreferences.Editor prefsEditor;

    /**
     * Version code read once in onCreate; checkUpdate uses it as the default upgrade version, so
     * an empty store can never look like an upgrade.
     */
    private int appVersion;

    private UpgradeDialog upgradeDialog;

    private UpgradeDialog noticeDialog;

    TabHost tabHost;

    /**
     * Row i holds the selected icon at index 0 and the normal icon at index 1 for tab i.
     */
    final int[][] tabIcons = {
            { R.drawable.tab_home_sel, R.drawable.tab_home_nor },
            { R.drawable.tab_products_sel, R.drawable.tab_products_nor },
            { R.drawable.tab_card_sel, R.drawable.tab_card_nor },
            { R.drawable.tab_usercenter_sel, R.drawable.tab_usercenter_nor } };

    /**
     * Index of the fragment last told it is active; updateTabState compares it with the new tab to
     * decide whether to notify fragments.
     */
    private int currentTab = 0;

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    private long lastBackTime = 0;

    private Handler handler = new MainHandler(this);

    private BroadcastReceiver receiver = new MainTabReceiver(this);

    /**
     * Contract every tab fragment must meet: updateTabState casts each fragment to it and calls
     * setActive when the tab changes.
     */
    public static interface TabSelectListener
    {
        public void setActive(boolean isActive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appVersion = AppUtils.getVersionCode(this);
        initTabs();
        registerReceivers();

        AVAnalytics.trackAppOpened(getIntent());
        AVObject testObject = new AVObject("TestObject");
        testObject.put("foo", "bar");
        testObject.saveInBackground();

        if(TextUtils.isEmpty(AppConfig.getInstance(this).getCityName())){

        }

        // Syncing city and banks only on a fresh start avoids repeating it when the activity is
        // recreated from saved state.
        if (savedInstanceState == null)
        {
            if (AppUtils.isNetworkAvailable(this))
            {
                syncInstallation(this);
            }

        }
        requestAppInfo();

        if (!AppUtils.isNetworkAvailable(this))
        {
            showToast("您的网络没有连接!");
        }

        checkFeedback();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // With no "FLAG_FRAGMENT_ID" extra the current tab is passed as the default, so the tab
        // stays where it is.
        int newTabIndex = intent.getIntExtra("FLAG_FRAGMENT_ID", tabHost.getCurrentTab());
        tabHost.setCurrentTab(newTabIndex);
    }

    private void registerReceivers()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Constants.MSG_EXIT");
        intentFilter
                .addAction("Constants.MSG_TYPE_PWD_MODIFY_SUCS");
        intentFilter.addAction("CHANGE_TAB_CARDMANAGER");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Tags, titles and content ids are parallel arrays in tab order; the loop runs to 4, so each
     * array needs at least four entries.
     */
    private void initTabs()
    {
        prefs = getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        String[] tags = { "tagMain", "tagProducts", "tagCard", "tagUserCenter" };
        String[] titles = { "优惠", "刷吧", "卡管家", "我的" };

        final int[] VIEW_ID = { R.id.fragment_main, R.id.fragment_voucher, R.id.fragment_card,
                R.id.fragment_usercenter };

        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        tabHost.setup();
        for (int i = 0; i < 4; i++)
        {
            tabViews[i] = getLayoutInflater().inflate(R.layout.tab_menu, null);
            TextView tabLabel = (TextView) ViewHolderUtil.findView(tabViews[i], R.id.tab_label);
            tabLabel.setText(titles[i]);
            tabHost.addTab(tabHost.newTabSpec(tags[i]).setIndicator(tabViews[i])
                    .setContent(VIEW_ID[i]));
        }
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        // Tab 0 is already current after the first addTab, so setting it again may not fire the
        // change listener; calling updateTabState directly makes sure the first tab is styled at
        // startup.
        tabHost.setCurrentTab(0);
        updateTabState(tabHost.getCurrentTab());
    }

    /**
     * Unread flags are kept in the activity's own preferences under "TAB_HASMSG_" plus the tab
     * index, separate from "AppStartInfo".
     */
    private void setTabHasMessage(int tabPos, boolean hasMsg)
    {
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        pref.edit().putBoolean("TAB_HASMSG_" + tabPos, hasMsg).commit();
    }

    private boolean[] getTabHasMessages()
    {
        boolean[] hasMessages = new boolean[4];
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        for (int i = 0; i < hasMessages.length; i++)
        {
            hasMessages[i] = pref.getBoolean("TAB_HASMSG_" + i, false);
        }
        return hasMessages;
    }

    /**
     * Styles all four indicators, shows the unread dot only on tabs that are not selected, and
     * clears the stored flag of the tab just selected. Fragment switching relies on getFragments()
     * listing the tab fragments in tab order, so index tabPos matches the tab shown.
     */
    void updateTabState(int tabPos)
    {
        int tabTxtSelColor = getResources().getColor(R.color.home_tab_txt_selected);
        int tabTxtNorColor = getResources().getColor(R.color.home_tab_txt_normal);
        boolean hasMessages[] = getTabHasMessages();
        for (int i = 0; i < 4; i++)
        {
            TextView label = (TextView) ViewHolderUtil
                    .findView(tabViews[i], R.id.tab_label);
            ImageView icon = (ImageView) ViewHolderUtil.findView(tabViews[i], R.id.tab_img);
            label.setTextColor(tabPos == i ? tabTxtSelColor : tabTxtNorColor);
            icon.setImageResource(tabPos == i ? tabIcons[i][0] : tabIcons[i][1]);
            if (tabPos == i && hasMessages[i])
            {
                // The hasMessages array was read before this write, but the dot for the selected
                // tab is hidden anyway, so the cleared flag only matters on later calls.
                setTabHasMessage(i, false);
            }

            View dot = ViewHolderUtil.findView(tabViews[i], R.id.tab_dot);
            dot.setVisibility(tabPos != i && hasMessages[i] ? View.VISIBLE : View.GONE);
        }

        if (currentTab != tabPos)
        {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            TabSelectListener fragment = (TabSelectListener) fragments.get(currentTab);
            fragment.setActive(false);
            TabSelectListener currentFragment = (TabSelectListener) fragments.get(tabPos);
            currentFragment.setActive(true);
            currentTab = tabPos;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Runs at most once a calendar day: the date string is compared with the one stored when a
     * prompt was last shown. Example: stored upgrade version 12, installed 10, with url, content
     * and type set, gives a prompt and today's date is saved; on days with no update nothing is
     * saved, so the check runs again on each call.
     */
    final void checkUpdate()
    {
        String lastCheckTime = prefs.getString("CHECK_UPDATE_TIME", "");
        String currentDate = AppUtils.formatCurrentTime(this, getString(R.string.time_fortmat_nyr));
        boolean isSameDay = currentDate.equals(lastCheckTime);
        if (!isSameDay)
        {
            int upgradeVersion = prefs.getInt("APP_UPGRADE_VERSION", appVersion);
            int current = AppUtils.getVersionCode(getApplicationContext());
            String url = prefs.getString("APP_UPGRADE_URL", "");
            String content = prefs.getString("APP_UPGRADE_CONTENT", "");
            String type = prefs.getString("APP_UPGRADE_TYPE", "0");
            boolean canUpdate = upgradeVersion > current && !TextUtils.isEmpty(url)
                    && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(type);
            if (canUpdate)
            {
                AppVersion appInfo = new AppVersion();
                appInfo.setVersionCode(upgradeVersion);
                appInfo.setContent(content);
                appInfo.setType(type);
                appInfo.setUrl(url);
                showUpgradeDialog(appInfo);
                prefsEditor.putString("CHECK_UPDATE_TIME", currentDate);
                prefsEditor.commit();

            }
        }
    }

    /**
     * Type "1" gives a prompt with the cancel button hidden that cannot be dismissed by touching
     * outside; any other type, or none, gives a dismissible notice. Each dialog is built once and
     * later calls only re-show it, so the message and listeners stay those of the first AppVersion
     * passed in.
     */
    private void showUpgradeDialog(AppVersion appVersion)
    {
        if (appVersion != null)
        {
            if (TextUtils.isEmpty(appVersion.getType())
                    || !appVersion.getType().equals("1"))
            {
                if (noticeDialog == null)
                {
                    final UpgradeDialog.Builder builder = new UpgradeDialog.Builder(this);
                    builder.setTitle("版本更新");
                    // Content uses ";" as a line separator, so "fixes;faster" shows as two lines
                    // with no trailing newline.
                    String[] content = appVersion.getContent().split(";");
                    StringBuilder contentBuilder = new StringBuilder();
                    for (int i = 0; i < content.length; i++)
                    {
                        contentBuilder.append(content[i]);
                        if (i != content.length - 1)
                        {
                            contentBuilder.append("\n");
                        }
                    }
                    builder.setMessage(contentBuilder.toString());
                    builder.setPositiveButton(new MainCancelClickListener(this, appVersion));
                    builder.setNegativeButton(new MainDismissClickListener(this));
                    noticeDialog = builder.create();
                    TextView contentView = (TextView) noticeDialog
                            .findViewById(R.id.content);
                    contentView.setGravity(Gravity.LEFT);
                    noticeDialog.setCanceledOnTouchOutside(true);
                    noticeDialog.show();
                } else{
                    if(!noticeDialog.isShowing()) noticeDialog.show();
                }
            } else
            {
                if (upgradeDialog == null)
                {
                    final UpgradeDialog.Builder builder = new UpgradeDialog.Builder(this);
                    builder.setTitle("版本更新");
                    String[] content = appVersion.getContent().split(";");
                    StringBuilder contentBuilder = new StringBuilder();
                    for (int i = 0; i < content.length; i++)
                    {
                        contentBuilder.append(content[i]);
                        if (i != content.length - 1)
                        {
                            contentBuilder.append("\n");
                        }
                    }
                    builder.setMessage(contentBuilder.toString());
                    builder.setPositiveButton(new MainConfirmClickListener(this, appVersion));
                    builder.setCancelHidden(true);
                    upgradeDialog = builder.create();
                    TextView contentView = (TextView) upgradeDialog.findViewById(R.id.content);
                    contentView.setGravity(Gravity.LEFT);
                    upgradeDialog.setCanceledOnTouchOutside(false);
                    upgradeDialog.show();
                }else{
                    if(!upgradeDialog.isShowing()) upgradeDialog.show();
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK opens the link in a separate task; when exit is true every activity
     * is finished after the viewer starts, and with no app to handle the URI only a toast is shown
     * and nothing is closed.
     */
    void openDownloadUrl(String apkUrl, boolean exit)
    {
        try
        {
            Uri uri = Uri.parse(apkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (exit)
            {
                finishAll();
            }
        } catch (ActivityNotFoundException ex)
        {
            showToast(getString(R.string.no_activity_found_download));
        }
    }

    /**
     * Stores the server's upgrade data for checkUpdate to read later; a null argument leaves the
     * stored data unchanged.
     */
    void saveUpgradeInfo(AppVersion appVersion)
    {
        if (appVersion != null)
        {
            prefsEditor.putString("APP_UPGRADE_TYPE", appVersion.getType());
            prefsEditor.putString("APP_UPGRADE_URL", appVersion.getUrl());
            prefsEditor.putString("APP_UPGRADE_CONTENT", appVersion.getContent());
            prefsEditor.putInt("APP_UPGRADE_VERSION", appVersion.getVersionCode());
            prefsEditor.commit();
        }
    }

    /**
     * Offline starts send no request; otherwise the app source and installed version code go to
     * the upgrade URL and the result arrives on handler.
     */
    private void requestAppInfo()
    {
        if (!AppUtils.isNetworkAvailable(this))
        {
            return;
        }
        String url = AppConfig.getInstance(this).getUpgradeUrl();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", AppConfig.getInstance(this).getSource());
        params.put("appversion", "" + AppUtils.getVersionCode(this));

        AppVersionThread appVersionThread = new AppVersionThread(this, handler, url, params);
        appVersionThread.start();
    }

    /**
     * Each item is pushed only when a saved value exists and AppConfig reports the matching
     * server-side data as empty.
     */
    private void syncInstallation(Context context)
    {
        AppConfig appConfig = AppConfig.getInstance(context);
        String cityCode = appConfig.getCityCode();
        if (!TextUtils.isEmpty(cityCode) && appConfig.isCityEmpty())
        {
            appConfig.syncCity(cityCode);
        }
        String bankIds = appConfig.getBankIds();
        if (!TextUtils.isEmpty(bankIds) && appConfig.isBanksEmpty())
        {
            appConfig.syncBanks(bankIds);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handled = true;
            if (tabHost.getCurrentTab() != 0)
            {
                tabHost.setCurrentTab(0);
            } else
            {
                long current = System.currentTimeMillis();
                if (current - lastBackTime > 2000)
                {
                    lastBackTime = current;
                    showToast(getString(R.string.double_back_exit_toast));
                } else
                {
                    finishAll();
                }
            }
        } else
        {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        // The try/catch keeps destruction from failing if unregistering throws, logging the error
        // instead.
        super.onDestroy();
        try
        {
            if (receiver != null)
            {
                unregisterReceiver(receiver);
            }
        } catch (Exception e)
        {
            Log.e("MainActivity", e.toString());
        }
    }

    /**
     * The comment count is taken before sync so FeedbackCallback can compare it with the count
     * after syncing.
     */
    public void checkFeedback(){
		FeedbackAgent agent = new FeedbackAgent(this);
		final FeedbackThread currentThread = agent.getDefaultThread();
		final int oldReplyCount = currentThread.getCommentsList().size();
		currentThread.sync(new FeedbackCallback(this, oldReplyCount));
	}
}
