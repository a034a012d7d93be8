/*
 * Supplies three intro pages for a ViewPager, each inflated from intro_page with a drawable and a
 * background color taken from parallel arrays by position. Each page's view id is set to its
 * position so destroyItem can find and remove it among the container's children.
 */
package com.ralbemex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huishuakapa19.credit.R;

public class IntroPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	int[] images = new int[] { R.drawable.bg_intro_p1, R.drawable.bg_intro_p2, R.drawable.bg_intro_p3 };
	/**
	 * This array needs at least as many entries as images, because both are indexed by the same
	 * position.
	 */
	int[] backgroundColors = new int[] { 0xffffff, 0xffffff, 0xffffff };

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	public IntroPagerAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getId() == position) {
				container.removeViewAt(i);
				break;
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.intro_page, container, false);
		view.setBackgroundColor(backgroundColors[position]);
		ImageView iv = (ImageView) view.findViewById(R.id.intro_img);
		iv.setImageResource(images[position]);
		view.setId(position);
		container.addView(view);
		return view;
	}
}
