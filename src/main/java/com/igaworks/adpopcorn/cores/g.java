package com.igaworks.adpopcorn.cores;

import com.igaworks.core.AdvertisingIdClient;

/**
 * Ad-ID callback for giving a reward item, carrying the item key until the ID arrives.
 */
class g implements AdvertisingIdClient.ADIDCallbackListener {
	final e_2 core;
	/**
	 * The key is kept here because the ad id arrives later, in onResult.
	 */
	private final String rewardItemKey;

	g(e_2 core, String rewardItemKey) {
		this.core = core;
		this.rewardItemKey = rewardItemKey;
	}

	@Override
	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		// A null result drops the request with no callback.
		if (adInfo != null)
			core.sendCompleteClientRewardRequest(rewardItemKey, adInfo.getId());
	}
}
