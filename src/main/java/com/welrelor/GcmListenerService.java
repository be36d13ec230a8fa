/*
 * Receives Google Cloud Messaging pushes, reads the "title", "message" and "image" keys from the
 * payload, and posts a notification that opens StartActivity. When an image URL is present it is
 * downloaded and decoded on the spot. A decoded bitmap gives a big-picture notification. An empty
 * key, an IOException or an undecodable stream falls back to a big-text notification. Both paths
 * post under notification id 0, so each new message replaces the previous one.
 */
package com.welrelor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

	public static final int NOTIFICATION_ID = 1;
	
	@Override
    public void onMessageReceived(String from, Bundle data){
     
      // Bundle.getString yields null for a missing key, and the null is passed on as is.
      String title   = data.getString("title");
      String message = data.getString("message");
      String image   = data.getString("image");
      
      sendNotification(title, message, image);
    }
 
    private void sendNotification(String ttl, String msg, String img){
    	// A null or empty image value skips the download and goes straight to the text style.
    	if(img != null && !img.isEmpty()){
    		NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
    		bps.setBigContentTitle(ttl);
    		bps.setSummaryText(msg);
			Bitmap bitmap = null;
			try {
				URL url = new URL(img);
				// Try-with-resources closes the stream even if decoding throws.
				try (InputStream in = (InputStream) url.getContent()) {
					// decodeStream returns null when the bytes are not a decodable image, which
					// routes to the text branch below.
					bitmap = BitmapFactory.decodeStream(in);
				}
			} catch (IOException e) {
				// fall back to the text notification below
			}
			
			if(bitmap != null){
				bps.bigPicture(bitmap);
				showBigPictureStyleNotification(ttl, msg, bps);
			}else{
				showBigTextStyleNotification(ttl, msg);
			}
    	}else{
    		showBigTextStyleNotification(ttl, msg);
    	}
    }
    
    private void showBigPictureStyleNotification(String ttl, String msg, NotificationCompat.BigPictureStyle bps){
        Intent notificationIntent = new Intent(GcmListenerService.this, StartActivity.class);
        // clear any activities above an existing StartActivity
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once, and both notification paths use
        // request code 0.
        PendingIntent intent = PendingIntent.getActivity(GcmListenerService.this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
    	
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(GcmListenerService.this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentTitle(ttl)
                    .setContentText(msg)
                    .setContentIntent(intent)
                    .setStyle(bps);
        
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// A fixed id of 0 means a later notification replaces this one instead of stacking.
		notificationManager.notify(0, builder.build());
    }
    
    private void showBigTextStyleNotification(String ttl, String msg) {
    	Intent notificationIntent = new Intent(GcmListenerService.this, StartActivity.class);
        // clear any activities above an existing StartActivity
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(GcmListenerService.this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
    	
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(GcmListenerService.this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentTitle(ttl)
                    .setContentText(msg)
                    .setContentIntent(intent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg));
        
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(0, builder.build());
	}
}
