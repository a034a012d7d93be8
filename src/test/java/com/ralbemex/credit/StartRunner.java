package com.ralbemex.credit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.ui.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not a test): Android's part of launching the app, in Robolectric. Starts the replacement
 * server on a free port (or uses -Dport=N), points PREFS_DOMAIN at it, launches IntroActivity and follows
 * the screens the app opens, tapping as a first-time user would (last intro page, "开始体验", one bank,
 * "保存"), up to MainActivity; prints the texts on screen and writes target/start-*.png.
 * Run: mvn -B -q test -Dtest=StartRunner [-Dport=8080] [-Dlocation=lat,lng,城市]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartRunner.RealTabHost.class, StartRunner.RealTabSpec.class})
public class StartRunner {

    /** Robolectric's own TabHost shadow never hides the other tabs' content: these let Android's TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // An empty shadow, so Android's own TabSpec code runs with RealTabHost.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void start() throws Exception {
        String port = System.getProperty("port");
        // With -Dport an outside server is used, and it is not stopped here.
        ReplacementServer server = port == null ? serve() : null;
        if (port != null) {
            domain("http://127.0.0.1:" + port);
        }
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Gives the intro its startup delay and first requests.
        run(2500);
        show(intro, "intro");
        ViewPager pager = intro.findViewById(R.id.gallery);
        // No pager means the intro went straight on, so the first-time steps are skipped.
        if (pager != null) {
            // The begin button is tapped from the last page.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            run(500);
            intro.findViewById(R.id.intro_begin).performClick();
            // The bank choice is started for a result, which is handed back to the intro below.
            ShadowActivity.IntentForResult choice = shadowOf(intro).getNextStartedActivityForResult();
            MyCreditActivity banks = Robolectric.buildActivity(MyCreditActivity.class, choice.intent).setup().get();
            run(500);
            ((ViewGroup) banks.findViewById(R.id.creditlist)).getChildAt(0).performClick();
            run(300);
            show(banks, "banks");
            // header_right is the save button.
            banks.findViewById(R.id.header_right).performClick();
            run(2000);
            // Without this result the intro would not go on to the main screen.
            shadowOf(intro).receiveResult(choice.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        }
        // The screen the intro starts next, expected to be MainActivity.
        Intent next = shadowOf(intro).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(3000);
        show(main, "main");
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the replacement server on a free port and points the app at it. */
    static ReplacementServer serve() throws Exception {
        // Port 0 lets the system pick a free port.
        ReplacementServer server = ReplacementServer.start(0);
        domain(server.getBaseUrl());
        return server;
    }

    static void domain(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // the device's part too: the location stand-in's fix (-Dlocation="lat,lng,城市")
        app.getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit().putString("PREFS_DOMAIN", url)
                .putString("PREFS_LOCATION", System.getProperty("location", "31.2304,121.4737,上海市")).commit();
    }

    /** Lets the main looper run for ms of app time while the app's threads work in real time. */
    static void run(long ms) throws InterruptedException {
        // In 50 ms steps the app's threads get real time and the looper's clock moves as far, so
        // delayed posts fire; run(2500) makes 50 steps.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Prints the visible texts of the activity and of a dialog on top, and writes target/start-name.png. */
    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            print(dialog.getWindow().getDecorView());
        }
        // The root must already be laid out, since a bitmap needs a width and height above zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + name + ".png");
        // Creates target when it does not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    static void print(View view) {
        // A view that is not shown hides its whole subtree, so its children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
