/*
 * Clips the image to a rectangle with 4dp rounded corners and strokes the same outline on top.
 * onSizeChanged() rebuilds the path for the new size. onDraw() clips the image drawing to that
 * path, then draws the border with the clip removed.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppUtils;

/**
 * Image view clipped to a rounded rectangle.
 */
public class RectRoundImageView extends ImageView {

    Paint borderPaint;
    Path clipPath;

    public RectRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        initPaint();
    }

    public RectRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        initPaint();
    }

    private void initPaint() {
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border uses the transparent colour resource, so the 2px stroke is drawn but not seen
        // unless that resource changes.
        borderPaint.setColor(this.getResources().getColor(R.color.transparent));
        // Between API 11 and 17, hardware-accelerated canvases do not support clipPath(), so the
        // view falls back to a software layer there.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset so the new shape replaces the old one instead of being added to it.
        clipPath.reset();
        RectF rect = new RectF();
        rect.set(0, 0, w, h);
        clipPath.addRoundRect(rect, AppUtils.dp2px(getContext(),4),
                AppUtils.dp2px(getContext(),4), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save count is kept so the clip is undone exactly, letting the border below draw
        // unclipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        canvas.drawPath(clipPath, borderPaint);
    }
}
