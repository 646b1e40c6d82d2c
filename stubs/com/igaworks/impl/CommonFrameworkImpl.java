package com.igaworks.impl;

import com.igaworks.interfaces.IgawRewardItemEventListener;

/**
 * Stand-in for the reward-ad SDK's common framework (not to be had here): the framework-wide
 * reward listener, null unless a caller set it.
 */
public class CommonFrameworkImpl {
	private static IgawRewardItemEventListener a;

	public static IgawRewardItemEventListener getClientRewardListener() {
		return a;
	}

	public static void setClientRewardListener(IgawRewardItemEventListener l) {
		a = l;
	}
}
