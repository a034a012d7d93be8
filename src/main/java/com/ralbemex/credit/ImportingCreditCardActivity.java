/*
 * Runs a credit card import and animates its progress while background request threads poll for
 * the result. onCreate copies the intent extras into request parameters and, by request type 101
 * (mail address and mail type) or 201 (id card number and bank id), starts the first email or bank
 * request; later requests poll a state URL with only the task id. A ProgressThread advances the
 * main ring one percent at a time, pausing or signalling the shared handler at fixed percents,
 * while onFirstStepDone, onSecondStepDone and onImportSuccess tick off the three steps. Success or
 * failure stops the animation and polls, then posts the result screen launch after 700 ms.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.network.EbankBillThread;
import com.ralbemex.network.EmailBillThread;
import com.ralbemex.ui.CustomProgressBar;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.ViewAnimations;
import com.huishuakapa19.credit.R;

import java.util.HashMap;
import java.util.Map;

public class ImportingCreditCardActivity extends BaseActivity implements View.OnClickListener{

	String bankId;
	private String account;
	int requestType;
	private CustomProgressBar progressBar1,progressBar4,progressBar5;
	CustomProgressBar progressBar2,progressBar3;
	private CustomProgressBar mainProgressBar;
	private TextView tipText;
	ImageView progressOkImage1,progressOkImage2;
	private ImageView progressOkImage3;
	private TextView progressText1,progressText3;
	TextView progressText2;
	/**
	 * Percent reached by the current ProgressThread: the thread resets it to 0 when it starts and
	 * increments it, and the activity shares the field.
	 */
	int progressPercent=0;
	int progress2Count=0;
	
	int mailType=-1;
	int taskId;
	private EmailBillThread emailBillTask;
	private EbankBillThread creditBillTask;
	int requestCount=0;
	
	private Map<String,Object> requestParams;  //请求参数
	ProgressThread progressThread;
	
	Runnable emailPollRunnable;
	Runnable creditPollRunnable;

	public Handler handler=new ImportingHandler(this);
	
	/**
	 * Fills the main ring, then replaces the progress thread, whose reset picks its pace from
	 * which step images are already visible.
	 */
	public void completeProgress(){
		mainProgressBar.setProgress(100);
		restartProgressThread();
	}
	
	public void restartProgressThread(){
		if (progressThread!=null&&progressThread.isAlive()) {
			progressThread.setStopped(true);
			progressThread.interrupt();
		}
		// The replacement is only constructed here; this method does not start it, and the
		// runnable posted below runs 700 ms later.
		progressThread=new ProgressThread(requestType);
		handler.postDelayed(new ImportingStartRunnable(this), 700L);
	}
	
	public void onFirstStepDone(){
		// The visibility checks make these step methods repeatable: the tick, color and zoom
		// animation happen once, while unpausing the thread happens on every call.
		if (progressOkImage1.getVisibility()==View.GONE) {
			setTipText("验证成功");
			progressBar1.markFinished();
			progressOkImage1.setVisibility(View.VISIBLE);
			ViewAnimations.zoomInView(progressOkImage1);
			progressText1.setTextColor(getResources().getColor(R.color.ebank_import_grid_text_color));
		}
		if (progressThread!=null) {
			progressThread.setPaused(false);
		}
	}
	
	public void onSecondStepDone(){
		// Completing step two also completes step one if its confirmation never arrived.
		onFirstStepDone();
		if (progressOkImage2.getVisibility()==View.GONE) {
			setTipText("成功导入数据");
			progressBar3.markFinished();
			progressBar2.setProgress(100);
			progressOkImage2.setVisibility(View.VISIBLE);
			ViewAnimations.zoomInView(progressOkImage2);
			progressText2.setTextColor(getResources().getColor(R.color.ebank_import_grid_text_color));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_importing_creditcard);
		requestParams=new HashMap<String,Object>();
		Bundle extras=getIntent().getExtras();
		// requestType arrives as a string extra and is parsed, so a non-numeric value throws here.
		// Each extra is then copied with getString, which returns null for a value that is not a
		// String.
		requestType=Integer.parseInt(extras.getString("requestType"));
		for(String key:extras.keySet()){
			requestParams.put(key,extras.getString(key));
		}
		if (requestType==101) {
			// The decrypted account is kept only for the tip text; the encrypted value stays in
			// requestParams for the request.
			account=com.cipher.codec.util.StringEncryptor.decrypt(requestParams.get("mailAddress").toString());
			mailType=Integer.parseInt(requestParams.get("mailType").toString());
			requestEmailBill();
		}else if (requestType==201) {
			account=com.cipher.codec.util.StringEncryptor.decrypt(requestParams.get("idCardNo").toString());
			bankId=requestParams.get("bankId").toString();
			requestCreditBill();
		}
		// initViews must run before the ProgressThread is built, because its reset reads the step
		// image views for type 101.
		initViews();
		emailPollRunnable =new ImportingRefreshRunnable(this);
		creditPollRunnable=new ImportingUpdateRunnable(this);
		progressThread=new ProgressThread(requestType);
		progressThread.start();
		setTipText("正在验证"+account);
	}
	
	public void requestEmailBill(){
		// The first call sends the full parameters to the bill URL. Each later call clears them
		// and polls the state URL with only taskId, which must be set before the second call.
		// Example: call 1 uses getBillInfoByMailUrl, and calls 2, 3 and onward use
		// getBankBillStateUrl.
		requestCount++;
		String url;
		if (requestCount==1) {
			url=AppConfig.getInstance(this).getBillInfoByMailUrl();
		}else {
			requestParams.clear();
			requestParams.put("taskid", taskId);
			url=AppConfig.getInstance(this).getBankBillStateUrl();
		}
		Log.d("DoGetEbankBillThread", "requestCount="+requestCount);
		emailBillTask=new EmailBillThread(this, handler,url , requestParams);
		emailBillTask.start();
	}
	
	public void requestCreditBill(){
		// Same counting as requestEmailBill, but the first call goes to the bank bill URL through
		// an EbankBillThread.
		requestCount++;
		String url;
		if (requestCount==1) {
			url=AppConfig.getInstance(this).getBankBillUrl();
		}else {
			requestParams.clear();
			requestParams.put("taskid", taskId);
			url=AppConfig.getInstance(this).getBankBillStateUrl();
		}
		Log.d("DoGetEbankBillThread", "requestCount="+requestCount);
		creditBillTask=new EbankBillThread(this, handler, url, requestParams,0);
		creditBillTask.start();
	}
	
	public void initViews(){
		findViewById(R.id.header_back).setOnClickListener(this); //返回按钮
		((TextView)findViewById(R.id.header_title)).setText("数据");
		progressBar1=(CustomProgressBar)findViewById(R.id.progress1);
		progressBar2=(CustomProgressBar)findViewById(R.id.progress2);
		progressBar3=(CustomProgressBar)findViewById(R.id.progress3);
		progressBar4=(CustomProgressBar)findViewById(R.id.progress4);
		progressBar5=(CustomProgressBar)findViewById(R.id.progress5);
		mainProgressBar=(CustomProgressBar)findViewById(R.id.progress);
		tipText=(TextView)findViewById(R.id.importing_tip);
		progressOkImage1=(ImageView)findViewById(R.id.progress_ok_image1);
		progressOkImage2=(ImageView)findViewById(R.id.progress_ok_image2);
		progressOkImage3=(ImageView)findViewById(R.id.progress_ok_image3);
		progressText1=(TextView)findViewById(R.id.progressText1);
		progressText2=(TextView)findViewById(R.id.progressTextView2);
		progressText3=(TextView)findViewById(R.id.progressText3);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the screen is left, the progress thread, the polls and a pending result launch
		// stop with it.
		stopProgressThread(progressThread);
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:  //返回按钮
			stopProgressThread(progressThread);
			finish();
			break;
		default:
			break;
		}
	}
	
	public void stopProgressThread(ProgressThread thread){
		// The flag ends the loop at its next check and the interrupt cuts short a sleep or wait in
		// progress; queued email or bank poll runnables are also dropped from the handler.
		if (thread!=null&&thread.isAlive()) {
			thread.setStopped(true);
			thread.interrupt();
		}
		if (emailPollRunnable!=null) {
			handler.removeCallbacks(emailPollRunnable);
		}
		if (creditPollRunnable!=null) {
			handler.removeCallbacks(creditPollRunnable);
		}
	}
	
	/**
	 * 导入成功
	 * @param msg
	 */
	public void onImportSuccess(Message msg){
		stopProgressThread(progressThread);
		onSecondStepDone();
		setTipText("导入账单成功");
		mainProgressBar.setProgress(100);
		progressBar5.markFinished();
		progressBar4.setProgress(100);
		progressOkImage3.setVisibility(View.VISIBLE);
		ViewAnimations.zoomInView(progressOkImage3);
		progressText3.setTextColor(getResources().getColor(R.color.ebank_import_grid_text_color));
		// A null result object becomes the text "null" here.
		String desc=String.valueOf(msg.obj);
		// Resetting the count makes a later import start again with the first-request URL.
		requestCount=0;
		finishAfterDelay(true, desc);
	}
	
	/**
	 * 导入失败
	 * @param msg
	 */
	public void onImportFailure(Message msg){
		stopProgressThread(progressThread);
		String desc=String.valueOf(msg.obj);
		setTipText(desc);
		finishAfterDelay(false, desc);
		requestCount=0;
	}
	
	public void finishAfterDelay(boolean successFlag, String desc){
		// Posted on the shared handler, so onDestroy's removeCallbacksAndMessages cancels a launch
		// that has not run yet.
		handler.postDelayed(new ImportResultLaunchRunnable(this,successFlag,desc), 700L);
	}
	
	/**
	 * 设置提示文字
	 * @param text
	 */
	public void setTipText(String text){
		tipText.setText(text);
	}
	
	/**
	 * Animation thread for the main ring: each percent is drawn as ten sub-steps of 0.36 degrees,
	 * so 100 percent sweeps 360 degrees.
	 */
	class ProgressThread extends Thread {
		float startAngle;   //导入账单进度
		float angleStep;
		float currentAngle;

		private int stepDelay;
		private int maxProgress;

		private volatile boolean stopped = false;
		private boolean finishing = false;
		private boolean paused = false;
		private String lock="";
		/**
		 * Copied from the activity when built, so reset and run branch on the type the thread was
		 * created for.
		 */
		private int requestType;
		
		public ProgressThread(int requestType){
			this.requestType=requestType;
			reset();
		}

		public void reset(){
			// Pace per percent, in ms, by type and step: 201 gives 20000/99 = 202; 101 gives
			// 10000/99 = 101 before step one, 50000/99 = 505 with maxProgress raised to 100 before
			// step two, and 505 again before step three. When no branch matches, stepDelay stays
			// 0.
			maxProgress=99;
			if (requestType==201) {
				stepDelay = 20000/maxProgress;
			}else if (requestType==101) {
				if (progressOkImage1.getVisibility()==View.GONE) {
					stepDelay = 10000/maxProgress;
				}else if (progressOkImage2.getVisibility()==View.GONE) {
					stepDelay = 50000/maxProgress;
					maxProgress=100;
				}else if (progressOkImage3.getVisibility()==View.GONE) {
					stepDelay = 50000/maxProgress;
				}
			}
			angleStep = 3.6f/10;
			currentAngle = 0;
		}

		@Override
		public void run() {
			// Both counters restart on each run, so a replaced thread starts the ring from zero.
			progressPercent=0;
			currentAngle = 0;
			// progressPercent is shared with the activity and counts percent steps up to
			// maxProgress.
			while (!stopped && progressPercent < maxProgress) {
				// A paused thread waits here, before its next percent, until setPaused(false)
				// notifies the lock.
				synchronized (lock) { //线程等待和继续执行控制
					if (paused) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				progressPercent++;
				try {
					// Example for type 201: a stepDelay of 202 gives a stepTime of 20 ms, so one
					// percent takes about 200 ms and 99 percents about 20 seconds.
					long stepTime = stepDelay/10;
					// Each percent starts at its own angle, (percent-1)*3.6, so the ring position
					// is rebuilt rather than accumulated across percents.
					startAngle = (progressPercent-1)*3.6f;
					currentAngle = startAngle;
					for (int j = 1; j <= 10; j++) {
						currentAngle += angleStep;
						mainProgressBar.setcurrentDegree(currentAngle);
						Thread.sleep(stepTime);
					}
				} catch (InterruptedException e) {
					stopped = true;
					e.printStackTrace();
					break;
				}
				// Type 201 sends messages 6 and 7 at 70 and 71 percent and pauses at 30 percent
				// until step one's image is visible; other types send message 20 once they reach
				// 100 without finishing set.
				if (requestType==201) {
					switch (progressPercent) {
					case 70:
						handler.sendEmptyMessage(6);
						break;
					case 71:
						handler.sendEmptyMessage(7);
						break;
					default:
						break;
					}
					synchronized (lock) {
						if (progressPercent==30&&progressOkImage1.getVisibility()==View.GONE) { //第一个进度未完成，暂停
							setPaused(true);
						}
					}
				}else if (maxProgress==100&&progressPercent==100&&!finishing) {
					handler.sendEmptyMessage(20);
				}
				// After setFinishing(true) the loop runs on to 100 and then sends message 406.
				if (finishing&&progressPercent==100) {
					handler.sendEmptyMessage(406);
				}
			}
		}

		public void setPaused(boolean paused) {
			// The flag is set under the lock that the 30 % check holds, so a confirmation lands
			// either before that check or after its pause, and clears it.
			synchronized (lock) {
				this.paused=paused;
				if (!paused) {
					lock.notifyAll(); //唤醒线程，继续执行
				}
			}
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		/**
		 * Finishing raises the limit to 100 and sets the pace to 10000/100 = 100 ms per percent.
		 */
		public void setFinishing(boolean finishing) {
			this.finishing = finishing;
			if (finishing) {
				maxProgress=100;
				stepDelay = 10000/maxProgress;
			}
		}
	}
}
