/*
 * Fills the triangle with corners at top-left, bottom-right and top-right in a settable colour and
 * writes white text along its diagonal, centred. Both paths and the text offsets are rebuilt on
 * every size change, so drawing uses the last measured size.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ColorTriangle extends View {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int triangleColor;

    private Path bgPath = new Path();
    private Path textPath = new Path();
    private String text = "稳赚";
    private int textColor = Color.WHITE;
    private int textOffsetX, textOffsetY, textSize;

    public ColorTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTriangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPaths(w, h);
    }

    public void setTriangleColor(int color) {
        triangleColor = color;
        // postInvalidate schedules the redraw, so the colour can be set from any thread.
        postInvalidate();
    }

    private void buildPaths(int w, int h) {
        bgPath.reset();
        bgPath.moveTo(0, 0);
        bgPath.lineTo(w, h);
        bgPath.lineTo(w, 0);
        bgPath.lineTo(0, 0);
        bgPath.close();
        textPath.reset();
        textPath.moveTo(0, 0);
        textPath.lineTo(w, h);
        paint.setTextSize(textSize);
        float textlen = paint.measureText(text);
        // Centres the text on the diagonal, e.g. w = 60, h = 80 gives a diagonal of 100; with text
        // 40 wide the offset is 50 - 20 = 30.
        textOffsetX = (int) (Math.sqrt(w * w + h * h) / 2 - textlen / 2);
        // The negative offset lifts the text off the diagonal into the filled triangle by the font
        // descent plus a tenth of the width.
        textOffsetY = -(int) paint.getFontMetrics().descent - (w / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(triangleColor);
        canvas.drawPath(bgPath, paint);
        paint.setColor(textColor);
        canvas.drawTextOnPath(text, textPath, textOffsetX, textOffsetY, paint);
    }
}
