/*
 * Lists the cards stored through CardListDao in a single-select list, or shows an empty
 * placeholder when there are none. The adapter gets the same list and a CardManageMessageHandler,
 * and updateEmptyState switches between list and placeholder from that list's contents. Tapping
 * the placeholder opens the add-card screen and closes this one.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.data.CardData;
import com.ralbemex.util.ChoiceModes;
import com.huishuakapa19.credit.R;

import java.util.List;

public class CardManageActivity extends BaseActivity implements View.OnClickListener {

    List<CardData> cards;
    com.ralbemex.adapter.CardManagerAdapter cardAdapter;
    private com.ralbemex.database.CardListDao cardRepository;
    ListView cardListView;
    private View footerView, emptyView;
    private TextView headerRight;
    private Handler handler = new CardManageMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("卡管理");
        initViews();
        // Cards are loaded once in onCreate; the adapter is given this same list instance.
        cardRepository = com.ralbemex.database.CardListDao.getInstance(getApplication());
        cards = cardRepository.getAll();
        cardAdapter = new com.ralbemex.adapter.CardManagerAdapter(getApplicationContext(), cards, handler);
        cardAdapter.setMode(ChoiceModes.SelectMode.Single);
        cardListView.setAdapter(cardAdapter);
        updateEmptyState();
    }

    private void initViews() {
        // The footer is inflated without a parent and added in initViews, which onCreate calls
        // before setAdapter.
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.card_manager_footer, null);
        headerRight = (TextView) findViewById(R.id.header_right);
        cardListView = (ListView) findViewById(R.id.open_card_list_view);
        cardListView.addFooterView(footerView);
        emptyView = findViewById(R.id.lbslist_nodata);
        emptyView.setOnClickListener(this);
    }

    /**
     * Reads cards at call time, so calling it after the list changes keeps the placeholder in
     * step.
     */
    final void updateEmptyState() {
        if (cards.isEmpty()) { // 没有信息显示空白页面
            cardListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            cardListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is built for every click but used only by the placeholder branch.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.header_back: // 返回
                this.finish();
                break;
            case R.id.lbslist_nodata:
                intent.setClass(this, AddCreditCardActivity.class);
                startActivity(intent);
                // Finishing here means going back from the add-card screen does not return to an
                // empty list.
                finish();
                break;
        }
    }
}
