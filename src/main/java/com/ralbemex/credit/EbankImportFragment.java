/*
 * Lets the user pick a bank from a grid loaded over the network, fills a login form whose rows and
 * hints follow that bank's login groups and account types, checks the input and starts
 * ImportingCreditCardActivity with it. onCreateView wires the views and calls requestBankList,
 * whose BankListThread reports back through handler, which either shows the grid or the network
 * error view. selectAccount keeps the current bank, login group and account in fields that
 * startImportActivity later reads, and a submit always runs readInputs, then validateInputs, then
 * startImportActivity in that order. A captcha image is fetched by AuthCodeLoadTask, reloaded on a
 * REFRESH_AUTHCODE broadcast, and shown with a 60 second countdown. The static flags
 * useAnticipateAnim and useOvershootAnim are set by a one-shot layout listener and read by the
 * grid adapter to pick the cell animation.
 */
package com.ralbemex.credit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.ViewHolderUtil;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.Section;
import com.ralbemex.data.ServiceGroup;
import com.ralbemex.data.ServiceItem;
import com.ralbemex.filter.BankCardNumberWatcher;
import com.ralbemex.network.BankListThread;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.ralbemex.util.ViewAnimations;
import com.huishuakapa19.credit.R;
import com.cipher.codec.util.StringEncryptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class EbankImportFragment extends Fragment implements OnClickListener
{
	LinearLayout ebankImportLayout;
	private LinearLayout authCodeLayout, attribute1Layout, attribute2Layout,
			accountTypeLayout, loginTypeLayout;
	private View importingLayout;
	FrameLayout contentFrame;
	LinearLayout selectBankLayout;
	LinearLayout selectBankContainer, loginContainer;
	private GridView bankGrid;
	private TextView loginTypeText1, loginTypeText2, agreementDetailText;
	EditText usernameEdit, passwordEdit, authCodeEdit;
	private EditText attribute1Edit, attribute2Edit, nextStepEdit;
	TextView selectBankText, accountTypeText, authCodeOverdueText,
			authCodeOverdueTime, mobileAuthCodeOverdueText;
	ImageView selectBankLogo, authCodeImage;
	private ImageView importingBankImage;
	View nextStepView;
	private View netErrorView;
	private ImageView agreementCheckBox, savePwdCheckBox;
	Dialog accountTypeDialog;
	BankGridAdapter bankAdapter;
	private TextWatcher cardNumberWatcher;
	/**
	 * Snapshots taken by readInputs; validateInputs and startImportActivity read these and not the
	 * EditTexts, so readInputs must run first or stale or null values are checked and sent.
	 */
	private String usernameValue, passwordValue, authCodeValue, idCard6Value,
			attribute2Value;
	/**
	 * Sent both in the import bundle and in the captcha request form.
	 */
	String bankId;
	/**
	 * Working values of animateToBank; each call overwrites them for whichever of the two
	 * animation flags is set.
	 */
	private float startX, startY, endX, endY;
	/**
	 * Set only when the layout listener chooses the anticipate animation; until then
	 * containerHeight stays 0 and animateToBank centers cells against a zero height.
	 */
	float containerHeight, offsetY;

	private Thread authCodeThread, loginThread;
	private BankListThread bankListRequest;
	private AuthCodeLoadTask authCodeTask;
	List<Section> bankList;
	int startedAnimCount;
	public int bankIndex;
	private String[] bankNames = { "工商银行", "农业银行", "建设银行", "中国银行", "招商银行" };
	private String[] cardTypeNames = { "信用卡", "储蓄卡" };
	/**
	 * Codes of the current login group's items, in the same order, so a position in this list is
	 * also a position in currentLoginType.getItems(). AccountTypeAdapter holds this same list
	 * object, and selectAccount clears and refills it in place.
	 */
	List<String> accountTypes = new ArrayList<String>();
	private ServiceGroup currentLoginType;
	private ServiceItem currentAccount;
	private Section currentBank;
	/**
	 * Both start checked; toggleCheckBox returns the flipped value, which onClick stores back
	 * here.
	 */
	private boolean agreementChecked = true, savePwdChecked = true;
	/**
	 * The phone pattern takes a 1, one character from the bracket class, a digit and 4 to 8 more
	 * digits, so 7 to 11 characters; 13812345678 passes. The ID pattern has no anchors but
	 * matches() needs the whole string, so only 15 or 18 characters pass, the last may be a
	 * letter. The card pattern takes 9 to 20 digits not starting with 0.
	 */
	public Pattern phonePattern = Pattern
			.compile("^1[3|4|5|7|8][0-9]\\d{4,8}$"), idCardPattern = Pattern
			.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])"), cardNumberPattern = Pattern
			.compile("^[1-9]\\d{8,19}$");
	/**
	 * When empty, validateInputs shows a generic empty-account message instead of one built from
	 * this name.
	 */
	public String ebankName = "";
	/**
	 * When this equals the animated cell's index under the anticipate animation, its duration is
	 * fixed at 700 ms instead of derived from distance.
	 */
	int lastAnimatedIndex = -1;
	/**
	 * Registered in onCreate and unregistered in onDetach, so the pair spans the fragment's
	 * attachment.
	 */
	private AuthCodeRefreshReceiver refreshReceiver = new AuthCodeRefreshReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Any broadcast with this action reaches AuthCodeRefreshReceiver, which reloads the
		// captcha image.
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_AUTHCODE");
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// A cancelled AsyncTask does not run onPostExecute, so showCaptcha will not touch the
		// views or start a countdown after the fragment is detached.
		if (authCodeTask != null
				&& authCodeTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			authCodeTask.cancel(true);
		}
		getActivity().unregisterReceiver(refreshReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_ebank_import, container,
				false);
		ebankImportLayout = (LinearLayout) view
				.findViewById(R.id.ebank_import_ebank);
		selectBankText = (TextView) view.findViewById(R.id.select_bank_textview);
		selectBankLogo = (ImageView) view.findViewById(R.id.select_bank_logo);
		selectBankLayout = (LinearLayout) view
				.findViewById(R.id.select_bank_linear);
		bankGrid = (GridView) view.findViewById(R.id.ebank_import_bankgrid);
		usernameEdit = (EditText) view.findViewById(R.id.ebank_username);
		passwordEdit = (EditText) view.findViewById(R.id.ebank_password);
		authCodeEdit = (EditText) view.findViewById(R.id.ebank_authcode);
		authCodeImage = (ImageView) view
				.findViewById(R.id.ebank_authcode_image);
		authCodeOverdueTime = (TextView) view
				.findViewById(R.id.ebank_authcode_overdue);
		authCodeOverdueText = (TextView) view
				.findViewById(R.id.ebank_authcode_overdue_text);
		authCodeLayout = (LinearLayout) view
				.findViewById(R.id.ebank_import_authcode);
		contentFrame = (FrameLayout) view.findViewById(R.id.framelayout);
		accountTypeText = (TextView) view.findViewById(R.id.account_type);
		accountTypeLayout = (LinearLayout) view
				.findViewById(R.id.ebank_import_account_type_linear);
		loginTypeLayout = (LinearLayout) view
				.findViewById(R.id.ebank_import_login_type_linear);
		loginTypeText1 = (TextView) view.findViewById(R.id.login_type_text1);
		loginTypeText2 = (TextView) view.findViewById(R.id.login_type_text2);
		attribute1Layout = (LinearLayout) view
				.findViewById(R.id.ebank_import_attribute1_linear1);
		attribute2Layout = (LinearLayout) view
				.findViewById(R.id.ebank_import_attribute2_linear2);
		attribute1Edit = (EditText) view
				.findViewById(R.id.attribute1_edittext1);
		attribute2Edit = (EditText) view
				.findViewById(R.id.attribute2_edittext2);
		agreementDetailText = (TextView) view
				.findViewById(R.id.agreement_detail);
		savePwdCheckBox = (ImageView) view.findViewById(R.id.savePwdCheckBox);
		netErrorView = view.findViewById(R.id.ebank_neterror1);
		importingLayout = view.findViewById(R.id.importing_linear1);
		importingBankImage = (ImageView) view
				.findViewById(R.id.importing_bankgrid_image1);

		nextStepView = view.findViewById(R.id.importing_nextstep);
		nextStepEdit = (EditText) view.findViewById(R.id.nextstep_edittext);
		mobileAuthCodeOverdueText = (TextView) view
				.findViewById(R.id.ebank_mobile_authcode_overdue_text);

		// The fragment itself handles these clicks; onClick tells them apart by view id.
		mobileAuthCodeOverdueText.setOnClickListener(this);
		netErrorView.setOnClickListener(this);
		agreementDetailText.setOnClickListener(this);
		loginTypeText1.setOnClickListener(this);
		loginTypeText2.setOnClickListener(this);
		accountTypeLayout.setOnClickListener(this);
		// Consuming ACTION_MOVE keeps the grid from scrolling, while down and up events still
		// reach the cells so taps work.
		bankGrid.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});

		selectBankContainer = (LinearLayout) view
				.findViewById(R.id.ebank_import_select_bank);
		loginContainer = (LinearLayout) view
				.findViewById(R.id.ebank_import_login);
		agreementCheckBox = (ImageView) view
				.findViewById(R.id.agreementCheckBox);
		agreementCheckBox.setOnClickListener(this);
		view.findViewById(R.id.agreementLinear).setOnClickListener(this);
		view.findViewById(R.id.savePwdLinear).setOnClickListener(this);
		view.findViewById(R.id.ebank_import_submit_btn).setOnClickListener(
				this);
		view.findViewById(R.id.ebank_import_submit_nextstep)
				.setOnClickListener(this);

		// Each listener added by setupLayoutListener removes itself after its first layout pass;
		// showBankGrid adds another once the grid is visible.
		setupLayoutListener();
		selectBankLayout.setOnClickListener(new EbankImportReselectClickListener(this));

		authCodeImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 点击图片重新获取验证码
				loadAuthCode();
			}
		});

		// Enter takes the same path as the submit button; returning true keeps the key from
		// reaching the EditText.
		passwordEdit.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					readInputs();
					if (validateInputs())
					{
						// Every bank opens the import activity directly. The submit button follows
						// the same rule.
						startImportActivity(new Bundle());
					}
					return true;
				}
				return false;
			}
		});

		// Starts loading banks at once; the spinner stays up until handler gets an answer.
		requestBankList();

		return view;
	}

	/***
	 * 展示银行列表的GridView
	 */
	public void showBankGrid()
	{
		// A null or empty list leaves the loading view and spinner as they are.
		if (bankList != null && bankList.size() > 0)
		{
			contentFrame.setVisibility(View.VISIBLE);
			selectBankContainer.setVisibility(View.VISIBLE);

			// Re-arms the layout listener so the animation flags are measured from the container
			// now made visible.
			setupLayoutListener();

			netErrorView.setVisibility(View.GONE);
			importingLayout.setVisibility(View.GONE);

			// A new adapter copies the bank titles each time, so the grid reflects the list just
			// received.
			bankAdapter = new BankGridAdapter(bankList);
			bankGrid.setAdapter(bankAdapter);
		}
	}

	public void showNetworkError()
	{
		// The error view appears only when the device has no network; with a network present, a
		// reply that is not a list changes nothing here.
		if (!AppUtils.isNetworkAvailable(getActivity()))
		{
			contentFrame.setVisibility(View.GONE);
			netErrorView.setVisibility(View.VISIBLE);
		}
	}

	public void setupLayoutListener()
	{
		selectBankContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						// The older removal method is the only one before API 16; removing the
						// listener makes the measurement run once per registration.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
						{
							selectBankContainer.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else
						{
							selectBankContainer.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}

						// 45 dp in pixels; at density 2.0 that is 90 px. If the container is
						// taller than the frame by more than 90 px the anticipate animation is
						// used, by less the overshoot one, and at exactly 90 px neither, so
						// getView skips animating.
						float anchorHeight = 45 * getResources()
								.getDisplayMetrics().density;
						useAnticipateAnim = ((selectBankContainer.getHeight() - contentFrame
								.getHeight()) > anchorHeight);
						useOvershootAnim = ((selectBankContainer.getHeight() - contentFrame
								.getHeight()) < anchorHeight);

						// Only the anticipate case stores a new height; the overshoot case reuses
						// whatever containerHeight held before.
						if (useAnticipateAnim)
						{
							containerHeight = selectBankContainer.getHeight();
							offsetY = anchorHeight;
						}
					}
				});
	}

	public void requestBankList()
	{
		String bankListUrl = AppConfig.getInstance(getActivity())
				.getBankListUrl();
		// The thread reports through handler, whose handleMessage treats a List in msg.obj as the
		// bank list and anything else as a failure.
		bankListRequest = new BankListThread(getActivity(),
				handler, bankListUrl);
		bankListRequest.start();

		// Hides the bank picker and shows a spinning bank image until handler answers.
		selectBankContainer.setVisibility(View.GONE);
		importingLayout.setVisibility(View.VISIBLE);
		ViewAnimations.startSpinning(importingBankImage);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	public void loadAuthCode()
	{
		// A new task per load, since an AsyncTask instance can be executed only once; the field
		// lets onDetach cancel the latest one.
		authCodeTask = new AuthCodeLoadTask();
		authCodeTask.execute("");
	}

	public void startAuthCodeCountdown()
	{
		// Interrupting the old countdown makes its sleep throw so it returns without hiding the
		// labels, leaving the new thread sole owner of them.
		if (authCodeThread != null && authCodeThread.isAlive())
		{
			authCodeThread.interrupt();
		}
		authCodeOverdueText.setVisibility(View.VISIBLE);
		authCodeOverdueTime.setVisibility(View.VISIBLE);
		authCodeThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Posts 60, 59, down to 1 to the main thread once a second, then hides both
				// labels, about 60 seconds in all.
				for (int i = 60; i > 0; i--)
				{
					final int countDown = i;
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							authCodeOverdueTime.setText(countDown + "");
						}
					});
					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e1)
					{
						return;
					}
				}
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						authCodeOverdueText.setVisibility(View.INVISIBLE);
						authCodeOverdueTime.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
		authCodeThread.start();
	}

	public void startLoginThread()
	{
		// A pending earlier thread is interrupted during its sleep and returns, so only the newest
		// one starts the import.
		if (loginThread != null && loginThread.isAlive())
		{
			loginThread.interrupt();
		}
		// Waits one second off the main thread, then posts startImportActivity to the main thread
		// through handler.
		loginThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(1000);
				} catch (InterruptedException e1)
				{
					return;
				}

				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						startImportActivity(new Bundle());
					}
				});
			}
		});
		loginThread.start();
	}

	/***
	 * 显示二级菜单，银行和登录类型都传值的话，分别选择；银行传 －1，登录传值。
	 * 
	 * @param bankIndex
	 *            bank类别对应的position
	 * @param loginIndex
	 *            选择登录类型对应的position
	 * @param accountTypeIndex
	 *            选择账户类型对应的position
	 */
	public void selectAccount(int bankIndex, int loginIndex,
			int accountTypeIndex)
	{
		// Does nothing until the bank list has arrived or if it is empty.
		if (bankList == null || bankList.size() < 1)
		{
			return;
		}
		// A negative bank index keeps currentBank, which an earlier call with a real index must
		// have set.
		if (bankIndex >= 0)
		{
			currentBank = bankList.get(bankIndex);
		}
		if (currentBank.getItems().size() < 1)
		{
			return;
		}

		// Only an explicit login index rebuilds accountTypes. With -1 the login type chosen earlier
		// (the first group if none was) and the list built for it are kept.
		if (loginIndex >= 0)
		{
			currentLoginType = currentBank.getItems().get(loginIndex);
			accountTypes.clear();
			for (ServiceItem account : currentLoginType.getItems())
			{
				accountTypes.add(account.getCode());
			}
			// The label shows the first account type, matching the default currentAccount chosen
			// below.
			accountTypeText.setText("账号类型:" + accountTypes.get(0));
		} else if (currentLoginType == null)
		{
			currentLoginType = currentBank.getItems().get(0);
		}

		// An empty login group returns early, leaving the previous account and form rows in place.
		if (currentLoginType.getItems().size() < 1)
		{
			return;
		}

		// For example, tapping the second login type calls selectAccount(-1, 1, -1): the bank is
		// kept, group 1 becomes current, accountTypes is rebuilt from it and its first item
		// becomes currentAccount.
		if (accountTypeIndex >= 0)
		{
			currentAccount = currentLoginType.getItems().get(accountTypeIndex);
		} else
		{
			currentAccount = currentLoginType.getItems().get(0);
		}

		// The two login type buttons pass indexes 0 and 1, so the toggle is shown only when there
		// is a second group to pick.
		if (currentBank.getItems().size() > 1)
		{
			loginTypeLayout.setVisibility(View.VISIBLE);
		} else
		{
			loginTypeLayout.setVisibility(View.GONE);
		}

		if (currentLoginType.getItems().size() > 1)
		{
			accountTypeLayout.setVisibility(View.VISIBLE);
			if (accountTypeIndex >= 0)
			{
				accountTypeText.setText("账号类型:"
						+ accountTypes.get(accountTypeIndex));
			}
		} else
		{
			accountTypeLayout.setVisibility(View.GONE);
		}

		// The account's icon and url strings serve as hints for two extra fields; a null or empty
		// value hides that row, and readInputs reads both fields into idCard6Value and
		// attribute2Value.
		if (currentAccount.getIcon() != null
				&& !"".equals(currentAccount.getIcon()))
		{
			attribute1Layout.setVisibility(View.VISIBLE);
			attribute1Edit.setHint(currentAccount.getIcon());
		} else
		{
			attribute1Layout.setVisibility(View.GONE);
		}

		if (currentAccount.getUrl() != null
				&& !"".equals(currentAccount.getUrl()))
		{
			attribute2Layout.setVisibility(View.VISIBLE);
			attribute2Edit.setHint(currentAccount.getUrl());
		} else
		{
			attribute2Layout.setVisibility(View.GONE);
		}

		// The account's code labels the username field and its name the password field;
		// validateInputs also reads the code for its format checks.
		usernameEdit.setHint(currentAccount.getCode());
		passwordEdit.setHint(currentAccount.getName());
		// Account codes containing 卡号 get a BankCardNumberWatcher on the username field; other
		// codes remove the watcher last stored in cardNumberWatcher.
		if (currentAccount.getCode().indexOf("卡号") > -1)
		{
			cardNumberWatcher = new BankCardNumberWatcher(usernameEdit);
			usernameEdit.addTextChangedListener(cardNumberWatcher);
		} else
		{
			usernameEdit.removeTextChangedListener(cardNumberWatcher);
		}
	}

	public void startImportActivity(Bundle dataBundle)
	{
		// Callers may pass a bundle already holding extra keys, as the next-step button does with
		// mobileAuthCode. currentLoginType and currentAccount must be set by selectAccount before
		// this runs.
		Intent intent = new Intent();
		intent.setClass(getActivity(), ImportingCreditCardActivity.class);
		dataBundle.putString("requestType", "201");
		dataBundle.putString("bankId", bankId);
		dataBundle.putString("loginType",
				currentLoginType.getTitle());
		dataBundle.putString("accountType",
				currentAccount.getCode());
		// Only the account and password go through StringEncryptor.encrypt; the captcha and both
		// extra fields are sent as typed.
		dataBundle.putString("idCardNo",
				StringEncryptor.encrypt(usernameValue));
		dataBundle.putString("bankPwd",
				StringEncryptor.encrypt(passwordValue));
		dataBundle.putString("bankRand", authCodeValue);
		dataBundle.putString("type", "0");
		dataBundle.putString("idCard6Num", idCard6Value);
		dataBundle.putString("attribute2", attribute2Value);
		// The mapping is inverted: a checked save-password box sends 0, an unchecked one 1.
		dataBundle.putString("iskeep", savePwdChecked ? "0" : "1");
		dataBundle.putString("client", "0");
		intent.putExtras(dataBundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.login_type_text1:
			loginTypeText1
					.setBackground(getResources()
							.getDrawable(
									R.drawable.bg_ebankimport_logintype_selected1));
			loginTypeText1.setTextColor(getResources()
					.getColor(R.color.white));
			loginTypeText2.setBackground(getResources().getDrawable(
					R.drawable.bg_ebankimport_logintype2));
			loginTypeText2.setTextColor(getResources().getColor(
					R.color.import_btn_solid_color));
			// Index -1 keeps the current bank; login group 0 rebuilds the account types and
			// selects the first account.
			selectAccount(-1, 0, -1);
			break;
		case R.id.login_type_text2:
			loginTypeText1.setBackground(getResources().getDrawable(
					R.drawable.bg_ebankimport_logintype));
			loginTypeText1.setTextColor(getResources()
					.getColor(R.color.import_btn_solid_color));
			loginTypeText2
					.setBackground(getResources()
							.getDrawable(
									R.drawable.bg_ebankimport_logintype_selected2));
			loginTypeText2.setTextColor(getResources()
					.getColor(R.color.white));
			selectAccount(-1, 1, -1);
			break;
		case R.id.ebank_import_account_type_linear:
			// The content view is set after show() so it replaces the layout the AlertDialog
			// installs when shown.
			accountTypeDialog = new AlertDialog.Builder(getActivity()).create();
			View dialogView = LayoutInflater.from(getActivity()).inflate(
					R.layout.alert_dialog_banklist, null);
			TextView shopErrorInfo = (TextView) dialogView
					.findViewById(R.id.shop_errorinfo);
			shopErrorInfo.setText("请选择账户类型");
			ListView dialogList = (ListView) dialogView
					.findViewById(R.id.shoperror_dialog_list);
			AccountTypeAdapter accountAdapter = new AccountTypeAdapter(
					accountTypes);
			dialogList.setAdapter(accountAdapter);
			// Consuming ACTION_MOVE keeps the list from scrolling; taps still reach the item click
			// listener.
			dialogList.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return event.getAction() == MotionEvent.ACTION_MOVE;
				}
			});
			accountTypeDialog.show();
			accountTypeDialog.setContentView(dialogView);
			dialogList.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					accountTypeText.setText("账号类型:" + accountTypes.get(position));
					// Keeps both bank and login group, so accountTypes is not rebuilt and position
					// selects the matching item of the current group.
					selectAccount(-1, -1, position);
					if (accountTypeDialog != null && accountTypeDialog.isShowing())
					{
						accountTypeDialog.dismiss();
					}
				}
			});
			break;

		case R.id.ebank_import_submit_btn:
			// Same sequence as the Enter key on the password field: snapshot, check, then start
			// the import.
			readInputs();
			if (validateInputs())
			{
				startImportActivity(new Bundle());
			}
			break;
		case R.id.savePwdLinear:
			// toggleCheckBox only flips the image and returns the new state; storing it here is
			// what changes the value sent as iskeep.
			savePwdChecked = toggleCheckBox(savePwdCheckBox, savePwdChecked);
			break;
		case R.id.agreementLinear:
			agreementChecked = toggleCheckBox(agreementCheckBox,
					agreementChecked);
			break;
		case R.id.agreement_detail:
			Intent intent = new Intent();
			// NEW_TASK lets the page open as its own task; the link text becomes the page title.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE",
					agreementDetailText.getText());
			intent.putExtra("WEBPAGE_URL",
					AppConfig.getInstance(getActivity())
							.getIntroductionUrl());
			getActivity().startActivity(intent);
			break;
		case R.id.ebank_neterror1:
			// Retrying re-runs the full bank list load with its spinner.
			requestBankList();
			break;
		case R.id.ebank_mobile_authcode_overdue_text:
			if ("重新获取".equals(mobileAuthCodeOverdueText.getText().toString()))
			{

			}
			break;
		case R.id.ebank_import_submit_nextstep:
			// readInputs is not called here, so the account, password and other values are those
			// captured at the last submit.
			String mobileAuthCode = nextStepEdit.getText().toString();
			Bundle dataBundle = new Bundle();
			dataBundle.putString("mobileAuthCode", mobileAuthCode);
			startImportActivity(dataBundle);
			break;
		default:
			break;
		}
	}

	public void readInputs()
	{
		// All whitespace is removed so the format patterns see only the characters typed, for
		// example 6222 0200 1234 becomes 622202001234.
		usernameValue = usernameEdit.getText().toString()
				.replaceAll("\\s", "");
		passwordValue = passwordEdit.getText().toString();
		authCodeValue = authCodeEdit.getText().toString();
		idCard6Value = attribute1Edit.getText().toString();
		attribute2Value = attribute2Edit.getText().toString();
	}

	public boolean validateInputs()
	{
		// Checks run in order and the first failure shows a toast and returns false: empty
		// account, account format, empty password, empty captcha while its row is visible, then
		// the unchecked agreement.
		boolean isValid = false;
		if ("".equals(usernameValue))
		{
			if (!"".equals(ebankName))
			{
				showToast(ebankName + "不能为空");
			} else
			{
				showToast("网银账号不能为空");
			}
		} else
		{
			// Codes containing a slash skip all format checks. Otherwise each of 身份证, 卡号 and 手机号
			// in the code selects its pattern; a code with none of them is not format checked.
			if (currentAccount.getCode().indexOf("/") == -1)
			{
				if (currentAccount.getCode().indexOf("身份证") > -1
						&& !idCardPattern.matcher(usernameValue).matches())
				{
					showToast("请输入正确的身份证号码");
					return isValid;
				}
				if (currentAccount.getCode().indexOf("卡号") > -1
						&& !cardNumberPattern.matcher(usernameValue).matches())
				{
					showToast("请输入正确的卡号");
					return isValid;
				}
				if (currentAccount.getCode().indexOf("手机号") > -1
						&& !phonePattern.matcher(usernameValue).matches())
				{
					showToast("请输入正确的手机号码");
					return isValid;
				}
			}

			if ("".equals(passwordValue))
			{
				showToast("密码不能为空");
			} else if ((authCodeLayout.getVisibility() == View.VISIBLE)
					&& ("".equals(authCodeValue)))
			{
				showToast("请输入验证码");
			} else if (!agreementChecked)
			{
				showToast("请选择同意授权《示例网银数据协议》");
			} else
			{
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * status is unboxed, so a null argument throws. True sets the gx_h_icon image and returns
	 * false; false sets gx_q_icon and returns true.
	 */
	public boolean toggleCheckBox(ImageView checkBoxView, Boolean status)
	{
		boolean result;
		if (status)
		{
			checkBoxView.setImageResource(R.drawable.gx_h_icon);
			result = false;
		} else
		{
			checkBoxView.setImageResource(R.drawable.gx_q_icon);
			result = true;
		}
		return result;
	}

	class BankGridAdapter extends BaseAdapter
	{
		/**
		 * Titles are copied once in the constructor, so later changes to the bank list are not
		 * seen until a new adapter is made.
		 */
		final EbankImportFragment fragment = EbankImportFragment.this;
		private List<String> names = new ArrayList<String>();

		public BankGridAdapter(List<Section> bankList)
		{
			for (int i = 0; i < bankList.size(); i++)
			{
				names.add(bankList.get(i).getTitle());
			}
		}

		@Override
		public int getCount()
		{
			return names.size();
		}

		@Override
		public Object getItem(int position)
		{
			return names.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			View bankView;
			if (convertView == null)
			{
				bankView = LayoutInflater.from(getActivity()).inflate(
						R.layout.import_bank_grid_item, parent, false);
			} else
			{
				bankView = convertView;
			}
			ImageView logoImg = ViewHolderUtil.findView(bankView,
					R.id.select_bank_logo);
			// The logo is found through BankCatalog by name, then id, then drawable resource.
			String bankId = BankCatalog.getIdByName(names.get(position));
			int logoId = BankCatalog.getLogoById(bankId);
			logoImg.setImageResource(logoId);
			final TextView bankName = ViewHolderUtil.findView(bankView,
					R.id.select_bank_bankname);
			bankName.setText(names.get(position));
			// A new listener carrying this cell's name view and position is attached on every
			// bind, so recycled cells get the right position.
			bankView.setOnClickListener(new EbankImportBankItemClickListener(this, bankName, position));

			// Runs on every bind, recycled cells included, whenever either static flag is set.
			if (useAnticipateAnim || useOvershootAnim)
			{
				animateToBank(bankView, position, names, logoId, bankId);
			}
			return bankView;
		}
	}

	class AccountTypeAdapter extends BaseAdapter
	{
		private List<String> types;

		public AccountTypeAdapter(List<String> types)
		{
			this.types = types;
		}

		@Override
		public int getCount()
		{
			return types.size();
		}

		@Override
		public Object getItem(int position)
		{
			return types.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			// A new row is inflated for each position without reuse; the list is the same object
			// as accountTypes.
			TextView textView = (TextView) LayoutInflater.from(getActivity())
					.inflate(R.layout.alert_dialog_list_item, null);
			textView.setText(types.get(position));
			return textView;
		}
	}

	private class AuthCodeRefreshReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Checks the action again, though the filter registered in onCreate carries only this
			// one.
			if (intent != null
					&& intent.getAction().equals("REFRESH_AUTHCODE"))
			{
				loadAuthCode();
			}
		}
	}

	public void showToast(String message)
	{
		if (!TextUtils.isEmpty(message))
		{
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static, so every instance shares the choice made by the last layout listener that ran.
	 */
	public static boolean useAnticipateAnim = false;

	public static boolean useOvershootAnim = false;

	public static boolean isLoginPending = false;

	/**
	 * Created with the no-argument constructor, so it is bound to the thread that builds the
	 * fragment; the countdown and login threads post their view updates through it.
	 */
	public Handler handler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.obj instanceof List)
			{
				bankList = (List<Section>) msg.obj;
				showBankGrid();
			} else
			{
				showNetworkError();
			}
		}
	};

	/**
	 * Anticipate moves a cell from its place to the grid's horizontal center and the container's
	 * vertical middle; overshoot moves it the reverse way. With a 720 px grid and a 240 px cell at
	 * screen x 480, the horizontal offset is 360 - 120 - 480 = -240.
	 */
	public void animateToBank(final View view, final int index,
			final List<String> bankList, final int bankLogo,
			final String bankId)
	{
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		final int width = view.getWidth();
		final int height = view.getHeight();
		final Double distance;
		TranslateAnimation translateAnimation;

		if (useAnticipateAnim)
		{
			startX = 0;
			startY = 0;
			endX = bankGrid.getWidth() / 2.0F - width / 2.0F - position[0];
			endY = 0 - position[1] + (containerHeight - view.getHeight()) / 2.0F;
		}
		if (useOvershootAnim)
		{
			startX = bankGrid.getWidth() / 2.0F - width / 2.0F - position[0];
			startY = 0 - position[1] + (containerHeight - view.getHeight()) / 2.0F;
			endX = 0;
			endY = 0;
		}

		// Straight-line length of the move in pixels, used for both start delay and duration.
		distance = Math.sqrt(Math.abs(startX - endX)
				* Math.abs(startX - endX) + Math.abs(startY - endY)
				* Math.abs(startY - endY));

		translateAnimation = new TranslateAnimation(startX, endX, startY, endY);
		BaseInterpolator animInterpolator = null;
		if (useAnticipateAnim)
		{
			animInterpolator = new AnticipateInterpolator();
		}
		if (useOvershootAnim)
		{
			animInterpolator = new OvershootInterpolator();
			// Overshoot waits |600 - distance| ms and then lasts distance ms; for 240 px it waits
			// 360 ms and runs 240 ms.
			translateAnimation.setStartOffset(Math.abs(600
					- Math.round(distance)));
		}

		translateAnimation.setInterpolator(animInterpolator);
		// The listener receives this cell's titles list, index, logo, size and bank id.
		translateAnimation.setAnimationListener(new EbankImportAnimationListener(EbankImportFragment.this,
				bankList, index, bankLogo, width, height, bankId));

		if ((lastAnimatedIndex == index) && (useAnticipateAnim))
		{
			translateAnimation.setDuration(700);
		} else if (useAnticipateAnim)
		{
			// Anticipate lasts |800 - distance| ms: 300 px gives 500 ms, and 1000 px gives 200 ms,
			// since the sign is dropped.
			translateAnimation.setDuration(Math.abs(800 - Math.round(distance)));
		} else
		{
			translateAnimation.setDuration(Math.round(distance));
		}
		// Keeps the cell drawn at its end position after the animation stops.
		translateAnimation.setFillAfter(true);
		view.startAnimation(translateAnimation);
	}

	/***
	 * 验证码图片加载异步task
	 */
	class AuthCodeLoadTask extends AsyncTask<String, Integer, byte[]>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		/**
		 * Runs on a worker thread; its result reaches onPostExecute on the main thread, which
		 * hands it to showCaptcha.
		 */
		@Override
		protected byte[] doInBackground(String... params)
		{
			return fetchCaptchaBytes(params);
		}

		@Override
		protected void onPostExecute(byte[] result)
		{
			showCaptcha(result);
		}

		protected byte[] fetchCaptchaBytes(String... params)
		{
			byte[] result = null;
			// Posts appId, accessToken and bankId as a UTF-8 form to the captcha URL from
			// AppConfig and returns the body bytes only for status 200; other statuses and I/O
			// errors return null.
			String urlString = AppConfig.getInstance(getActivity())
					.getBankVerifyCodeUrl();
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			String appId = AppConfig.getInstance(getActivity())
					.getAtlAppId();
			String accessToken = AppConfig.getInstance(getActivity())
					.getAtlToken();
			pairs.add(new BasicNameValuePair("appId", appId));
			pairs.add(new BasicNameValuePair("accessToken", accessToken));
			// The bankId sent here is the one stored when a bank cell was tapped, which may be
			// null before any bank is chosen.
			pairs.add(new BasicNameValuePair("bankId", EbankImportFragment.this.bankId));
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urlString);
			HttpEntity entity = null;
			try
			{
				entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			} catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			post.setEntity(entity);
			try
			{
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					entity = response.getEntity();
					result = EntityUtils.toByteArray(entity);
				}
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return result;
		}

		protected void showCaptcha(byte[] pictureData)
		{
			super.onPostExecute(pictureData);
			// A null result from the request changes nothing on screen.
			if (pictureData != null)
			{
				// Image bytes show the captcha row and restart the 60 second countdown.
				Bitmap bmp = BitmapFactory.decodeByteArray(pictureData, 0,
						pictureData.length);
				if (bmp != null)
				{
					authCodeLayout.setVisibility(View.VISIBLE);
					authCodeImage.setImageBitmap(bmp);
					startAuthCodeCountdown();
				} else
				{ // bmp为null 说明不是图片数据，可能接口调用出错
					// Bytes that are not an image are parsed as XML, and the code attribute of a
					// Resp element decides the row's state; with several Resp elements, the last
					// one wins.
					ByteArrayInputStream in = new ByteArrayInputStream(
							pictureData);
					try
					{
						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						XmlPullParser pullParser = factory.newPullParser();
						pullParser.setInput(in, "UTF-8");
						int eventCode = pullParser.getEventType();
						// With no Resp element this stays empty, so the placeholder branch below
						// runs.
						String errorCode = "";
						while (eventCode != XmlPullParser.END_DOCUMENT)
						{
							switch (eventCode)
							{
							case XmlPullParser.START_TAG:
								if (pullParser.getName().equals("Resp"))
								{
									// An absent attribute yields null, which also falls into the
									// placeholder branch.
									errorCode = pullParser.getAttributeValue(
											null, "code");
								}
								break;
							default:
								break;
							}
							eventCode = pullParser.next();
						}

						// Code 1 hides the captcha row, so validateInputs will not ask for a
						// captcha; any other code shows the placeholder and keeps the captcha
						// required.
						if ("1".equals(errorCode))
						{
							authCodeLayout.setVisibility(View.GONE);
						} else
						{
							authCodeLayout.setVisibility(View.VISIBLE);
							authCodeImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.pic_icon));
						}
					} catch (XmlPullParserException e)
					{
						e.printStackTrace();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Uses setBackgroundDrawable through API 16 and setBackground after it.
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundCompat(View view, Drawable drawable)
	{
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
		{
			view.setBackgroundDrawable(drawable);
		} else
		{
			view.setBackground(drawable);
		}
	}
}
