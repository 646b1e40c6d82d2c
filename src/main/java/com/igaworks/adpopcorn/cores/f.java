package com.igaworks.adpopcorn.cores;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a request thread's reply to the core: 2 the reward info, 3 the reward completion.
 */
class f extends Handler {
	private final e_2 a;

	f(e_2 core, Looper l) {
		super(l);
		this.a = core;
	}

	@Override
	public void handleMessage(Message m) {
		if (m.what == 2) {
			a.a((String) m.obj, a.c_3);
		} else if (m.what == 3) {
			a.b((String) m.obj, a.c_3);
		}
	}
}
