/*
 * Background thread that reads the compiled XML resource R.xml.cityinfo and turns each parent
 * element into a ShareInfo, storing each one through CityListDao as it is read. Once the whole
 * document is parsed, it sends the full list to the handler in a single message with what 1048581.
 * On a parse or IO error, only a stack trace is printed and no message is sent; the parser is
 * closed either way.
 */
package com.ralbemex.network;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.ShareInfo;
import com.ralbemex.database.CityListDao;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class CityInfoLoader extends Thread {

    private Context context;

    private Handler handler;

    private CityListDao cityStore;

    public CityInfoLoader(Context ctx, Handler handler){
        this.context=ctx;
        this.handler=handler;
        this.cityStore = CityListDao.getInstance(ctx);
    }

    @Override
    public void run() {
        super.run();
        Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(R.xml.cityinfo);
        String tagName = "";
        ShareInfo areaInfo=null;
        ArrayList<ShareInfo> areaList=new ArrayList<ShareInfo>();
        try {
            int eventType = parser.getEventType();
            while(eventType != XmlResourceParser.END_DOCUMENT){
                switch(eventType){
                    case XmlResourceParser.START_TAG:
                        tagName = parser.getName();
                        // Only parent elements are used; any other tag, including elements nested
                        // inside a parent, is skipped.
                        if(tagName.equals("parent")){
                            areaInfo = new ShareInfo();
                            // attributes: careaname, iareaid, clat, clng
                            areaInfo.setTitle(parser.getAttributeValue(null, "careaname"));
                            areaInfo.setContent(parser.getAttributeValue(null, "iareaid"));
                            // Joins the two coordinates with a comma, e.g. clat 31.2 and clng
                            // 121.5 give "31.2,121.5"; a missing attribute is concatenated as the
                            // text null.
                            areaInfo.setUrl(parser.getAttributeValue(null, "clat")
                                    +","+parser.getAttributeValue(null, "clng"));
                            areaList.add(areaInfo);
                            // Rows are inserted as they are parsed, so a later parse error leaves
                            // the earlier rows stored even though the handler never gets the list.
                            cityStore.insert(areaInfo);
                        }
                        break;
                }
                eventType = parser.next();
            }
            Message msg = handler.obtainMessage();
            msg.what = 1048581;
            msg.obj=areaList;
            handler.sendMessage(msg);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

}
