/*
 * Builds the intro pager. It inflates the layout, attaches the page adapter, a transformer and a
 * page change listener, and adds one indicator dot per page beneath it. The begin button gets an
 * IntroClickForwarder built from this fragment, and the listener passed to setBeginClickListener
 * is kept in a package-visible field.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.adapter.IntroPagerAdapter;
import com.ralbemex.ui.ViewPager;
import com.ralbemex.util.AppUtils;
import com.huishuakapa19.credit.R;

public class IntroFragment extends Fragment {
	private ViewPager pager;
	private IntroPagerAdapter adapter;

	View.OnClickListener beginClickListener;
	
	public void setBeginClickListener(View.OnClickListener l){
		this.beginClickListener=l;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_intro, container, false);
		pager=(ViewPager) v.findViewById(R.id.gallery);
		LinearLayout bottomLayout=(LinearLayout) v.findViewById(R.id.bottom_dot);
		Button beginButton=(Button) v.findViewById(R.id.intro_begin);
		beginButton.setOnClickListener(new IntroClickForwarder(this));
		adapter=new IntroPagerAdapter(inflater);
		pager.setAdapter(adapter);
		pager.setPageTransformer(true, new IntroPageTransformer()); //动画切换
		// The listener receives the dot row and the begin button, so the dots created below are
		// counted to match the adapter's pages.
		pager.setOnPageChangeListener(new IntroPageChangeListener(this,bottomLayout,beginButton));
		int size=AppUtils.dp2px(getActivity(), 20.0F);
		// Dot 0 starts selected because the pager opens on the first page; each dot is a square of
		// 20 dp converted to pixels.
		for (int i = 0; i < adapter.getCount(); i++) {  //初始化底部的圆点
			ImageView img=new ImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.CENTER);
			if (i==0) {
				img.setImageResource(R.drawable.intro_guide_selected);
			}else {
				img.setImageResource(R.drawable.intro_guide_normal);
			}
			bottomLayout.addView(img, size, size);
		}
		return v;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private class IntroPageTransformer implements ViewPager.PageTransformer{

		@Override
		public void transformPage(View view, float position) {
			final int index=pager.getCurrentItem();
			if (view.getId()!=index) {
			}
		}
		
	}
}
