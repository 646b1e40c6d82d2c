package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Unity engine's UnityPlayerActivity (the engine is not rebuilt here): a plain
 * Activity that makes itself UnityPlayer.currentActivity, as the game's activity does.
 */
public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Unlike Unity's, shows no player view.
		UnityPlayer.currentActivity = this;
	}
}
