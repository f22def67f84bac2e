package com.mivorio.dev426248.app446316;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the feed host: a small HTTP server on this machine's loopback address, at the port
 * that the RssNNNNN_rss_feed_url strings name, serving the sample feed and photos of stubs/feed by
 * file name (any query is ignored, so every feed screen gets the sample feed).
 */
public final class FeedHost {
    public static final int PORT = 8426;
    private static final File ROOT = new File(System.getProperty("feedhost.root", "stubs/feed"));
    private static HttpServer server;

    private FeedHost() {
    }

    /** Starts the host unless this process serves the port already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/", exchange -> {
            final File file = new File(ROOT, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                final byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
