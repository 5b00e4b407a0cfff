package com.welvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;
import com.welvitia.server.DriverApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the API server stand-in with both settings pointed at it, the app's
 * database, and waiting on the main looper for answers that come from other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected DriverApiServer server;
    protected DatabaseHandler db;

    @Before
    public void startServer() {
        server = DriverApiServer.start();
        // These are static fields, so each test points them at the server it has just started.
        CommonParams.BASE_URL = server.baseUrl();
        CommonParams.DIRECTIONS_URL = server.directionsUrl();
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Runs after every test, so no test leaves a server running.
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    public static void until(BooleanSupplier condition) {
        // 1000 rounds of 10 ms sleep come to about 10 s, plus the time spent idling.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            // Runs the tasks posted to the main looper, which is where answers from other threads
            // are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** The next screen of the app that is started, waiting for it; permission requests are passed over. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Each call removes one intent from the queue, so intents without a component are dropped
        // for good.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    /** Asserts that the next screen started is the given one, and returns its intent. */
    public static Intent assertOpens(Class<?> screen) {
        Intent next = nextStarted();
        // Compares class names, so any intent aimed at that class matches.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
