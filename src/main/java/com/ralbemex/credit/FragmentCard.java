/*
 * Shows the user's cards in a pull-to-refresh list, loaded first from the local card store and
 * filled with two sample cards whenever the list would otherwise be empty. Every refresh goes
 * through refreshCards. When the user is logged in, it starts a CardListThread that reports back
 * through the shared handler. When logged out, it swaps in the sample cards. A receiver,
 * registered in onCreate and unregistered in onDestroy, handles two actions: one clears the store
 * and restarts the list refresh, the other reloads the list from the store only. The bank list is
 * fetched once per fragment instance on a BankListThread that posts to the same handler.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.adapter.CardListAdapter;
import com.ralbemex.data.CardData;
import com.ralbemex.data.Section;
import com.ralbemex.database.CardListDao;
import com.ralbemex.network.BankListThread;
import com.ralbemex.network.CardListThread;
import com.ralbemex.ui.XListView;
import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class FragmentCard extends Fragment implements MainActivity.TabSelectListener, XListView.OnRefreshListener {

    XListView cardList;
    ArrayList<CardData> cards;
    CardListAdapter cardAdapter;
    private TextView headerTitle;
    private View addFooter;
    private CardListThread cardListTask;
    private BankListThread bankListTask;
    private boolean firstTime = true;
    private CardListDao cardDb;
    public static List<Section> bankList;
    /**
     * Created when the field is initialised, so it exists before onCreate registers it and is
     * never reassigned.
     */
    private CardRefreshReceiver refreshReceiver = new CardRefreshReceiver();
    /**
     * The handler is shared by both worker threads and by the logged-out path of refreshCards.
     * FragmentCardHandler receives this fragment.
     */
    private Handler handler = new FragmentCardHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cards = new ArrayList<CardData>();
        cardDb = CardListDao.getInstance(getActivity());
        cards.clear();
        cards.addAll(cardDb.getAll());
        // An empty store still yields a visible list, because the two sample cards are added
        // instead.
        if (cards.isEmpty()) {
            addDemoCards();
        }
        cardAdapter = new CardListAdapter(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BCAST_REFRESHCARDLIST");
        intentFilter.addAction("BCAST_REFRESHCARDLIST_JUSTDB");
        // The receiver is registered on the activity, so it must be paired with the unregister
        // call in onDestroy.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        // The fetch starts in onCreate rather than onCreateView, so recreating the view does not
        // fetch again.
        fetchBankList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card, container, false);

        headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        headerTitle.setText("卡管家");
        View back = rootView.findViewById(R.id.header_back);
        back.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // The host can pass the "hideHeader" argument to hide the header bar.
        if (bundle != null && bundle.getBoolean("hideHeader")) {
            rootView.findViewById(R.id.card_fagment_header).setVisibility(View.GONE);
        }

        addFooter = inflater.inflate(R.layout.card_add_footer, null);
        addFooter.setOnClickListener(new FragmentCardAddClickListener(this));
        cardList = (XListView) rootView.findViewById(R.id.card_list);
        cardList.addFooterView(addFooter);
        cardList.setAdapter(cardAdapter);
        cardList.setXListViewListener(this);
        // When logged out, refreshCards refills cards in place before setCards below. When logged
        // in, new data arrives later through the handler.
        refreshCards();
        cardAdapter.setCards(cards);
        cardAdapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is private and only set at initialisation, so this check always passes.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    private void refreshCards() {
        boolean islogin = AppConfig.getInstance(getActivity()).isLogin();
        if (islogin) {
            String url = AppConfig.getInstance(getActivity())
                    .getUserCardInfoUrl();
            cardListTask = new CardListThread(getActivity(), handler, url);
            cardListTask.start();
        } else {
            // No network request is made on this path, so the pull indicator is stopped here.
            cardList.stopRefresh();
            cards.clear();
            // The list was just cleared, so the sample cards are always added in the logged-out
            // branch.
            if (cards.isEmpty()) {
                addDemoCards();
            }
            cardAdapter.notifyDataSetChanged();
            // The first logged-out refresh, from onCreateView, only clears firstTime. Each later
            // one posts a message with code 1048576 and this text to the handler.
            if (!firstTime) {
                // Report the "not logged in" state through the handler
                Message notLoggedInMsg = Message.obtain();
                notLoggedInMsg.what = 1048576;
                notLoggedInMsg.obj = "未登录";
                handler.sendMessage(notLoggedInMsg);
            } else {
                this.firstTime = false;
            }
        }
    }

    // Sample cards shown while no real cards are available
    final void addDemoCards() {
        CardData card1 = new CardData();
        card1.setApplyStatus("1");
        card1.setRank(R.drawable.bklogo_zs);
        card1.setCardName("演示银行");
        card1.setBankCode("21");
        card1.setCardDesc("8888");
        card1.setCardUrl("0");
        card1.setApplyUrl("58");
        card1.setFee("888.88");
        card1.setInterest("88.88");
        card1.setLimit("88.88");
        card1.setRequirement("888888.88");
        card1.setBenefit("2015.05.18-2015.06.18");
        cards.add(card1);
        CardData card2 = new CardData();
        card2.setApplyStatus("1");
        card2.setRank(R.drawable.bklogo_zs);
        card2.setCardName("演示银行");
        card2.setBankCode("21");
        card2.setCardDesc("8888");
        card2.setCardUrl("1");
        card2.setTag("88888.88");
        card2.setLink("88.88");
        card2.setPhone("888.88");
        card2.setDescription("888888.88");
        card2.setExtra("06-08转入888.88");
        cards.add(card2);
    }

    @Override
    public void setActive(boolean purge) {
    }

    @Override
    public void onRefresh() {
        refreshCards();
    }


    private void fetchBankList() {
        String url = AppConfig.getInstance(getActivity()).getBankListUrl();
        this.bankListTask = new BankListThread(getActivity(), handler, url);
        bankListTask.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued logged-out messages so none are delivered after the view is torn down.
        handler.removeMessages(1048576);
    }


    private class CardRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Clears the store, then stops and restarts the list's refresh, so a refresh
                // already in progress is restarted.
                if ("BCAST_REFRESHCARDLIST".equals(intent.getAction())) {
                    if (cardDb != null) {
                        cardDb.clear();
                    }
                    // A broadcast can arrive after onCreate but before onCreateView has set
                    // cardList.
                    if (cardList != null) {
                        cardList.stopRefresh();
                        cardList.startRefresh();
                    }
                } else if ("BCAST_REFRESHCARDLIST_JUSTDB".equals(intent.getAction())) {
                    // Reloads from the store without any network call, keeping the sample-card
                    // fallback.
                    if (cardDb != null) {
                        cards.clear();
                        cards.addAll(cardDb.getAll());
                        if (cards.isEmpty()) {
                            addDemoCards();
                        }
                        cardAdapter.setCards(cards);
                        cardAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
