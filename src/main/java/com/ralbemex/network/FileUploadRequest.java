/*
 * Uploads one file as multipart form data, together with the stored accessToken and appId, then
 * reports the outcome from the Resp element of the XML reply. createRequestEntity builds the body
 * and stores its Content-Type header. onRequestPrepared adds that header to the request, so it
 * needs createRequestEntity to have run first. The common parameters of BaseRequest are not sent.
 * onStreamReceived replaces the base parsing: it sends what 1048581 for code "1" and what 1048589
 * for any other code, missing included, with desc in obj.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ralbemex.util.AppConfig;

public class FileUploadRequest extends BaseRequest {
	
	String filePath;
	private Header contentTypeHeader;

	public FileUploadRequest(Context context, Handler handler, String url, String filePath) {
		super(context, handler, url);
		this.filePath = filePath;
	}

	@Override
	protected HttpEntity createRequestEntity()
			throws UnsupportedEncodingException {
        MultipartEntity multipartEntity = new MultipartEntity();
        // With a null path, only the two text parts are sent and there is no upfile part.
        if (filePath != null) {
        	FileBody fileBody = new FileBody(new File(filePath));
        	multipartEntity.addPart("upfile", fileBody);
        }
        // The values are read from AppConfig when the body is built, not taken from the common
        // parameters built in the constructor.
        String atlAppId = AppConfig.getInstance(getContext()).getAtlAppId();
		String atlToken = AppConfig.getInstance(getContext()).getAtlToken();
        multipartEntity.addPart(new FormBodyPart("accessToken", new StringBody(atlToken, Charset.forName("UTF-8"))));
        multipartEntity.addPart(new FormBodyPart("appId", new StringBody(atlAppId, Charset.forName("UTF-8"))));
        // A multipart Content-Type carries the boundary string, so the header sent must be the one
        // taken from this same entity.
        contentTypeHeader = multipartEntity.getContentType();
	  
		return multipartEntity;
	}
	
	@Override
	protected void onRequestPrepared(HttpUriRequest request) {
		request.addHeader(contentTypeHeader);
	}

	@Override
	protected void onStreamReceived(InputStream inputStream)
			throws XmlPullParserException, IOException {
		XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if ("Resp".equals(tag)) {
					String code = pullParser.getAttributeValue(null, "code");
					String desc = pullParser.getAttributeValue(null, "desc");
					
					if ("1".equals(code)) {
						Message msg = getHandler().obtainMessage();
						msg.what = 1048581;
						msg.obj = desc;
						msg.sendToTarget();
					} else {
						Message msg = getHandler().obtainMessage();
						msg.what = 1048589;
						msg.obj = desc;
						msg.sendToTarget();
					}
					// Parsing stops at the first Resp; earlier elements are skipped and nothing
					// after it is read.
					return;
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = pullParser.next();
		}
		
	}

}
