package com.video.stream.popular;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.youtubeapi.YoutubeApiServer;

/** Runs a test class against the stand-in API server, which the app reaches through its base settings. */
public abstract class StandInServerTest {
    protected static YoutubeApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = YoutubeApiServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }
}
