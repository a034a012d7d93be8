/*
 * Shows the items stored by CollectDao as a list, reloading them on each resume so changes made on
 * other screens appear on return, and shows a hint view in place of the list when there are none.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.adapter.FavourateAdapter;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.database.CollectDao;

import java.util.ArrayList;

public class MyFavourateActivity extends BaseActivity implements
        View.OnClickListener {

    ListView listView;

    ArrayList<LoanProduct> favourites;

    FavourateAdapter adapter;

    private View noDataView;

    private View noDataSubView;

    private TextView noDataHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfavourate);
        View backBtn = findViewById(R.id.header_back);
        noDataView = findViewById(R.id.myfavor_nodata);
        noDataSubView = noDataView.findViewById(R.id.upfavorable_nodata);
        // Only the outer no-data view is toggled later; this inner view stays hidden.
        noDataSubView.setVisibility(View.GONE);
        noDataHint = (TextView) findViewById(R.id.nodata_hint);
        backBtn.setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("我的收藏");
        listView = (ListView) findViewById(R.id.list);
        adapter = new FavourateAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        favourites = CollectDao.getInstance(this).getAll();
        // When the DAO returns null the adapter keeps its previous items, and only the no-data
        // view and hint are shown.
        if (favourites != null) {
            adapter.setShops(favourites);
        }

        if (favourites == null || favourites.size() < 1) {
            noDataView.setVisibility(View.VISIBLE);
            noDataHint.setText("您还没收藏任何优惠信息哦");
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back:
            finish();
            break;
        }
    }
}
