package com.lorratra.simplematrimony;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs each test against a freshly seeded stand-in server, to which the app's requests are sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        System.setProperty("simplematrimony.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper deliver the server's answers until done holds, for ten seconds at most. */
    protected static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for the server's answer");
            Thread.sleep(20);
        }
    }
}
