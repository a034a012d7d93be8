/*
 * Shows one bank's service items in a ListView through BankCallAdapter, using the list and header
 * title passed in the launching intent's extras under "data" and "title". readExtras must run
 * before the adapter is built, because it replaces the items field that the adapter then receives.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.BankCallAdapter;
import com.ralbemex.data.AppVersionResponse.VersionItem;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class BankServerDetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Starts empty and is replaced by the "data" extra in readExtras.
     */
    private ArrayList<VersionItem> items = new ArrayList();
    private BankCallAdapter adapter;
    private TextView titleView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_detail);
        findViewById(R.id.header_back).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.header_title);
        this.listView = (ListView) findViewById(R.id.list_view);
        readExtras();
        this.adapter = new BankCallAdapter(getApplicationContext());
        this.adapter.setItems(this.items);
        this.listView.setAdapter(this.adapter);
    }

    private void readExtras() {
        if (getIntent() != null) {
            // The "data" extra is cast to ArrayList without a type check, so the sender must put a
            // list of VersionItem there.
            this.items = (ArrayList) getIntent().getExtras().get("data");
            this.titleView.setText(getIntent().getExtras().getString("title"));
        }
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
