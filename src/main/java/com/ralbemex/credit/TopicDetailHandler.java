/*
 * Applies topic detail replies to the screen: an error toast, a page info record, the topic
 * header, or a page of stores. The PageInfo from code 1048577 decides whether stores replace or
 * extend the list, so it must arrive before the stores it describes.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.BankContact;
import com.ralbemex.data.PageInfo;
import com.ralbemex.util.AppUtils;

import java.util.ArrayList;

class TopicDetailHandler extends Handler {

	final TopicDetailActivity activity;
	
	TopicDetailHandler(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1048576:
			activity.hideProgress();
			activity.showToast("出问题啦:" + msg.obj);
			break;
		// Stored without UI change; load-more also reads it to stop at the last page.
		case 1048577:
			activity.pageInfo = (PageInfo) msg.obj;
			break;
		case 1048587:
			activity.hideProgress();
			BankContact contact = (BankContact) msg.obj;
			// A null contact only hides the progress; the header stays as it was.
			if (contact != null) {
				activity.topBar.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				AppUtils.displayImageWithNetworkCheck(activity, 
    					activity.bannerImage, contact.getAddress(), R.drawable.default_big, null);
				activity.titleText.setText(contact.getBankName());
				activity.subtitleText.setText(contact.getBankCode());
				activity.lookText.setText(contact.getWebsite());
				activity.briefContent.setText(contact.getWechat());
			}
			break;
		case 1048585:
			ArrayList stores = (ArrayList) msg.obj;
			// With no page info yet, or on page 1, the stores replace the adapter data; later
			// pages append.
			if (activity.pageInfo == null
					|| activity.pageInfo.getPageNumber() == 1) {
				// An empty first page stops here, without showing the list or hiding the loading
				// footer.
				if (stores == null || stores.size() < 1) {
					break;
				}
				activity.listView.setVisibility(View.VISIBLE);
				
				activity.adapter.setData(stores);
			} else {
				
				activity.adapter.addData(stores);
			}
			activity.listView.hideLoading();
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
