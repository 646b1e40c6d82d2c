package com.igaworks.adpopcorn.cores.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward-completion reply.
 */
public class c {
	private final String a;

	private boolean b;

	private int c;

	private String d;

	public c(String json) {
		this.a = json;
	}

	public void a() throws JSONException {
		JSONObject o = new JSONObject(a);
		b = o.getBoolean("result");
		c = o.optInt("amount");
		d = o.optString("key");
	}

	/** Completed (true) or denied. */
	public boolean b() {
		return b;
	}

	public int c() {
		return c;
	}

	public String d() {
		return d;
	}
}
