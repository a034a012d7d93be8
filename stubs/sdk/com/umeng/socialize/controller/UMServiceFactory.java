// Stand-in for Umeng social share: one share controller per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {
	private static final HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService s = services.get(descriptor);
		if (s == null) {
			s = new UMSocialService();
			services.put(descriptor, s);
		}
		return s;
	}
}
