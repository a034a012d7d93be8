/*
 * Shows one shop's details and its bank discounts, fetched by a StoreListThread that is given this
 * activity's ShopDetailHandler; bindShopData then fills every view from shopData. Scrolling feeds
 * updateTopBar, which fades a solid top bar in and the floating buttons' backgrounds out as the
 * header scrolls away, while touch and animator listeners resize the header image. A single
 * onClick serves every button, including those inside the error-report dialogs, so like, favorite,
 * call, map, share and error reporting all run through its switch. Each network action keeps its
 * own request object and starts no second one while that one is running.
 */
package com.ralbemex.credit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbemex.adapter.BankListAdapter;
import com.ralbemex.adapter.OtherShopAdapter;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.Category;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.data.UserProfile;
import com.ralbemex.database.CollectDao;
import com.ralbemex.network.StoreDetailRequest;
import com.ralbemex.network.StoreListThread;
import com.ralbemex.network.StoreReportRequest;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.NewScrollView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shop record the views are filled from; bindShopData does nothing while it is null.
	 */
	Category shopData;

	private StoreListThread detailTask;
	/**
	 * One request slot per action, so the isRunning guards below can drop repeated taps while a
	 * call is in flight.
	 */
	private StoreDetailRequest goodTask, uncollectTask, collectTask;
	private StoreReportRequest errorTask;

	private TextView otherTitle, bankMsgTitle, bankMsgTime, bankMsgContent,
			topTitle, addressLabel1, addressLabel2,topBarTitle;
	private ImageView callButton1, callButton2,topBackButton,goodButton,collectButton,goodButton2,collectButton2,shareButton;
	private InnerListView otherShopList, bankList;
	private CaiyiSwitchTitle bankTab;
	BankListAdapter bankAdapter;
	private View otherView, otherShopLinear, addressTopView,topView,overlayBar,solidBar;
	private OtherShopAdapter otherShopAdapter;

	private Animation titleInAnim, titleOutAnim;
	/**
	 * discountIds and discountTypes are the joined strings built in bindShopData and saved with a
	 * favorite; gpsValue starts as the intent extra and is overwritten once data is bound.
	 */
	private String shopName, shopId, discountIds, discountTypes,gpsValue;
	private CollectDao favoriteDao;

	private boolean pendingLoad = true;

	private DisplayMetrics metrics;

	private Dialog errorDialog, notifyDialog;

	private View topBar;
	
	private String shareText;
	// kind of error chosen in the correction dialog, sent with the report
	private int errorCode = -1;
	private String errorType;

	ImageView topImg;
	/**
	 * Passed to every request thread this activity starts.
	 */
	private Handler handler = new ShopDetailHandler(this);

	float pullStartY, screenWidth;
	NewScrollView scrollView; 
	boolean zooming;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("ShopDetailActivity", "onCreate------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);
		shopId = getIntent().getStringExtra("SHOP_ID");
		gpsValue = getIntent().getStringExtra("GPS_VALUE");
		shopName = getIntent().getStringExtra("SHOP_NAME");
		titleInAnim = AnimationUtils.loadAnimation(this,
				R.anim.detail_titlebar_in);
		titleOutAnim = AnimationUtils.loadAnimation(this, R.anim.title_out);

		favoriteDao = CollectDao.getInstance(this);
		
		// Metrics must be filled before initViews, which reads widthPixels into screenWidth.
		metrics = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		initViews();
		loadShopDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		// Reapplies the bar state for the current scroll offset after returning to the screen; the
		// null check covers views that are not bound yet.
		if(scrollView!=null)
		    updateTopBar(scrollView.getScrollY());
	}

	private void initViews() {
		topBar = findViewById(R.id.shop_detail_topbar);
        topImg = (ImageView) findViewById(R.id.detail_top_img);
		topTitle = ((TextView) findViewById(R.id.detail_top_title1));

		topTitle.setText(shopName);
		topBarTitle = (TextView)findViewById(R.id.shop_detail_topbar_title1);
		topBarTitle.setText(shopName);
		addressLabel1 = ((TextView) findViewById(R.id.shop_detail_address1));
		addressLabel2 = ((TextView) findViewById(R.id.shop_detail_address2));

		callButton1 = (ImageView) findViewById(R.id.shop_detail_call1);
		callButton2 = (ImageView) findViewById(R.id.shop_detail_call2);

		bankTab = (CaiyiSwitchTitle) findViewById(R.id.shop_detail_banktab);
		addressTopView = findViewById(R.id.detail_address_top_main);
		otherTitle = ((TextView) findViewById(R.id.detail_other_title));
		otherView = findViewById(R.id.detail_other);
		scrollView = (NewScrollView) findViewById(R.id.detail_scroll);
        
		bankMsgTitle = ((TextView) findViewById(R.id.detail_bank_msg_title));
		bankMsgTime = ((TextView) findViewById(R.id.detail_bank_msg_time));
		bankMsgContent = ((TextView) findViewById(R.id.detail_bank_msg_content));

		bankList = ((InnerListView) findViewById(R.id.shop_detail_banklist));

		otherShopList = (InnerListView) findViewById(R.id.shop_detail_othershop_list);
		// Set again in bindShopData once the other-shop list is built.
		otherShopList.setAdapter(otherShopAdapter);
		otherShopLinear = findViewById(R.id.shop_detail_othershop_linear);

		topBackButton = (ImageView)findViewById(R.id.shop_detail_topbar_back);
		solidBar = findViewById(R.id.shop_detail_topbar_rel);
		
		overlayBar = findViewById(R.id.shop_detail_topbar_in_image);
		topView = findViewById(R.id.shop_detail_top);
		addressLabel1.setOnClickListener(this);
		addressLabel2.setOnClickListener(this);
		callButton1.setOnClickListener(this);
		callButton2.setOnClickListener(this);
		goodButton = (ImageView)findViewById(R.id.shop_detail_bottom_good_btn);
		goodButton.setOnClickListener(this);
		collectButton = (ImageView)findViewById(R.id.shop_detail_bottom_collect_btn);
		collectButton.setOnClickListener(this);
		goodButton2 = (ImageView)findViewById(R.id.shop_detail_bottom_good_btn2);
		goodButton2.setOnClickListener(this);
		collectButton2 = (ImageView)findViewById(R.id.shop_detail_bottom_collect_btn2);
		collectButton2.setOnClickListener(this);
		
		shareButton = (ImageView)findViewById(R.id.shop_detail_bottom_share_btn);
		shareButton.setOnClickListener(this);
		
		findViewById(R.id.shop_detail_topbar_back).setOnClickListener(this);
		findViewById(R.id.detail_top_back).setOnClickListener(this);
		findViewById(R.id.detail_other).setOnClickListener(this);
		findViewById(R.id.errorinfo_correction).setOnClickListener(this);
		// Starts with an opaque solid bar and transparent button backgrounds; bindShopData flips
		// this to (0, 255) once data arrives.
		setBarAlpha(255, 0);
        
		scrollView.setOnScrollListener(new ShopDetailScrollListener(this));
		screenWidth = metrics.widthPixels;
		// Header image height in pixels from the dimension resource.
		topImgHeight = getResources().getDimension(R.dimen.detail_top_img_heigth);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topImg.getLayoutParams();
		// The header image's layout params are handed to the touch listener so it can resize the
		// image directly.
		scrollView.setOnTouchListener(new ShopDetailImageTouchListener(this, lp));
	}
	float topImgHeight = 0;
	/**
	 * Animates a fraction from 0 to 1 over 200 ms, handing the listener the current layout params
	 * and the image's width and height at the moment the animation starts.
	 */
	@SuppressLint("NewApi")
	public void animateTopImage()
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topImg.getLayoutParams();
    	float startW = topImg.getLayoutParams().width;
    	float startH = topImg.getLayoutParams().height;
		ValueAnimator animator = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
		animator.addUpdateListener(new ShopDetailImageAnimListener(this, lp, startW, startH));
		animator.start();
	}
	/**
	 * Maps a scroll offset to the bar state. The threshold is the header height minus the solid
	 * bar height. Beyond it the solid bar is opaque and shows the title. Below it the alpha scales
	 * linearly: with a 600 px header and a 100 px bar the threshold is 500, so scY 250 gives scale
	 * 0.5 and setBarAlpha(127, 127).
	 */
	public void updateTopBar(int scY)
	{
		// A negative offset is pulled back to the top. scY itself is unchanged, so the scale goes
		// negative and the overlay branch below runs.
		if(scY<0)
			scrollView.scrollTo(0, 0);
		if(scY>topView.getMeasuredHeight()-solidBar.getMeasuredHeight())
		{
			setBarAlpha(255, 0);
			topBarTitle.setVisibility(View.VISIBLE);
			solidBar.setVisibility(View.VISIBLE);
			overlayBar.setVisibility(View.GONE);
		}
		else
		{
			float scale = ((float)scY)/(topView.getMeasuredHeight()-solidBar.getMeasuredHeight());
			if(scale<0)
			{	
				setBarAlpha(0, 255);
				solidBar.setVisibility(View.GONE);
				overlayBar.setVisibility(View.VISIBLE);
			}
			else
			{		
				setBarAlpha((int)(255*scale), (int)(255*(1-scale))); 
				solidBar.setVisibility(View.VISIBLE);
				overlayBar.setVisibility(View.GONE);
			}
			topBarTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * alpha1 goes to the solid bar's background and alpha2 to the back, good, collect and share
	 * buttons' backgrounds; both are drawable alphas in 0–255. goodButton2 and collectButton2 are
	 * not changed here.
	 */
	public void setBarAlpha(int alpha1, int alpha2)
	{
		topBackButton.getBackground().setAlpha(alpha2);
		goodButton.getBackground().setAlpha(alpha2);
		collectButton.getBackground().setAlpha(alpha2);
		shareButton.getBackground().setAlpha(alpha2);
		solidBar.getBackground().setAlpha(alpha1);
	}
	/**
	 * Reloads in place only when the new intent carries a non-empty shop id; shopName and gpsValue
	 * keep their earlier values.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String newShopId = intent.getStringExtra("SHOP_ID");
		if (!TextUtils.isEmpty(newShopId)) {
			shopId = newShopId;
			loadShopDetail();
		}
	}

	/**
	 * Starts at most one detail load at a time; a call while a load is running is ignored and
	 * shows no second progress indicator.
	 */
	private void loadShopDetail() {
		if (detailTask == null || !detailTask.isRunning()) {
			String detailUrl = AppConfig.getInstance(this).getCheapUrl();
			String cityCode = AppConfig.getInstance(this).getCityCode();
			// An empty stored city code falls back to the fixed code "101".
			if(TextUtils.isEmpty(cityCode))
				cityCode="101";
			detailTask = new StoreListThread(this, handler, detailUrl, shopId,cityCode);
			detailTask.start();
			showProgress();
		}
	}

	/**
	 * Copies shopData into the views. Note which getters feed which views: getIconUrl gives the
	 * title, getDisplayName the address, getShortName the header image URL, getTitle and getCode
	 * the map position, and getDescription the phone number.
	 */
	final void bindShopData() {
		if (shopData != null) {
			pendingLoad = false;
			scrollView.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			setBarAlpha(0, 255);
			topTitle.setText(shopData.getIconUrl());
			topBarTitle.setText(shopData.getIconUrl());
			addressLabel1.setText(shopData.getDisplayName());
			addressLabel2.setText(shopData.getDisplayName());
			if(TextUtils.isEmpty(shopData.getShortName()))
				topImg.setImageResource(R.drawable.default_big);
			else
				AppUtils.displayImageWithNetworkCheck(ShopDetailActivity.this, topImg, shopData.getShortName(),
					R.drawable.default_big, null);
		    // Rebuilt from the record as "title,code"; the address click hands this value to the
		    // map activity.
		    gpsValue = shopData.getTitle()+","+shopData.getCode();
			// A link value of "1" marks the shop as already liked, and the like button checks the
			// same value.
			if("1".equals(shopData.getLinkUrl()))
			{
				goodButton.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
				goodButton2.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
			}
			else
			{
				goodButton.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon));
				goodButton2.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon));
			}
			refreshCollectIcon();
			int otherStoreCount = 0;
			// A null or non-numeric hint throws and leaves the count at 0, which hides the
			// other-stores entry.
			try {
				otherStoreCount = Integer.valueOf(shopData.getHint());
			} catch (Exception e) {
			}
			if (otherStoreCount > 1) {
				otherView.setVisibility(View.VISIBLE);
				otherTitle
						.setText("其他门店("
								+ otherStoreCount + ")");
			} else {
				otherView.setVisibility(View.GONE);
			}
			ArrayList<String> tabTitles = new ArrayList<String>();
			ArrayList<UserProfile> discounts = shopData.getItems();
			// With no discounts the screen shows a toast and closes, and none of the steps below
			// run.
			if (discounts.size() < 1) {
				showToast("该优惠已下线");
				finish();
			} else {
			
			  // discounts of the user's own banks come first
			  String userBankFilter = AppConfig.getInstance(this).getBankIds();
			  // Sorting only applies when there is more than one discount. For saved bank ids
			  // "a#b", each id is looked up in BankCatalog and the bank names are compared with
			  // each discount's name. Discounts X (other), Y (mine) and Z (mine) become Y, Z, X.
			  // Discounts with an empty name are not added to either list, so they drop out.
			  if(discounts.size()>1 && !TextUtils.isEmpty(userBankFilter))
			  { 
				  String[] bankKeys = userBankFilter.split("#"); 			  
				  ArrayList<String> bankNames = new ArrayList<String>();
				  for (String item : bankKeys) {
					  bankNames.add(BankCatalog.getBank(item).getName());}
				  ArrayList<UserProfile> myBankDiscounts = new ArrayList<UserProfile>();
				  ArrayList<UserProfile> otherDiscounts = new ArrayList<UserProfile>();
				  for(UserProfile item : discounts)
				  { 
					  if(!TextUtils.isEmpty(item.getName()))
					  {
						  if(bankNames.contains(item.getName())) 
							  myBankDiscounts.add(item); 
						  else 
							  otherDiscounts.add(item);}
				  } 
				  // The list is rewritten in place, so every later use of discounts, including the
				  // tab and check listeners, sees the new order.
				  discounts.clear(); 
				  discounts.addAll(myBankDiscounts);
				  discounts.addAll(otherDiscounts); 
			  }
			 
			StringBuilder ids = new StringBuilder();
			StringBuilder types = new StringBuilder();
			// Builds space-separated ids from getPhone and underscore-separated types from
			// getTitle. Phones "11" and "22" with titles "A" and "B" give "11 22" and "A_B". A
			// separator is only added once ids is non-empty.
			for (int i = 0; i < discounts.size(); i++) {
				tabTitles.add(discounts.get(i).getName());
				if(!TextUtils.isEmpty(ids))
				{	ids.append(" ");
					types.append("_");
				}
				ids.append(discounts.get(i).getPhone());
				types.append(discounts.get(i).getTitle());
			}
			discountIds = ids.toString();
			discountTypes = types.toString();
			// Can be false after the sort if every discount had an empty name, in which case no
			// tabs or lists are set up.
			if (tabTitles.size() >= 1) {
				showDiscount(discounts, 0);
				// The tab listener and the check listener both get the same list that the adapter
				// shows.
				bankTab.setTabs(tabTitles, new ShopDetailTabListener(this, discounts));
				bankAdapter = new BankListAdapter(discounts, this);
				bankAdapter.setListener(new ShopDetailCheckListener(this, discounts));
				bankList.setAdapter(bankAdapter);
				bankAdapter.notifyDataSetChanged();
				ArrayList<Category> otherShops = shopData.getChildren();
				if (otherShops != null && otherShops.size() > 0) {
					otherShopLinear.setVisibility(View.VISIBLE);
					otherShopAdapter = new OtherShopAdapter(ShopDetailActivity.this);
					otherShopList.setAdapter(otherShopAdapter);
					otherShopAdapter.setData(otherShops);
					otherShopList.setSelection(0);
				} else {
					otherShopLinear.setVisibility(View.GONE);
					// With no child shops the other-stores entry is hidden as well, even when the
					// count hint was above 1.
					otherView.setVisibility(View.GONE);
				}
			}
			}
		}
	}

	/**
	 * Fills the discount panel from the entry at position, which must be a valid index. It also
	 * rebuilds shareText from the shop title, the discount's getEmail value and a fixed suffix.
	 * shareText stays null until this first runs.
	 */
	void showDiscount(ArrayList<UserProfile> discounts, int position) {
		bankMsgTitle.setText(discounts.get(position).getEmail());
		bankMsgTime.setText("活动时间:" + discounts.get(position).getNote());
		String infoMsg = discounts.get(position).getAddress();
		// The address field is treated as HTML and rendered with markup.
		bankMsgContent.setText(Html.fromHtml(infoMsg));
		shareText = shopData.getIconUrl()+discounts.get(position).getEmail()+".来自示例客户端";
	}

	private void submitGood() {
		if (goodTask == null || !goodTask.isRunning()) {
			String requestUrl = AppConfig.getInstance(this).getPraiseUrl();
			goodTask = new StoreDetailRequest(this, handler, requestUrl, shopId);
			goodTask.start();
		}
	}
	private void requestCancelCollect() {
		if (uncollectTask == null || !uncollectTask.isRunning()) {
			String requestUrl = AppConfig.getInstance(this).getCheapCollectDelUrl();
			uncollectTask = new StoreDetailRequest(this, handler, requestUrl, shopId);
			uncollectTask.start();
		}
	}
	
	private void requestCollect() {
		if (collectTask == null || !collectTask.isRunning()) {
			String requestUrl = AppConfig.getInstance(this).getCheapCollectAddUrl();
			collectTask = new StoreDetailRequest(this, handler, requestUrl, shopId);
			collectTask.start();
		}
	}
	/**
	 * The parameters shadow the fields of the same names. The report is sent without extra text,
	 * passing null as the last argument.
	 */
	private void submitErrorReport(String shopId,int errorCode)
	{
		if (errorTask == null || !errorTask.isRunning()) {
			String requestUrl = AppConfig.getInstance(this).getSubmitWrongUrl();
			errorTask = new StoreReportRequest(this, handler, requestUrl, shopId,errorCode,null);
			errorTask.start();
		}
	}
	
	@Override
	public void onClick(View view) {
		// One intent is made per click and reused by whichever branch launches an activity; the
		// new-task flag goes with every launch.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (view.getId()) {
		case R.id.shop_detail_bottom_share_btn:
			
			AppUtils.shareContent(this, shareText, "http://www.cardshop.example");
			
			break;
		case R.id.detail_top_back:
		case R.id.shop_detail_topbar_back:
			finish();
			break;
		case R.id.shop_detail_bottom_good_btn:
			// Liking needs a saved token; without one the login screen opens instead.
			if (TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())) 
			{
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			else {
				if("1".equals(shopData.getLinkUrl()))
				{
					showToast("您已经点过一次赞了哦");
				}
				else
				{
					// The icon and the "1" mark are set before any server reply, so a second tap
					// shows the already-liked toast even if the request fails.
					goodButton.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
					goodButton2.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
					submitGood();
					shopData.setLinkUrl("1");
				}
			}
			break;
		case R.id.shop_detail_bottom_collect_btn:
			// The local favorites table is the source of truth and is changed first. The server is
			// only told when a token exists, and the icon is then refreshed from the table.
			if(favoriteDao.exists(shopId))
			{
				favoriteDao.deleteByStoreId(shopId);
				if(!TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken()))
				{
					requestCancelCollect();
				}
				showToast("取消成功");
			}
			else
			{
				// The favorite record is built from the loaded shop plus the joined discount ids
				// and types, so it needs bindShopData to have run.
				LoanProduct data = new LoanProduct();
				data.setLogo(shopData.getKey());
				data.setStoreName(shopData.getIconUrl());
				data.setStoreId(shopId);
				data.setFeature(discountIds);
				data.setLogoUrl(shopData.getValue());
				data.setArea(discountTypes);
				favoriteDao.insert(data);
				showToast("收藏成功");
				if (!TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())) 
				{
					requestCollect();
				}
			}
			refreshCollectIcon();
			break;
		case R.id.shop_detail_address1:
		case R.id.shop_detail_address2:

			intent.setClass(this, LBSMapActivity.class);
			intent.putExtra("SHOP_NAME", shopName);
			intent.putExtra("GPS_VALUE", gpsValue);
			// The first address label is preferred and the second is used only when the first is
			// blank after trimming.
			if (!TextUtils.isEmpty(addressLabel1.getText().toString().trim()))
				intent.putExtra("SHOP_ADDRESS",addressLabel1.getText().toString().trim());
			else
				intent.putExtra("SHOP_ADDRESS",addressLabel2.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.shop_detail_call1:
		case R.id.shop_detail_call2:
			if (shopData != null) {
				String phoneNo = shopData.getDescription();
				if (TextUtils.isEmpty(phoneNo))
					showToast("该商户暂无电话");
				else
				{
					// Hyphens are stripped before dialing, so "010-1234" becomes "0101234".
					AppUtils.callPhone(this, phoneNo.replaceAll("-", ""));
				}
			}
			break;		
		case R.id.detail_other:
			intent.setClass(this, OtherShopActivity.class);
			intent.putExtra("BUSINESS_ID", shopData.getLabel());
            startActivity(intent);		
			break;
		case R.id.errorinfo_correction:
			// Every item in the list dialog uses this activity as its click listener, so its
			// choices come back into this same switch.
			errorDialog = new AlertDialog.Builder(this).create();
			View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_list, null);
			notifyDialog = new AlertDialog.Builder(this).create();

			dialogView.findViewById(R.id.shoperror_address).setOnClickListener(this);
			dialogView.findViewById(R.id.shoperror_cancle).setOnClickListener(this);
			dialogView.findViewById(R.id.shoperror_close).setOnClickListener(this);
			dialogView.findViewById(R.id.shoperror_modify).setOnClickListener(this);
			dialogView.findViewById(R.id.shoperror_phone).setOnClickListener(this);
			dialogView.findViewById(R.id.shoperror_no_favorable).setOnClickListener(this);
			dialogView.findViewById(R.id.shoperror_favorable).setOnClickListener(this);
			// The content view is set after show so that it replaces the AlertDialog's default
			// layout.
			errorDialog.show();
			errorDialog.setContentView(dialogView);
			
			break;
		case R.id.shoperror_address:
			errorType="shoperror_address";
			// Each choice records a type and a numeric code, opens a confirmation and closes the
			// list. The code is only read when confirm is tapped, so setting it after
			// showConfirmDialog is fine. Codes: favorable 1, no favorable 0, phone 2, address 3,
			// closed 4.
			showConfirmDialog("确认商户地址有误？");
			errorCode = 3;
			errorDialog.dismiss();
			break;
			
		case R.id.shoperror_phone:
			errorType="shoperror_phone";
			showConfirmDialog("确认商户电话错误？");
			errorCode = 2;
			errorDialog.dismiss();
			break;
			
		// Opens a separate correction screen with the shop record and id instead of asking for
		// confirmation.
		case R.id.shoperror_modify:
			errorDialog.dismiss();
			intent.setClass(ShopDetailActivity.this, ShopCorrectActivity.class);
			intent.putExtra("shopData", shopData);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			errorCode=5;
			break;
		
		case R.id.shoperror_favorable:
			errorType="shoperror_favorableinfo";
			showConfirmDialog("确认优惠内容错误？");
			errorCode = 1;
			errorDialog.dismiss();
			break;
			
		case R.id.shoperror_no_favorable:
			errorType="shoperror_repeat";
			showConfirmDialog("确认没有优惠信息？");
			errorCode = 0;
			errorDialog.dismiss();
			break;
			
		case R.id.shoperror_close:
			errorType="shoperror_close";
			showConfirmDialog("确认商家已关/停业/装修？");
			errorCode = 4;
			errorDialog.dismiss();
			break;
			
		case R.id.shoperror_cancle:
			errorDialog.dismiss();
			break;
		case R.id.shoperror_notify_cancle:
			notifyDialog.dismiss();
			break;
			
		// Confirming sends the shop id with the code from the last choice.
		case R.id.shoperror_sure:
			notifyDialog.dismiss();
			submitErrorReport(shopId, errorCode);
			break;
		}
	}

	/**
	 * Replaces notifyDialog with a fresh dialog showing message. Its cancel and sure buttons route
	 * back to onClick, where sure submits the report.
	 */
	public void showConfirmDialog(String message) {

		notifyDialog = new AlertDialog.Builder(this).create();
		View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_notify, null);

		((TextView) dialogView.findViewById(R.id.shop_error_type)).setText(message);

		dialogView.findViewById(R.id.shoperror_notify_cancle).setOnClickListener(this);
		dialogView.findViewById(R.id.shoperror_sure).setOnClickListener(this);

		notifyDialog.show();
		notifyDialog.setContentView(dialogView);
	}
	
	/**
	 * Both sets of collect icons follow whether the local favorites table currently holds this
	 * shop id.
	 */
	private void refreshCollectIcon() {
		if(favoriteDao.exists(shopId))
		{
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.sc_icon_done));
			collectButton2.setImageDrawable(getResources().getDrawable(R.drawable.sc_icon_done));
		}
		else
		{
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.shouc_icon));
			collectButton2.setImageDrawable(getResources().getDrawable(R.drawable.shouc_icon));
		}
	}
}
