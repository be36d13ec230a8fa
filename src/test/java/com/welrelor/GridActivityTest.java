/*
 * Checks GridActivity's entry prompts and buttons. Each test seeds GamesPlayed and Voted in the
 * app's preferences before the launch, then reads the dialogs, the started intents and the lines
 * the Chartboost and Google Analytics stubs log. As the tests show, no plays brings the cookie
 * notice and no ad. Counts of 3 and 6 without a vote bring the rating dialog, and with a vote the
 * interstitial is shown.
 */
package com.welrelor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
	/**
	 * The same preferences file that WebviewActivity writes, named after the package.
	 */
	private final SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("com.welrelor", Context.MODE_PRIVATE);

	private ActivityController<GridActivity> grid(int played, boolean voted) {
		// commit writes synchronously, so the values are in place before the activity reads them
		// in onCreate.
		data.edit().putInt("GamesPlayed", played).putBoolean("Voted", voted).commit();
		// setup drives create, start and resume, so any dialog shown on entry is already up when
		// the test looks.
		return Robolectric.buildActivity(GridActivity.class).setup();
	}

	/** Presses a button of the dialog shown, after checking its title. */
	private static AlertDialog press(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		// Idles the main looper so that work posted by the click, such as dismissing the dialog,
		// has run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static String opened(GridActivity activity) {
		// Takes the intent off the queue of started activities, so each call sees the next one.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void firstEntryShowsCookieNoticeAndNoAd() {
		grid(0, false);
		// The neutral button closes the notice. The ad check shows that no interstitial is
		// requested on a first entry.
		assertFalse(press("Cookies", AlertDialog.BUTTON_NEUTRAL).isShowing());
		assertFalse(logged("Chartboost", "showInterstitial Default"));
	}

	@Test
	public void everyThirdPlayAsksForRating() {
		GridActivity activity = grid(3, false).get();
		press("Rate us!", AlertDialog.BUTTON_POSITIVE);
		assertTrue(data.getBoolean("Voted", false));
		// The positive button records the vote before opening the market address.
		assertEquals(Settings.APP_MARKET_URL, opened(activity));

		grid(6, false);
		// The negative button only closes the dialog and leaves Voted false.
		assertFalse(press("Rate us!", AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertFalse(data.getBoolean("Voted", false));
	}

	@Test
	public void rateFallsBackToWebPageWhenNoMarketIsThere() {
		GridActivity activity = grid(3, false).get();
		// With checkActivities on, starting an intent that nothing resolves fails. Only the web
		// address gets a handler here, so the market intent fails and the grid must fall back to
		// APP_URL.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_URL)), new ResolveInfo());
		press("Rate us!", AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.APP_URL, opened(activity));
	}

	@Test
	public void votedUsersGetTheInterstitialAndLifecycleCalls() {
		// pause and stop drive the lifecycle calls that the stubs log.
		grid(3, true).pause().stop();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The stub's cached set shows that the grid cached the Default location.
		assertTrue(Chartboost.hasInterstitial("Default"));
		for (String call : new String[] {"showInterstitial Default", "onStart", "onResume", "onPause", "onStop"})
			assertTrue(call, logged("Chartboost", call));
		assertTrue(logged("GoogleAnalytics", "reportActivityStart GridActivity"));
		assertTrue(logged("GoogleAnalytics", "reportActivityStop GridActivity"));
	}

	@Test
	public void rateButtonStoresVoteAndOpensMarket() {
		GridActivity activity = grid(1, false).get();
		activity.findViewById(R.id.ratebtn).performClick();
		assertTrue(data.getBoolean("Voted", false));
		assertEquals(Settings.APP_MARKET_URL, opened(activity));
	}

	@Test
	public void shareButtonOffersTheAppAddress() {
		GridActivity activity = grid(1, false).get();
		activity.findViewById(R.id.sharebtn).performClick();
		// The share action is wrapped in a chooser, so the real intent is its EXTRA_INTENT extra.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// endsWith allows text placed before the address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Settings.APP_URL));
	}

	@Test
	public void backAsksBeforeExit() {
		GridActivity activity = grid(1, false).get();
		activity.onBackPressed();
		press("Exit", AlertDialog.BUTTON_NEGATIVE);
		// Declining keeps the activity running. Only the positive button finishes it.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		press("Exit", AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
