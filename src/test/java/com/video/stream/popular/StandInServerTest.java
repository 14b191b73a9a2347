package com.video.stream.popular;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.youtubeapi.YoutubeApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The first added fragment of type, on the activity or among the main screen's pages. */
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return type.cast(child);
        }
        return null;
    }

    /** Runs the main looper until done holds: network answers arrive from RxJava's io threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
