package com.igaworks.adpopcorn.cores.e.b;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the reward-info request url for the app key, hash key and user id it keeps.
 */
public class b {
	/** The reward server's address (a setting). */
	public static String basePath = "https://reward.ads.example";

	/**
	 * basePath is read on each call, so changing it redirects every later request.
	 */
	private String appKey, hashKey, usn;

	public void a(String appKey, String hashKey, String usn, Context context) {
		this.appKey = appKey;
		this.hashKey = hashKey;
		this.usn = usn;
	}

	/**
	 * Null without an app key, user id or ad id.
	 */
	public String b(String adId) {
		// Returns null until all three are set, e.g. before a user id is given.
		if (appKey == null || usn == null || adId == null) {
			return null;
		}
		return basePath + "/reward/info?app_key=" + Uri.encode(appKey) + "&usn=" + Uri.encode(usn) + "&adid=" + Uri.encode(adId);
	}
}
