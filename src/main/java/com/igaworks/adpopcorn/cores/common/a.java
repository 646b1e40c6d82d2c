/*
 * Reads the app key from the application's manifest meta-data.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class a {
	/**
	 * The app key: the manifest's meta-data igaworks_app_key, or null.
	 */
	public static String b(Context c) {
		// A missing meta-data bundle and an unknown package both give null instead of an
		// exception.
		try {
			Bundle meta = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString("igaworks_app_key");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
