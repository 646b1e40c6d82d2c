package com.igaworks.adpopcorn.cores.e.a;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the reward-completion url for the app key and user id it keeps.
 */
public class a {
	private String appKey, usn;

	public void a(String appKey, String usn, Context context) {
		this.appKey = appKey;
		this.usn = usn;
	}

	/**
	 * url is used as given and the query starts with '?', so url must not already carry a query.
	 */
	public String a(String url, String param, String rewardName, String rewardItemKey, String adId) {
		return url + "?app_key=" + Uri.encode(appKey) + "&usn=" + Uri.encode(usn) + "&param=" + Uri.encode(param)
				+ "&name=" + Uri.encode(rewardName) + "&key=" + Uri.encode(rewardItemKey) + "&adid=" + Uri.encode(adId);
	}
}
