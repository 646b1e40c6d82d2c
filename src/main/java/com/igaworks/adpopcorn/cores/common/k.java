package com.igaworks.adpopcorn.cores.common;

import android.util.Log;

/**
 * The logger; level 0 error, 1 warning, 2 info, 3 debug.
 */
public class k {
	public void a(String tag, String message, int level) {
		// Any level other than 0, 1 or 2, negatives included, logs at debug.
		if (level == 0) {
			Log.e(tag, message);
		} else if (level == 1) {
			Log.w(tag, message);
		} else if (level == 2) {
			Log.i(tag, message);
		} else {
			Log.d(tag, message);
		}
	}

	/**
	 * Prefixes the message with the first frame (the logging method).
	 */
	public void a(String tag, StackTraceElement[] s, String message, int level) {
		// With an empty stack, the message is logged without a prefix.
		a(tag, (s.length > 0 ? s[0] + " " : "") + message, level);
	}
}
