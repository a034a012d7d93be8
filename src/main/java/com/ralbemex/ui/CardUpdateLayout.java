/*
 * Holds the views of the card_update layout and drives their animation. delayStartAnimation hands
 * the work to a CardScrollRunnable after a 400 ms delay. stopAnimations clears running animations
 * on the circle and progress images. setTip and setTitle change the displayed text.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

/**
 * @Description 记录更新卡牌动画
 */
public class CardUpdateLayout extends FrameLayout {

    private TextView tipView;
    private TextView titleView;
    ImageView updateCircle;
    ImageView progressBgView;
    ImageView progressView;

    public CardUpdateLayout(Context context) {
        this(context, null);
    }

    public CardUpdateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardUpdateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_update, this);
        updateCircle = (ImageView) findViewById(R.id.update_circle);
        tipView = (TextView) findViewById(R.id.update_tip);
        progressView = (ImageView) findViewById(R.id.card_update_progress);
        progressBgView = (ImageView) findViewById(R.id.card_update_progress_bg);
        // Found by the same id as tipView, so titleView and tipView are one TextView and setTitle
        // and setTip overwrite each other.
        titleView = (TextView) findViewById(R.id.update_tip);
    }

    public void delayStartAnimation() {
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread; each call posts another runnable and keeps no reference to it.
        Handler handler = new Handler();
        Runnable runnable = new CardScrollRunnable(this);
        handler.postDelayed(runnable, 400);
    }

    public void stopAnimations() {
        // Only the circle and progress images are cleared; progressBgView keeps any animation it
        // has.
        updateCircle.clearAnimation();
        progressView.clearAnimation();
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
