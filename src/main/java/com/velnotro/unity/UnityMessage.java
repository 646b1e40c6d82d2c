package com.velnotro.unity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to the Unity object WAYI_UNITY_OBJECT: the pairs put, sent as one JSON object.
 */
class UnityMessage {
	private final String method;
	private final JSONObject json = new JSONObject();

	UnityMessage(String method) {
		this.method = method;
	}

	/**
	 * A JSONException is wrapped as an unchecked exception, so callers need no try block.
	 */
	void put(String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	void send() {
		// The method is the Unity method name; the JSON text is its single argument.
		UnityPlayer.UnitySendMessage(WayiUnityInterface.WAYI_UNITY_OBJECT, method, json.toString());
	}
}
