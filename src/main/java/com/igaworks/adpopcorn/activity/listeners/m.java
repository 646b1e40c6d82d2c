package com.igaworks.adpopcorn.activity.listeners;

import android.view.View;

/**
 * The offer wall's two-tab switch: v and w are the click listeners of the two tab views; the
 * chosen tab is marked selected, the other not.
 */
public class m {
	private final View a;

	private final View b;

	public m(View tab0, View tab1) {
		this.a = tab0;
		this.b = tab1;
		tab0.setOnClickListener(new v(this));
		tab1.setOnClickListener(new w(this));
	}

	static void access$2300(m t, int tab) {
		t.a.setSelected(tab == 0);
		t.b.setSelected(tab == 1);
	}
}
