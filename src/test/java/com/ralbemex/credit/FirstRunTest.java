package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.ui.ViewPager;
import com.ralbemex.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The first run: the intro pages, then the bank choice, whose 保存 keeps the banks, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstRunGoesThroughIntroAndBankChoiceToMain() throws Exception {
        ReplacementServer server = StartRunner.serve();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        StartRunner.run(2200);
        ViewPager pager = intro.findViewById(R.id.gallery);
        pager.setCurrentItem(2);
        StartRunner.run(300);
        intro.findViewById(R.id.intro_begin).performClick();

        // The intro starts the bank choice for a result and waits for it.
        ShadowActivity.IntentForResult choice = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(MyCreditActivity.class.getName(), choice.intent.getComponent().getClassName());
        MyCreditActivity banks = Robolectric.buildActivity(MyCreditActivity.class, choice.intent).setup().get();
        StartRunner.run(300);
        ((ViewGroup) banks.findViewById(R.id.creditlist)).getChildAt(0).performClick();
        StartRunner.run(100);
        // The id of the bank followed after tapping the first row.
        String chosen = banks.followList.get(0).getId();
        banks.findViewById(R.id.header_right).performClick();
        StartRunner.run(1500);
        // 保存 must store exactly that one id and finish the screen.
        assertEquals(chosen, AppConfig.getInstance(banks).getBankIds());
        assertEquals(true, banks.isFinishing());

        // Hands the choice's result code back to the intro, which then starts the main screen.
        shadowOf(intro).receiveResult(choice.intent, shadowOf(banks).getResultCode(), null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }
}
