/*
 * Loads the store list and caches it. The stream hook parses the XML reply, collecting bank ids
 * from bank elements and building a LoanProduct for each row element. A Resp code other than "1"
 * posts what 1048591 with the desc and stops parsing at once. At the closing Resp tag, the joined
 * bank ids are saved to AppConfig and the products replace the CollectDao contents. Transport and
 * status errors also post what 1048591, with fixed text, and this class posts no success message.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ralbemex.data.LoanProduct;
import com.ralbemex.database.CollectDao;
import com.ralbemex.util.AppConfig;

public class StoreListTask extends BaseRequest {

    public StoreListTask(Context context, Handler handler, String requestTag, HashMap<String, String> params) {
        super(context, handler, requestTag, params);
    }

    @Override
    protected void onError(String msg, Exception e) {
        // The exception and msg are dropped; the Handler receives the fixed text under what
        // 1048591.
        Message message = getHandler().obtainMessage();
        message.what = 1048591;
        message.obj = "请求异常";
        message.sendToTarget();
    }

    @Override
    protected void onStatusError(int statusCode) {
        // statusCode is not forwarded, so all status errors look the same to the Handler.
        Message message = getHandler().obtainMessage();
        message.what = 1048591;
        message.obj = "请求失败";
        message.sendToTarget();
    }

    @Override
    protected void onStreamReceived(InputStream inputStream) throws  XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream,"UTF-8");
        int eventType = parser.getEventType();

        // Both accumulators live for a single parse and are persisted only at the closing Resp
        // tag. Anything read after that tag is collected but never saved.
        StringBuilder bankBuilder = new StringBuilder();

        ArrayList<LoanProduct> result = new ArrayList<LoanProduct>();

        while(XmlPullParser.END_DOCUMENT != eventType) {
            switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("Resp".equals(name)) {

                        String code = parser.getAttributeValue(null, "code");
                        String msg = parser.getAttributeValue(null, "desc");

                        // The code is checked when Resp opens. On failure the method returns
                        // before any save, so previously stored bank ids and cached products stay
                        // as they were.
                        if (!"1".equals(code)) {

                            Message message = getHandler().obtainMessage();
                            message.what = 1048591;
                            message.obj = msg;
                            message.sendToTarget();
                            return;
                        }

                    }else if ("bank".equals(name)) {
                        String bankId = parser.getAttributeValue(null, "ibankid");
                        // Missing or empty ibankid values are skipped. For example, ids 12 and 15
                        // build "12#15#".
                        if (!TextUtils.isEmpty(bankId)){
                            bankBuilder.append(bankId).append("#");

                        }
                    }else if ("row".equals(name)) {

                        String id = parser.getAttributeValue(null, "istoreid");
                        String title = parser.getAttributeValue(null, "cstorename");
                        String logo = parser.getAttributeValue(null, "clogo");
                        String bankId = parser.getAttributeValue(null, "bankid");
                        String cheap = parser.getAttributeValue(null, "cheap");
                        String cheapType = parser.getAttributeValue(null, "cheaptype");

                        // Each row becomes one LoanProduct, with every attribute stored in the
                        // setter it is paired with; missing attributes are stored as null.
                        LoanProduct loan = new LoanProduct();
                        loan.setStoreId(id);
                        loan.setStoreName(title);
                        loan.setLogo(logo);
                        loan.setFeature(bankId);
                        loan.setLogoUrl(cheap);
                        loan.setArea(cheapType);

                        result.add(loan);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String end = parser.getName();
                    if ("Resp".equals(end)) {
                        // bank ids are joined by '#'; drop the trailing separator before saving
                        String bankStr = bankBuilder.toString();
                        // For example, "12#15#" is saved as "12#15". With no bank ids the string
                        // is empty, so nothing is saved and the previous value is kept.
                        if (bankStr != null && bankStr.endsWith("#")) {
                            bankStr = bankStr.substring(0, bankStr.lastIndexOf("#"));
                            AppConfig config = AppConfig.getInstance(getContext());
                            config.saveBankIds(bankStr);
                        }

                        // An empty result skips replaceAll, so a reply with no rows leaves the
                        // cached list unchanged rather than clearing it.
                        if (result.size() > 0) {
                            CollectDao.getInstance(getContext()).replaceAll(result);
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }
}
