package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AdWords conversion tracking library, which no registry serves: it sends
 * nothing, but logs what it is given and keeps it in {@link #reports} for reading.
 */
public class AdWordsConversionReporter {
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		keep("conversion " + conversionId + " " + label + " " + value + " repeatable=" + isRepeatable);
	}

	public static void registerReferrer(Context context, Uri referrer) {
		keep("referrer " + referrer);
	}

	private static void keep(String report) {
		Log.i("AdWordsConversion", report);
		reports.add(report);
	}
}
