/*
 * Vertical index bar that draws the letters array in equal bands and turns a touch's y position
 * into a band index. The index is reported to the listener and highlighted while the finger stays
 * down. Releasing clears the highlight and the active background. The view consumes every touch
 * event.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huishuakapa19.credit.R;

/**
 * 右侧字母提示条
 *
 */
public class CitySideBar extends View {

    /**
     * Static and public, so every instance shares it; drawing and touch mapping both divide by its
     * length.
     */
    public static String[] letters = new String[] { "定", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    int selectedIndex = -1;
    private boolean touching;
    private Paint paint = new Paint();
    OnTouchingLetterChangedListener listener;

    public CitySideBar(Context context) {
        super(context);
    }

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CitySideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(getResources().getColor(R.color.city_side_active_color));
        }
        float height = getHeight();
        float width = getWidth();
        // Each label gets an equal band; its baseline sits on the band's bottom edge at (i + 1) *
        // itemStep.
        float itemStep = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Colour, size and bold are set again each pass because paint.reset() at the end of
            // the loop clears them.
            paint.setColor(getResources().getColor(R.color.city_grid_title_color));
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.city_side_text_size));
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.city_side_letter_active_color));
                paint.setFakeBoldText(true);
            }
            // 获取文本长度
            float textWidth = paint.measureText(letters[i]);
            float textStartX = width / 2 - textWidth / 2;
            float textStartY = i * itemStep + itemStep;
            canvas.drawText(letters[i], textStartX, textStartY, paint);
            // 还原画笔模式
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();// 点击y坐标
        int oldSelect = selectedIndex;
        // E.g. height 560 with 28 labels: y = 45 gives (int) 2.25 = 2. A y slightly above the top,
        // say -10, truncates toward zero to 0, while y at or below the bottom gives 28 or more and
        // is rejected.
        int select = (int) (y / getHeight() * letters.length);
        OnTouchingLetterChangedListener letterListener = listener;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            // The selection and highlight change only when a listener is set and the index is new
            // and in range.
            if (oldSelect != select && letterListener != null && select >= 0
                    && select < letters.length) {
                letterListener.onLetterChanged(select);
                selectedIndex = select;
                invalidate();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (oldSelect != select && letterListener != null && select >= 0
                    && select < letters.length) {
                letterListener.onLetterChanged(select);
                selectedIndex = select;
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            touching = false;
            selectedIndex = -1;
            invalidate();
            break;
        default:
            break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(int idx);
    }
}
