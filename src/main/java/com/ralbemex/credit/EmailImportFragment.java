/*
 * Collects a mailbox address, its password and a separate password, then starts
 * ImportingCreditCardActivity with them. onCreateView inflates the form, sends the clickable rows
 * to onClick, attaches EmailSuggestAdapter to the address field and fills mailDomains from
 * BankCatalog; the adapter's filter completes addresses from that list. On submit, readInputs
 * copies the fields and derives mailType from the address suffix, validateInputs checks them, and
 * the address and mailbox password pass through StringEncryptor.encrypt before going into the
 * extras. updateMailHint uses the same suffix lookup to adjust the password hint and show or hide
 * the guide row.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.ViewHolderUtil;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;
import com.cipher.codec.util.StringEncryptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

public class EmailImportFragment extends Fragment implements View.OnClickListener {

	private ImageView agreementCheckBox, autoImportCheckBox;
	private LinearLayout singlePasswordLayout, singlePasswordGuideLayout;
	private TextView emailSuggestionText, agreementDetailView;
	private EditText emailPassword, singlePassword;
	AutoCompleteTextView emailUsername;
	private String emailAddress, mailPassword, singlePasswordValue;
	/**
	 * Both start true, so the agreement passes validation and "iskeep" is sent as "0" until the
	 * user taps those rows.
	 */
	private Boolean agreementChecked = true, autoImportChecked = true;
	private List<String> mailDomains = new ArrayList<String>();
	/**
	 * Stays -1 until an address suffix is found in BankCatalog.getEmailDomainIds(); a later
	 * unmatched address leaves the last found value in place.
	 */
	private int mailType = -1;
	LinearLayout emailImportLayout;

	Pattern emailPattern = Pattern
			.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

	/**
	 * Both are pixel values, passed to setDropDownVerticalOffset and setDropDownHeight.
	 */
	private final int dropDownOffset = 10;
	private final int dropDownHeight = 215;

	public EmailImportFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_email_import,
				container, false);
		contentView.findViewById(R.id.email_import_submit_btn)
				.setOnClickListener(this);
		agreementCheckBox = (ImageView) contentView
				.findViewById(R.id.agreementCheckBox);
		autoImportCheckBox = (ImageView) contentView
				.findViewById(R.id.autoImportCheckBox);
		emailImportLayout = (LinearLayout) contentView
				.findViewById(R.id.email_import_email);
		emailUsername = (AutoCompleteTextView) contentView
				.findViewById(R.id.email_username);
		singlePasswordLayout = (LinearLayout) contentView
				.findViewById(R.id.email_import_sigle_password);
		emailPassword = (EditText) contentView
				.findViewById(R.id.email_password);
		singlePassword = (EditText) contentView
				.findViewById(R.id.email_single_password);
		singlePasswordGuideLayout = (LinearLayout) contentView
				.findViewById(R.id.sigle_password_guide_linear);
		contentView.findViewById(R.id.sigle_password_guide)
				.setOnClickListener(this);
		contentView.findViewById(R.id.agreementLinear).setOnClickListener(this);
		contentView.findViewById(R.id.autoImportLinear).setOnClickListener(
				this);
		agreementDetailView = (TextView) contentView
				.findViewById(R.id.agreement_detail);
		agreementDetailView.setOnClickListener(this);
		EmailSuggestAdapter adapter = new EmailSuggestAdapter(getActivity());
		emailUsername.setAdapter(adapter);
		// Suggestions appear only once two characters are typed.
		emailUsername.setThreshold(2);
		emailUsername.setDropDownBackgroundResource(R.color.white);
		emailUsername.setDropDownVerticalOffset(dropDownOffset);
		emailUsername.setDropDownHeight(dropDownHeight);
		emailImportLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new EmailImportLayoutListener(this));
		emailUsername.addTextChangedListener(new EmailImportTextWatcher(this));
		loadMailDomains();
		return contentView;
	}

	/**
	 * Keys are copied in the map's iteration order, which becomes the order of suggestions;
	 * readInputs and the filter treat each key as an address suffix starting at '@'.
	 */
	public void loadMailDomains() {
		Map<String, Integer> domainCatalog = BankCatalog.getEmailDomainIds();
		Iterator<Entry<String, Integer>> entryIter = domainCatalog.entrySet()
				.iterator();
		Entry<String, Integer> entry = null;
		while (entryIter.hasNext()) {
			entry = entryIter.next();
			mailDomains.add(entry.getKey());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		// One fresh Intent per click, used only by the branches that open an activity.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.email_import_submit_btn:
			// readInputs must run first: validateInputs and the extras read the fields it sets.
			readInputs();
			if (validateInputs()) {
				intent.setClass(getActivity(), ImportingCreditCardActivity.class);
				Bundle b = new Bundle();
				b.putString("requestType",
						"101");
				// mailType goes as decimal text, "-1" when no known suffix was seen.
				b.putString("mailType", "" + mailType);
				b.putString("mailAddress",
						StringEncryptor.encrypt(emailAddress));
				b.putString("mailPwd",
						StringEncryptor.encrypt(mailPassword));
				// The separate password is passed as typed, and "iskeep" is "0" when auto-import
				// is checked, "1" when not.
				b.putString("indePassword",
						singlePasswordValue);
				b.putString("iskeep",
						(autoImportChecked ? "0" : "1"));
				b.putString("client", "0");
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		case R.id.agreementLinear:
			agreementChecked = toggleCheckBox(agreementCheckBox,
					agreementChecked);
			break;
		case R.id.autoImportLinear:
			autoImportChecked = toggleCheckBox(autoImportCheckBox,
					autoImportChecked);
			break;
		case R.id.sigle_password_guide:
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE", "如何开启POP3服务");
			// The guide page depends on the current mailType, so it follows whichever of
			// readInputs or updateMailHint last matched a suffix.
			intent.putExtra("WEBPAGE_URL", AppConfig.getInstance(
					getActivity()).getGuideUrl(mailType));
			getActivity().startActivity(intent);
			break;
		case R.id.agreement_detail:
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE", agreementDetailView.getText());
			intent.putExtra("WEBPAGE_URL", AppConfig.getInstance(
					getActivity()).getIntroductionUrl());
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void readInputs() {
		emailAddress = emailUsername.getText().toString();
		mailPassword = emailPassword.getText().toString();
		singlePasswordValue = singlePassword.getText().toString();
		// 解析邮箱的类型
		if (emailAddress != null && !"".equals(emailAddress)
				&& emailAddress.indexOf("@") > -1) {
			String emailSuffix = emailAddress.substring(
					emailAddress.indexOf("@"), emailAddress.length());
			if (BankCatalog.getEmailDomainIds().get(emailSuffix) != null) {
				mailType = BankCatalog.getEmailDomainIds().get(emailSuffix);
			}
		}
	}

	public boolean validateInputs() {
		boolean result = false;
		// Checks run in order and only the first failure shows its toast; only an exact empty
		// string fails the empty checks, and the separate password is not checked at all.
		if ("".equals(emailAddress)) {
			showToast("邮箱不能为空");
		} else if (!emailPattern.matcher(emailAddress).matches()) {
			showToast("请输入正确的邮箱格式");
		} else if ("".equals(mailPassword)) {
			showToast("邮箱密码不能为空");
		} else if (!agreementChecked) {
			showToast("请选择同意示例钱包收取信用卡账单");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the inverse of checkBoxStatus after setting the matching icon: true sets gx_h_icon
	 * and returns false, false sets gx_q_icon and returns true; callers store the result back in
	 * their flag.
	 */
	public boolean toggleCheckBox(ImageView checkBoxView,
			Boolean checkBoxStatus) {
		Boolean newStatus = false;
		if (checkBoxStatus) {
			checkBoxView.setImageResource(R.drawable.gx_h_icon);
			newStatus = false;
		} else {
			checkBoxView.setImageResource(R.drawable.gx_q_icon);
			newStatus = true;
		}
		return newStatus;
	}

	/**
	 * Backs the address dropdown: publishResults replaces suggestions wholesale, and getCount,
	 * getItem and getView read whichever list is current.
	 */
	class EmailSuggestAdapter extends BaseAdapter implements Filterable {

		private List<String> suggestions = new ArrayList<String>();
		Context context;
		private EmailSuggestFilter filter;

		public EmailSuggestAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.suggestions.size();
		}

		@Override
		public Object getItem(int position) {
			return this.suggestions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.textview_email_autocomplete_item, parent,
						false);
			}
			String suggestion = suggestions.get(position);
			// The shared emailSuggestionText field is overwritten on every row bind, so it holds
			// only the last bound row.
			emailSuggestionText = (TextView) ViewHolderUtil.findView(convertView,
					R.id.email_txt);
			emailSuggestionText.setText(suggestion);
			return convertView;
		}

		@Override
		public Filter getFilter() {
			// Created on the first request and reused afterwards.
			if (null == filter) {
				filter = new EmailSuggestFilter();
			}
			return filter;
		}

		class EmailSuggestFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResult = new FilterResults();
				if (null == suggestions) {
					suggestions = new ArrayList<String>();
				}
				// An empty constraint hands back the current list unchanged.
				if (constraint == null || constraint.length() == 0) {
					filterResult.values = suggestions;
					filterResult.count = suggestions.size();
				} else {
					// The matches go into a new list on the filter's worker thread; publishResults
					// swaps it in on the UI thread.
					List<String> found = new ArrayList<String>();
					String key = constraint.toString();
					int atIndex = key.indexOf("@");
					// A leading '@' adds nothing: values stay null and publishResults then
					// installs an empty list. With "bob@e" only domains containing "@e" are
					// offered, each as "bob" plus the domain; with "bob" and no '@', every domain
					// is appended.
					if (atIndex != 0) {
						for (int i = 0; i < mailDomains.size(); i++) {
							// 判断是否前面已经有输入内容
							if (atIndex > 0) {
								String domainPart = key.substring(atIndex);
								if (mailDomains.get(i).indexOf(domainPart) >= 0) {
									found.add(key.substring(0, atIndex)
											+ mailDomains.get(i));
								}
							} else {
								found.add(key + mailDomains.get(i));
							}
						}
						filterResult.values = found;
						filterResult.count = found.size();
					}
				}
				return filterResult;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// A null result becomes an empty list; an empty list invalidates the dropdown, a
				// non-empty one refreshes it.
				suggestions = results.values != null ? (List<String>) results.values
						: new ArrayList<String>();
				if (suggestions.size() > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

	}

	/**
	 * Unlike readInputs this also changes the UI: types 0, 4 and 6 show the guide row, 0 with its
	 * own password hint, and any other known type hides it; an unknown or missing suffix leaves
	 * hint, row and mailType as they were.
	 */
	public void updateMailHint(String email) {
		if (email != null && !"".equals(email) && email.indexOf("@") > -1) {
			String emailSuffix = email.substring(email.indexOf("@"),
					email.length());
			if (BankCatalog.getEmailDomainIds().get(emailSuffix) != null) {
				mailType = BankCatalog.getEmailDomainIds().get(emailSuffix);
				switch (mailType) {
				case 0:
					emailPassword.setHint("输入QQ邮箱独立密码");
					singlePasswordGuideLayout.setVisibility(View.VISIBLE);
					break;
				case 4:
					emailPassword.setHint("输入邮箱密码");
					singlePasswordGuideLayout.setVisibility(View.VISIBLE);
					break;
				case 6:
					emailPassword.setHint("输入邮箱密码");
					singlePasswordGuideLayout.setVisibility(View.VISIBLE);
					break;
				default:
					emailPassword.setHint("输入邮箱密码");
					singlePasswordGuideLayout.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

	/**
	 * Null or empty messages show nothing.
	 */
	public void showToast(String msgStr) {
		if (!TextUtils.isEmpty(msgStr)) {
			Toast.makeText(getActivity(), msgStr, Toast.LENGTH_SHORT).show();

		}
	}
}
