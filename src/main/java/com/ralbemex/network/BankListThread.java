/*
 * Fetches a bank catalogue with an HTTP GET on its own thread and turns the XML reply into a
 * three-level tree: Section objects for banks, each holding ServiceGroup login types, each holding
 * ServiceItem account types. run() reads the body as GBK, re-encodes it to bytes and feeds them to
 * a pull parser. Start tags open or fill the current node, and end tags attach it to its parent's
 * list. The finished list of Section objects is posted to the handler with what 1048581. A non-200
 * status, an XML error or an IOException posts an empty message with what 1048576 instead.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ralbemex.data.Section;
import com.ralbemex.data.ServiceGroup;
import com.ralbemex.data.ServiceItem;

public class BankListThread extends Thread {

	private String url;
	private Handler handler;
	private Context context;

	public BankListThread(Context context, Handler handler, String url) {
		this.url = url;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		// A new client is made on each run and the request is executed on the current thread, so
		// run() must be reached through start() to keep the network call off the caller's thread.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
		    HttpResponse httpResponse = httpClient.execute(httpGet);
		    Log.d("DoGetSupportBankThread", httpResponse.getStatusLine().getStatusCode()+"");
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Decoding and re-encoding with the same charset gives the parser GBK bytes, so
				// the charset passed to setInput below must stay GBK to match.
				String result = EntityUtils.toString(httpResponse.getEntity(), "GBK");
				ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes("GBK"));
				//解析XML
				List<Section> bankList = new ArrayList<>();
				try {
					XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
					XmlPullParser xmlPullParser = parserFactory.newPullParser();
					xmlPullParser.setInput(bais, "GBK");
					int eventType = xmlPullParser.getEventType();
					// bank, loginType and accountType are the nodes being filled. loginTypes and
					// accountTypes are the child lists that the next bank or login-type end tag
					// attaches. A bank start tag replaces loginTypes with a fresh list and a
					// login-type start tag replaces accountTypes, so no two parents share a child
					// list.
					Section bank = null;
					List<ServiceGroup> loginTypes = null;
					List<ServiceItem> accountTypes = null;
					ServiceGroup loginType = null;
					ServiceItem accountType = null;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						String nodeName = xmlPullParser.getName();
						switch (eventType) {
						case XmlPullParser.START_TAG:
							//新增加节点
							if("bank".equals(nodeName)) {
								bank = new Section();
								loginTypes = new ArrayList<>();
							} else if( "bankName".equals(nodeName) && bank != null){
                                // nextText() reads the element's text and leaves the parser on
                                // that element's end tag, so the end-tag branch never sees
                                // bankName or the other text fields.
                                bank.setTitle(xmlPullParser.nextText());
							} else if( "loginType".equals(nodeName)){
								loginType = new ServiceGroup();
								accountTypes = new ArrayList<>();
							} else if( "loginTypeName".equals(nodeName) && loginType != null){
                                loginType.setTitle(xmlPullParser.nextText());
							} else if("accountType".equals(nodeName)) {
								accountType = new ServiceItem();
							} else if( "accountTypeName".equals(nodeName) && accountType != null){
                                accountType.setCode(xmlPullParser.nextText());
							} else if( "passwordHint".equals(nodeName) && accountType != null){
                                accountType.setName(xmlPullParser.nextText());
							} else if( "attribute1".equals(nodeName) && accountType != null){
                                accountType.setIcon(xmlPullParser.nextText());
							} else if( "attribute2".equals(nodeName) && accountType != null){
                                accountType.setUrl(xmlPullParser.nextText());
							} else if( "showAuthCode".equals(nodeName) && accountType != null){
                                // Boolean.valueOf yields true only for "true" in any letter case;
                                // a value such as "1" gives false.
                                accountType.setEnabled(Boolean.valueOf(xmlPullParser.nextText()));
							}
							break;
						case XmlPullParser.END_TAG:
							if("bank".equals(nodeName) && null != bank) {
								// Banks are collected in document order, and each receives the
								// loginTypes list filled by the login-type end tags inside it.
								bankList.add(bank);
                                bank.setItems(loginTypes);
                            } else if("loginType".equals(nodeName) && null != loginType && null != loginTypes){
								// A login type is attached only after some bank start tag has
								// created loginTypes; one that appears before the first bank is
								// dropped.
								loginTypes.add(loginType);
                                loginType.setItems(accountTypes);
							} else if("accountType".equals(nodeName) && null != accountTypes) {
								// accountType can still be null if an accountType end tag appears
								// without a start tag, and then null is added.
								accountTypes.add(accountType);
							}
							break;
						default:
							break;
						}
						eventType = xmlPullParser.next();
					}
					// This is reached only after END_DOCUMENT, so a reply without bank elements
					// still posts an empty list.
					Message message = Message.obtain();
					message.what = 1048581;
					message.obj = bankList;
					handler.sendMessage(message);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1048576);
				}
			} else {
				handler.sendEmptyMessage(1048576);
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(1048576);
		}
	}
}
