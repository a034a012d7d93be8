package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.server.ReplacementServer;
import com.ralbemex.ui.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The upgrade check at start and in Settings offers the server's version only when it is newer than the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartRunner.RealTabHost.class, StartRunner.RealTabSpec.class})
public class UpgradeTest {

    @Test
    public void upgradeIsOfferedOnlyWhenTheServerHasANewerVersion() throws Exception {
        ReplacementServer server = StartRunner.serve();
        Application app = RuntimeEnvironment.getApplication();
        // The installed package info is mutable, so the app's versionCode can be changed between
        // checks in one test.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2; // the server's version
        Robolectric.buildActivity(MainActivity.class).setup();
        // This lets the start-up check finish. With equal versions, no offer may be showing.
        StartRunner.run(1500);
        assertNull(offer());
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.checkupdate).performClick();
        assertNull(offer());
        // The manual check in Settings reports an up-to-date app with this toast.
        assertEquals("当前版本已是最新版", ShadowToast.getTextOfLatestToast());

        // With the app one version behind, both the start check and the Settings check must offer
        // the upgrade.
        info.versionCode = 1;
        Robolectric.buildActivity(MainActivity.class).setup();
        StartRunner.run(1500);
        Dialog offer = offer();
        assertEquals("新增刷吧专题\n修复若干问题", ((TextView) offer.findViewById(R.id.content)).getText().toString());
        // The start offer is dismissed so that offer() can only find the dialog opened from
        // Settings next.
        offer.dismiss();
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.checkupdate).performClick();
        assertEquals("新增刷吧专题\n修复若干问题", ((TextView) offer().findViewById(R.id.content)).getText().toString());
        server.stop();
    }

    // Returns the first UpgradeDialog still showing, or null. Dismissed dialogs stay in the shown
    // list, hence the isShowing test.
    static Dialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpgradeDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
