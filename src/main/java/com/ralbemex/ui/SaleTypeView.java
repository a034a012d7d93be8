package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.data.BankCatalog;

/**
 * Row of offer-type marks, one per "_"-joined type code that has an icon.
 */
public class SaleTypeView extends LinearLayout {

    public SaleTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeData(String types) {
        // Old marks go first, so null, empty or all-unknown input leaves an empty row.
        removeAllViews();
        if (types == null) {
            return;
        }
        // Empty pieces are looked up too. For example, "1__2" gives "1", "" and "2", and trailing
        // separators are dropped.
        for (String code : types.split("_")) {
            int res = BankCatalog.getIconResId(code);
            // -1 means the code has no icon, and such codes are skipped silently.
            if (res != -1) {
                ImageView mark = new ImageView(getContext());
                mark.setImageResource(res);
                addView(mark);
            }
        }
    }
}
