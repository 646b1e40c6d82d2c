package com.igaworks.interfaces;

/**
 * Stand-in for the reward-ad SDK's common framework (not to be had here): a reward item the
 * user is owed; didGiveRewardItem() confirms that the game gave it.
 */
public interface IgawRewardItem {
	String getKey();

	String getTitle();

	int getQuantity();

	void didGiveRewardItem();
}
