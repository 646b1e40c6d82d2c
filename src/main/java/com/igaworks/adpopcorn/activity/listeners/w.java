/*
 * Click handler that calls select(1) on the m instance it was given.
 */
package com.igaworks.adpopcorn.activity.listeners;

import android.view.View;

class w implements View.OnClickListener {
	final m tabs;

	w(m tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		this.tabs.select(1);
	}
}
