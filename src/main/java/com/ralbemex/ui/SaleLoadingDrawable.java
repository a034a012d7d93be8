/*
 * Loading indicator that draws four red letter blocks spelling SALE; the blocks slide together
 * into one block, which grows and shrinks before they slide apart again. onBoundsChange fits a
 * centered square into the bounds, reset derives letter spacing, block size and text size from
 * that square, and draw reads the offsets that SaleAnimation or setProgress write into the
 * package-visible fields. Only the View constructor builds the animation, which start attaches to
 * that view.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ralbemex.util.AppUtils;

public class SaleLoadingDrawable extends Drawable implements Animatable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept separately because each setColor call in draw replaces the paint's alpha, so this value
     * is applied again after every color change.
     */
    private int alpha = 255;
    Animation animation;
    private RectF bounds = new RectF();
    private float letterSpacing = 0;
    /**
     * Half the side of one letter block: each block is drawn 2 * blockSize wide and tall.
     */
    float blockSize = 0;
    float slideOffset = 0;
    /**
     * Fraction of the previous animation frame, read and then written by SaleAnimation.
     */
    float progress;
    float fadeOffset = 0;
    private Context context;
    private int textSize = 0;
    int textSizeDelta = 0;
    View view;

    /**
     * This constructor leaves view and animation unset; only the View constructor creates them.
     */
    public SaleLoadingDrawable(Context context) {
        this.context = context;
        reset();
    }

    public SaleLoadingDrawable(View view) {
        this.view = view;
        if (this.view == null) {
            throw new IllegalArgumentException("View 不可为空！");
        }
        paint.setColor(Color.WHITE);
        context = this.view.getContext();
        AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

        animation = new SaleAnimation(this, accelerateInterpolator, decelerateInterpolator);
        animation.setAnimationListener(new SaleAnimationListener(this));
        // A linear interpolator makes interpolatedTime a plain fraction of the 1200 ms cycle,
        // leaving the easing to SaleAnimation's own per-phase curves; the cycle restarts
        // indefinitely.
        animation.setDuration(1200);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Example: a 200 px square gives letterSpacing 50, blockSize 12.5 and textSize 25; before any
     * bounds are set all of these are 0.
     */
    final void reset() {
        letterSpacing = (bounds.right - bounds.left) / 4;
        blockSize = letterSpacing / 4;
        slideOffset = 0;
        fadeOffset = 0;
        textSize = (int) (letterSpacing / 2);
        textSizeDelta = 0;
    }

    /**
     * Example with total 150: the threshold is 100, so target 50 sets slideOffset to half a
     * blockSize, while target 130 gives complete 0.3, fadeOffset 0.3 * blockSize and text 0.3 * 6
     * dp larger; a target above total changes nothing.
     */
    public void setProgress(float target, float total) {
        if (0 == blockSize) {
            reset();
        }
        if (target <= total / 1.5f) {
            fadeOffset = 0;
            slideOffset = target / (total / 1.5f) * blockSize;
        } else if (target <= total) {
            slideOffset = blockSize;
            float complete = (target - (total / 1.5f)) / (total / 1.5f);
            fadeOffset = blockSize * complete;
            textSizeDelta = (int) (complete * AppUtils.dp2px(context, 6));
        } else {
            return;
        }

        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Fit a centered square into the given bounds
        int boundsWidth = bounds.right - bounds.left;
        // Example: bounds 300 wide and 200 tall give a square from left 50 to right 250 over the
        // full height. The sizes derived from it change only at the next reset.
        int boundsHeight = bounds.bottom - bounds.top;
        if (boundsWidth < boundsHeight) {
            this.bounds.left = bounds.left;
            this.bounds.right = bounds.right;

            this.bounds.top = bounds.top + boundsHeight / 2 - boundsWidth / 2;
            this.bounds.bottom = this.bounds.top + boundsWidth;

        } else if (boundsWidth > boundsHeight) {
            this.bounds.top = bounds.top;
            this.bounds.bottom = bounds.bottom;

            this.bounds.left = bounds.left + boundsWidth / 2 - boundsHeight / 2;
            this.bounds.right = this.bounds.left + boundsHeight;
        } else {
            this.bounds.left = bounds.left;
            this.bounds.top = bounds.top;
            this.bounds.right = bounds.right;
            this.bounds.bottom = bounds.bottom;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize + textSizeDelta);
        Rect rect = new Rect();

        // Four blocks are drawn while they are still apart; once joined, the merged block is drawn
        // only while fadeOffset lies strictly between 0 and blockSize.
        if (slideOffset < blockSize) {
            // Four separate letter blocks sliding together
            for (int i = 0; i < 4; i++) {
                float offset = 0;
                String text = "";
                if (i == 0) {
                    // With letterSpacing equal to 4 * blockSize (B), at slideOffset B the blocks
                    // start at 4B, 6B, 8B and 10B from the square's left edge, so they touch and
                    // span 4B to 12B, centered in the square.
                    offset = 3 * slideOffset;
                    text = "S";
                } else if (1 == i) {
                    offset = slideOffset;
                    text = "A";
                } else if (2 == i) {
                    offset = -1 * slideOffset;
                    text = "L";
                } else if (3 == i) {
                    offset = -3 * slideOffset;
                    text = "E";
                }

                rect.left = (int) (offset + (bounds.left + blockSize) + letterSpacing * i);
                rect.right = (int) (rect.left + blockSize * 2);
                rect.top = (int) (bounds.centerY() - blockSize);
                rect.bottom = (int) (bounds.centerY() + blockSize);
                paint.setColor(0xffff655b);
                paint.setAlpha(alpha);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.WHITE);
                paint.setAlpha(alpha);
                // Single letters always use the base size, overriding the size set at the top of
                // draw.
                paint.setTextSize(textSize);
                this.drawText(text, true, rect.left, rect.top, rect.right, rect.bottom, paint, canvas);
            }
        } else {
            // Merged block showing the whole word
            if (fadeOffset > 0 && fadeOffset < blockSize) {
                // At fadeOffset 0 this rectangle matches the four joined blocks, 8B wide and 2B
                // tall; as fadeOffset nears B it changes toward 6B wide and 4B tall.
                rect.left = (int) (bounds.centerX() - blockSize * 4 + fadeOffset);
                rect.right = (int) (bounds.centerX() + blockSize * 4 - fadeOffset);
                rect.top = (int) (bounds.centerY() - blockSize - fadeOffset);
                rect.bottom = (int) (bounds.centerY() + blockSize + fadeOffset);
                paint.setColor(0xffff655b);
                paint.setAlpha(alpha);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.WHITE);
                paint.setAlpha(alpha);
                paint.setTextSize(textSize + textSizeDelta);
                this.drawText("SALE", true, rect.left, rect.top, rect.right, rect.bottom, paint, canvas);
            }
        }
    }

    private void drawText(String text, boolean fill, int left, int top, int right, int bottom, Paint paint,
                          Canvas canvas) {
        Rect rect = new Rect(left, top, right, bottom);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // fontMetrics.top is negative, so this baseline centers the text's top-to-bottom extent
        // vertically within the rectangle.
        int baseline = rect.top
                + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        // Both calls in this class pass true, so text is always centered horizontally.
        if (fill) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, rect.centerX(), baseline, paint);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, rect.left, baseline, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        this.invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        this.invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the alpha and the gaps between blocks leave pixels
        // partly or fully uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The view runs the animation as it draws, and each frame's applyTransformation updates
        // this drawable.
        this.view.startAnimation(animation);
    }

    @Override
    public void stop() {
        animation.cancel();
    }

    @Override
    public boolean isRunning() {
        // True from the first frame until the animation ends or is cancelled.
        return animation.hasStarted() && !animation.hasEnded();
    }
}
