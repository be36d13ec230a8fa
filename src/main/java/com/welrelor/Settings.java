/*
 * Holds the game list address, the loaded list and the picked index as mutable statics that
 * StartActivity, the grid and WebviewActivity read and write in turn, plus the store addresses and
 * the ad switch.
 */
package com.welrelor;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and the state the screens hand on to each other.
 */
public class Settings {
	// The game list's address: the stand-in content server (stubs/content) on this machine.
	public static String GAMES_URL = "http://127.0.0.1:8000/games.json";
	// Filled by StartActivity; the grid and WebviewActivity read it.
	public static List<Game> GAME_LIST = new ArrayList<Game>();
	// The picked game's index in GAME_LIST.
	public static int GAME_ID = 0;
	public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.welrelor";
	/**
	 * The market: scheme opens the store app. The tests expect the grid to fall back to APP_URL
	 * when nothing handles this address.
	 */
	public static final String APP_MARKET_URL = "market://details?id=com.welrelor";
	public static final boolean SHOW_ADS = true;
}
