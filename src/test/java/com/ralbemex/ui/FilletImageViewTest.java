package com.ralbemex.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilletImageViewTest {

    /** A drawable that is not a bitmap, here a plain colour, is drawn as it is. */
    @Test
    public void drawsAColourDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no attributes, the view runs with its defaults only.
        FilletImageView image = new FilletImageView(activity, null);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        // An exact measure and layout give the view a 40 by 40 size to draw into.
        image.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        // The centre pixel must carry the drawable's colour unchanged.
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
    }
}
