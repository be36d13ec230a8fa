/*
 * Runs the launch path against Host's loopback server: StartActivity loads games.json, the grid
 * shows the thumbnails, picking a game plays it in WebviewActivity, and back returns to the grid.
 * Each test gets a fresh server, and because Settings is static, GAMES_URL is repointed at that
 * server before each test.
 */
package com.welrelor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		server = Host.serve();
		// The served games.json carries this same port, because Host rewrites its addresses.
		Settings.GAMES_URL = Host.url(server, "/games.json");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Launches the app and returns the intent it opens once StartActivity has finished. */
	private static Intent start() throws InterruptedException {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// StartActivity finishes only in Ion's callback, so this waits for the load to end,
		// whether it succeeded or failed.
		assertTrue(Host.await(start::isFinishing));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void startLoadsTheGameListThenOpensTheGrid() throws Exception {
		// Emptied first, so a size of 3 shows that this load filled the list.
		Settings.GAME_LIST.clear();
		start();
		assertEquals(3, Settings.GAME_LIST.size());
		// Index 2 is the third game. Its addresses carry the server's port, which shows the
		// rewrite reached the client.
		assertEquals(Host.url(server, "/thumbs/3.png"), Settings.GAME_LIST.get(2).thumb);
		assertEquals(Host.url(server, "/games/3.html"), Settings.GAME_LIST.get(2).url);
	}

	@Test
	public void failedLoadOpensTheGridWithTheListItHas() throws Exception {
		// The first start loads the three games. The second start reads a 404 address and must
		// keep them.
		start();
		Settings.GAMES_URL = Host.url(server, "/missing.json");
		start();
		assertEquals(3, Settings.GAME_LIST.size());
	}

	@Test
	public void gridLoadsEachThumbnail() throws Exception {
		// The grid is started with the intent StartActivity sent.
		GridActivity grid = Robolectric.buildActivity(GridActivity.class, start()).setup().get();
		assertEquals(3, ((GridView) grid.findViewById(R.id.grid)).getAdapter().getCount());
		assertTrue(Host.await(() -> Host.thumbsLoaded(grid)));
	}

	@Test
	public void pickingAGamePlaysItAndBackReturnsToTheGrid() throws Exception {
		GridActivity grid = Robolectric.buildActivity(GridActivity.class, start()).setup().get();
		((GridView) grid.findViewById(R.id.grid)).performItemClick(null, 1, 1);
		assertEquals(1, Settings.GAME_ID);
		// The grid finishes itself on a pick, which is why WebviewActivity's back starts a new
		// grid.
		assertTrue(grid.isFinishing());

		WebviewActivity game = Robolectric.buildActivity(WebviewActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
		WebView view = Host.webView(game);
		assertEquals(Host.url(server, "/games/2.html"), shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// The play was counted once in the shared preferences file.
		assertEquals(1, game.getSharedPreferences("com.welrelor", Context.MODE_PRIVATE).getInt("GamesPlayed", 0));
		game.onBackPressed();
		assertTrue(game.isFinishing());
		assertEquals(GridActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
