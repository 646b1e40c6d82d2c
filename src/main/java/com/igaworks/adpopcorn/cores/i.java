package com.igaworks.adpopcorn.cores;

import com.igaworks.core.AdvertisingIdClient;

class i implements AdvertisingIdClient.ADIDCallbackListener {
	final e_2 a;

	i(e_2 core) {
		this.a = core;
	}

	@Override
	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		// A null result means no reward request is made.
		if(adInfo != null)
			e_2.access$2000(a, adInfo.getId());
	}
}
