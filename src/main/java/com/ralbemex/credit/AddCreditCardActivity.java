/*
 * Hosts two import pages for adding a credit card, net banking and email, in a ViewPager driven by
 * a CaiyiSwitchTitle tab bar. It also listens for a broadcast with action
 * "ADDCREDITCARD_SHOULDFINISH" for its whole life, so other code can close it by sending that
 * action. The receiver is registered in onCreate and unregistered in onDestroy, so the two calls
 * pair up over the activity's lifetime.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddCreditCardActivity extends BaseActivity implements View.OnClickListener,
        CaiyiSwitchTitle.SwitchTitleListener {

    private ViewPager viewPager;
    private CaiyiSwitchTitle switchTitle;
    private List<Fragment> fragments;
    /**
     * Tab labels in page order: index 0 labels the bank page and index 1 the email page, matching
     * the order in which initViews adds the fragments.
     */
    private final String[] tabTitles = {"网银", "邮箱"};
    /**
     * Created with the activity and never reassigned, so the null check in onDestroy always
     * passes.
     */
    private FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_creditcard);
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ADDCREDITCARD_SHOULDFINISH");
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != finishReceiver) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The page list is filled before the adapter is created, because CardPagerAdapter reads
     * fragments for its count and items. The switch title is bound last, after the pager has its
     * adapter.
     */
    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("添加信用卡");
        switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switchtitle);
        fragments = new ArrayList<Fragment>();
        Fragment emailFragment = new EmailImportFragment();
        Fragment ebankFragment = new EbankImportFragment();
        // The order of these adds sets the page order: the bank page is at position 0 and the
        // email page at position 1.
        fragments.add(ebankFragment);
        fragments.add(emailFragment);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()));
        switchTitle.setViewPager(viewPager, Arrays.asList(tabTitles), this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Serves pages straight from the outer fragments list, so getCount returns 2 and position n
     * returns the n-th fragment added.
     */
    class CardPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Tab switches are ignored here; the title bar already drives the pager through setViewPager.
     */
    @Override
    public void onTitleSwitched(int currentItem) {
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Otherwise only the expected action closes the outer
            // activity.
            if(intent == null){
                return;
            }
            String action = intent.getAction();
            if(action.equals("ADDCREDITCARD_SHOULDFINISH")){
                AddCreditCardActivity.this.finish();
            }
        }
    }

}
