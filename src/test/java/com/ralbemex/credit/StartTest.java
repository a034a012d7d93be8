package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A later start: the splash goes straight on to the main screen, whose four tabs each show their screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartRunner.RealTabHost.class, StartRunner.RealTabSpec.class})
public class StartTest {

    @Test
    public void laterStartOpensMainWithItsFourTabs() throws Exception {
        ReplacementServer server = StartRunner.serve();
        // With this flag false the intro does not show its pages and goes on to the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("userintroinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("userintroinfo_03", false).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // 2200 ms covers the splash delay before the next screen starts.
        StartRunner.run(2200);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] screens = {R.id.fragment_main, R.id.fragment_voucher, R.id.fragment_card, R.id.fragment_usercenter};
        // Walking from tab 3 down to 0 makes every step a real switch away from the first tab.
        for (int tab = 3; tab >= 0; tab--) {
            main.tabHost.setCurrentTab(tab);
            StartRunner.run(100);
            for (int i = 0; i < 4; i++) {
                // Only the current tab's screen may be shown.
                assertEquals(i == tab, main.findViewById(screens[i]).isShown());
            }
        }
        // This broadcast switches to tab 2.
        main.sendBroadcast(new Intent("CHANGE_TAB_CARDMANAGER"));
        StartRunner.run(100);
        assertEquals(2, main.tabHost.getCurrentTab());
        // Back on another tab returns to tab 0 instead of leaving.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, main.tabHost.getCurrentTab());
        server.stop();
    }
}
