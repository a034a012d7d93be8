/*
 * Clips the image to the largest circle that fits the view and strokes that circle as a 2px border
 * in the divider colour. The path is rebuilt when the size changes. onDraw() uses it first as a
 * clip for the image, then as the outline drawn on top.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huishuakapa19.credit.R;

/**
 * Image view clipped to a circle with a border.
 */
public class RoundImageView extends ImageView {

    Paint borderPaint;
    Path clipPath;

    public RoundImageView(Context context) {
        super(context);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        initPaint();
    }

    /**
     * Initial paint.
     */
    private void initPaint() {
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(this.getResources().getColor(R.color.divider_color));
        // Hardware acceleration below API 18 cannot clip to a path, so API 11 to 17 use a software
        // layer.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Integer division sets the centre and radius, and the radius is 1px less than half the
        // shorter side so the stroke stays inside the view: a 100 by 80 view gets centre (50, 40)
        // and radius 39.
        clipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2 - 1,
                Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the image is clipped; after the canvas is restored, the border is drawn over the
        // full outline.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        canvas.drawPath(clipPath, borderPaint);
    }
}
