/*
 * Loads one store's details for a city and packs them into a single Category for the handler. The
 * request posts the common parameters plus istoreid and icityid. On success, the scan fills the
 * parent Category from the rows element, collects each row element as a UserProfile and each store
 * element as a child Category, then attaches both lists and sends the parent as message 1048581. A
 * failing code sends 1048576 with desc instead. All three types are used as slot holders whose
 * setter names do not describe the attributes they receive, so readers of the result must follow
 * the same mapping.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.Category;
import com.ralbemex.data.UserProfile;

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

public class StoreListThread extends BaseRequest {

    private String storeId;
    private String cityId;

    public StoreListThread(Context context, Handler handler, String requestUrl, String storeId, String cityId) {
        super(context, handler, requestUrl);
        this.storeId = storeId;
        this.cityId = cityId;
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        params.add(new BasicNameValuePair("istoreid", storeId));
        params.add(new BasicNameValuePair("icityid", cityId));
        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(xmlParser, code, desc);
        // Only a non-empty code other than "1" counts as failure. An empty or missing code still
        // goes on to parse.
        if (!TextUtils.isEmpty(code) && !"1".equals(code)) {
            Message msg = Message.obtain();
            msg.what = 1048576;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        } else {
            int eventType = xmlParser.getEventType();
            // The parent is created before the loop, so the handler always gets a Category. When
            // no rows element appears, it has only empty lists attached.
            Category parent = new Category();
            ArrayList<UserProfile> profiles = new ArrayList<>();
            ArrayList<Category> children = new ArrayList<>();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String nodeName = xmlParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Every rows element writes into the same parent, so with several of them
                        // the last one wins per slot. An attribute missing from that element sets
                        // its slot to null.
                        if ("rows".equals(nodeName)) {
                            String cstorename = xmlParser.getAttributeValue(null, "cstorename");
                            // The parent slot mapping is iconUrl=store name, shortName=picture
                            // url, displayName=address, label=business id, description=telephone
                            // and hint=count.
                            parent.setIconUrl(cstorename);
                            String cpicurl1 = xmlParser.getAttributeValue(null, "cpicurl1");
                            parent.setShortName(cpicurl1);
                            String caddress = xmlParser.getAttributeValue(null, "caddress");
                            parent.setDisplayName(caddress);
                            String ibussinessid = xmlParser.getAttributeValue(null, "ibussinessid");
                            parent.setLabel(ibussinessid);
                            String ctel = xmlParser.getAttributeValue(null, "ctel");
                            parent.setDescription(ctel);
                            String count = xmlParser.getAttributeValue(null, "count");
                            parent.setHint(count);
                            String ipraise = xmlParser.getAttributeValue(null, "ipraise");
                            // The mapping continues with linkUrl=ipraise, color=isave,
                            // sortKey=ipraisetimes, badge=isavetimes, title=latitude,
                            // code=longitude, key=logo and value=ctitle.
                            parent.setLinkUrl(ipraise);
                            String isave = xmlParser.getAttributeValue(null, "isave");
                            parent.setColor(isave);
                            String ipraisetimes = xmlParser.getAttributeValue(null, "ipraisetimes");
                            parent.setSortKey(ipraisetimes);
                            String isavetimes = xmlParser.getAttributeValue(null, "isavetimes");
                            parent.setBadge(isavetimes);
                            String clat = xmlParser.getAttributeValue(null, "clat");
                            parent.setTitle(clat);
                            String clng = xmlParser.getAttributeValue(null, "clng");
                            parent.setCode(clng);
                            String clogo = xmlParser.getAttributeValue(null, "clogo");
                            parent.setKey(clogo);
                            String ctitle = xmlParser.getAttributeValue(null, "ctitle");
                            parent.setValue(ctitle);
                        } else if ("row".equals(nodeName)) {
                            // Each row becomes one UserProfile with name=bank name,
                            // phone=ishortname, email=ctitle, note=activity time, company=end
                            // time, address=content, title=cptype and remark=cardaddr.
                            UserProfile up = new UserProfile();
                            String cbankname = xmlParser.getAttributeValue(null, "cbankname");
                            up.setName(cbankname);
                            String ishortname = xmlParser.getAttributeValue(null, "ishortname");
                            up.setPhone(ishortname);
                            String ctitle = xmlParser.getAttributeValue(null, "ctitle");
                            up.setEmail(ctitle);
                            String activitytime = xmlParser.getAttributeValue(null, "activitytime");
                            up.setNote(activitytime);

                            String endtime = xmlParser.getAttributeValue(null, "endtime");
                            up.setCompany(endtime);
                            String ccontent = xmlParser.getAttributeValue(null, "ccontent");
                            up.setAddress(ccontent);
                            String cptype = xmlParser.getAttributeValue(null, "cptype");
                            up.setTitle(cptype);
                            String cardaddr = xmlParser.getAttributeValue(null, "cardaddr");
                            up.setRemark(cardaddr);
                            // Profiles keep document order, as do the store children below.
                            profiles.add(up);
                        } else if ("store".equals(nodeName)) {
                            // A store element uses the same five slots as the parent for name,
                            // address, telephone, latitude and longitude. Its other slots are left
                            // unset.
                            Category cd = new Category();
                            String cstorename = xmlParser.getAttributeValue(null, "cstorename");
                            cd.setIconUrl(cstorename);
                            String caddress = xmlParser.getAttributeValue(null, "caddress");
                            cd.setDisplayName(caddress);
                            String ctel = xmlParser.getAttributeValue(null, "ctel");
                            cd.setDescription(ctel);
                            String clat = xmlParser.getAttributeValue(null, "clat");
                            cd.setTitle(clat);
                            String clng = xmlParser.getAttributeValue(null, "clng");
                            cd.setCode(clng);
                            children.add(cd);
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
            // The lists are attached only after END_DOCUMENT, so the parent is complete when it
            // reaches the handler. Either list may be empty.
            parent.setItems(profiles);
            parent.setChildren(children);
            Message msg = getHandler().obtainMessage();
            msg.what = 1048581;
            msg.obj = parent;
            getHandler().sendMessage(msg);
        }
    }
}
