package com.igaworks.adpopcorn.cores.e.b;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the reward-info request url for the app key, hash key and user id it keeps.
 */
public class b {
	/** The reward server's address (a setting). */
	public static String basePath = "https://reward.ads.example";

	private String a, b_2, c;

	public void a(String appKey, String hashKey, String usn, Context context) {
		this.a = appKey;
		this.b_2 = hashKey;
		this.c = usn;
	}

	/**
	 * Null without an app key, user id or ad id.
	 */
	public String b(String adId) {
		if (a == null || c == null || adId == null) {
			return null;
		}
		return basePath + "/reward/info?app_key=" + Uri.encode(a) + "&usn=" + Uri.encode(c) + "&adid=" + Uri.encode(adId);
	}
}
