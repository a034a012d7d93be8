/*
 * Draws a row of five icons, each full, half or empty, chosen from one integer passed to
 * setTypeData().
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppUtils;

/**
 * 显示商品购买力的.
 */
public class SalePowerView extends LinearLayout {

    /**
     * Kept for creating the icon views and converting the dp margins in setTypeData().
     */
    private Context context;

    public SalePowerView(Context context) {
        super(context);
        saveContext(context);
    }

    public SalePowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
    }

    public SalePowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        saveContext(context);
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    public void setTypeData(int type) {
        // Clears earlier icons so each call rebuilds the row from scratch.
        this.removeAllViews();
        int resource;
        for (int i = 0; i < 5; i++) {
            // Icon i is full when type is at least 2i + 1, and half only when type equals 2i. Type
            // 4 gives full, full, half, empty, empty; type 3 gives full, full, empty, empty,
            // empty; type 0 gives a half first icon; any value of 9 or more fills all five;
            // negative values leave all five empty.
            if (type >= 2 * i + 1) {
                resource = R.drawable.salepower_full;
            } else if (type == 2 * i) {
                resource = R.drawable.salepower_half;
            } else {
                resource = R.drawable.salepower_empty;
            }
            ImageView saleImageView = new ImageView(context);
            // Each icon fills the row height; the CENTER scale type keeps
            // the drawable unscaled.
            LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // A 2dp margin on each side leaves 4dp between neighbouring icons.
            layoutParams.setMargins(AppUtils.dp2px(context, 2), 0, AppUtils.dp2px(context, 2), 0);
            saleImageView.setLayoutParams(layoutParams);
            saleImageView.setImageResource(resource);
            saleImageView.setScaleType(ImageView.ScaleType.CENTER);
            this.addView(saleImageView);
        }
    }
}
