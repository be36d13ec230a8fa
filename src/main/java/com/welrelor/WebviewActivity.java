/*
 * Shows the game at Settings.GAME_ID in a full-screen WebView and adds one to GamesPlayed in the
 * app's preferences, which GridActivity reads to pick its prompts. Back reopens the grid.
 */
package com.welrelor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the picked game and counts the play for GridActivity's entry prompts.
 */
public class WebviewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WebView webView = new WebView(this);
		// The games are web games.
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps followed links loading in this view instead of
		// handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// Needs GAME_ID to be an index within GAME_LIST.
		webView.loadUrl(Settings.GAME_LIST.get(Settings.GAME_ID).url);
		
		SharedPreferences data = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Counted on every create, so a recreated activity counts the play again.
		data.edit().putInt("GamesPlayed", data.getInt("GamesPlayed", 0) + 1).apply();
	}
	
	@Override
	public void onBackPressed() {
		// The grid finished itself when the game was picked.
		startActivity(new Intent(this, GridActivity.class));
		finish();
	}
}
