package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

/**
 * Show bus paths information.
 */
public class LBSInfoView extends FrameLayout {

    /**
     * The Screen width.
     */
    private int screenWidth;

    /**
     * The Side margin dp.
     */
    private float sideMarginDp = 24;

    /**
     * The M title.
     */
    private TextView mTitle;
    /**
     * The M road name.
     */
    private TextView mRoadName;
    /**
     * The M road info
     */
    private TextView mRoadInfo;

    /**
     * Get m title.
     *
     * @return the m title
     */
    public TextView getmTitle() {
        return mTitle;
    }

    /**
     * Get m road name.
     *
     * @return the m road name
     */
    public TextView getmRoadName() {
        return mRoadName;
    }

    /**
     * Get m road info.
     *
     * @return the m road info
     */
    public TextView getmRoadInfo() {
        return mRoadInfo;
    }

    /**
     * Instantiates a new LBs info view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public LBSInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager windowManager = (WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        View rootView = LayoutInflater.from(getContext()).
                inflate(R.layout.item_lbs_info, null);
        // Card width is the display width minus 24dp on each side; for a 1080px display at density
        // 3 that is 1080 - 144 = 936px.
        addView(rootView,
                new FrameLayout.LayoutParams(
                        screenWidth - dpToPx(sideMarginDp * 2)
                        , FrameLayout.LayoutParams.MATCH_PARENT));
        // These lookups only succeed because rootView was added above; findViewById searches child
        // views.
        mTitle = (TextView) findViewById(R.id.title);
        mRoadName = (TextView) findViewById(R.id.road_name);
        mRoadInfo = (TextView) findViewById(R.id.road_info);
    }

    /**
     * Instantiates a new Lbs info view.
     *
     * @param context the context
     */
    public LBSInfoView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Lbs info view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public LBSInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dp to px.
     *
     * @param dp the dp
     * @return the int
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().
                getResources().getDisplayMetrics());
    }
}
