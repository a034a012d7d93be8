/*
 * Fetches the areas under one parent area id and stores them locally through CityAreaDao, using
 * LoanInfo as the row holder. The request posts the common parameters plus ipareaid. parseBody
 * then scans to the end of the document, inserts a row for each parent and child element, and
 * finally sends message 1048581. The LoanInfo setters are used as slots: name holds the area id,
 * phone the parent id, address the area name, city the adcode, company the latitude and income the
 * longitude. Code that reads these rows must use the same mapping.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.LoanInfo;
import com.ralbemex.database.CityAreaDao;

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

public class AreaThread extends BaseRequest {

    private String parentAreaId;
    private CityAreaDao areaDao;

    public AreaThread(Context context, Handler handler, String requestUrl, String parentAreaId) {
        super(context, handler, requestUrl);
        this.parentAreaId = parentAreaId;
        // The DAO instance is fetched once per request and reused for every insert made while
        // parsing.
        areaDao = CityAreaDao.getInstance(context);
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        params.add(new BasicNameValuePair("ipareaid", parentAreaId));
        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(xmlParser, code, desc);
        // A non-empty code other than "1" sends 1048588 with desc, but the scan below still runs
        // and 1048581 is still sent. The handler can therefore receive both messages for one
        // response.
        if (!TextUtils.isEmpty(code) && !"1".equals(code)) {
            Message msg = Message.obtain();
            msg.what = 1048588;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
        int eventType = xmlParser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            // getName is read for every event, including non-tag events where its value is not
            // used.
            String nodeName = xmlParser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("parent".equals(nodeName)) {
                        LoanInfo loanInfo = new LoanInfo();
                        String iareaid = xmlParser.getAttributeValue(null, "iareaid");
                        loanInfo.setName(iareaid);
                        // The parent element's own ipareaid is not read, so its parent slot is
                        // filled with the id this request was made for.
                        loanInfo.setPhone(parentAreaId);
                        String careaname = xmlParser.getAttributeValue(null, "careaname");
                        loanInfo.setAddress(careaname);
                        String adcode = xmlParser.getAttributeValue(null, "adcode");
                        loanInfo.setCity(adcode);
                        String clat = xmlParser.getAttributeValue(null, "clat");
                        loanInfo.setCompany(clat);
                        String clng = xmlParser.getAttributeValue(null, "clng");
                        loanInfo.setIncome(clng);
                        areaDao.insert(loanInfo);
                    } else if ("child".equals(nodeName)) {
                        LoanInfo loanInfo = new LoanInfo();
                        String iareaid = xmlParser.getAttributeValue(null, "iareaid");
                        loanInfo.setName(iareaid);
                        String ipareaid = xmlParser.getAttributeValue(null, "ipareaid");
                        loanInfo.setPhone(ipareaid);
                        String careaname = xmlParser.getAttributeValue(null, "careaname");
                        loanInfo.setAddress(careaname);
                        String adcode = xmlParser.getAttributeValue(null, "adcode");
                        loanInfo.setCity(adcode);
                        String clat = xmlParser.getAttributeValue(null, "clat");
                        loanInfo.setCompany(clat);
                        String clng = xmlParser.getAttributeValue(null, "clng");
                        loanInfo.setIncome(clng);
                        // Children without an area name are skipped, while parent rows are
                        // inserted whatever their attributes hold.
                        if (!TextUtils.isEmpty(loanInfo.getAddress())) {
                            areaDao.insert(loanInfo);
                        }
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
        // This is sent after END_DOCUMENT whatever the code was, including when nothing was
        // inserted.
        getHandler().sendEmptyMessage(1048581);
    }
}
