/*
 * Loads the monthly bills for one bill id and groups them into CardDetail objects for the handler.
 * A failing code sends message 1048576 with desc. Otherwise each rows element opens a new group
 * with its month, amount and dates in a CardFeatures, and each following row element adds a
 * DetailItem to the newest group. Message 304 then carries either the list of groups or, when none
 * were found, the desc text. The CardFeatures and DetailItem setters are used as slots whose names
 * do not match the attributes they hold.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.CardDetail;
import com.ralbemex.data.CardFeatures;
import com.ralbemex.data.DetailItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BillDetailThread extends BaseRequest {

    private String billId;

    public BillDetailThread(Context context, Handler handler, String requestUrl, String billId) {
        super(context, handler, requestUrl);
        this.billId = billId;
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        params.add(new BasicNameValuePair("billId", billId));

        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(xmlParser, code, desc);
        if (!TextUtils.isEmpty(code) && !"1".equals(code)) {
            Message msg = getHandler().obtainMessage();
            msg.what = 1048576;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        } else {
            int eventType = xmlParser.getEventType();
            ArrayList<CardDetail> cardGroups = new ArrayList<CardDetail>();
            CardDetail cardDetail = null;
            // index is the position of the newest group in cardGroups. It starts at -1, so row
            // elements met before the first rows element are dropped instead of reaching get(-1).
            int index = -1;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String nodeName = xmlParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("rows".equals(nodeName)) {
                            cardDetail = new CardDetail();
                            CardFeatures cf = new CardFeatures();
                            String month = xmlParser.getAttributeValue(null, "month");
                            String money = xmlParser.getAttributeValue(null, "money");
                            String billstartday = xmlParser.getAttributeValue(null, "billstartday");
                            String billendday = xmlParser.getAttributeValue(null, "billendday");
                            String paymentday = xmlParser.getAttributeValue(null, "paymentday");
                            // The slot mapping is title=month, tips=money, subtitle=bill start
                            // day, image=bill end day and link=payment day. Readers of
                            // CardFeatures must use the same mapping.
                            cf.setTitle(month);
                            cf.setTips(money);
                            cf.setSubtitle(billstartday);
                            cf.setImage(billendday);
                            cf.setLink(paymentday);
                            cardDetail.setBaseInfo(cf);
                            cardGroups.add(cardDetail);
                            // index is incremented right after add, so it always equals
                            // cardGroups.size() - 1. For the sequence rows, row, row, rows, row
                            // the result is two groups, one holding two items and one holding one.
                            index++;
                        } else if ("row".equals(nodeName) && index > -1) {
                            DetailItem di = new DetailItem();
                            String date = xmlParser.getAttributeValue(null, "day");
                            String intro = xmlParser.getAttributeValue(null, "billdesc");
                            String exp = xmlParser.getAttributeValue(null, "money");
                            // The slot mapping is title=day, value=billdesc and subtitle=money.
                            di.setTitle(date);
                            di.setValue(intro);
                            di.setSubtitle(exp);
                            cardGroups.get(index).addItem(di);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
            Message msg = getHandler().obtainMessage();
            msg.what = 304;
            // The receiver of 304 has to check the type of obj. It is an ArrayList<CardDetail>
            // when at least one rows element was parsed, and the desc String otherwise.
            if (null != cardGroups && cardGroups.size() > 0) {
                msg.obj = cardGroups;
            } else {
                msg.obj = desc;
            }
            getHandler().sendMessage(msg);
        }
    }
}
