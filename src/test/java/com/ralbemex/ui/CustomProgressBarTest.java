package com.ralbemex.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.huishuakapa19.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomProgressBarTest {

    /** With padding, the filled circle and the start marker sit in the area inside the padding. */
    @Test
    public void paddedBarDrawsInsideItsPadding() {
        // Fill mode, 10 px padding left and right: the circle reaches x = 50 + 40.
        Bitmap filled = draw(R.attr.isSolid, 100, 10, 10);
        assertEquals(0xff00aeae, filled.getPixel(88, 50));
        // Ring mode with markers, 20 px left padding: the start marker is at the top of the ring,
        // x = 20 + 50, and shows grey just left of where the progress arc starts.
        Bitmap ring = draw(R.attr.borderRadius, 120, 20, 0);
        // Pixel (66, 5) is inside the ring's top, 4 px left of the marker at x = 70.
        assertEquals(0xffadadad, ring.getPixel(66, 5));
    }

    /**
     * Builds the bar with one style attribute set to true and its text off, at progress 25. It is
     * measured and laid out at width by 100 exactly, then drawn into a bitmap.
     */
    private static Bitmap draw(int attr, int width, int paddingLeft, int paddingRight) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomProgressBar bar = new CustomProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(attr, "true").addAttribute(R.attr.showText, "false").build());
        // Padding is set before measuring, so layout and drawing both account for it.
        bar.setPadding(paddingLeft, 0, paddingRight, 0);
        bar.setProgress(25);
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, 100);
        Bitmap bitmap = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap;
    }
}
