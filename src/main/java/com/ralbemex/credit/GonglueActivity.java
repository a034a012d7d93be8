/*
 * Shows a three-tab guide screen in which a switch title bar is linked to a ViewPager. The pager
 * adapter creates one GonglueFragment per tab title and passes it the tab index as its "position"
 * argument. The back button in the header finishes the activity.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa19.credit.R;

import java.util.Arrays;

public class GonglueActivity extends BaseActivity implements View.OnClickListener, CaiyiSwitchTitle.SwitchTitleListener {

    private static final String[] TAB_TITLES = new String[]{"小白级", "学霸级", "大神级"};

    CaiyiSwitchTitle switchTitle;

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonglue);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("卡神攻略");
        switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switchtitle);
        pager = (ViewPager) findViewById(R.id.pager);
        // With three pages, an offscreen limit of 2 keeps every page alive once it has been
        // created, so tabs do not reload when the user switches between them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new GongluePagerAdapter(getSupportFragmentManager()));
        switchTitle.setViewPager(pager, Arrays.asList(TAB_TITLES), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;

        }
    }

    /**
     * Switching tabs has no extra effect beyond the pager change made by the title bar.
     */
    @Override
    public void onTitleSwitched(int index) {

    }

    class GongluePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public GongluePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new GonglueFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows TAB_TITLES, so adding a title adds a page.
            return TAB_TITLES.length;
        }

    }
}
