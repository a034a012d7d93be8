/*
 * Requests one page of stores for a topic, posting the common form parameters plus cityId,
 * topicId, optional user coordinates, pn and ps. On an empty or "1" code, parseBody sends three
 * kinds of message to the handler. A PageInfo for the pageinfo element goes out with what 1048577,
 * and a BankContact holding the topic attributes of the rows element goes out with what 1048587;
 * both are sent as soon as they are met. Last comes the list of LoanProduct objects from the row
 * elements, with what 1048585. Any other code sends the description with what 1048576.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.ralbemex.data.BankContact;
import com.ralbemex.data.LoanProduct;
import com.ralbemex.data.PageInfo;

public class TopicStoreRequest extends BaseRequest {

    private String cityId;
    /**
     * This is expected as "latitude,longitude" and is split when the form is built.
     */
    private String location;
    private String pageIndex;
    private String pageSize;
    private String topicId;

    public TopicStoreRequest(Context context, Handler handler, String url,
                             String cityId, String location, String topicId, String pageIndex,
                             String pageSize) {
        super(context, handler, url);
        this.cityId = cityId;
        this.location = location;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.topicId = topicId;
    }

    @Override
    protected HttpEntity createRequestEntity()
            throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        params.add(new BasicNameValuePair("cityId", cityId));
        params.add(new BasicNameValuePair("topicId", topicId));
        // Coordinates are sent only when location contains a comma, and only the first two parts
        // are used. For example, "31.2,121.5" gives userLat 31.2 and userLot 121.5.
        if (!TextUtils.isEmpty(location) && location.contains(",")) {
            String[] latlon = location.split(",");
            params.add(new BasicNameValuePair("userLat", latlon[0]));
            params.add(new BasicNameValuePair("userLot", latlon[1]));
        }
        params.add(new BasicNameValuePair("pn", pageIndex));
        params.add(new BasicNameValuePair("ps", pageSize));
        return new UrlEncodedFormEntity(params,
                HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String returnCode,
                             String desciption) throws XmlPullParserException, IOException {
        super.parseBody(parser, returnCode, desciption);
        if (TextUtils.isEmpty(returnCode) || "1".equals(returnCode)) {
            int eventType = parser.getEventType();
            PageInfo pageInfo;
            BankContact bankContact;
            List<LoanProduct> prodList = new ArrayList<>();
            LoanProduct product;
            Message message;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("pageinfo".equals(name)) {
                            pageInfo = new PageInfo();
                            int totalPages = 0;
                            int curPageIndex = 0;
                            // If tp or pn is missing or non-numeric, total pages become 0, and the
                            // page number is set only when both parse. For example, tp="4" pn="2"
                            // gives 4 and 2, while tp="4" with no pn gives 0 and 0.
                            try {
                                totalPages = Integer.valueOf(parser
                                        .getAttributeValue(null, "tp"));
                                curPageIndex = Integer.valueOf(parser
                                        .getAttributeValue(null, "pn"));
                            } catch (Exception e) {
                                totalPages = 0;
                            }
                            pageInfo.setTotalPages(totalPages);
                            pageInfo.setPageNumber(curPageIndex);
                            message = getHandler().obtainMessage();
                            message.what = 1048577;
                            message.obj = pageInfo;
                            getHandler().sendMessage(message);
                        } else if ("rows".equals(name)) {
                            // Topic attributes go into BankContact fields of other names: ctitle
                            // to bankName, csubtitle to bankCode, cpicurl to address, itopicid to
                            // hotline, iclickcount to website and ccontent to wechat. Each rows
                            // element sends its own message right away.
                            bankContact = new BankContact();
                            bankContact.setBankName(parser.getAttributeValue(null,
                                    "ctitle"));
                            bankContact.setBankCode(parser.getAttributeValue(null,
                                    "csubtitle"));
                            bankContact.setAddress(parser.getAttributeValue(null,
                                    "cpicurl"));
                            bankContact.setHotline(parser.getAttributeValue(null,
                                    "itopicid"));
                            bankContact.setWebsite(parser.getAttributeValue(null,
                                    "iclickcount"));
                            bankContact.setWechat(parser.getAttributeValue(null,
                                    "ccontent"));
                            message = Message.obtain();
                            message.obj = bankContact;
                            message.what = 1048587;
                            getHandler().sendMessage(message);
                        } else if ("row".equals(name)) {
                            // Product fields reuse LoanProduct setters with the same kind of
                            // mapping: bank ids into feature and the cheap title into
                            // logoUrl.
                            product = new LoanProduct();
                            // Besides the mapping noted above, cname goes to storeName, ccheaptype
                            // to area and salelevel to province.
                            product.setStoreId(parser.getAttributeValue(null,
                                    "istoreid"));
                            product.setStoreName(parser.getAttributeValue(null, "cname"));
                            product.setLogo(parser.getAttributeValue(null,
                                    "clogo"));
                            product.setDistance(parser.getAttributeValue(null,
                                    "distance"));
                            product.setFeature(parser.getAttributeValue(null,
                                    "bankids"));
                            product.setLogoUrl(parser.getAttributeValue(null,
                                    "cheaptitle"));
                            product.setArea(parser.getAttributeValue(null,
                                    "ccheaptype"));
                            product.setProvince(parser.getAttributeValue(null,
                                    "salelevel"));
                            prodList.add(product);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // This message is sent after the scan, even with an empty list, so the page and topic
            // messages from this reply reach the handler first.
            message = Message.obtain();
            message.obj = prodList;
            message.what = 1048585;
            getHandler().sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = 1048576;
            message.obj = desciption;
            getHandler().sendMessage(message);
        }
    }
}
