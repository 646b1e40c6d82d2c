/*
 * Advertising-ID callback that sends the Unity reward-completion request through e_2, using the
 * reward key and game object name captured at creation. A null result sends nothing.
 */
package com.igaworks.adpopcorn.cores;

import com.igaworks.core.AdvertisingIdClient;

class h implements AdvertisingIdClient.ADIDCallbackListener {
	final e_2 core;
	private final String rewardItemKey;
	private final String unityGameObjectName;

	h(e_2 core, String rewardItemKey, String unityGameObjectName) {
		this.core = core;
		this.rewardItemKey = rewardItemKey;
		this.unityGameObjectName = unityGameObjectName;
	}

	@Override
	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		if(adInfo!= null)
			core.sendCompleteClientRewardRequestForUnity(rewardItemKey, unityGameObjectName, adInfo.getId());
	}
}
