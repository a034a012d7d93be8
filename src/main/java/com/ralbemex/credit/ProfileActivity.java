/*
 * Shows and edits the user's profile. The nickname and avatar URL arrive as intent extras. The
 * nickname row opens ChangeNickNameActivity, and the password row opens ChangePasswordActivity
 * unless isWechatLogin is true. An avatar change runs as a chain of activity results keyed by
 * request code: takePhoto (1) or pickFromGallery (2) returns an image, the system crop action (3)
 * writes it as avatar.jpg in getPhotoDir, and the crop result uploads that file through
 * FileUploadRequest and shows it locally.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.ralbemex.network.FileUploadRequest;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.RoundImageView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

import java.io.File;

/**
 * 个人信息设置
 *
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
	private View avatarLayout,nicknameLayout,changePasswordLayout;
	private RoundImageView avatarImage;
	private TextView usernameText;

	/**
	 * Filled from the launching intent; a later nickname change updates the view but not these
	 * fields.
	 */
	String nickname,avatarUrl;
	
	/**
	 * Set only in onDestroy, so other code can read it to tell whether the screen has closed.
	 */
	boolean destroyed = false;
	ProgressDialog progressDialog;
	
	PopDialog retryDialog;
	/**
	 * Built on first use by showPickDialog and reused afterwards.
	 */
	Dialog pickDialog;
	
	FileUploadRequest uploadTask;
	
	private Handler handler = new ProfileHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		View btn = findViewById(R.id.header_back);
		btn.setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("个人设置");
		this.avatarLayout = findViewById(R.id.avatarlayout);
		this.nicknameLayout = findViewById(R.id.nicknamelayout);
		this.changePasswordLayout = findViewById(R.id.changepasswordlayout);
		this.avatarImage = (RoundImageView) findViewById(R.id.avatarimage);
		this.usernameText = (TextView) findViewById(R.id.username);
		
		avatarLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		
		if (AppConfig.getInstance(this).isWechatLogin()) {
			changePasswordLayout.setVisibility(View.GONE);
		} else {
			changePasswordLayout.setVisibility(View.VISIBLE);
		}
		showUserInfo(getIntent());
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	private void showUserInfo(Intent data) {
		if(null != data) {
			nickname = data.getStringExtra("nickname");
			avatarUrl = data.getStringExtra("avatarurl");
			usernameText.setText(nickname);
			if (!TextUtils.isEmpty(avatarUrl)) {
				// The URL is stored as the view's tag before display; an empty URL leaves the
				// layout's own image.
				avatarImage.setTag(avatarUrl);
				AppUtils.displayImageNoCache(avatarImage, avatarUrl, R.drawable.default_avatar, null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result is ignored for every request code.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1://相机
				Uri pickUri;
				// With EXTRA_OUTPUT set the camera may return no intent or one without a URI; the
				// written file is the photo then.
				if(data == null || data.getData() == null) {
					// Same file name that takePhoto passes to the camera as EXTRA_OUTPUT.
					File photo = new File(getPhotoDir(), "avatar_picture.jpg");
					if (photo.exists()) {
						pickUri = Uri.fromFile(photo);
					}
					else {
						showToast("获取图片失败");
						return;
					}
				}else{
					pickUri = data.getData();
				}
				if(pickUri != null) {
					// Either source goes to the crop step: a 1:1, 200x200 JPEG written as
					// avatar.jpg, returning with request code 3.
					cropImage(pickUri, Uri.fromFile(new File(getPhotoDir(),
							"avatar.jpg")), 200, 200, 3);
				}
				else {
					showToast("获取图片失败");
				}
				
				break;
			case 2://图库
				// A gallery result carries the chosen image as the intent's data URI.
				pickUri = data.getData();
				if(pickUri != null) {
					cropImage(pickUri, Uri.fromFile(new File(getPhotoDir(),
							"avatar.jpg")), 200, 200, 3);
				}
				else {
					showToast("获取图片失败");
				}
				
				break;
			case 3:
				File avatar = new File(getPhotoDir(), "avatar.jpg");
				if (avatar.exists()) {
					// The upload starts before the local preview; uploadAvatar reads the same
					// avatar.jpg path from getPhotoDir.
					uploadAvatar();
					
					Bitmap bm = BitmapFactory.decodeFile(avatar.getAbsolutePath());
					avatarImage.setImageBitmap(bm);
				}
				else {
					showToast("获取图片失败");
				}
				break;
			case 4://昵称更改
				// The nickname screen returns the new name in the nickname extra; an empty name
				// leaves the shown one unchanged.
				String nick = data.getStringExtra("nickname");
				if(!TextUtils.isEmpty(nick)) {
					usernameText.setText(nick);
				}
				break;
			}
		}
	}
	
	final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // resolveActivity guards against devices with no matching app, where
        // startActivityForResult would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null){
            startActivityForResult(intent, 2);
        }
        else { 
        	showToast("无法打开图库");
        }
    }
	
	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo here; case 1 of onActivityResult reads this same file when
		// the result has no URI.
		File photo = new File(getPhotoDir(), "avatar_picture.jpg");
		if (photo != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		}
		if (intent.resolveActivity(getPackageManager()) != null){
			startActivityForResult(intent, 1);
		}
		else {
			showToast("无法打开相机应用");
		}
	}
	
	private void cropImage(Uri uri, Uri outputUri, int outputX, int outputY, int requestCode) {
		// Uses the camera app's crop action; with return-data false the cropper writes to
		// outputUri instead of returning a bitmap in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("deprecation")
	private File getPhotoDir() {
		File file = null;
		// Returns null when external storage is not mounted; otherwise it returns the public DCIM
		// folder on API 8 and later.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (Build.VERSION.SDK_INT >= 8) {
				file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			} else {
				// Below API 8 a fixed path under the storage root is used and created if absent.
				file = new File(Environment.getExternalStorageDirectory() + "/data/com.caiyi.lottery/");
				if (!file.exists()) {
					file.mkdirs();
				}
			}
		}
		return file;
	}
	
	final void uploadAvatar() {
		if (!AppUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
			return;
		}
		// While an upload is running, repeat calls return before the loading dialog is shown
		// again.
		if(null != uploadTask && uploadTask.isRunning()) {
			return;
		}
		// The upload endpoint is the configured domain followed by /user/uploadIcon.go.
		String url = AppConfig.getInstance(this).getDomain() + "/user/uploadIcon.go";
		String fileName = new File(getPhotoDir(), "avatar.jpg").getAbsolutePath();
		uploadTask = new FileUploadRequest(this, handler, url, fileName);
		uploadTask.start();
		
		if (progressDialog == null) {
			progressDialog = AppUtils.showLoadingDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	final void showUploadError(String showMessage) {
		// The dialog is built once, so its message keeps the text from the first failure; later
		// calls only show it again.
		if(retryDialog == null) {
			retryDialog = new PopDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("头像上传失败:"+showMessage)
					.setPositiveButton("重新上传",new ProfileLogoutClickListener(this))
					.setNegativeButton("取消", new ProfileDismissClickListener(this))
					.create();
		}
		retryDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			this.finish();
			break;
		case R.id.avatarlayout:
			showPickDialog();
			break;
		case R.id.nicknamelayout:
			Intent nicknameIntent = new Intent();
			nicknameIntent.setClass(this, ChangeNickNameActivity.class);
			// Request code 4 routes the returned nickname to onActivityResult.
			this.startActivityForResult(nicknameIntent, 4);
			break;
		case R.id.changepasswordlayout:
			Intent pwdIntent = new Intent();
			pwdIntent.setClass(this, ChangePasswordActivity.class);
			startActivity(pwdIntent);
			break;
		}
	}
	private void showPickDialog() {
		if (pickDialog == null) {
			// A bottom-anchored, full-width dialog in the takepicturedialog style; touching
			// outside closes it.
			pickDialog = new Dialog(this, R.style.takepicturedialog);
			pickDialog.getWindow().setGravity(Gravity.BOTTOM);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pick_picture, null);
			pickDialog.setContentView(dialogView);
			pickDialog.getWindow().setLayout(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			pickDialog.setCanceledOnTouchOutside(true);
			
			TextView takePicture = (TextView) dialogView.findViewById(R.id.takepicture);
			TextView selectPicture = (TextView) dialogView.findViewById(R.id.selectpicture);
			TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
			takePicture.setOnClickListener(new ProfileNavClickListener(this));
			selectPicture.setOnClickListener(new ProfileDismissFinishListener(this));
			cancel.setOnClickListener(new ProfileDismissOnlyListener(this));
			
		}
		pickDialog.show();
	}
}
