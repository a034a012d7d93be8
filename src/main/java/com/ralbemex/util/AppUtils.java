/*
 * Static helpers for the app's screens and services: reading manifest metadata and package
 * versions, checking connectivity, building an HTTP client, reading and gzip-decoding response
 * streams, validating input, showing loading dialogs and dial/SMS/browser intents, opening a share
 * panel, loading images, parsing map coordinates and decoding, rotating, cropping and saving
 * bitmaps. The image methods share two pieces of process-wide state: the options cache below and
 * the network-download switch on the ImageLoader singleton, which stays as the last call left it.
 * decodeScaledBitmap calls calculateInSampleSize, then getExifRotation, then rotateBitmap.
 */
package com.ralbemex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.cipher.codec.util.StringEncryptor;
import com.ralbemex.common.crypto.Md5Utils;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.database.CollectDao;
import com.ralbemex.device.info.DeviceInfo;
import com.ralbemex.network.SslHttpClient;
import com.ralbemex.network.StoreListTask;
import com.ralbemex.ui.SaleLoadingDrawable;
import com.huishuakapa19.credit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.params.HttpConnectionParams;

public final class AppUtils {
	/**
	 * Display options keyed by the drawable ID used for loading, failure and empty URLs;
	 * getDisplayOptions fills it lazily and entries are never removed.
	 */
	private static HashMap<Integer, DisplayImageOptions> optionsCache = new HashMap<Integer, DisplayImageOptions>();

