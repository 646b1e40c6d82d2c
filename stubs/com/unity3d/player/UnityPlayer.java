package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): holds the current
 * activity and, in place of delivering a message to a game object, prints it as one line and keeps
 * it in {@link #messages} for the example and the tests to read.
 */
public class UnityPlayer {
	/**
	 * Unity sets this; this class never does.
	 */
	public static Activity currentActivity;

	/** Every message sent, as "gameObject.method(message)", oldest first. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + line);
		messages.add(line);
	}
}
