/*
 * Shows game thumbnails in a grid. Tapping one stores its position in Settings.GAME_ID and
 * replaces this screen with WebviewActivity. On creation it reads a play counter and a vote flag
 * from the app's private preferences and picks one prompt. A count of zero shows a cookie notice,
 * every third count shows a rating dialog until the user rates, and otherwise a Chartboost
 * interstitial appears if ads are enabled. Lifecycle callbacks forward to Chartboost only when
 * Settings.SHOW_ADS is set, but always report start and stop to Google Analytics.
 */
package com.welrelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.analytics.GoogleAnalytics;

public class GridActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		
		ImageAdapter imageAdapter = new ImageAdapter(this);
		GridView gridView = (GridView) findViewById(R.id.grid);
		gridView.setAdapter(imageAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		final Activity c = GridActivity.this;
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position matches Settings.GAME_LIST order, because ImageAdapter builds its
				// thumbnails from that list in the same order.
				Settings.GAME_ID = position;
				
				Intent i = new Intent(c, WebviewActivity.class);
				c.startActivity(i);
				// Finishing removes the grid from the back stack, so leaving the game screen does
				// not return to this instance.
				c.finish();
			}
		});
		
		// check local data
		final SharedPreferences data = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// The editor writes to the same preferences file that data reads; apply() commits
		// asynchronously.
		final SharedPreferences.Editor edit = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
		
		int playcount = data.getInt("GamesPlayed", 0);
		boolean voted = data.getBoolean("Voted", false);
		
		// Zero is also the default when the key is absent, and this branch takes precedence over
		// the rating check.
		if(playcount == 0){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
			alertDialogBuilder.setIcon(R.drawable.ic_launcher);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setTitle("Cookies");
			alertDialogBuilder.setMessage("We use cookies to personalise the content and ads to make sure you have the best user experience.")
				.setCancelable(false)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}else if(playcount % 3 == 0 && voted == false){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
			alertDialogBuilder.setIcon(R.drawable.ic_launcher);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setTitle("Rate us!");
			alertDialogBuilder.setMessage("We hope you like our games and we want your opinion.")
				.setCancelable(false)
				.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The flag is set before the store is opened, so the rating dialog stops
						// appearing even if the launch fails.
						edit.putBoolean("Voted", true).apply();
						
						try{
							// The store URL is tried first; if no app can handle it,
							// ActivityNotFoundException falls back to the web URL.
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_MARKET_URL));
							// NEW_TASK opens the store page in its own task, separate from this
							// app's stack.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							c.startActivity(i);
						}catch(ActivityNotFoundException anf){
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_URL));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							c.startActivity(i);
						}
					}
				});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		// otherwise show an interstitial ad
		}else if(Settings.SHOW_ADS){
			// An interstitial is cached only when none is ready, and the show call runs either
			// way.
			if(!Chartboost.hasInterstitial("Default")){
				Chartboost.cacheInterstitial("Default");
			}
			
			Chartboost.showInterstitial("Default");
		}
		
		ImageView ratebtn = (ImageView) findViewById(R.id.ratebtn);
		ratebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the same Voted flag as the dialog, which suppresses future rating prompts.
				edit.putBoolean("Voted", true).apply();
				
				try{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_MARKET_URL));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(i);
				}catch(ActivityNotFoundException anf){
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_URL));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(i);
				}
			}
		});
		
		ImageView sharebtn = (ImageView) findViewById(R.id.sharebtn);
		sharebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent()
				        .setType("text/plain")
				        .setAction(Intent.ACTION_SEND)
				        .putExtra(Intent.EXTRA_SUBJECT, "Play Sunny Arcade Games")
				        .putExtra(Intent.EXTRA_TEXT, "Play over 100 Sunny Arcade Games: " + Settings.APP_URL);

				// createChooser makes the share picker appear every time instead of using a
				// default app.
				startActivity(Intent.createChooser(share, "Share: Sunny Arcade Games"));
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(Settings.SHOW_ADS){
			Chartboost.onResume(this);
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(Settings.SHOW_ADS){
			Chartboost.onPause(this);
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		if(Settings.SHOW_ADS){
			// start chartboost
			Chartboost.onStart(this);
		}
		
		// start tracker for analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		if(Settings.SHOW_ADS){
			// stop chartboost
			Chartboost.onStop(this);
		}
		
		// stop tracker for analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
	public void onBackPressed() {
		if(Settings.SHOW_ADS){
			// Chartboost.onBackPressed returns true when it handled the press, for example by
			// closing an ad, so the exit dialog appears only otherwise.
			if(!Chartboost.onBackPressed()){
				backPressed();
			}
		}else{
			backPressed();
		}
	}
	
	private void backPressed(){
		// The dialog is non-cancelable, so only its two buttons close it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Exit");
		alertDialogBuilder.setMessage("Are you sure you want to exit?")
			.setCancelable(false)
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// finish() closes only this activity.
					finish();
				}
			});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
