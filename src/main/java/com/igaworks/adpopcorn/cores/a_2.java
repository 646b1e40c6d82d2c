package com.igaworks.adpopcorn.cores;

import android.content.Context;

import com.igaworks.adpopcorn.interfaces.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's parameters: app key (a), hash key (b_2), user id (c_2), market (f), the ad id (h)
 * and the other parameters by key (j).
 */
public class a_2 implements b {
	private final Context k;

	String a, b_2, c_2, f, h;

	final Map<String, String> j = new HashMap<String, String>();

	public a_2(Context c) {
		this.k = c;
	}

	public String b() {
		return a;
	}

	public String c() {
		return b_2;
	}

	public String d() {
		return c_2;
	}

	public void b(String v) {
		a = v;
	}

	public void d(String v) {
		c_2 = v;
	}

	public void a(String v) {
		f = v;
	}

	public void a(String key, String value) {
		j.put(key, value);
		if (key.equals("igaworks_app_key")) {
			a = value;
		} else if (key.equals("igaworks_hash_key")) {
			b_2 = value;
		}
	}

	/**
	 * Called when the offer wall is asked for: saves the usn and market, which e_2.a(Context) and
	 * e_2.b(Context) restore.
	 */
	public void e() {
		k.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit()
				.putString("adpopcorn_sdk_usn", c_2)
				.putString("adpopcorn_sdk_market", f).apply();
	}

	public String g() {
		return h;
	}

	public boolean i() {
		return h != null;
	}
}
