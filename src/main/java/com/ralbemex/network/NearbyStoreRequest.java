/*
 * Sends the caller's parameter map through the base request and reads a page of nearby stores from
 * the reply. Each row element becomes a LoanProduct whose setters are reused for store fields, and
 * the rows element supplies the page numbers pn and tp. When the code is empty or "1", the message
 * always has what 1048581. It carries the product list, with pn and tp in arg1 and arg2, or the
 * description string if no row was found. Other codes post the description with what 1048576.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.ralbemex.data.LoanProduct;

public class NearbyStoreRequest extends BaseRequest {

    public NearbyStoreRequest(Context context, Handler handler, String url,
                              HashMap<String, String> params) {
        super(context, handler, url, params);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String returnCode,
                             String desciption) throws XmlPullParserException, IOException {
        super.parseBody(parser, returnCode, desciption);
        if (TextUtils.isEmpty(returnCode) || "1".equals(returnCode)) {
            int eventType = parser.getEventType();
            List<LoanProduct> productList = new ArrayList<>();
            LoanProduct loanProduct;
            // Both stay -1 unless a rows element is seen. parseInt throws on a missing or
            // non-numeric pn or tp, and that exception leaves parseBody before any message is
            // sent.
            int pn = -1;
            int tp = -1;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A fresh LoanProduct is made for every start tag, but only one built from
                        // a row element is added to the list.
                        loanProduct = new LoanProduct();
                        if ("rows".equals(name)) {
                            loanProduct.setStatus(parser.getAttributeValue(null, "rc"));
                            pn = Integer.parseInt(parser.getAttributeValue(null, "pn"));
                            tp = Integer.parseInt(parser.getAttributeValue(null, "tp"));
                        } else if ("row".equals(name)) {
                            // Store attributes go into LoanProduct fields of other names:
                            // ibussinessid to bankName, saleContent to logoUrl, saleTitle to
                            // feature, saleType to area, saleLevel to province and cname to term.
                            // Code reading this list must use the same mapping.
                            loanProduct.setBankName(parser.getAttributeValue(null,
                                    "ibussinessid"));
                            // A missing coordinate throws NumberFormatException, or
                            // NullPointerException for null.
                            loanProduct.setLongitude(Double.valueOf(parser
                                    .getAttributeValue(null, "clng")));
                            loanProduct.setLatitude(Double.valueOf(parser
                                    .getAttributeValue(null, "clat")));
                            loanProduct.setStoreName(parser.getAttributeValue(null,
                                    "cstorename"));
                            loanProduct.setAddress(parser.getAttributeValue(null,
                                    "caddress"));
                            loanProduct.setDistance(parser
                                    .getAttributeValue(null, "distance"));
                            loanProduct.setLogoUrl(parser
                                    .getAttributeValue(null, "saleContent"));
                            loanProduct
                                    .setLogo(parser.getAttributeValue(
                                            null, "clogo"));
                            loanProduct.setFeature(parser.getAttributeValue(null,
                                    "saleTitle"));
                            loanProduct.setStoreId(parser.getAttributeValue(
                                    null, "istoreid"));
                            loanProduct.setArea(parser.getAttributeValue(null,
                                    "saleType"));
                            loanProduct.setProvince(parser.getAttributeValue(null,
                                    "saleLevel"));
                            loanProduct.setTerm(parser.getAttributeValue(null,
                                    "cname"));
                            productList.add(loanProduct);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            Message message = getHandler().obtainMessage();
            message.what = 1048581;
            // The receiver has to check the type of obj, because the same what value carries
            // either a List or a String. For example, rows pn="2" tp="5" followed by three row
            // elements gives a list of three, arg1 2 and arg2 5. With no row elements, obj is the
            // description and arg1 and arg2 are not set here.
            if (productList != null && productList.size() > 0) {
                message.obj = productList;
                message.arg1 = pn;
                message.arg2 = tp;
            } else {
                message.obj = desciption;
            }
            getHandler().sendMessage(message);
        } else {
            Message message = getHandler().obtainMessage();
            message.what = 1048576;
            message.obj = desciption;
            getHandler().sendMessage(message);
        }
    }

}
