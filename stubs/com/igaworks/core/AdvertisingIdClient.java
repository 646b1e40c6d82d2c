package com.igaworks.core;

/**
 * Stand-in for the reward-ad SDK's common framework (not to be had here): the ad id's callback
 * and the ad id it hands over.
 */
public class AdvertisingIdClient {
	public interface ADIDCallbackListener {
		void onResult(AdInfo adInfo);
	}

	public static class AdInfo {
		private final String a;

		public AdInfo(String id) {
			this.a = id;
		}

		public String getId() {
			return a;
		}
	}
}
