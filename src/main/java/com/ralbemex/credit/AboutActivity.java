/*
 * Shows an about screen with a fixed header title and the app's version name, read through
 * AppUtils.getVersionName and shown after a "V" prefix. The header back button is the only click
 * it handles, and it closes the screen.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionNameView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("关于我们");
        this.versionNameView = (TextView) findViewById(R.id.about_versioname);
        this.versionNameView.setText("版本 : V" + AppUtils.getVersionName(this));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                return;
            default:
                return;
        }
    }
}
