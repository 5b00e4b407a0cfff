/*
 * Robolectric tests for the GPS tracking screen. open sets whether the GPS provider is enabled
 * before the activity is built, and nextService reads the next service the application was asked
 * to start. The screen closes itself when GPS is off. It starts TrackingService when fine location
 * is granted, and shows a toast when that permission is refused.
 */
package com.welvitia.AllActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.welvitia.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppHarness {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    private MainActivity open(boolean gps) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void gpsOffClosesIt() {
        assertTrue(open(false).isFinishing());
    }

    @Test
    public void grantedPermissionStartsTracking() {
        // The permission is granted before the activity is built, so the screen can start tracking
        // straight away without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        assertFalse(open(true).isFinishing());
        assertEquals(TrackingService.class.getName(), nextService().getComponent().getClassName());
        assertEquals("GPS tracking enabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionShowsItsToast() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(FINE);
        MainActivity main = open(true);
        // Robolectric shows no system prompt, so the refusal is delivered by calling the result
        // callback directly with request code 100.
        main.onRequestPermissionsResult(100, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please enable location services to allow GPS tracking", ShadowToast.getTextOfLatestToast());
        // After a refusal, no service has been started.
        assertNull(nextService());
    }
}
