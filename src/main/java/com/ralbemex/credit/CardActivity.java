/*
 * Hosts a FragmentCard in the card_fragment container under this activity's own header, passing
 * "hideHeader" set to true in the fragment's arguments. The header back button is the only click
 * handled, and it closes the screen.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

public class CardActivity extends BaseActivity implements View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        initViews();
    }

    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("卡小秘");
        FragmentCard card = new FragmentCard();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hideHeader", true);
        card.setArguments(bundle);
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so when onCreate runs again after
        // recreation, only one card fragment is shown.
        fts.replace(R.id.card_fragment, card);
        fts.commit();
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
