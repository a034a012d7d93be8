/*
 * Sends form-encoded POST requests that carry shared app parameters, and reads XML replies whose
 * first element decides the outcome. The constructor fills commonParams from AppConfig.
 * createRequestEntity joins them with the non-empty extra parameters. onStreamReceived checks the
 * first start tag's code and desc through checkResponseCode, then hands the parser to parseBody,
 * which subclasses override. Results and failures reach the caller as Handler messages: what
 * 1048576 with a text for errors, and what 10000 for the login-related cases.
 */
package com.ralbemex.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BaseRequest extends HttpTask {
	
	private SharedPreferences prefs;
	protected AppConfig config;
	/**
	 * getCommonParams returns this list as is, so pairs that createRequestEntity or a subclass
	 * adds through it end up in this field.
	 */
	ArrayList<NameValuePair> commonParams = new ArrayList<NameValuePair>();
	/**
	 * Holds a copy of the map given to the second constructor; createRequestEntity skips entries
	 * whose value is null or empty.
	 */
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	private boolean useCommonParams = true;

	public BaseRequest(Context context, Handler handler, String url) {
		super(context, handler, "POST", url);
		config = AppConfig.getInstance(context);
		prefs = context.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
		// The pairs are built once, here, so a token or app id saved to AppConfig later, for
		// example by a coupon reply, is not among this request's parameters.
		buildCommonParams();
	}

	public BaseRequest(Context context, Handler handler, String url,
			HashMap<String, String> extraParams) {
		// this(...) builds the common parameters first; the map is then copied, so later changes
		// to the caller's map do not reach the request.
		this(context, handler, url);
		this.extraParams.clear();
		this.extraParams.putAll(extraParams);
	}

	private void buildCommonParams() {
		//版本号和source标识加在参数内
		String version = AppUtils.getVersionCode(getContext()) + "";
		String source = config.getSource();
		String token = config.getAtlToken();
		String appId = config.getAtlAppId();
		
		commonParams.add(new BasicNameValuePair("appVersion", version));
		commonParams.add(new BasicNameValuePair("source", source));
		if (!TextUtils.isEmpty(token)) {
			commonParams.add(new BasicNameValuePair("accessToken", token));
		}
		if (!TextUtils.isEmpty(appId)) {
			commonParams.add(new BasicNameValuePair("appId", appId));
		}
		commonParams.add(new BasicNameValuePair("mtype", "1"));
	}
	
	public ArrayList<NameValuePair> getCommonParams() {
		return commonParams;
	}
	
	@Override
	protected void onError(String errMsg, Exception e) {
		if (!isCancelled()) {
			Message msg = Message.obtain();
			// Only the exact text ConnectTimeoutException gets the timeout string; any other
			// errMsg, null included, is appended to the generic text, e.g. "...,errMsg:null".
			if (!TextUtils.isEmpty(errMsg) && "ConnectTimeoutException".equals(errMsg)) {
				msg.obj = getContext().getString(R.string.access_time_out);
			} else {
				msg.obj = getContext().getString(R.string.friendly_error_toast) + ",errMsg:" + errMsg;
			}
			msg.what = 1048576;
			getHandler().sendMessage(msg);
		}
	}

	@Override
	protected void onStatusError(int statusCode) {
		if (!isCancelled()) {
			Message msg = Message.obtain();
			msg.what = 1048576;
			msg.obj = getContext().getString(R.string.friendly_error_toast) +",errorcode:" + statusCode;
			getHandler().sendMessage(msg);
		}
	}

	@Override
	protected HttpEntity createRequestEntity()
			throws UnsupportedEncodingException {
		List<NameValuePair> params = null;
		
		// Example: with useCommonParams off and extras {a="x", b=""}, the body is a=x; with common
		// parameters on, the extras are appended after appVersion, source and the rest.
		if (useCommonParams) {
			params = getCommonParams();
		} else {
			params = new ArrayList<NameValuePair>();
		}
		//扩展参数，空值不加入
		if (!extraParams.isEmpty()) {
			Iterator<Entry<String, String>> iter = extraParams.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				if (!TextUtils.isEmpty(val)) {
					params.add(new BasicNameValuePair(key, val));
				}
			}
		}
		
		// The common list holds at least three pairs, so null comes back only when common
		// parameters are off and no extra value is non-empty.
		if (params.size() > 0) {
			return new UrlEncodedFormEntity(params, HTTP.UTF_8);
		}
		
		return null;
	}

	protected String getExtraParam(String key) {
		return extraParams.get(key);
	}

	public void setUseCommonParams(boolean useCommonParams) {
		this.useCommonParams = useCommonParams;
	}

	@Override
	protected void onStreamReceived(InputStream inputStream)
			throws XmlPullParserException, IOException {
		XmlPullParser parser = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		parser = factory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				//只处理第一个开始标签
				String name = parser.getName();
				// Only the first start tag is examined, and the method returns after it, leaving
				// the parser on that tag for parseBody; a root other than Resp goes to parseBody
				// with null code and desc.
				if (name.equals("Resp")) {
					String code = parser.getAttributeValue(null, "code");
					String desc = parser.getAttributeValue(null, "desc");
					// A code passes when it is empty or "1", or when it is a number outside the
					// 9001–9007 and 9009 list; e.g. "0" passes, while "9003" and "abc" fail.
					if (TextUtils.isEmpty(code) || "1".equals(code)
							|| checkResponseCode(code, desc) != -1) {
						if (!TextUtils.isEmpty(getRequestTag())
								&& getRequestTag().equals(
										config.getCouponListUrl())
								|| getRequestTag().equals(
										config.getCouponQueryUrl())) {
							String token = parser.getAttributeValue(null,
									"accessToken");
							String appId = parser.getAttributeValue(null,
									"appId");
							config.saveAtlLogin(token, appId);
						}
						
						if (checkResponseCode(code, desc) == 0) {
							parseBody(parser, code, desc);
							
						} else {
							parseBody(parser, code, desc);
						}
					} else {
						//错误码，直接通知Handler
						Message msg = Message.obtain();
						msg.what = 1048576;
						msg.obj = desc;
						// arg1 carries the code only when it is an optional minus followed by
						// digits, e.g. "-3" gives -3; otherwise arg1 keeps its default of 0.
						if (Pattern.matches("[-][0-9]*", code)
								|| Pattern.matches("[0-9]*", code)) {
							msg.arg1 = Integer.parseInt(code);
						}
						getHandler().sendMessage(msg);
					}
				} else if ("xml".equals(name)) {
					parseBody(parser, null, null);
				} else {
					parseBody(parser, null, null);
				}
				return;
			case XmlPullParser.END_TAG:
				break;
			case XmlPullParser.TEXT:
				break;
			}
			eventType = parser.next();
		}
	}
	
	/**
	 * 分支处理，在子类重载
	 */
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		
	}
	/**
	 * 检查返回码：未登录或登录失效类错误码时通知Handler
	 * @return 0表示继续处理，-1表示错误
	 */
	private int checkResponseCode(String code, String desc) {
		int flag = -1;
		// A missing or empty code, or one with any non-digit character, such as "1a", is never
		// treated as useful, so flag stays -1.
		boolean useful = code != null && (Pattern.matches("[-][0-9]+", code)
				|| Pattern.matches("[0-9]+", code));
		// This check is separate from the code: the fixed not-logged-in desc sends a what 10000
		// message with the login-again text even when flag later becomes 0.
		if (!TextUtils.isEmpty(desc) && desc.equals("用户未登录")) {
			Message msg = Message.obtain();
			msg.what = 10000;
			msg.obj = getContext().getString(R.string.login_again);
			getHandler().sendMessage(msg);
		}
		if (useful) {
			// Integer.valueOf throws NumberFormatException on an overflowing number, which passes
			// the patterns above.
			switch (Integer.valueOf(code)) {
			// These codes send what 10000 with desc, or the generic text if desc is empty, and
			// keep flag at -1; 9008 is not among them.
			case 9001:
			case 9002:
			case 9003:
			case 9004:
			case 9005:
			case 9006:
			case 9007:
			case 9009:
				Message msg = Message.obtain();
				msg.what = 10000;
				if (!TextUtils.isEmpty(desc)) {
					msg.obj = desc;
				} else {
					msg.obj = getContext().getString(R.string.friendly_error_toast);
				}
				getHandler().sendMessage(msg);
				break;
			default:
				flag = 0;
				break;
			}
		}
		return flag;
	}

	@Override
	protected String getRequestTag() {
		return url;
	}

}