	public static int getMetaDataInt(Context ctx, String name) {
		// 1000 is returned only when ctx or name is null, the package lookup fails, or the
		// application has no metadata bundle.
		int result = 1000;
		if (ctx == null || name == null)
			return result;
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = appInfo != null ? appInfo.metaData : null;
			if (metaData != null) {
				// Bundle.getInt returns 0 when the key is absent or not an int, so a bundle
				// without this key gives 0, not 1000.
				result = metaData.getInt(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Utility", e.toString());
		}
		return result;
	}

	public static String getWxAppId(Context context) {
		String wxAppId = getMetaDataString(context, "WX_SHARE_KEY");
		// Both a missing key and an empty value fall back to the built-in ID, so callers never get
		// null here.
		if (TextUtils.isEmpty(wxAppId)) {
			wxAppId = "YOUR_WX_LOGIN_APP_ID";
		}
		return wxAppId;
	}

	public static String getWxAppSecret(Context context) {
		// Unlike getWxAppId there is no fallback, so null comes back when the key is absent.
		return getMetaDataString(context, "WX_APP_SECRET");
	}

	public static String getMetaDataString(Context ctx, String name) {
		String result = null;
		if (ctx == null || name == null)
			return result;
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = appInfo != null ? appInfo.metaData : null;
			if (metaData != null) {
				// Bundle.getString returns null for a missing key or a non-string value.
				result = metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Utility", e.toString());
		}

		return result;
	}

	public static SslHttpClient createHttpClient(Context con) throws IOException {
		SslHttpClient client = null;
		// A null context gives null, so callers must check the result before use.
		if (con == null) {
			return client;
		}

		client = new SslHttpClient(con.getApplicationContext());
		// Both timeouts are in milliseconds: 30 seconds to connect and 30 seconds between reads.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		return client;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			// Returns true only if there is an active network and it reports itself available; any
			// exception from the lookup counts as offline.
			if (networkinfo == null || !networkinfo.isAvailable()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static String readStreamToString(InputStream is) {
		String result = null;
		byte[] bytes = readStreamToBytes(is);
		if (bytes != null) {
			// Bytes are decoded with the platform default charset, not with any charset the stream
			// may declare.
			result = new String(bytes);
		}
		return result;
	}

	public static byte[] readStreamToBytes(InputStream is) {
		// A null stream gives null, while an empty stream gives a zero-length array.
		byte[] bytes = null;
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while (true) {
				try {
					// An IOException is logged and ends the read with no result.
					len = is.read(buffer, 0, buffer.length);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				if (len == -1)
					break;
				// Only the len bytes actually read are copied, so a short final read adds no stale
				// buffer content.
				baos.write(buffer, 0, len);
			}
			// The input stream is not closed here and stays owned by the caller.
			bytes = baos.toByteArray();
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	public static String md5(String s, boolean upperCase) {
		// The string's platform-default-charset bytes and the flag are passed to Md5Utils.md5; a
		// null s throws NullPointerException.
		if (upperCase) {
			return Md5Utils.md5(s.getBytes(), true);
		} else {
			return Md5Utils.md5(s.getBytes(), false);
		}
	}

	public static boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		// Null or empty input is rejected first; matches() requires the whole string to fit the
		// pattern, not just a substring.
		Matcher matcher = Constants.PHONE_PATTERN.matcher(phone);
		return matcher.matches();
	}

	public static boolean isValidNickname(String nickname) {
		if (TextUtils.isEmpty(nickname)) {
			return false;
		}
		Matcher matcher = Constants.NICKNAME_PATTERN.matcher(nickname);
		return matcher.matches();
	}

	public static boolean isValidIdCard(String idCard) {
		if (TextUtils.isEmpty(idCard)) {
			return false;
		}
		Matcher matcher = Constants.ID_CARD_PATTERN.matcher(idCard);
		return matcher.matches();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context ctx) {
		// -1 marks a failed package lookup, since any real version code is never negative.
		int versionCode = -1;
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context ctx) {
		// An empty string marks a failed package lookup.
		String verName = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			verName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	public static ProgressDialog showLoadingDialog(Context ctx) {
		return createLoadingDialog(ctx, null);
	}

	public static ProgressDialog createLoadingDialog(Context ctx,String msg){
        // The dialog is built from ctx, which must be able to host a window, such as an Activity.
        ProgressDialog dialog = new ProgressDialog(ctx,R.style.loadingDialog);
        try {
			// show() runs before setContentView because ProgressDialog builds its own layout when
			// first shown; setting the layout afterwards replaces it.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			// 窗口已失效时忽略
		}
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.progress_dialog_content);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_txt);
        // With null or empty msg, as showLoadingDialog passes, the text view is hidden and only
        // the animated drawable shows.
        textView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        textView.setText(msg);
        // The drawable receives the text view so it can work with the message shown under it.
        dialog.setIndeterminateDrawable(new SaleLoadingDrawable(textView));
		return dialog;
	}

	public static void callPhone(Context context, String num) {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ num));
			// NEW_TASK lets this start from a non-Activity context; other exceptions are swallowed
			// with no feedback.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(context, "抱歉，未找到打电话的应用", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	public static void sendSms(Context context, String num, String msg) {
		try {
			Uri uri = Uri.parse("smsto:" + num);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			// sms_body pre-fills the message text in the SMS app chosen for the smsto: URI.
			it.putExtra("sms_body", msg);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(context, "抱歉，未找到短信应用", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	public static InputStream getDecodedContent(HttpEntity entity)
			throws IOException {
		InputStream result = null;
		Header head = entity.getContentEncoding();
		if (head != null) {
			// The check is case-insensitive and by substring, so a header such as "x-gzip" is also
			// unzipped; any other encoding returns the raw content.
			String ceheader = head.getValue().toLowerCase();
			if (ceheader.indexOf("gzip") != -1) {
				result = new GZIPInputStream(entity.getContent());
			}
		}
		if (result == null) {
			result = entity.getContent();
		}
		return result;
	}

	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			// When there is no active network, getActiveNetworkInfo returns null, the call on it
			// throws, and the catch turns that into false.
			return manager != null
					&& manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			return false;
		}
	}

	public static String formatCurrentTime(Context context, String format) {
		// The pattern is read by SimpleDateFormat in the default locale and time zone; an invalid
		// pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	public static int dp2px(Context ctx, float dp) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel: density 2.0 and 10.3 dp give
		// 20.6 + 0.5 = 21.1, so 21.
		return (int) (dm.density * dp + 0.5f);
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reads the MAC from the current Wi-Fi connection info; context must be non-null.
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getEncodedDeviceId(Context context) {
		// Joins IMEI and MAC with a comma, as "imei,mac", before handing the string to
		// StringEncryptor; unlike getImei there is no fallback for an empty IMEI.
		String deviceId = DeviceInfo.getImei(context) + ","
				+ getMacAddress(context);
		return StringEncryptor.encrypt(deviceId);
	}

	public static String getImei(Context context) {
		String imei = DeviceInfo.getImei(context);
		// Null or empty IMEI becomes "NOIMEI", so the result is never empty.
		if (TextUtils.isEmpty(imei)) {
			imei = "NOIMEI";
		}
		return imei;
	}

	public static void openUrl(Context ctx, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only a missing handler app is reported, with a toast; a null url or other failure
			// propagates to the caller.
			ctx.startActivity(it);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(
					ctx,
					ctx.getResources().getString(
							R.string.no_activity_found_download),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void shareContent(Context context, String content, String url) {
		String uriStr = "com.umeng.share";
		// The controller is fetched by a fixed key, so every call configures the same shared
		// service before opening the panel.
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService(uriStr);
		mController.setShareContent(content);
		UMImage umImage = new UMImage(context, R.drawable.share_logo);
		mController.setShareMedia(umImage);
		mController.setAppWebSite(url);
		// 设置微信好友分享内容
		String appId = "YOUR_WX_SHARE_APP_ID";
		String secret = "YOUR_WX_SHARE_APP_SECRET";
		// Friends and moments sharing need separate handlers with the same credentials; the second
		// one is switched to the moments target by setToCircle.
		UMWXHandler wxHandler = new UMWXHandler(context, appId, secret);
		wxHandler.addToSocialSDK();

		wxHandler.setTargetUrl(url);
		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, secret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		wxCircleHandler.setTitle(content);
		wxCircleHandler.setTargetUrl(url);

		String clientId = "YOUR_QQ_APP_ID";
		String key = "YOUR_QQ_APP_KEY";
		// The casts to Activity here and in openShare require context to be an Activity; any other
		// context throws ClassCastException.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,
				clientId, key);
		qqSsoHandler.setTargetUrl(url);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qzoneHandler = new QZoneSsoHandler((Activity) context,
				clientId, key);
		qzoneHandler.addToSocialSDK();
		qzoneHandler.setTargetUrl(url);

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		// openShare comes last so every handler above is already added to the SDK when the panel
		// lists platforms.
		mController.openShare((Activity) context, false);
	}

	public static String getAbsoluteUrl(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			path = "";
		} else if (!path.startsWith("http")) {
			AppConfig config = AppConfig.getInstance(context);
			String domain = config.getDomain();
			path = domain + path;
		}
		return path;
	}

	public static void displayImage(ImageView view, String url,
			int errorResId, DisplayImageOptions options) {
		// An empty URL shows the error drawable at once and skips the loader.
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(errorResId);
			return;
		}
		if (options == null) {
			options = getDisplayOptions(errorResId);
		}
		String absoluteUrl = getAbsoluteUrl(view.getContext(), url);
		// The view's tag is set to the resolved URL that is being loaded into it.
		view.setTag(absoluteUrl);
		ImageLoader.getInstance().displayImage(absoluteUrl, view,
				options);
	}

	public static void displayImageWithNetworkCheck(Context ctx,
			ImageView imageView, String url, int errorResId,
			DisplayImageOptions options) {
		// On Wi-Fi, or when image loading is enabled, network downloads are allowed; otherwise
		// they are denied.
		boolean imageLoadEnabled = AppConfig.getInstance(ctx)
				.isImageLoadEnabled();
		// This switch lives on the ImageLoader singleton, so it also governs every later load
		// until another call changes it.
		if (isWifiConnected(ctx) || imageLoadEnabled) {
			ImageLoader.getInstance().denyNetworkDownloads(false);
		} else {
			ImageLoader.getInstance().denyNetworkDownloads(true);
		}
		displayImage(imageView, url, errorResId, options);
	}

	public static void displayImageNoCache(ImageView imageView, String url,
			int errorResId, DisplayImageOptions options) {
		// Re-allows network downloads for all later loads, whatever the Wi-Fi state or setting;
		// caching still follows the options used.
		ImageLoader.getInstance().denyNetworkDownloads(false);
		displayImage(imageView, url, errorResId, options);
	}

	private static DisplayImageOptions getDisplayOptions(int errorResId) {
		DisplayImageOptions options = optionsCache.get(errorResId);
		if (options == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// One drawable serves as loading, failure and empty placeholder; images are cached in
			// memory and on disk, and RGB_565 uses 2 bytes per pixel with no alpha.
			options = builder.showImageOnLoading(errorResId).showImageOnFail(errorResId)
					.showImageForEmptyUri(errorResId).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			optionsCache.put(errorResId, options);
		}
		return options;
	}

	public static int getClusterIconRes(LoanProduct item) {
		// Maps the parent category ID to a cluster icon; null or any unlisted ID gives the default
		// icon.
		String categoryId = item.getParentCategoryId();
		if ("CHNFOOD".equals(categoryId)) {
			return R.drawable.chn_food;
		} else if ("CHNMOVIE".equals(categoryId)) {
			return R.drawable.chn_movie;
		} else if ("CHNAMUSE".equals(categoryId)) {
			return R.drawable.chn_amuse;
		} else if ("CHNBUY".equals(categoryId)) {
			return R.drawable.chn_buy;
		} else if ("CHNLADY".equals(categoryId)) {
			return R.drawable.chn_lady;
		} else if ("CHNCAR".equals(categoryId)) {
			return R.drawable.chn_car;
		} else if ("CHNHOTEL".equals(categoryId)) {
			return R.drawable.chn_hotel;
		} else if ("CHNLEFE".equals(categoryId)) {
			return R.drawable.chn_life;
		} else if ("CHNLAIR".equals(categoryId)) {
			return R.drawable.chn_air;
		} else {
			return R.drawable.defaultcluster;
		}
	}

	public static LatLng parseLatLng(String latLng) {
		LatLng result = null;
		if (!TextUtils.isEmpty(latLng)) {
			try {
				// Expects "lat,lng": "39.9,116.4" gives LatLng(39.9, 116.4); extra parts are
				// ignored.
				String[] ary = latLng.split(",");
				// Values go through Float, so they keep only float precision; a missing second
				// part or a non-number is caught and yields null.
				result = new LatLng(Float.valueOf(ary[0]), Float.valueOf(ary[1]));
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		// Converts between the two map libraries' coordinate types; null passes through as null.
		return latLng == null ? null : new LatLonPoint(latLng.latitude,
				latLng.longitude);
	}

	public static void requestStoreBankInfo(Context ctx, Handler handler) {
		// Nothing is sent and the handler gets nothing when offline or not logged in.
		if (isNetworkAvailable(ctx)
				&& AppConfig.getInstance(ctx).isLogin()) {
			String url = AppConfig.getInstance(ctx).getDataMergeUrl();
			String bankId = AppConfig.getInstance(ctx).getBankIds();
			String storeId = CollectDao.getInstance(ctx)
					.getStoreIdString();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("storeId", storeId);
			params.put("bankId", bankId);
			// The task receives the handler and is started directly from here.
			StoreListTask storeBankTask = new StoreListTask(ctx, handler,
					url, params);
			storeBankTask.start();
		}
	}

	public static String formatDistance(String dis) {
		try {
			// Input is a distance in meters as text; a non-number, including null, is caught and
			// gives "".
			float distance = Float.valueOf(dis);
			if (distance < 0) {
				return "";
			}
			// "50" gives "<100m", "250.7" gives "250m", "1234.5" gives "1.2km", and 1000 exactly
			// gives "1.0km".
			if (distance < 100) {
				return "<100m";
			} else if (distance < 1000) {
				int d = (int) distance;
				return d + "m";
			} else {
				DecimalFormat df = new DecimalFormat("#.0");
				return df.format(distance / 1000.0f) + "km";
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;  
        // Images already within the target keep 1; for a 4000x3000 source and a 1000x1000 target,
        // widthRatio is 4, heightRatio is 3, and the result is 3.
        if (height > reqHeight || width > reqWidth) {  
            // 计算出实际宽高和目标宽高的比率  
            final int widthRatio = Math.round((float) width / reqWidth);  
            // Math.round can give 1 for small overshoots: 1400 over 1000 rounds 1.4 down to 1, so
            // no subsampling.
            final int heightRatio = Math.round((float) height / reqHeight);  
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高  
            // 一定都会大于等于目标的宽和高。  
            inSampleSize = widthRatio > heightRatio ? heightRatio : widthRatio;  
        }  
        return inSampleSize;  
    }
	
	public static Bitmap decodeScaledBitmap(String path,int maxWidth,int maxHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight, with no pixel memory, so the sample
		// size can be computed before the full decode.
		options.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(path, options);
        
		//图片本身的宽高、需要输出的目标宽高
		int scaleSize = AppUtils.calculateInSampleSize(options, maxWidth, maxHeight);
		Log.i("Utility","图片的压缩比例为" + scaleSize);
		// The decoder may round this down to a power of two, so the decoded size can be larger
		// than the ratio suggests.
		options.inSampleSize = scaleSize;
		options.inJustDecodeBounds = false;
		// Returns null if the file cannot be decoded.
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm == null) {
			return null;
		}
		
		// Rotation comes last so the EXIF orientation is applied to the already-reduced bitmap.
		int rotation = AppUtils.getExifRotation(path);
		bm = AppUtils.rotateBitmap(bm, rotation);
		return bm;
	}
	
	public static boolean saveBitmap(Bitmap bm,String path){
		boolean result = false;
		if (bm == null) {
			return result;
		}
		File f = new File(path);
		// An existing file is deleted first, and the delete result is only logged.
		if(f.exists()){
			Log.i("Utility","file.delete()=" + f.delete());
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// JPEG at quality 30 trades image detail for a small file.
			bm.compress(Bitmap.CompressFormat.JPEG, 30, out);
			out.flush();
			out.close();
			Log.i("Utility","已经保存处理后的图片");
			// true is set only after compress, flush and close all return without an exception.
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static int getExifRotation(String filePath) {
		int rotation = 0;
        try {
        	ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; normal, mirrored and transposed values
            // all stay 0, as does a file EXIF cannot read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                	rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                	rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                	rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
	}
	
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With degree 0 the matrix is the identity, and createBitmap may return the source itself.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != null) {
            // The source is recycled only when a new bitmap was made, so callers must use the
            // returned bitmap and drop the one they passed in.
            if (bitmap != rotated) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }
	
	public static Bitmap loadSquareBitmap(String imgFile){
		Bitmap bmp = BitmapFactory.decodeFile(imgFile);
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Square images are returned unchanged, with no copy.
		if(w == h){
			return bmp;
		}
		// 以较短边为边长，从中间截取正方形
		int startX = 0;
		int startY = 0;
		int bitmapWidth = w;
		int bitmapHeight = h;
		if(h > w){
			// For 300x500, startY is (500-300)/2 = 100 and the crop is the 300x300 square from y
			// 100 to 400.
			startY = (h-w)/2;
			bitmapHeight = w;
		}else{
			startX = (w-h)/2;
			bitmapWidth = h;
		}
		Bitmap retBmp = Bitmap.createBitmap(bmp, startX, startY, bitmapWidth, bitmapHeight);
		if(retBmp == null){
			retBmp = bmp;
		}else{
			// Once a crop exists the full decoded bitmap is recycled, so only the returned bitmap
			// is valid.
			bmp.recycle();
		}
		return retBmp;
	}
	
	public static float calculateScale(int width,int height,int maxWidth,int maxHeight){
		float scale = 1;
		if(width > maxWidth || height > maxHeight){
			float widthScale = maxWidth * 1.0f / width;
			float heightScale = maxHeight * 1.0f / height;
			// The smaller factor fits both sides: 2000x1000 into 1000x1000 gives 0.5 and 1.0, so
			// 0.5; a size already within both limits gives 1, so the result never enlarges.
			scale = widthScale < heightScale ? widthScale : heightScale;
		}
		return scale;
	}
}
