package com.prirenix.app000005;

import java.io.IOException;

import stubserver.StubServer;

/**
 * The server replacement, started once on a free port before the app's classes read its address
 * (AppUrls reads the app.server property); tests call get() from a static initializer.
 */
public final class TestServer {

    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer(0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.server", server.url());
        }
        return server;
    }
}
