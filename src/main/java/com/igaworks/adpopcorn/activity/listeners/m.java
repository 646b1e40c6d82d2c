package com.igaworks.adpopcorn.activity.listeners;

import android.view.View;

/**
 * The offer wall's two-tab switch: v and w are the click listeners of the two tab views; the
 * chosen tab is marked selected, the other not.
 */
public class m {
	private final View tab0;

	private final View tab1;

	public m(View tab0, View tab1) {
		this.tab0 = tab0;
		this.tab1 = tab1;
		// These replace any click listeners the two views already had.
		tab0.setOnClickListener(new v(this));
		tab1.setOnClickListener(new w(this));
	}

	/**
	 * Tab 0 or 1 selects that tab; any other value clears both tabs.
	 */
	void select(int tab) {
		tab0.setSelected(tab == 0);
		tab1.setSelected(tab == 1);
	}
}
