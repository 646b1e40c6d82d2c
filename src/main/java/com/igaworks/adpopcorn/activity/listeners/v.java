package com.igaworks.adpopcorn.activity.listeners;

import android.view.View;

/**
 * Click handler that forwards to m with argument 0.
 */
class v implements android.view.View.OnClickListener {
	final m a;

	v(m ad) {
		super();
		this.a = ad;
	}

	@Override
	public void onClick(View v) {
		m.access$2300(this.a, 0);
	}
}
