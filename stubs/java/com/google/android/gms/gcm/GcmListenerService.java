// Stand-in for the base class of play-services-gcm (not served): a Service that hands each
// delivered push intent's "from" and its other extras to onMessageReceived on a worker thread,
// as Google Play services would, then stops itself.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	public abstract void onMessageReceived(String from, Bundle data);

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Treats any intent as a message. The real service checks its action and message
				// type first.
				Bundle data = intent.getExtras();
				String from = data.getString("from");
				data.remove("from");
				onMessageReceived(from, data);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
