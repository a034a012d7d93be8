/*
 * Requests one page of card store entries filtered by city, optional user position, bank and sort
 * order, and parses the XML reply into paging data and a list of BankContact rows. Constructor
 * arguments are kept in fields and read only when createRequestEntity builds the form body.
 * parseBody posts a PageInfo message for each pageinfo element as it is met and then one message
 * with all rows. When the code is neither empty nor "1", it posts a single error message instead.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.ralbemex.data.BankContact;
import com.ralbemex.data.PageInfo;

public class CardPageTask extends BaseRequest {

    /**
     * Filters and paging values are kept as strings exactly as the caller passed them and sent
     * unchanged as form values.
     */
    private String cityId;
    private String location;
    private String sortType;

    private String bankId;

    private String pageNumber;
    private String pageSize;

    public CardPageTask(Context context, Handler handler, String requestTag, String city, String location, String sort, String bankId, String pageNumber,String pageSize) {
        super(context, handler, requestTag);
        this.cityId = city;
        this.location = location;
        this.sortType = sort;

        this.bankId = bankId;

        this.pageNumber=pageNumber;
        this.pageSize=pageSize;
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        params.add(new BasicNameValuePair("cityId", this.cityId));
        // location is given as "lat,lon"
        if (!TextUtils.isEmpty(this.location) &&  this.location.contains(",")) {
            String[] tempLoc = this.location.split(",");
            params.add(new BasicNameValuePair("userLat", tempLoc[0]));
            params.add(new BasicNameValuePair("userLot", tempLoc[1]));
        }

        params.add(new BasicNameValuePair("bankid", this.bankId));
        params.add(new BasicNameValuePair("sorttype", this.sortType));
        // There is no range check here, so page number and size reach the server as given.
        params.add(new BasicNameValuePair("pn", this.pageNumber));
        params.add(new BasicNameValuePair("ps", this.pageSize));

        return new UrlEncodedFormEntity(params, "UTF-8");
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(parser, code, msg);

        // An empty or null code is treated like "1"; any other value goes to the error branch.
        if (TextUtils.isEmpty(code) || "1".equals(code)) {
            int eventType = parser.getEventType();
            ArrayList<BankContact> result = new ArrayList<BankContact>();
            // Events are walked from the parser's current position to END_DOCUMENT, so both
            // pageinfo and row elements are handled in one pass.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("pageinfo".equals(name)) {
                            PageInfo pageInfo = new PageInfo();
                            int tp = 0;
                            int pn = 0;
                            // Both counts are parsed in one try block. If either attribute is
                            // missing or not numeric, Integer.valueOf throws and the catch leaves
                            // both tp and pn at 0.
                            try {
                                tp = Integer.valueOf(parser.getAttributeValue(null, "tp"));
                                pn = Integer.valueOf(parser.getAttributeValue(null, "pn"));
                            } catch (Exception e) {
                                tp = 0;
                            }
                            pageInfo.setTotalPages(tp);
                            pageInfo.setPageNumber(pn);

                            // PageInfo goes out at once under what 1048577. It therefore always
                            // arrives before the row list, which is sent only after the loop ends.
                            Message msg1 = getHandler().obtainMessage();
                            msg1.what = 1048577;
                            msg1.obj = pageInfo;
                            getHandler().sendMessage(msg1);
                        } else if ("row".equals(name)) {
                            BankContact bc = new BankContact();


                            String slogan = parser.getAttributeValue(null, "cslogan");
                            String storeName=parser.getAttributeValue(null,"cname");

                            String picUrl=parser.getAttributeValue(null,"cpicurl2");

                            String storeId = parser.getAttributeValue(null, "istoreid");
                            String praiseTimes = parser.getAttributeValue(null, "ipraisetimes");

                            String storeBankId = parser.getAttributeValue(null, "bankid");

                            String distance = parser.getAttributeValue(null, "distance");
                            // Every row gets the constant "2" through setPhone. Each remaining
                            // attribute goes into the setter it is paired with below, and missing
                            // ones go in as null.
                            bc.setPhone("2");
                            bc.setBankName(slogan);
                            bc.setEmail(storeName);
                            bc.setAddress(picUrl);
                            bc.setHotline(storeId);
                            bc.setLogo(praiseTimes);
                            bc.setWeibo(storeBankId);
                            bc.setRemark(distance);
                            result.add(bc);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // Message.obtain() creates a message without a target; getHandler().sendMessage
            // supplies one. The list, possibly empty, is sent under what 1048585.
            Message msg2 = Message.obtain();
            msg2.obj = result;
            msg2.what = 1048585;
            getHandler().sendMessage(msg2);
        } else {
            // The error path sends the reply's msg under what 1048576, and no page or row message
            // is sent.
            Message msg1 = Message.obtain();
            msg1.what = 1048576;
            msg1.obj = msg;
            getHandler().sendMessage(msg1);
        }
    }
}
