/*
 * Shows the outcome of a credit card data import from the extras it is started with, and offers
 * the next step. onCreate reads the success flag, description, bank id, request type and mail
 * type, then initViews fills the icon, texts and middle section from them. On success the action
 * button leads to MainActivity. On failure it leads to FeedBackActivity, and when a guide URL
 * exists for the mail type a dialog offers a help page in WebActivity. A single onClick handles
 * the header, the action button and both dialog buttons, broadcasting refresh or finish actions to
 * other screens before closing.
 */
package com.ralbemex.credit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.data.BankCatalog;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

public class ImportResultActivity extends BaseActivity implements View.OnClickListener{

	private ImageView resultImage;  //导入结果图标
	private TextView resultText;  //导入结果文字
	private TextView bankTitleView; //导入账单要显示的银行名称
	private TextView resultCountView; //导入卡的数量
	private LinearLayout centerLayout1; //中间部分布局(可能会隐藏)
	private LinearLayout centerLayout2; //中间部分布局(可能会隐藏)
	private View actionButton;  //按钮(查看详情，反馈问题)
	private TextView actionButtonText;  //按钮文字
	private Dialog dialog;
	
	private String desc;
	private String bankId;
	/**
	 * Overwritten in onCreate, and Bundle.getInt yields 0 when the key is absent, so the -1 start
	 * value does not remain.
	 */
	private int mailType=-1;
	private int requestType;
	private boolean successFlag=false;
	private Handler handler=new ImportResultHandler(this);
	private com.avos.avoscloud.feedback.FeedbackAgent feedbackAgent;
	String helpUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_result);
		Bundle extras=getIntent().getExtras();
		successFlag=extras.getBoolean("successFlag");  //导入是否成功
		desc=extras.getString("desc"); //描述信息，成功时为共导入了信用卡信息，失败时是失败原因
		bankId=extras.getString("bankId");
		requestType=extras.getInt("requestType");
		mailType=extras.getInt("mailType");
		initViews();
	}
	
	public void initViews(){
		findViewById(R.id.header_back).setOnClickListener(this); //返回按钮
		((TextView)findViewById(R.id.header_title)).setText("数据");
		resultImage=(ImageView)findViewById(R.id.import_result_image);
		resultText=(TextView)findViewById(R.id.import_result_textview);
		bankTitleView=(TextView)findViewById(R.id.bankTitle);
		resultCountView=(TextView)findViewById(R.id.result_count);
		centerLayout1=(LinearLayout)findViewById(R.id.linear_center1);
		centerLayout2=(LinearLayout)findViewById(R.id.linear_center2);
		actionButtonText=(TextView)findViewById(R.id.btn_text);
		actionButton=findViewById(R.id.import_result_btn); //按钮
		actionButton.setOnClickListener(this);
		if (successFlag) {  //成功
			resultImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_import_success));
			resultText.setText("数据导入已完成");
			// For request type 201 the bank title comes from the bank id and desc is shown whole
			// as the count text; other types expect desc in the form "title|count".
			if (requestType==201) {
				String bankName=BankCatalog.getShortNameById(bankId);
				bankTitleView.setText(bankName);
				resultCountView.setText(desc);
			}else {
				// Splitting on "|" needs the escape because split takes a regex. A missing desc
				// splits as "null", which the check below hides.
				String[] results=String.valueOf(desc).split("\\|");
				// Example: "Bank A|3" splits into title "Bank A" and count "3", while a desc with
				// no "|" gives one element, so the title row is hidden and the whole text is
				// shown.
				if (results.length>1) {
					bankTitleView.setText(results[0]);
					resultCountView.setText(results[1]);
				}else {  //导入信息数据不完整
					centerLayout1.setVisibility(View.GONE);
					resultCountView.setText(desc);
				}
			}
			// Runs after either branch, so an empty or missing description hides both middle rows
			// even when the branch above filled them; "null" is also caught because String.valueOf
			// turns a null into that text.
			if (desc==null||"".equals(desc)||"null".equals(desc)) {
				centerLayout1.setVisibility(View.GONE);
				centerLayout2.setVisibility(View.GONE);
			}
			actionButtonText.setText("查看详情");
		}else {  //失败
			resultImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_import_failed));
			resultText.setText(desc);  //失败原因
			actionButtonText.setText("反馈"); //反馈按钮
			centerLayout1.setVisibility(View.GONE);
			centerLayout2.setVisibility(View.GONE);
			loadHelpUrl();
		}
		feedbackAgent = new com.avos.avoscloud.feedback.FeedbackAgent(this);
		// On a failure under API level 11 or lower the feedback button is hidden; every other case
		// shows it.
		if (!successFlag&&Build.VERSION.SDK_INT<=11) {
			actionButton.setVisibility(View.GONE);
		}else {
			actionButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadHelpUrl(){
		// The guide URL is looked up by the mail type from the extras, and the dialog is shown
		// only when one exists, so onClick's confirm branch always has a non-empty helpUrl.
		helpUrl=AppConfig.getInstance(this).getGuideUrl(mailType);
		if (helpUrl!=null&&!"".equals(helpUrl)) {
			showErrorDialog("用户名、密码错误，或未开启POP3服务");
		}
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is built up front and given its target only in the branch that launches
		// something.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.header_back:  //返回按钮
			// Leaving after a success tells the add-card flow to finish and the card list to
			// refresh; after a failure only the auth code refresh is broadcast.
			if (successFlag) {
				sendBroadcast(new Intent("ADDCREDITCARD_SHOULDFINISH"));
				sendBroadcast(new Intent("BCAST_REFRESHCARDLIST"));
			}else {
				sendBroadcast(new Intent("REFRESH_AUTHCODE"));
			}
			finish();
			break;
		case R.id.import_result_btn: //按钮
			if (successFlag) {
				intent.setClass(ImportResultActivity.this, MainActivity.class);
				startActivity(intent);
				sendBroadcast(new Intent("CHANGE_TAB_CARDMANAGER"));
				sendBroadcast(new Intent("BCAST_REFRESHCARDLIST"));
			}else {  //失败情况下，进入反馈页面
				intent.setClass(ImportResultActivity.this, FeedBackActivity.class);
				startActivity(intent);
				sendBroadcast(new Intent("ADDCREDITCARD_SHOULDFINISH"));
			}
			finish();
			break;
		case R.id.shoperror_sure:  //确认跳转到开启POP3服务帮助页面
			// The confirm button opens the help page in a new task with the helpUrl set by
			// loadHelpUrl and closes this screen too, whereas the cancel button only dismisses the
			// dialog.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ImportResultActivity.this, WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE", "如何开启POP3服务");
			intent.putExtra("WEBPAGE_URL", helpUrl);
			startActivity(intent);
			dialog.dismiss();
			finish();
			break;
		case R.id.shoperror_notify_cancle:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹框
	 * @param message
	 */
	public void showErrorDialog(String message){
		// The dialog is kept in a field so onClick can dismiss it; both of its buttons route to
		// this activity's onClick by view id.
		dialog = new AlertDialog.Builder(this).create();
		View view=LayoutInflater.from(this).inflate(R.layout.alert_dialog_notify, null);
		((TextView)view.findViewById(R.id.error_title)).setText("导入数据失败");
		((TextView)view.findViewById(R.id.shop_error_type)).setText(message);
		TextView sureView=(TextView)view.findViewById(R.id.shoperror_sure);
		sureView.setText("去开启POP3服务");
		sureView.setOnClickListener(this);
		view.findViewById(R.id.shoperror_notify_cancle).setOnClickListener(this);
		// setContentView comes after show so the custom layout replaces the content the
		// AlertDialog sets up when it is first shown.
		dialog.show();
		dialog.setContentView(view);
	}
}
