// Stand-in for the studio's more-games server (a game's server, not rebuilt): a small HTTP server on loopback
// that answers a game's request with its lines of moregames.txt beside it, '|'-separated, without the package
// field, and 404 for a package it has none for.
package com.evvolia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

public class MoreGamesServer {

	// starts it at the given address (http://127.0.0.1:port/path)
	public static HttpServer start(String address) throws IOException {
		URI uri = URI.create(address);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(uri.getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery(), packagename = "";
				for (String pair : (query == null ? "" : query).split("&")) {
					if (pair.startsWith("package=")) packagename = pair.substring(8);
				}
				StringBuilder body = new StringBuilder();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(MoreGamesServer.class.getResourceAsStream("moregames.txt"), "UTF-8"))) {
					for (String line; (line = reader.readLine()) != null; ) {
						if (line.startsWith(packagename + "|")) body.append(line.substring(packagename.length() + 1)).append('\n');
					}
				}
				byte[] bytes = body.toString().getBytes("UTF-8");
				exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		});
		server.start();
		return server;
	}
}
