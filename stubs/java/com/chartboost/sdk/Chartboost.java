// Stand-in for Chartboost's ad SDK (not served): it remembers which interstitials were cached,
// shows no ad, takes no back press and logs each call under the tag "Chartboost".
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Set<String> cached = new HashSet<String>();

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void cacheInterstitial(String location) {
		Log.i(TAG, "cacheInterstitial " + location);
		cached.add(location);
	}

	/**
	 * Only logs. The real SDK displays the interstitial cached for this location.
	 */
	public static void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}
}
