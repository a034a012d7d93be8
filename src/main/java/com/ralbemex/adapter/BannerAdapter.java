/*
 * ViewPager adapter that builds one clickable image page per banner entry. A banner value
 * containing the local marker names a drawable resource by number; any other value is loaded as a
 * remote image. Each page gets a BannerClickListener holding this adapter and its banner. Calling
 * setBanners followed by notifyDataSetChanged rebuilds the pages.
 */
package com.ralbemex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.CardFilter;
import com.ralbemex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	LayoutInflater inflater;
	ArrayList<CardFilter> banners;
	public BannerAdapter(LayoutInflater inflater){
		banners = new ArrayList<CardFilter>();
		this.inflater = inflater;
	}
	@Override  
    public int getItemPosition(Object object)   {   
         // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged;
         // with no banners, pages are reported unchanged.
         return getCount()>0?POSITION_NONE:POSITION_UNCHANGED;   
    }  

	public void setBanners(List<CardFilter> items){
		// A null list is ignored and the current banners are kept.
		if(items != null){
			this.banners.clear();
			this.banners.addAll(items);
		}
	}
	
	@Override
	public int getCount() {
		return banners.size();
	}

	public int getRealCount() {
		return banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// An out-of-range position returns null and adds nothing to the container.
		if (position >= getCount()) {
            return view;
        }
		view = inflater.inflate(R.layout.voucher_banner, container,false);
		ImageView imgView = (ImageView) view.findViewById(R.id.voucher_banner_img);
		final CardFilter banner = banners.get(position);
		if(banner.getValue().contains("local.ralbemex.img")){
			int res = R.drawable.default_banner;
			try{
				// Strips the marker and parses the rest as an int resource id; if parsing throws,
				// res keeps the default banner.
				res = Integer.valueOf(banner.getValue().replaceAll("local.ralbemex.img", ""));
			}catch(Exception e){}
			imgView.setImageResource(res);
		}else{
			AppUtils.displayImageWithNetworkCheck(inflater.getContext(), imgView, banner.getValue(), R.drawable.default_banner, null);
		}
		view.setOnClickListener(new BannerClickListener(this,banner));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

}
