package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.huishuakapa19.credit.R;

/**
 * A plain Application keeps the app's own application class from running, since only resources are
 * needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttrIdsTest {

    @Test
    public void customProgressBarIdsAreTheGeneratedAttrs() {
        // Each index constant must point at the matching attr in the generated R, whatever order
        // the array has.
        int[] ids = AttrIds.Styleable.CustomProgressBar;
        assertEquals(R.attr.pbarColor, ids[AttrIds.Styleable.CustomProgressBar_pbarColor]);
        assertEquals(R.attr.borderRadius, ids[AttrIds.Styleable.CustomProgressBar_borderRadius]);
    }
}
