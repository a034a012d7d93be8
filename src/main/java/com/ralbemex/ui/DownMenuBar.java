/*
 * Dropdown menu header that inflates its own layout: a title with an arrow drawable and a divider.
 * setChecked swaps the arrow between up and down and switches the title between an active colour
 * and a stored default colour. setTitleColor replaces that default colour.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

public class DownMenuBar extends LinearLayout {
	
	private TextView titleView;
	private ImageView arrowView;
	private View dividerView;
	private boolean checked = false;
	/**
	 * Colour restored to the title when the bar is unchecked.
	 */
	private int defaultTitleColor;

	public DownMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DownMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownMenuBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// With no parent given to inflate, the layout's root params are ignored and addView gives
		// it default LinearLayout params.
		View v = LayoutInflater.from(context).inflate(R.layout.downmenu_bar, null);
		addView(v);
		titleView = (TextView) v.findViewById(R.id.downmenu_title);
		arrowView = (ImageView) v.findViewById(R.id.downmenu_downarrow);
		dividerView = v.findViewById(R.id.downmenu_divider);
		defaultTitleColor = getResources().getColor(R.color.filter_title_color);
	}

	/**
	 * 设置是否被选中
	 * @param checked 选中时true，默认false
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked) {
			// The arrow goes in the title's right compound-drawable slot at its own size.
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.menubar_up), null);
			titleView.setTextColor(getResources().getColor(R.color.city_side_letter_active_color));
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.menubar_down), null);
			// Unchecked state uses the stored default colour, so a colour set through
			// setTitleColor survives toggling.
			titleView.setTextColor(defaultTitleColor);
		}
	}
	
	public boolean isChecked() {
		return checked;
	}

	/**
	 * 设置Bar的标题
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public String getTitle() {
		return titleView.getText().toString();
	}
	
	public void showDivider() {
		dividerView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置Bar标题颜色
	 * @param colorid 颜色值
	 */
	public void setTitleColor(int colorid) {
		// The colour is stored and applied at once, even while checked; the next setChecked(true)
		// puts the active colour back.
		defaultTitleColor = colorid;
		if (titleView != null) {
			titleView.setTextColor(defaultTitleColor);
		}
	}

}
