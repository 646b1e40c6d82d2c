/*
 * Declares one callback, OnClosedOfferWallPage, for implementers.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener {
	void OnClosedOfferWallPage();
}
