package com.igaworks.core;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the reward-ad SDK's common framework (not to be had here): answers with this
 * device's ad id, {@link #id}, generated once for the process (null: a device without one, the
 * answer is then null).
 */
public class DeviceIDManger {
	public static String id = UUID.randomUUID().toString();

	private static DeviceIDManger a;

	public static synchronized DeviceIDManger getInstance(Context c) {
		if (a == null) {
			a = new DeviceIDManger();
		}
		return a;
	}

	public void getAndroidADID(Context c, AdvertisingIdClient.ADIDCallbackListener listener) {
		listener.onResult(id == null ? null : new AdvertisingIdClient.AdInfo(id));
	}
}
