/*
 * Checks the tracking service under Robolectric. Starting it stores a cloud node key for the
 * driver in the local database, and each simulated GPS fix is then written under Users/<that key>
 * together with the driver's id. A start intent carrying the stop action makes the service stop
 * itself. The cloud database root is set to null before each test so that nodes left by earlier
 * tests cannot satisfy the waits.
 */
package com.welvitia.AllActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.database.FirebaseDatabase;
import com.welvitia.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class TrackingServiceTest extends AppHarness {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clearCloud() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    @Test
    public void startCreatesTheDriversNodeAndWritesEachPosition() {
        // The driver row must exist before the service starts; its first value, D7, is the
        // driverid expected in the written node.
        db.addUserDetail("D7", "Ravi", "9876543210", "r@m.test", "secret1", "", "F1", "RC1", "1", "", "");
        // Without the fine-location grant and an enabled GPS provider, the simulated fix below
        // would not reach the service and the wait for latitude would time out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Robolectric.buildService(TrackingService.class, new Intent(app, TrackingService.class)).create().startCommand(0, 1);
        String node;
        // Column 1 of the first row from getfirbaseid holds the node key the service created when
        // it started.
        try (Cursor c = db.getfirbaseid()) {
            assertTrue(c.moveToFirst());
            node = c.getString(1);
        }
        assertNotNull(node);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        shadowOf(lm).simulateLocation(here);
        // The write arrives asynchronously, so the main looper is run until latitude appears,
        // failing after about ten seconds.
        until(() -> FirebaseDatabase.getInstance().getReference("Users/" + node + "/latitude").getValue() != null);
        Map<?, ?> written = (Map<?, ?>) FirebaseDatabase.getInstance().getReference("Users/" + node).getValue();
        // Values are read back as boxed Doubles, so 12.97 must equal the written double exactly.
        assertEquals(12.97, written.get("latitude"));
        assertEquals(77.59, written.get("longitude"));
        assertEquals("D7", written.get("driverid"));
    }

    @Test
    public void stopActionStopsIt() {
        // Only the action string selects stopping; no driver row or permission is needed on this
        // path.
        Intent stop = new Intent(app, TrackingService.class).setAction("ACTION_STOP_FOREGROUND_SERVICE");
        TrackingService service = Robolectric.buildService(TrackingService.class, stop).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
