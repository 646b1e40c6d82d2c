/*
 * Launches the game activity from a VIEW intent. Starting the session must report one
 * non-repeatable conversion with zero value, and resuming must report the launch URI as the
 * referrer.
 */
package com.velnotro.dragonica.googleconversiontracking;

import android.content.Intent;
import android.net.Uri;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GoogleTrackingPluginTest {

	@Test
	public void reportsTheConversionAndTheLaunchReferrer() {
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?referrer=ad1"));
		Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
		// Clearing after setup keeps earlier reports out, so indices 0 and 1 belong to the two
		// calls below.
		AdWordsConversionReporter.reports.clear();

		GoogleTrackingPlugin.Instance().StartGoogleTrackingSession();
		GoogleTrackingPlugin.Instance().GoogleTrackingSessionResume();

		assertEquals("conversion YOUR_CONVERSION_ID YOUR_CONVERSION_LABEL 0.00 repeatable=false", AdWordsConversionReporter.reports.get(0));
		assertEquals("referrer game://open?referrer=ad1", AdWordsConversionReporter.reports.get(1));
	}
}
