/*
 * Opens TopicDetailActivity for a topic row, reading the item by position when clicked and passing
 * its phone value as TOPIC_ID; NEW_TASK lets a non-Activity context start it.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.TopicDetailActivity;

class TopicClickListener implements View.OnClickListener {

	final TopicQuickAdapter adapter;
	final int position;

	TopicClickListener(TopicQuickAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, TopicDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("TOPIC_ID", adapter.items.get(position).getPhone());
		adapter.context.startActivity(intent);
	}

}
