package com.igaworks.adpopcorn.cores;

import android.content.Context;

import com.igaworks.adpopcorn.interfaces.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's parameters: app key, hash key, user id (usn), market, the ad id and the other
 * parameters by key.
 */
public class a_2 implements b {
	private final Context context;

	String appKey, hashKey, usn, market, adId;

	final Map<String, String> parameters = new HashMap<String, String>();

	public a_2(Context c) {
		this.context = c;
	}

	public String b() {
		return appKey;
	}

	public String c() {
		return hashKey;
	}

	public String d() {
		return usn;
	}

	public void b(String appKey) {
		this.appKey = appKey;
	}

	public void d(String usn) {
		this.usn = usn;
	}

	public void a(String market) {
		this.market = market;
	}

	/**
	 * Every pair is kept. The two igaworks keys also set appKey or hashKey, so for appKey
	 * whichever of this and b(String) runs last wins.
	 */
	public void a(String key, String value) {
		parameters.put(key, value);
		if (key.equals("igaworks_app_key")) {
			appKey = value;
		} else if (key.equals("igaworks_hash_key")) {
			hashKey = value;
		}
	}

	/**
	 * Called when the offer wall is asked for: saves the usn and market, which e_2.a(Context) and
	 * e_2.b(Context) restore.
	 */
	public void e() {
		// apply() writes asynchronously. A null usn or market removes that key instead of storing
		// a value.
		context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit()
				.putString("adpopcorn_sdk_usn", usn)
				.putString("adpopcorn_sdk_market", market).apply();
	}

	public String g() {
		return adId;
	}

	/**
	 * True once an ad id has been set.
	 */
	public boolean i() {
		return adId != null;
	}
}
