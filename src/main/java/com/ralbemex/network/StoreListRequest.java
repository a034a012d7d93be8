/*
 * Requests one page of stores for a city and a business, posting the common form parameters plus
 * icityid, ibusinessid, pn and ps. When the result code is empty or "1", parseBody posts page
 * information with what 1048577 as soon as the count element is seen. After the whole document it
 * posts a list of Category objects built from the row elements, with what 1048585. Other codes
 * post the description with what 1048576.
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

import com.ralbemex.data.Category;
import com.ralbemex.data.PageInfo;

public class StoreListRequest extends BaseRequest {

    /**
     * The filter and paging values are kept as strings and sent unchanged as form fields.
     */
    private String cityId;
    private String businessId;
    private String pageIndex;
    private String pageSize;

    public StoreListRequest(Context context, Handler handler, String url,
                            String cityId, String businessId, String pageIndex, String pageSize) {
        super(context, handler, url);
        this.cityId = cityId;
        this.businessId = businessId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        params.add(new BasicNameValuePair("icityid", cityId));
        params.add(new BasicNameValuePair("ibusinessid", businessId));
        params.add(new BasicNameValuePair("pn", pageIndex));
        params.add(new BasicNameValuePair("ps", pageSize));
        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String returnCode,
                             String desciption) throws XmlPullParserException, IOException {
        super.parseBody(parser, returnCode, desciption);
        if (TextUtils.isEmpty(returnCode) || "1".equals(returnCode)) {
            int eventType = parser.getEventType();
            PageInfo pageInfo;
            List<Category> cateList = new ArrayList<>();
            Category cate;
            Message message;
            // The page message is sent during the scan and the list only after it, so for one
            // reply the handler gets the page information first.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("count".equals(name)) {
                            pageInfo = new PageInfo();
                            int totalPages = 0;
                            int curPageIndex = 0;
                            // If either attribute fails to parse, total pages fall back to 0. For
                            // example, tp="3" with pn="x" gives 0 pages and page 0, because tp is
                            // parsed first and then reset. A missing tp gives 0 and 0 without
                            // reading pn.
                            try {
                                totalPages = Integer.valueOf(parser.getAttributeValue(
                                        null, "tp"));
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
                        } else if ("row".equals(name)) {
                            // Store attributes go into Category fields of other names: cstorename
                            // to iconUrl, caddress to displayName, ctel to description, clat to
                            // title and clng to code. Code reading these Category objects must use
                            // this mapping.
                            cate = new Category();
                            cate.setIconUrl(parser.getAttributeValue(null,
                                    "cstorename"));
                            cate.setDisplayName(parser.getAttributeValue(null,
                                    "caddress"));
                            cate.setDescription(parser.getAttributeValue(null,
                                    "ctel"));
                            cate.setTitle(parser.getAttributeValue(null, "clat"));
                            cate.setCode(parser.getAttributeValue(null, "clng"));
                            cateList.add(cate);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // This message is sent even when no row was found, carrying an empty list.
            message = Message.obtain();
            message.obj = cateList;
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
