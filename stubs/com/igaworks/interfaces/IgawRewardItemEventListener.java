package com.igaworks.interfaces;

/**
 * Stand-in for the reward-ad SDK's common framework (not to be had here): what the game hears
 * about reward items.
 */
public interface IgawRewardItemEventListener {
	void onGetRewardInfo(boolean result, String message, IgawRewardItem[] items);

	void onDidGiveRewardItemResult(boolean result, String rewardItemKey, int amount, String rewardName);
}
