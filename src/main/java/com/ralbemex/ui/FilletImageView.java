/*
 * Draws a bitmap drawable with rounded corners of 10 dp. On each draw it paints a
 * rounded-rectangle mask into a view-sized bitmap, composites the source into it with SRC_IN, and
 * draws the result at the view's origin. Other drawables fall through to the plain ImageView
 * drawing.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralbemex.util.AppUtils;

public class FilletImageView extends ImageView {

    private Paint paint;
    private int radiusDp = 10;
    /**
     * Pixel radius derived from radiusDp once, when the view is constructed.
     */
    private int radiusPx = 0;

    public FilletImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        paint = new Paint();
        initRadius(context);
    }

    public FilletImageView(Context context, AttributeSet attrs){
        super(context,attrs);
        paint = new Paint();
        initRadius(context);
    }

    private void initRadius(Context context){
        radiusPx = AppUtils.dp2px(context, radiusDp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable  = getDrawable();
        if (drawable instanceof BitmapDrawable){
            // Only a bitmap is rounded; other drawables are drawn plainly by ImageView below.
            Bitmap source =  ((BitmapDrawable)drawable).getBitmap();
            // The rounded bitmap already matches the view size, so the same rect serves as both
            // source and destination, and the result is drawn 1:1 with no scale type applied.
            Bitmap bitmap = roundBitmap(source);
            Rect src_rec = new Rect(0,0,bitmap.getWidth(), bitmap.getHeight());
            paint.reset();
            canvas.drawBitmap(bitmap, src_rec, src_rec, paint);
        }else{
            super.onDraw(canvas);
        }

    }

    /**
     * Builds a new view-sized bitmap on each call and stretches the whole source over it. SRC_IN
     * keeps source pixels only where the rounded rectangle was painted, which makes the corners
     * transparent.
     */
    private Bitmap roundBitmap(Bitmap source){
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 源图片的大小

        Rect src_rec = new Rect(0, 0, source.getWidth(), source.getHeight());
        // 圆角矩形的大小


        RectF dst_rect = new RectF(0, 0, getWidth(), getHeight());

        paint.setAntiAlias(true);
        // 先绘制圆角矩形
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(dst_rect, radiusPx, radiusPx, paint);

        // 设置Xfermode的Mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制原图片
        canvas.drawBitmap(source, src_rec, dst_rect, paint);

        return bitmap;
    }
}
