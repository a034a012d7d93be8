/*
 * Implements a pull-to-refresh header that wraps an inflated layout whose height the list changes
 * as the user drags. initViews must run before the other methods, which use the views it creates.
 * The hint view's drawable shows progress as the visible height against an 80 dp reference.
 * setState swaps the hint for a progress view while refreshing.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppUtils;

public class XListViewHeader extends LinearLayout {

	private LinearLayout header;
	private View hintView;
	private View progressView;
	private SaleLoadingDrawable progressDrawable;
	private int state = 0;
	private boolean firstShowHeader = false;
	private float headerHeight;
	public XListViewHeader(Context context) {
		super(context);
	}

	public void setFirstShowHeader(boolean flag){
		firstShowHeader = flag;
	}
	public void initViews(){
		// No views are created in the layout editor.
		if(isInEditMode()){
			return;
		}
		// A height of 0 starts the header collapsed; with firstShowHeader it wraps its content and
		// shows immediately.
		int h = 0;
		if(firstShowHeader){
			h = LayoutParams.WRAP_CONTENT;
		}
		headerHeight = AppUtils.dp2px(getContext(), 80);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, h);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = (LinearLayout)inflater.inflate(R.layout.xlistview_header, null);
		addView(header, params);
		hintView = header.findViewById(R.id.xlistview_header_hint);
		progressView = header.findViewById(R.id.xlistview_header_progressbar);
		progressDrawable = new SaleLoadingDrawable(getContext());
		hintView.setBackgroundDrawable(progressDrawable);
	}
	
	public void setState(int state){
		// state 2 is the refreshing state
		if(state == 2){
			progressView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		}else{
			progressView.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		}
		this.state = state;
	}
	
	public void setVisiableHeight(int height){
		// Any height of zero or less resets the state to 0 and is clamped to 0; e.g. −15 becomes
		// 0.
		if(height <= 0){
			setState(0);
			height = 0;
		}
		LayoutParams params = (LayoutParams)header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
		// Progress is the visible height against the 80 dp header height converted to pixels.
		progressDrawable.setProgress(height, headerHeight);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a height just set until the next
		// layout.
		return header.getHeight();
	}
	
}
