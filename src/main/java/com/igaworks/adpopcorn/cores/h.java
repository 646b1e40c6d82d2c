package com.igaworks.adpopcorn.cores;

import com.igaworks.core.AdvertisingIdClient;

/**
 * Ad-ID callback for the Unity reward path, carrying the item key and game object name until the
 * ID arrives.
 */
class h implements AdvertisingIdClient.ADIDCallbackListener {
	final e_2 a;
	private final String b;
	private final String c;

	h(e_2 core, String rewardItemKey, String unityGameObjectName) {
		this.a = core;
		this.b = rewardItemKey;
		this.c = unityGameObjectName;
	}

	@Override
	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		// A null result drops the request with no callback.
		if(adInfo!= null)
			e_2.access$2800(a, b, c, adInfo.getId());
	}
}
