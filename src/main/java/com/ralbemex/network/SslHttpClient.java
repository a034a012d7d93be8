package com.ralbemex.network;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class SslHttpClient extends DefaultHttpClient {
	public SslHttpClient(Context context) {
	}

	public HttpResponse executeRequest(HttpUriRequest request) throws IOException {
		return execute(request);
	}

	/**
	 * Closes every pooled connection, so this client cannot execute requests afterwards.
	 */
	public void shutdown() {
		getConnectionManager().shutdown();
	}
}
