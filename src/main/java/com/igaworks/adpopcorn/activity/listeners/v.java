/*
 * Click handler that calls select(0) on the m instance it was given.
 */
package com.igaworks.adpopcorn.activity.listeners;

import android.view.View;

class v implements View.OnClickListener {
	final m tabs;

	v(m tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		this.tabs.select(0);
	}
}
