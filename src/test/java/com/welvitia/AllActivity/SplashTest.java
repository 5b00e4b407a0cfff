/*
 * Robolectric tests for where the splash screen routes. afterSplashOpens idles the main looper for
 * 2900 ms to show that nothing has opened yet. It then idles 100 ms more, so the next screen
 * starts at the three-second mark. Which screen opens depends on what storeDriver, DriverApprove
 * and AddOrder have left in the local database.
 */
package com.welvitia.AllActivity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvitia.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SplashTest extends AppHarness {

    private void afterSplashOpens(Class<?> screen) {
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpens(screen);
    }

    private void storeDriver() {
        db.addUserDetail("101", "Ravi", "9876543210", "ravi@mail.test", "secret1", "", "F1", "RC1", "1", "", "");
    }

    @Test
    public void freshInstallOpensLoginAfterThreeSeconds() {
        afterSplashOpens(Login.class);
    }

    @Test
    public void storedOrderOpensTheTrip() {
        storeDriver();
        db.DriverApprove("1");
        // With both approval and a stored order present, the order wins and sends the driver to
        // the trip screen.
        db.AddOrder("O1");
        afterSplashOpens(OntripActivity.class);
    }

    @Test
    public void approvedDriverOpensDashboard() {
        storeDriver();
        db.DriverApprove("1");
        afterSplashOpens(Dashboard.class);
    }

    @Test
    public void driverNotApprovedOpensDocuments() {
        storeDriver();
        // A driver who is stored but never approved is sent to the documents screen.
        afterSplashOpens(DriverDocument.class);
    }
}
