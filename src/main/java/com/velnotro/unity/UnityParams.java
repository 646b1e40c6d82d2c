package com.velnotro.unity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of a Unity call, passed as one JSON object.
 */
class UnityParams {
	private final JSONObject json;

	private UnityParams(JSONObject json) {
		this.json = json;
	}

	/**
	 * Text that does not parse as a JSON object logs errorMessage and gives parameters with no keys.
	 */
	static UnityParams parse(String text, String errorMessage) {
		try {
			// Null text takes the same path as empty text.
			return new UnityParams(new JSONObject(text == null ? "" : text));
		} catch (JSONException e) {
			Log.e(WayiUnityInterface.TAG, errorMessage);
			return new UnityParams(new JSONObject());
		}
	}

	boolean hasString(String key) {
		// A key holding JSON null counts as absent.
		return !json.isNull(key);
	}

	String getString(String key) {
		// A missing key gives "".
		return json.optString(key);
	}
}
