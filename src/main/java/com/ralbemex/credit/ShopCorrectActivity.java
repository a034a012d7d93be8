/*
 * Lets the user correct a shop's details. The shop record and its id arrive in the launching
 * intent, and the form is prefilled from that record and its first bank entry. On submit, the
 * edited values are sent to the configured wrong-report URL. onCreate must read the extras before
 * initViews and showShopInfo, because the prefill and the bank picker both read shopInfo and
 * bankList. Tapping the bank field opens a dialog that lists bankList through BankListAdapter.
 * Tapping submit builds a parameter map, starts a StoreReportRequest that reports to the shared
 * handler, and closes the screen.
 */
package com.ralbemex.credit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.util.AppConfig;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.Category;
import com.ralbemex.data.UserProfile;
import com.ralbemex.network.StoreReportRequest;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopCorrectActivity extends BaseActivity implements View.OnClickListener{
	private TextView headerRight;
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoperror_correct);
		// shopInfo is null when the extra is absent, and showShopInfo then leaves the form
		// unfilled.
		shopInfo = (Category)getIntent().getSerializableExtra("shopData");
		shopId = getIntent().getStringExtra("shopId");
		// bankList stays null when no shop data was passed, so every later use checks it.
		if(shopInfo != null) bankList = shopInfo.getItems();		
		initViews();
		showShopInfo();
	}
	
	public void initViews(){		
		titleView = (TextView) findViewById(R.id.header_title);
		headerRight = (TextView) findViewById(R.id.header_right);
		headerRight.setVisibility(View.VISIBLE);
		nameInput = (EditText) findViewById(R.id.shoperror_shop_name);
		addressInput = (EditText) findViewById(R.id.shoperror_shop_address);
		phoneInput = (EditText) findViewById(R.id.shoperror_shop_phone);
		correctLayout = (LinearLayout) findViewById(R.id.shoperror_correct_linear);
		
		bankView = (TextView) findViewById(R.id.shoperror_shop_bank);
		contentInput = (EditText) findViewById(R.id.shoperror_shop_content);
		timeInput = (EditText) findViewById(R.id.shoperror_shop_time);
		otherInput = (EditText) findViewById(R.id.shoperror_shop_other);
		submitButton = (Button) findViewById(R.id.shoperror_btn_submit);
		
		findViewById(R.id.header_back).setOnClickListener(this);
		headerRight.setOnClickListener(this);
		bankView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		otherInput.setOnFocusChangeListener(new ShopCorrectFocusListener(this));
	}
	
	
	public void showShopInfo(){
		titleView.setText("修改商家信息");
		if(shopInfo != null){
			nameInput.setText(shopInfo.getIconUrl());
			// Moves the cursor to the end of the prefilled name. For example, after a 6-character
			// value the caret sits at index 6.
			nameInput.setSelection(shopInfo.getIconUrl().length());
			addressInput.setText(shopInfo.getDisplayName());
			phoneInput.setText(shopInfo.getDescription());
			// Only the first bank entry fills the bank, content and time fields. With an empty
			// list those fields keep whatever the layout gives them.
			if(bankList != null && bankList.size() > 0){
				UserProfile bank = bankList.get(0);
				bankView.setText(bank.getName());
				contentInput.setText(bank.getEmail());
				timeInput.setText(bank.getNote());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_back:
			finish();
			break;					
		case R.id.shoperror_shop_bank:
			// With exactly one bank there is nothing to choose, so a toast is shown instead of the
			// picker. With no list (no shop data) there is no picker.
			if(bankList == null) return;
			if(bankList.size() == 1){
				showToast("只有"+bankList.get(0).getName());
				return;
			}
			// A new dialog is built on every tap, and bankDialog keeps only the most recent one.
			bankDialog = new AlertDialog.Builder(this).create();
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.alert_dialog_banklist, null);
			ListView listView = (ListView) dialogView.findViewById(R.id.shoperror_dialog_list);
			listView.setAdapter(new BankListAdapter());
			listView.setOnTouchListener(new ShopCorrectTouchListener(this));
			bankDialog.show();
			// The custom view is set after show(), once the dialog's window exists, so it replaces
			// the default alert layout.
			bankDialog.setContentView(dialogView);
			listView.setOnItemClickListener(new ShopCorrectItemClickListener(this));
			break;		
		case R.id.shoperror_btn_submit:
			submitForm();
			// The screen closes right after the request is started, without waiting for its
			// result.
			finish();
			break;
			default:
				break;
		}	
	}
	
	public void submitForm() {		
		// A fresh map is made on each submit, so entries from an earlier submit are not carried
		// over.
		requestParams = new HashMap<String,String>();
		shopName = nameInput.getText().toString();
		addressValue = addressInput.getText().toString();
		phoneValue = phoneInput.getText().toString();
		titleValue = contentInput.getText().toString();
		detailValue = otherInput.getText().toString();
		timeValue = timeInput.getText().toString();
		bankNameValue = bankView.getText().toString();
		// The bank id is looked up from the displayed bank name, so it depends on that text
		// matching a catalog entry.
		bankIdValue = BankCatalog.getIdByName(bankNameValue);
		
		requestParams.put("name", shopName);
		requestParams.put("address", addressValue);
		requestParams.put("bankId", bankIdValue);
		requestParams.put("title", titleValue);
		requestParams.put("detail", detailValue);		
		// The shop id from the intent and the type 5 are passed unchanged to the request.
		startSubmitTask(shopId, 5, requestParams);	
	}

	private void startSubmitTask(String shopId, int type, Map<String, String> params) {
        // While a request is still running, no new one starts, so repeated taps send only once. A
        // finished or never-created task is replaced.
        if (submitTask == null || !submitTask.isRunning()) {
            AppConfig appConfig = AppConfig.getInstance(this);
            String url = appConfig.getSubmitWrongUrl();
            submitTask = new StoreReportRequest(this, handler, url, shopId, type, params);
            submitTask.start();
        }
    }
	
	 /**
	  * Handed to each StoreReportRequest created in startSubmitTask.
	  */
	 private Handler handler = new ShopCorrectHandler(this);
	    
	    /**
	     * Null when no shop data arrives. Otherwise it holds the shop's items, the first of which
	     * prefills the form.
	     */
	    ArrayList<UserProfile> bankList;
	    private EditText nameInput;
	    private EditText addressInput;
	    private EditText phoneInput;
	    private LinearLayout correctLayout;
	    private String shopName;
	    private String addressValue;
	    private String phoneValue;
	    private String titleValue;
	    private String timeValue;
	    private String detailValue;
		private String bankIdValue;
		private String bankNameValue;
		private Category shopInfo;
		private String shopId;
		private Map<String, String> requestParams;
		private StoreReportRequest submitTask;
	    
	    class BankListAdapter extends BaseAdapter{

			public BankListAdapter() {
			}

			@Override
			public int getCount() {
				// Reached only when bankList holds two or more entries, because onClick returns
				// earlier for null or a single entry.
				return bankList.size();
			}

			@Override
			public Object getItem(int position) {
				// Gives the bank name at that position, not the UserProfile itself.
				return bankList.get(position).getName();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call and does not reuse convertView.
				TextView textView = (TextView) LayoutInflater.from(ShopCorrectActivity.this).inflate(R.layout.alert_dialog_list_item, null);
				textView.setText(bankList.get(position).getName());
				return textView;
			}
	    	
	    }



	TextView bankView;
	/**
	 * Rebuilt on each tap of the bank field.
	 */
	Dialog bankDialog;

	EditText contentInput;
	EditText timeInput;
	EditText otherInput;
	private Button submitButton;

}
