/*
 * Reports a Google Ads conversion when a session starts, and on resume registers the data URI of
 * the activity's launch intent as referrer. A lazily created singleton holds Unity's current
 * activity. StartGoogleTrackingSession fetches the activity again if it was null at construction
 * and does nothing when it is still missing. The resume call uses the stored activity directly.
 */
package com.velnotro.dragonica.googleconversiontracking;

import android.app.Activity;
import android.util.Log;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.unity3d.player.UnityPlayer;

public class GoogleTrackingPlugin {
	private static GoogleTrackingPlugin instance;
	private Activity activity;
	
	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static GoogleTrackingPlugin Instance(){
		if(instance == null){
			synchronized (GoogleTrackingPlugin.class) {
				instance = new GoogleTrackingPlugin();
			}
			
		}
		
		return instance;
	}
	
	public GoogleTrackingPlugin(){
		activity = UnityPlayer.currentActivity;
	}
	
	public void StartGoogleTrackingSession(){
		// Unity may have no current activity when the singleton is built, so it is fetched again
		// here.
		if(activity == null){
			activity = UnityPlayer.currentActivity;
		}
		
		if (activity == null) {
			Log.d("GoogleTrackingPlugin", "StartGoogleTrackingSession-activity is null");
			return;
		}
		
		AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", false);
		Log.d("GoogleTrackingPlugin", "StartGoogleTrackingSession");
	}
	
	public void GoogleTrackingSessionResume(){
		AdWordsConversionReporter.registerReferrer(activity.getApplicationContext(), activity.getIntent().getData());
		Log.d("GoogleTrackingPlugin", "GoogleTrackingSessionResume");
	}

}
