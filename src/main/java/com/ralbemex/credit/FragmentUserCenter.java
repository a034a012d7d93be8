/*
 * Shows the user centre tab: login state, avatar and nickname, counts of saved banks, favourites
 * and cards, and buttons that open other activities. updateCounts recomputes the counts from
 * AppConfig bank ids, CollectDao store ids and CardListDao rows. It runs on every onResume and
 * when the bank-info request sends message 1 or 2 to the handler. onResume also starts a user-info
 * request when logged in, or resets the default avatar and nickname otherwise. A receiver for the
 * refresh-card action is registered in onCreateView and unregistered in onDestroyView.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.database.CardListDao;
import com.ralbemex.database.CollectDao;
import com.ralbemex.network.UserInfoRequest;
import com.ralbemex.ui.RoundImageView;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

public class FragmentUserCenter extends Fragment implements View.OnClickListener, MainActivity.TabSelectListener, XListView.OnRefreshListener {
	public static String phone;
	View myCreditView;
	View myFavourateView;
	View youhuiView;
	View strategyView;
    View uploadFavorableView;
	TextView creditCountText;
	TextView favourateCountText;
	LinearLayout settingLayout;
	RoundImageView avatarImage;
	TextView nicknameText;
	LinearLayout loginLayout;
    LinearLayout openCardLayout;
    LinearLayout progressSearchLayout;
    LinearLayout bankServiceLayout;
    TextView cardCountText;

    int cardCount;
	
	UserInfoRequest userInfoTask;

    BroadcastReceiver refreshReceiver;
	
	String nickname;
	String avatarUrl;

	/**
	 * Both message codes refresh the counts. The bank-info request is given this handler; the
	 * user-info request has FragmentUserCenterHandler. Like that one, it drops messages that
	 * arrive after detach.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 1:
					updateCounts();
				break;
			case 2:
				updateCounts();
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_usercenter, container, false);

        myCreditView = mainView.findViewById(R.id.mycredit);
		myFavourateView = mainView.findViewById(R.id.myfavourate);
		youhuiView = mainView.findViewById(R.id.youhui);
		strategyView = mainView.findViewById(R.id.gonglue);
		creditCountText = (TextView) mainView.findViewById(R.id.creditcount);
		favourateCountText = (TextView) mainView.findViewById(R.id.favouratecount);
		settingLayout = (LinearLayout) mainView.findViewById(R.id.setting);

		avatarImage = (RoundImageView) mainView.findViewById(R.id.avatarimage);
		nicknameText = (TextView) mainView.findViewById(R.id.nickname);

		uploadFavorableView = mainView.findViewById(R.id.upload_favorable_usercenter);

		loginLayout = (LinearLayout) mainView.findViewById(R.id.login_btn);

        openCardLayout = (LinearLayout) mainView.findViewById(R.id.open_card);
        progressSearchLayout = (LinearLayout) mainView.findViewById(R.id.open_card_progress_search);
        bankServiceLayout = (LinearLayout) mainView.findViewById(R.id.bank_service);

        cardCountText = (TextView) mainView.findViewById(R.id.card_count);
        // Shows cardCount until updateCounts replaces it with the CardListDao row count in
        // onResume.
        cardCountText.setText(cardCount + "张");

        progressSearchLayout.setOnClickListener(this);
        bankServiceLayout.setOnClickListener(this);
        openCardLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        myCreditView.setOnClickListener(this);
		myFavourateView.setOnClickListener(this);
		youhuiView.setOnClickListener(this);
		strategyView.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
        uploadFavorableView.setOnClickListener(this);
		mainView.findViewById(R.id.usercenter_cardmanager_btn).setOnClickListener(this);
		mainView.findViewById(R.id.usercenter_ebank_import_btn).setOnClickListener(this);
        mainView.findViewById(R.id.usercenter_email_import_btn).setOnClickListener(this);

        // Shows the stored username and avatar at once. The avatar URL is kept as the view's tag,
        // and showLoggedOutState sets the tag back to null.
        if (AppConfig.getInstance(getActivity()).isLogin()) {
        	String username = AppConfig.getInstance(getActivity()).getUserName();
        	if (!TextUtils.isEmpty(username)) {
        		nicknameText.setText(username);
        	}
        	String userAvatarUrl = AppConfig.getInstance(
					getActivity()).getUserAvatarUrl();
        	if (!TextUtils.isEmpty(userAvatarUrl)) {
				avatarImage.setTag(userAvatarUrl);
				AppUtils.displayImageNoCache(avatarImage, userAvatarUrl, R.drawable.default_avatar, null);
			}
		}

		// Its replies arrive at the handler, which refreshes the counts.
		AppUtils.requestStoreBankInfo(getActivity(), handler);


        refreshReceiver = new FragmentUserCenterReceiver(this);
        IntentFilter filter = new IntentFilter("com.ralbemex.refreash_card");
        // Registered on every view creation and unregistered in onDestroyView, so each
        // onCreateView pairs with one unregister.
        getActivity().registerReceiver(refreshReceiver, filter);

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so a login or logout done in another activity shows when
		// returning to this tab.
		if (AppConfig.getInstance(getActivity()).isLogin()) {
			queryUserInfo();
		} else {
			showLoggedOutState();
		}
		updateCounts();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void setActive(boolean isActive) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mycredit:
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyCreditActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.myfavourate:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), MyFavourateActivity.class);
			getActivity().startActivity(intent2);
			break;
		case R.id.youhui:
			Intent intent3 = new Intent();
			intent3.setClass(getActivity(), YouhuiActivity.class);
			getActivity().startActivity(intent3);
			break;
		case R.id.gonglue:
			Intent intent4 = new Intent();
			intent4.setClass(getActivity(), GonglueActivity.class);
			getActivity().startActivity(intent4);
			break;
		case R.id.setting:
			Intent intent5 = new Intent();
			intent5.setClass(getActivity(), SettingActivity.class);
			getActivity().startActivity(intent5);
			break;
		// The avatar and login button share one action: a logged-in user opens the profile with
		// the current nickname and avatarUrl fields, and anyone else goes to login.
		case R.id.avatarimage:
		case R.id.login_btn:
			if (AppConfig.getInstance(getActivity()).isLogin()) {
				Intent intent0 = new Intent();
				intent0.setClass(getActivity(), ProfileActivity.class);
				intent0.putExtra("nickname",
						nickname);
				intent0.putExtra("avatarurl",
						avatarUrl);
				getActivity().startActivity(intent0);
			} else {
				Intent intentLogin = new Intent();
				intentLogin.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(intentLogin);
			}
			break;
        case R.id.upload_favorable_usercenter:
            Intent intent6 = new Intent();
            intent6.setClass(getActivity(), UpFavorableActivity.class);
            getActivity().startActivity(intent6);
            break;
		// Card management and both import buttons need a login and open LoginActivity instead when
		// there is none.
		case R.id.usercenter_cardmanager_btn:
			Intent i1 = new Intent();
			if (!AppConfig.getInstance(getActivity()).isLogin()) {
				i1.setClass(getActivity(), LoginActivity.class);
			} else {
				i1.setClass(getActivity(), CardManageActivity.class);
			}
			getActivity().startActivity(i1);
			break;
		case R.id.usercenter_ebank_import_btn:
			Intent i2 = new Intent();
			if (!AppConfig.getInstance(getActivity()).isLogin()) {
				i2.setClass(getActivity(), LoginActivity.class);
			} else {
				i2.setClass(getActivity(), EbankImportActivity.class);
			}
			getActivity().startActivity(i2);
			break;
        case R.id.usercenter_email_import_btn:
            Intent selectBank = new Intent();
            if (!AppConfig.getInstance(getActivity()).isLogin()) {
                selectBank.setClass(getActivity(), LoginActivity.class);
            } else {
                selectBank.setClass(getActivity(), EmailImportActivity.class);
            }
            getActivity().startActivity(selectBank);
            break;

        case R.id.open_card:
            Intent intentCard = new Intent();
            intentCard.setClass(getActivity(), OpenCardActivity.class);
            getActivity().startActivity(intentCard);
            break;
        case R.id.open_card_progress_search:
            Intent intentCard2 = new Intent();
            intentCard2.setClass(getActivity(), ProgressQueryActivity.class);
            getActivity().startActivity(intentCard2);
            break;
        case R.id.bank_service:
            Intent intentCard3 = new Intent();
            intentCard3.setClass(getActivity(), BankServerActivity.class);
            getActivity().startActivity(intentCard3);
            break;
        default:
			break;
		}
	}



	/**
	 * Without a network this only shows a toast. Otherwise a new request starts only if none is
	 * running, so repeated resumes do not stack requests. Replies go to FragmentUserCenterHandler.
	 */
	private void queryUserInfo() {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(),
					R.string.network_not_connected,
					Toast.LENGTH_SHORT).show();
		} else if (userInfoTask == null || !userInfoTask.isRunning()) {
			String userAccountUrl = AppConfig.getInstance(
					getActivity()).getUserAccountUrl();
			userInfoTask = new UserInfoRequest(getActivity(), new FragmentUserCenterHandler(this), userAccountUrl);
			userInfoTask.start();
		}
	}

	private void showLoggedOutState() {
		avatarImage.setImageResource(R.drawable.default_avatar);
		avatarImage.setTag(null);
		nicknameText.setText(getResources().getText(R.string.default_nickname));
	}
	
	/**
	 * Each count is the number of "#"-separated parts: "a#b#c" gives 3, and empty or null gives 0.
	 * Since String.split drops trailing empty strings, "a#" gives 1. The method writes to the text
	 * views, so it must run only while the view exists.
	 */
	public void updateCounts() {
		//BankList
		String bankNames = AppConfig.getInstance(getActivity()).getBankIds();
		int creditCount = 0;
		if (!TextUtils.isEmpty(bankNames)) {
			creditCount = bankNames.split("\\#").length;
		}
        String collectInfo = CollectDao.getInstance(getActivity()).getStoreIdString();
        int favourateCount = 0;
        if (!TextUtils.isEmpty(collectInfo)) {
            favourateCount = collectInfo.split("\\#").length;
        }

        creditCountText.setText("(" + creditCount + ")");
		favourateCountText.setText("(" + favourateCount + ")");

        // The card count is the number of rows CardListDao returns, followed by the same suffix
        // used in onCreateView.
        cardCountText.setText(CardListDao.getInstance(getActivity()).getAll().size() + "张");
	}

	@Override
    public void onDestroyView() {
	    super.onDestroyView();
        // Unregisters the receiver registered by this view's onCreateView, so each register has
        // one matching unregister.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }
}
