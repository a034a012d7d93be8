package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push of type 0 opens its page in WebActivity, one of type 1 opens the store in ShopDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        // The server also serves the page the push points to.
        ReplacementServer server = StartRunner.serve();
        String url = server.getBaseUrl() + "/5/introduction.html";
        // Type 0 carries a page URL as its value.
        Intent web = push("{\"alert\":\"新活动\",\"data\":{\"type\":0,\"value\":\"" + url + "\"}}");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("新活动", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.alipay_web_view)).getLastLoadedUrl());

        // Type 1 carries a store id, which the screen receives as SHOP_ID.
        Intent shop = push("{\"alert\":\"好店\",\"data\":{\"type\":1,\"value\":\"1\"}}");
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("SHOP_ID"));
        Robolectric.buildActivity(ShopDetailActivity.class, shop).setup();
        // Lets the detail screen's requests finish before the server stops.
        StartRunner.run(1000);
        server.stop();
    }

    /** Sends the broadcast the push service sends, then taps the notification. */
    static Intent push(String data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast within this app.
        app.sendBroadcast(new Intent("com.ralbemex.credit.push_service").setPackage(app.getPackageName())
                .putExtra("com.avos.avoscloud.Data", data));
        // Gives the receiver time to post its notification.
        StartRunner.run(100);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the one the app posts the notification under, or the lookup finds
        // nothing.
        shadowOf(notifications).getNotification(100984).contentIntent.send();
        StartRunner.run(100);
        // Sending the notification's intent starts the screen that is returned here.
        return shadowOf(app).getNextStartedActivity();
    }
}
