/*
 * Fetches the game list with Ion as JSON into Settings.GAME_LIST. Then it always opens
 * GridActivity and finishes, so the launcher leaves no screen behind.
 */
package com.welrelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * Launcher: loads the game list from Settings.GAMES_URL, then opens the grid.
 */
public class StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Ion.with(this).load(Settings.GAMES_URL).as(new TypeToken<List<Game>>(){})
			.setCallback(new FutureCallback<List<Game>>() {
				@Override
				public void onCompleted(Exception e, List<Game> games) {
					// A failed load keeps the list already held.
					if(games != null){
						// The list is replaced, not refilled, so the grid reads the new object
						// from Settings.
						Settings.GAME_LIST = games;
					}
					// Runs whether or not the load failed. After a failed first start, the grid
					// gets whatever list is held, which is empty unless earlier code filled it.
					startActivity(new Intent(StartActivity.this, GridActivity.class));
					finish();
				}
			});
	}
}
