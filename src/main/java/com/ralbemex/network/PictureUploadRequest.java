/*
 * Uploads a picture and form fields as multipart data and reports whether the server accepted
 * them. createRequestEntity adds the picture when the picturePath entry names an existing file. It
 * adds every map entry as a text part and stores the Content-Type for onRequestPrepared, which
 * must run after it. parseBody, reached through BaseRequest's response check, sends what 1048581
 * for code "1" and what 1048576 for any other non-empty code.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PictureUploadRequest extends BaseRequest {
	
	private Map<String, String> formParams;
	private String picturePath;
	private Header contentTypeHeader;
	
	public PictureUploadRequest(Context context, Handler handler, String url,
			Map<String, String> formParams) {
		super(context, handler, url);
		
		this.formParams = formParams;
		// formParams must not be null, since get is called on it; the picturePath entry stays in
		// the map and is also sent as a text part.
		picturePath = formParams.get("picturePath");
		
	}

	@Override
	protected HttpEntity createRequestEntity()
			throws UnsupportedEncodingException {
		MultipartEntity multipartEntity = new MultipartEntity();
		// A missing, empty or nonexistent path quietly leaves out the pic part; the text fields
		// are still sent.
		if (picturePath != null && !"".equals(picturePath)) {
			File image = new File(picturePath);
			if (image.exists()) {
				multipartEntity.addPart("pic", new FileBody(image));
			}
		}
		if (formParams != null && !formParams.isEmpty()) {
			Iterator<Entry<String, String>> iterator = formParams.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				// Empty values are not filtered out here, and the common parameters are not added.
				multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
			}
		}
		contentTypeHeader = multipartEntity.getContentType();
		
		return multipartEntity;
	}

	@Override
	protected void onRequestPrepared(HttpUriRequest request) {
		request.addHeader(contentTypeHeader);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		// A null or empty code, as with a non-Resp root, sends nothing.
		if (!TextUtils.isEmpty(code)) {
			Message msg = Message.obtain();
			if ("1".equals(code)) {
				msg.what = 1048581;
			} else {
				msg.what = 1048576;
			}
			msg.obj = desc;
			getHandler().sendMessage(msg);
		}
	}

}
