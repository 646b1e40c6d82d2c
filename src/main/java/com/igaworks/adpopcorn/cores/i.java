/*
 * Advertising-ID callback that starts the reward-info request on e_2 with the received ID,
 * skipping null results.
 */
package com.igaworks.adpopcorn.cores;

import com.igaworks.core.AdvertisingIdClient;

class i implements AdvertisingIdClient.ADIDCallbackListener {
	final e_2 core;

	i(e_2 core) {
		this.core = core;
	}

	@Override
	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		if(adInfo != null)
			core.requestRewardInfo(adInfo.getId());
	}
}
