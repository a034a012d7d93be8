/*
 * Draws the image scaled so its height fills the view while keeping its aspect ratio, centred
 * horizontally so any width beyond the view is cropped equally on both sides. Nothing is drawn
 * when no image is set.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BannerImageView extends ImageView {

    public BannerImageView(Context context) {
        super(context);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int h = drawable.getIntrinsicHeight();
            // Image width after scaling to the view height, e.g. a 400x200 image in a 150x100 view
            // gives iw = 400*100/200 = 200, rx = 25, bounds -25..175.
            int iw = drawable.getIntrinsicWidth() * getHeight() / h;
            int rx = (iw - getWidth()) / 2;
            drawable.setBounds(-rx, 0, getWidth()+rx, getHeight());
            drawable.draw(canvas);
        }
    }
}
