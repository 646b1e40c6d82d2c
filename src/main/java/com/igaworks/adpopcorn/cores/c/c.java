/*
 * Holds the reward-completion reply text and parses it only when a() is called; until then the
 * getters give false, 0 and null.
 */
package com.igaworks.adpopcorn.cores.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward-completion reply.
 */
public class c {
	private final String json;

	private boolean result;

	private int amount;

	private String key;

	public c(String json) {
		this.json = json;
	}

	public void a() throws JSONException {
		JSONObject o = new JSONObject(json);
		// getBoolean throws when result is missing, while amount and key fall back to 0 and an
		// empty string.
		result = o.getBoolean("result");
		amount = o.optInt("amount");
		key = o.optString("key");
	}

	/** Completed (true) or denied. */
	public boolean b() {
		return result;
	}

	public int c() {
		return amount;
	}

	public String d() {
		return key;
	}
}
