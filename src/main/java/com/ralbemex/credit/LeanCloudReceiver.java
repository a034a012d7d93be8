/*
 * Turns a push broadcast with action com.ralbemex.credit.push_service into a system notification.
 * The payload JSON supplies the notification text ("alert") and a data object whose type picks the
 * screen: 0 opens WebActivity with value as the URL, 1 opens ShopDetailActivity with value as the
 * shop id. Any other type posts nothing.
 */
package com.ralbemex.credit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.huishuakapa19.credit.R;

import org.json.JSONObject;

public class LeanCloudReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		 if ("com.ralbemex.credit.push_service".equals(intent.getAction())) {
	        try {
	        	String json = intent.getExtras().getString("com.avos.avoscloud.Data");
				JSONObject jsonObject = new JSONObject(json);
				String text = jsonObject.getString("alert");
				JSONObject data = jsonObject.getJSONObject("data");
				int type = data.getInt("type");
				String value = data.getString("value");
				Intent instanceIntent = null;
				switch (type) {
				case 0://h5
					instanceIntent = new Intent(context.getApplicationContext(), WebActivity.class);
					instanceIntent.putExtra("WEBPAGE_TITLE", text);
					instanceIntent.putExtra("WEBPAGE_URL", value);
					// NEW_TASK is required to start an activity from a context that is not an
					// activity.
					instanceIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				case 1://商户
					instanceIntent = new Intent(context.getApplicationContext(), ShopDetailActivity.class);  
					instanceIntent.putExtra("SHOP_ID", value);
					instanceIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				}
				if(instanceIntent != null){
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its
					// extras are replaced by those of the latest push.
					PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, instanceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
	                .setSmallIcon(R.drawable.logo)
	                .setContentTitle(context.getString(R.string.app_name)).setContentText(text)
	                .setAutoCancel(true)
	                .setContentIntent(pendingIntent);
					Notification notification = builder.build();
					NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					// The fixed id makes each new push replace the previous notification rather
					// than stack.
					notificationManager.notify(100984, notification);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

}
