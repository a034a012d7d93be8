package com.ralbemex.device.info;

import android.content.Context;

import com.ralbemex.installid.InstallationId;

public class DeviceInfo {
	/**
	 * The value comes from InstallationId, so it identifies this installation.
	 */
	public static String getImei(Context context) {
		return InstallationId.getInstallationId(context);
	}
}
