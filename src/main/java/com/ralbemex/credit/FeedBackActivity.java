/*
 * Shows a feedback conversation kept by the library's FeedbackAgent and lets the user add text or
 * a picture to it. onCreate takes the default thread and starts a sync reported to a
 * FeedBackUpdateCallback; setupViews then prefills the contact saved in AppConfig and binds a
 * FeedbackAdapter to the thread. Text enters through submitFeedback; pictures come back from the
 * camera or gallery in onActivityResult, are scaled and saved to photoPath, then added as a
 * comment. After each addition the list is refreshed and the thread synced again.
 */
package com.ralbemex.credit;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.ralbemex.adapter.FeedbackAdapter;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.io.File;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	private EditText contactInput, messageInput;
	private ImageView photoButton;
	private View submitButton;
	Dialog takePictureDialog;
	/**
	 * Every accepted picture is rescaled into this one file, so each new one overwrites the last.
	 */
	private final String photoPath = new File(UpFavorableActivity.getPhotoDir(),
			"feedback.jpg").getAbsolutePath();
	/**
	 * Empty until a picture has been saved to photoPath.
	 */
	private String selectedPhotoPath = "";

	private FeedbackAgent feedbackAgent;
	private FeedbackThread feedbackThread;
	private FeedbackThread.SyncCallback threadListener;
	ListView threadList;
	FeedbackAdapter threadAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_custom);

		feedbackAgent = new FeedbackAgent(
				this);
		feedbackThread = feedbackAgent.getDefaultThread();
		threadListener = new FeedBackUpdateCallback(this);
		// The sync starts before setupViews creates the list adapter; the callback receives the
		// activity.
		feedbackThread.sync(threadListener);
		setupViews();
	}

	public void setupViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("意见反馈");
		contactInput = (EditText) findViewById(R.id.feedback_contact);
		// 从AppConfig中获取联系方式并填写到默认显示内容上
		String savedContact = AppConfig.getInstance(this)
				.getFeedbackContact();
		// An empty saved contact leaves the field as the layout sets it.
		if (!"".equals(savedContact)) {
			contactInput.setText(savedContact);
		}

		messageInput = (EditText) findViewById(R.id.feedback_message);
		photoButton = (ImageView) findViewById(R.id.feedback_photo);
		submitButton = findViewById(R.id.feedback_btn_submit);
		// 获取ListView对象
		threadList = (ListView) findViewById(R.id.custom_feedback_thread_list);
		threadAdapter = new FeedbackAdapter(this, feedbackThread);
		threadList.setAdapter(threadAdapter);
		// Selecting position count aims at the end of the list; scrollToBottom then posts a
		// FeedBackScrollRunnable to the list for later.
		threadList.setSelection(threadList.getAdapter().getCount());
		scrollToBottom();
		submitButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back :
			finish();
			break;
		case R.id.feedback_photo:
			showPhotoDialog();
			break;
		case R.id.feedback_btn_submit:
			submitFeedback();
			break;
		}
	}
	private void showPhotoDialog() {
		// The dialog is built once, anchored to the bottom at full width, and reused on later
		// taps.
		if (takePictureDialog == null) {
			takePictureDialog = new Dialog(this, R.style.takepicturedialog);
			takePictureDialog.getWindow().setGravity(Gravity.BOTTOM);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_pick_picture, null);
			takePictureDialog.setContentView(view);
			takePictureDialog.getWindow().setLayout(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			takePictureDialog.setCanceledOnTouchOutside(true);
			TextView takepictureView = (TextView) view
					.findViewById(R.id.takepicture);
			TextView selectpictureView = (TextView) view
					.findViewById(R.id.selectpicture);
			TextView cancelView = (TextView) view.findViewById(R.id.cancel);
			takepictureView
					.setOnClickListener(new FeedBackConfirmClickListener(this));
			selectpictureView
					.setOnClickListener(new FeedBackCancelClickListener(this));
			cancelView.setOnClickListener(new FeedBackDismissListener(this));
		}
		takePictureDialog.show();
	}

	/**
	 * The camera is told to write to feedback_picture.jpg in the photo folder, which
	 * onActivityResult reads back under request code 1; without an app that handles the capture
	 * intent, only a toast appears.
	 */
	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = new File(UpFavorableActivity.getPhotoDir(),
				"feedback_picture.jpg");
		if (photoFile != null) {
			Uri photoUri = Uri.fromFile(photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		}
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 1);
		} else {
			showToast("无法打开相机应用");
		}
	}

	/**
	 * 从图库中选择
	 */
	final void pickPhoto() {
		// Asks for an image from external media; the pick comes back to onActivityResult under
		// request code 2.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 2);
		} else {
			showToast("无法打开图库");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// With EXTRA_OUTPUT set the file on disk is the result, whether or not the camera also
			// returns data; a cancelled shot adds nothing. The picture is saved and added to the
			// thread, as in the gallery branch.
			if (resultCode == RESULT_OK) {
				File photoFile = new File(
						UpFavorableActivity.getPhotoDir(),
						"feedback_picture.jpg");
				if (!photoFile.exists()) {
					showToast("获取图片失败");
					break;
				}
				// The file is decoded with 380 by 380 as the target size and written to photoPath;
				// only a successful save adds a comment, and a failed add is just printed.
				Bitmap bitmap = AppUtils.decodeScaledBitmap(
						photoFile.getAbsolutePath(), 380, 380);
				boolean saveResult = AppUtils.saveBitmap(bitmap,
						photoPath);
				if (saveResult) {
					selectedPhotoPath = photoPath;
					try {
						feedbackThread.add(new Comment(new File(selectedPhotoPath)));
					} catch (AVException e) {
						e.printStackTrace();
					}
					threadAdapter.notifyDataSetChanged();
					feedbackThread.sync(threadListener);
				}
			}
			break;
		case 2:
			Uri photoUri = null;
			// data can be null, for example when the user backs out of the gallery, and then
			// nothing happens.
			if (data != null) {
				photoUri = data.getData();
			}
			if (photoUri != null) {
				// The path comes from the "_data" column; a null cursor, a missing column or an
				// empty result leaves picturePath null and ends in a toast.
				String[] projection = new String[1];
				projection[0] = "_data";
				Cursor cursor = getContentResolver().query(
						photoUri, projection, null, null, null);
				String picturePath = null;
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex("_data");
					if (columnIndex >= 0 && cursor.moveToFirst()) {
						picturePath = cursor.getString(columnIndex);
					}
					cursor.close();
				}
				if (picturePath == null) {
					showToast("获取图片失败");
					break;
				}
				Bitmap bitmap = AppUtils.decodeScaledBitmap(picturePath, 380,
						380);
				boolean saveResult = AppUtils.saveBitmap(bitmap,
						photoPath);
				if (saveResult) {
					selectedPhotoPath = photoPath;
					try {
						if (!"".equals(selectedPhotoPath)) {
							feedbackThread
									.add(new Comment(
											new File(
													selectedPhotoPath)));
						}
					} catch (AVException e) {
						e.printStackTrace();
					}
					threadAdapter.notifyDataSetChanged();
					threadList.setSelection(
							threadList.getAdapter().getCount());
					scrollToBottom();
					feedbackThread.sync(threadListener);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * An empty contact is neither set nor saved, and an empty message adds no comment, yet the
	 * list is still refreshed and synced; only the message box is cleared afterwards, so the
	 * contact stays for the next send.
	 */
	public void submitFeedback() {
		String contactStr = contactInput.getText().toString();
		String messageStr = messageInput.getText().toString();
		if (!"".equals(contactStr)) {
			feedbackThread.setContact(contactStr);
			// Saving it here is what lets setupViews prefill the contact next time.
			AppConfig.getInstance(this)
					.setFeedbackContact(contactStr);
		}
		if (!"".equals(messageStr)) {
			feedbackThread.add(new Comment(messageStr));
		}
		threadAdapter.notifyDataSetChanged();
		threadList.setSelection(threadList.getAdapter().getCount());
		scrollToBottom();
		feedbackThread.sync(threadListener);
		messageInput.setText("");
	}

	/**
	 * Runs a FeedBackScrollRunnable through the list's message queue rather than at once.
	 */
	private void scrollToBottom() {
		threadList.post(new FeedBackScrollRunnable(this));
	}
}
