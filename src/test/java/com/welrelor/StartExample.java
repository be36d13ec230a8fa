package com.welrelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start (see README), not part of the plain test run: the app on the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void run() throws Exception {
		// Serves stubs/content unchanged, since its files already hold port 8000. The output is
		// discarded, so the process never stalls on a full pipe.
		Process server = new ProcessBuilder("python3", "-m", "http.server", "8000", "--bind", "127.0.0.1")
				.directory(new File("stubs/content")).redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		try {
			// Polls until a socket connects, which means the server is listening.
			Host.await(() -> { try (Socket s = new Socket("127.0.0.1", 8000)) { return true; } catch (IOException e) { return false; } });
			StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			Host.await(start::isFinishing);
			GridActivity grid = Robolectric.buildActivity(GridActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
			Host.await(() -> Host.thumbsLoaded(grid));
			GridView cells = grid.findViewById(R.id.grid);
			// Lists only the cells laid out, which may be fewer than the games.
			for (int i = 0; i < cells.getChildCount(); i++)
				System.out.println(Settings.GAME_LIST.get(i).thumb
						+ (((ImageView) cells.getChildAt(i)).getDrawable() == null ? " not loaded" : " loaded"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle()));

			// Position 0 is the first game. The grid then sets GAME_ID and starts WebviewActivity.
			cells.performItemClick(null, 0, 0);
			WebviewActivity game = Robolectric.buildActivity(WebviewActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
			System.out.println("tapped the first game: the WebView shows " + shadowOf(Host.webView(game)).getLastLoadedUrl()
					+ ", GamesPlayed " + game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getInt("GamesPlayed", 0));
		} finally {
			// destroy ends the python process even when a step throws, which frees port 8000.
			server.destroy();
		}
	}
}
