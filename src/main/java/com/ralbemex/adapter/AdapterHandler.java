/*
 * Message handler handed to the adapter's delete requests; it keeps the adapter and passes each
 * message on to the base Handler.
 */
package com.ralbemex.adapter;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
	final FavourateAdapter adapter;
	AdapterHandler(FavourateAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
