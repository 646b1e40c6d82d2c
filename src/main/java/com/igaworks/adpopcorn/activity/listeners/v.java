package com.igaworks.adpopcorn.activity.listeners;

import android.view.View;

/**
 * Click handler that forwards to m with argument 0.
 */
class v implements android.view.View.OnClickListener {
	final m tabs;

	v(m tabs) {
		super();
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		this.tabs.select(0);
	}
}
