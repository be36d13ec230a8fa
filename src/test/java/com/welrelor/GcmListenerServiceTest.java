/*
 * Drives the app's GcmListenerService with push intents under Robolectric and checks the one
 * notification it leaves. The notification uses the big picture style when the image downloads
 * from Host's loopback server and the big text style otherwise, and a tap opens StartActivity. The
 * service handles messages on a worker thread, so push waits through Host.await while idling the
 * main looper.
 */
package com.welrelor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmListenerServiceTest {
	/**
	 * The shadow of the app's notification manager, which collects every notification the service
	 * posts during the test.
	 */
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
			RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

	/** Delivers a push as Google Play services would, checks the style of the one notification it leaves, returns it. */
	private Notification push(String title, String image, String style) throws InterruptedException {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("from", "sender").putExtra("title", title).putExtra("message", "Play " + title);
		if (image != null) message.putExtra("image", image);
		Robolectric.buildService(GcmListenerService.class, message).create().startCommand(0, 1);
		// Waits for exactly one notification bearing this title. Each push must replace the one
		// already shown, so a count of one with the new title shows it was replaced, not added.
		assertTrue(Host.await(() -> notifications.size() == 1
				&& title.equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE))));
		Notification notification = notifications.getAllNotifications().get(0);
		// The template extra names the style class, e.g. android.app.Notification$BigPictureStyle.
		// The title serves as the failure message.
		assertEquals(title, "android.app.Notification$" + style, notification.extras.getString(Notification.EXTRA_TEMPLATE));
		return notification;
	}

	@Test
	public void pushWithImageGivesPictureNotificationThatOpensStart() throws Exception {
		HttpServer server = Host.serve();
		try {
			// getSavedIntent gives the intent wrapped in the notification's PendingIntent.
			Intent tap = shadowOf(push("New game", Host.url(server, "/thumbs/2.png"), "BigPictureStyle").contentIntent).getSavedIntent();
			assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
			assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

			// no, empty or failing image: the text style, replacing the one shown
			push("No image", null, "BigTextStyle");
			push("Empty image", "", "BigTextStyle");
			// The server answers this path with 404, so the download fails.
			push("Missing image", Host.url(server, "/missing.png"), "BigTextStyle");
		} finally {
			server.stop(0);
		}
	}
}
