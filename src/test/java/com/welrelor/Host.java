package com.welrelor;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The host's part: a loopback file server, a bounded wait on the main looper, reading the screens. */
final class Host {
	/** Serves stubs/content on a port of its own; the addresses in its files point at it. */
	static HttpServer serve() throws IOException {
		// Port 0 lets the system pick a free port, so these servers never clash with port 8000 or
		// with each other.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request path is resolved under stubs/content. A path naming a directory or
			// nothing gets 404.
			File file = new File("stubs/content", exchange.getRequestURI().getPath());
			// ISO-8859-1 maps each byte to one char and back, so binary files such as PNGs survive
			// unchanged apart from the replaced address.
			byte[] body = file.isFile() ? new String(Files.readAllBytes(file.toPath()), ISO_8859_1)
					.replace("127.0.0.1:8000", "127.0.0.1:" + server.getAddress().getPort()).getBytes(ISO_8859_1) : null;
			// A stream type, so that URL.getContent() gives a stream under the JVM as on Android.
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A length of -1 means no body for the 404, while a 200 carries the exact byte count.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	static boolean await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 10 seconds, idling the main looper each turn so callbacks
		// posted from other threads run. On timeout it returns false rather than throwing, and the
		// callers assert on the result.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
		}
		return false;
	}

	/** Whether the grid holds a cell per game and each cell shows its image. */
	static boolean thumbsLoaded(GridActivity grid) {
		GridView cells = grid.findViewById(R.id.grid);
		for (int i = 0; i < cells.getChildCount(); i++)
			if (((ImageView) cells.getChildAt(i)).getDrawable() == null) return false;
		// Counts only the cells the GridView has laid out, so the check fails while fewer cells
		// than games exist.
		return cells.getChildCount() == Settings.GAME_LIST.size();
	}

	static WebView webView(WebviewActivity game) {
		// WebviewActivity sets the WebView as its content view, so it is the first child of
		// android.R.id.content.
		return (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}
}
