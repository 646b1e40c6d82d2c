package com.igaworks.adpopcorn.cores;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a request thread's reply to the core: 2 the reward info, 3 the reward completion.
 */
class f extends Handler {
	private final e_2 core;

	/**
	 * Replies are handled on looper l, not on the request thread.
	 */
	f(e_2 core, Looper l) {
		super(l);
		this.core = core;
	}

	@Override
	public void handleMessage(Message m) {
		// Any other message type is ignored.
		if (m.what == 2) {
			core.a((String) m.obj, core.context);
		} else if (m.what == 3) {
			core.b((String) m.obj, core.context);
		}
	}
}
