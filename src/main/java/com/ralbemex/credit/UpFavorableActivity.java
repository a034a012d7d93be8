/*
 * Form for submitting a shop offer: shop name, address, offer text, a bank choice and an optional
 * photo. The photo comes from the camera (request 1) or the gallery (request 2), chosen in a
 * bottom dialog. Both paths scale the image, save it to photoPath, show it and record it in
 * selectedPhotoPath. The bank is picked in MyCreditActivity (request 2001), which returns a name,
 * an id and an id list. Submitting needs a shop name or a photo; it builds a field map, starts a
 * PictureUploadRequest and closes the screen at once.
 */
package com.ralbemex.credit;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.network.PictureUploadRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpFavorableActivity extends BaseActivity implements View.OnClickListener {
	private TextView headerTitle;
	private ImageView photoView;
	private LinearLayout addPhotoLayout, bankSelector;
	private EditText shopNameInput, shopAddressInput, favorableInput;
	private Button submitButton;
	private TextView bankText, bankHintText;
	/**
	 * Copied from the views in submitForm just before upload; they start as empty strings.
	 */
	private String shopName = "", shopAddress = "", favorableInfo = "",
			bankNameValue = "", bankIdValue = "";
	private PictureUploadRequest uploadRequest;
	private Map<String, String> formData;
	/**
	 * Id list returned by the bank picker, passed back to it on the next open; null until the
	 * picker has returned once.
	 */
	private ArrayList<String> bankIds = null;
	/**
	 * Scaled copy of the chosen photo; the path is built at construction through getPhotoDir. When
	 * that returns null, File(File, String) treats the file name alone as the path.
	 */
	private final String photoPath = new File(getPhotoDir(), "upFavorable.jpg")
			.getAbsolutePath();
	/**
	 * Stays empty until a scaled photo has been saved; canSubmit and submitForm treat an empty
	 * value as no photo.
	 */
	private String selectedPhotoPath = "";
	private Handler handler = new UpFavorableHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_favorable);
		initViews();
	}

	public void initViews() {
		headerTitle = (TextView) findViewById(R.id.header_title);
		addPhotoLayout = (LinearLayout) findViewById(R.id.upload_favorable_addphoto);
		photoView = (ImageView) findViewById(R.id.upload_photo1);
		shopNameInput = (EditText) findViewById(R.id.upload_favorable_shopname);
		shopAddressInput = (EditText) findViewById(R.id.upload_favorable_shopaddress);
		favorableInput = (EditText) findViewById(R.id.upload_favorable_favorableinfo);
		bankText = (TextView) findViewById(R.id.upload_favorable_bank);
		bankHintText = (TextView) findViewById(R.id.upload_favorable_bank_hint);
		bankSelector = (LinearLayout) findViewById(R.id.upload_favorable_bank_selector);
		submitButton = (Button) findViewById(R.id.upload_favorable_btn_submit);
		headerTitle.setText(getResources().getString(
				R.string.upload_favorable_title));
		findViewById(R.id.header_back).setOnClickListener(this);
		addPhotoLayout.setOnClickListener(this);
		bankSelector.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.upload_photo1:
			showPickDialog();
			break;
		case R.id.upload_favorable_bank_selector:
			Intent intent = new Intent(this, MyCreditActivity.class);
			intent.putExtra("requestType", 2001);
			intent.putStringArrayListExtra("bankIdList", bankIds);
			startActivityForResult(intent, 2001);
			break;
		case R.id.upload_favorable_btn_submit:
			if (!this.canSubmit()) {
				// 检查未填写的内容，提示填写
				showToast("请填写商户名称或添加图片");
				break;
			}
			// The upload starts before finish(), and its result is delivered to the handler.
			submitForm();
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The camera writes to the file named by EXTRA_OUTPUT in takePhoto, so the image is read
		// from that file, not from the returned intent; this branch runs only when the result
		// intent is null.
		case 1:
			// 照相
			if (data == null) {
				// 读取图片信息判断是否有图片
				File takePhotoFile = new File(getPhotoDir(),
						"upFavorable_picture.jpg");
				if (!takePhotoFile.exists()) {
					showToast("获取图片失败");
				} else {
					Bitmap bitmap = AppUtils.decodeScaledBitmap(
							takePhotoFile.getAbsolutePath(), 380, 380);
					// Preview and selectedPhotoPath change only when the save succeeds; on failure
					// the earlier photo stays selected.
					boolean isSuccess = AppUtils.saveBitmap(bitmap, photoPath);
					if (isSuccess) {
						photoView.setImageBitmap(AppUtils
								.loadSquareBitmap(photoPath));
						selectedPhotoPath = photoPath;
					}
				}
			}
			break;
		case 2:
			// 从图库选取
			Uri photoUri = null;
			if (data != null) {
				photoUri = data.getData();
			}
			if (photoUri != null) {
				// Resolves the picked content Uri to a file path through the DATA column, then
				// follows the same scale, save and preview steps as the camera branch.
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(photoUri,
						projection, null, null, null);
				int dataColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String pickPhotoPath = cursor
						.getString(dataColumn);
				cursor.close();
				Bitmap bitmap = AppUtils.decodeScaledBitmap(pickPhotoPath, 380,
						380);
				boolean isSuccess = AppUtils.saveBitmap(bitmap, photoPath);
				if (isSuccess) {
					photoView.setImageBitmap(AppUtils.loadSquareBitmap(photoPath));
					selectedPhotoPath = photoPath;
				}
			}
			break;
		// Shows the camera file at full size without scaling or saving it, and leaves
		// selectedPhotoPath unchanged.
		case 3:
			// 读取图片信息判断是否有图片
			File photoFile = new File(getPhotoDir(), "upFavorable_picture.jpg");
			if (!photoFile.exists()) {
				showToast("获取图片失败");
			} else {
				Bitmap photoBitmap = BitmapFactory.decodeFile(photoFile
						.getAbsolutePath());
				photoView.setImageBitmap(photoBitmap);
			}
			break;
		case 2001:
			// An empty bankName shows the hint with the placeholder text; otherwise the hint is
			// hidden and its text holds the bank id, which submitForm reads back.
			if (resultCode == RESULT_OK && data != null) {
				if ("".equals(data.getCharSequenceExtra("bankName"))) {
					bankHintText.setVisibility(View.VISIBLE);
					bankHintText.setText(getResources().getString(
							R.string.upload_favorable_bankselect));
				} else {
					bankHintText.setVisibility(View.GONE);
					bankHintText.setText(data.getCharSequenceExtra("bankId"));
				}
				bankIds = data.getStringArrayListExtra("bankIdList");
				bankText.setText(data.getCharSequenceExtra("bankName"));
			}
			break;
		default:
			break;
		}
	}

	public void submitForm() {
		shopName = shopNameInput.getText().toString();
		shopAddress = shopAddressInput.getText().toString();
		favorableInfo = favorableInput.getText().toString();
		bankNameValue = bankText.getText().toString();
		// If the hint text equals the placeholder string, no bank was chosen and the id is "";
		// otherwise the id is the bankId text stored in the hidden hint in onActivityResult.
		bankIdValue = getResources()
				.getString(R.string.upload_favorable_bankselect).equals(
						bankHintText.getText().toString()) ? "" : bankHintText
				.getText().toString();
		formData = new HashMap<String, String>();
		// Prefixing with "" turns each value into a String; a null city code would be sent as the
		// text "null".
		formData.put("name", "" + shopName);
		formData.put("address", "" + shopAddress);
		formData.put("bankId", "" + bankIdValue);
		formData.put("title", "" + favorableInfo);
		formData.put("picturePath", "" + selectedPhotoPath);
		formData.put("cityId", "" + AppConfig.getInstance(this).getCityCode());
		// Repeats the canSubmit rule on the copied values: when both the name and the photo path
		// are empty, nothing is uploaded.
		if ("".equals(formData.get("name")) && "".equals(formData.get("picturePath"))) {
			return;
		} else {
			startUpload(formData);
		}
	}

	/**
	 * 检查可提交的
	 */
	public boolean canSubmit() {
		// Either a non-empty shop name or a saved photo is enough; address, offer text and bank
		// are optional. The name is not trimmed, so spaces alone count.
		return !"".equals(shopNameInput.getText().toString())
				|| !"".equals(selectedPhotoPath);
	}

	private void startUpload(Map<String, String> formData) {
		// A submit made while an upload is still running starts no second request.
		if (uploadRequest == null || !uploadRequest.isRunning()) {
			String url = AppConfig.getInstance(this).getSubmitCheapUrl();
			uploadRequest = new PictureUploadRequest(this, handler, url,
					formData);
			uploadRequest.start();
		}
	}

	/**
	 * Created on the first showPickDialog call and reused after that.
	 */
	Dialog pickDialog;

	private void showPickDialog() {
		if (pickDialog == null) {
			pickDialog = new Dialog(this, R.style.takepicturedialog);
			// Anchored at the bottom and stretched to full width by the setLayout call below.
			pickDialog.getWindow().setGravity(Gravity.BOTTOM);
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_pick_picture, null);
			pickDialog.setContentView(dialogView);
			pickDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			pickDialog.setCanceledOnTouchOutside(true);
			TextView takePictureBtn = (TextView) dialogView
					.findViewById(R.id.takepicture);
			TextView pickPictureBtn = (TextView) dialogView
					.findViewById(R.id.selectpicture);
			TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel);
			// 打开相机拍照
			takePictureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 关闭弹窗
					pickDialog.dismiss();
					// 打开相机拍照
					takePhoto();
				}
			});
			// 从图库选择照片
			pickPictureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 关闭弹窗
					pickDialog.dismiss();
					// 从图库选择照片
					pickFromGallery();
				}
			});
			// 取消选择图片
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 关闭弹窗
					pickDialog.dismiss();
				}
			});
		}
		pickDialog.show();
	}

	/***
	 * 从相机中获取图片.
	 */
	final void takePhoto() {
		// 启动相机拍照
		Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The same file name is read back in onActivityResult for request codes 1 and 3.
		File photoFile = new File(getPhotoDir(), "upFavorable_picture.jpg");
		if (photoFile != null) {
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
		}
		// resolveActivity returns null when no installed app handles the capture intent; a toast
		// is shown instead.
		if (takeIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(takeIntent, 1);
		} else {
			showToast("无法打开相机应用");
		}
	}

	/**
	 * 从图库中选择图片
	 */
	final void pickFromGallery() {
		// The gallery result arrives in onActivityResult with request code 2.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("image/*");

		if (pickIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(pickIntent, 2);
		} else {
			showToast("无法打开图库");
		}
	}

	/**
	 * Returns the public DCIM directory when external storage is mounted, and null otherwise. On
	 * SDK versions below 8 it uses a fixed folder under external storage and creates it if it is
	 * missing. It is static because the photoPath field initializer calls it.
	 */
	public static File getPhotoDir() {
		File rootDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			if (Build.VERSION.SDK_INT >= 8) {
				rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			} else {
				rootDir = new File(Environment.getExternalStorageDirectory() + "/data/com.example.app/");
				if (!rootDir.exists()) {
					rootDir.mkdirs();
				}
			}
		}
		return rootDir;
	}
}
