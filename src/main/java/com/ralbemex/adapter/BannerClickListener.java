/*
 * Click handler for a banner page that starts a screen through the pager's inflater context. A
 * type that is empty or "0" opens the topic detail screen with the banner name as topic id. Any
 * other type opens the web screen, with the name as URL and the description as title.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbemex.credit.TopicDetailActivity;
import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.CardFilter;

class BannerClickListener implements View.OnClickListener{
	final BannerAdapter adapter;
	final CardFilter banner;
	BannerClickListener(BannerAdapter adapter, CardFilter banner) {
		this.adapter = adapter;
		this.banner = banner;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(); 
		if(!TextUtils.isEmpty(banner.getType()) && ! "0".equals(banner.getType())){
			intent.setClass(adapter.inflater.getContext(), WebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("WEBPAGE_URL", banner.getName());
			intent.putExtra("WEBPAGE_TITLE", banner.getDescription());
		}else{
			intent.setClass(adapter.inflater.getContext(), TopicDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("TOPIC_ID", banner.getName());
		}
		adapter.inflater.getContext().startActivity(intent);
	}
	
}
