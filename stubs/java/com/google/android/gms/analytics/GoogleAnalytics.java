// Stand-in for Google Analytics (play-services-analytics-impl, not served): it reports nothing
// and logs each activity start and stop under the tag "GoogleAnalytics".
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
	private static final String TAG = "GoogleAnalytics";
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public void reportActivityStart(Activity activity) {
		Log.i(TAG, "reportActivityStart " + activity.getLocalClassName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i(TAG, "reportActivityStop " + activity.getLocalClassName());
	}
}
