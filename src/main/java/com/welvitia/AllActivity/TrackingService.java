/*
 * Background service that sends GPS fixes to a Firebase Realtime Database node for the driver.
 * Each start command does one of two things. If the intent carries the stop action, it removes
 * location updates and stops the service. Otherwise it loads the driver id and a stored Firebase
 * key from the local database, then registers the shared listener for GPS updates. The listener
 * writes latitude, longitude and driver id under Users/<key>.
 */
package com.welvitia.AllActivity;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.welvitia.Utilities.DatabaseHandler;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class TrackingService extends Service {
    DatabaseHandler db;
    LocationManager locationManager;
    String stfirbaseid, stdriverid;

    /**
     * One listener instance is kept in a field so the stop branch can pass the same object to
     * removeUpdates.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.e("location", "nn" + location);
            // stfirbaseid is read when each fix arrives, so it must already hold the key set by
            // getFirbaseid.
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users").child(stfirbaseid);
            ref.child("latitude").setValue(location.getLatitude());
            ref.child("longitude").setValue(location.getLongitude());
            ref.child("driverid").setValue(stdriverid);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The system can deliver a null intent when it recreates a sticky service; that case falls
        // into the start branch and registers updates again.
        if (intent != null && "ACTION_STOP_FOREGROUND_SERVICE".equals(intent.getAction())) {
            locationManager.removeUpdates(listener);
            stopSelf();
        } else {
            // Order matters: when getFirbaseid creates a new key it writes stdriverid to Firebase,
            // so getUserDetail must fill stdriverid first.
            db = new DatabaseHandler(this);
            getUserDetail();
            getFirbaseid();
            requestLocationUpdates();
        }
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    private void getUserDetail() {
        Cursor cursor = db.getUserDetail();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            stdriverid = cursor.getString(1);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Reads the saved Firebase key from column 1 and keeps the last row's value. If there is none,
     * push() generates a new unique child key under Users, the driver id is written there, and the
     * key is saved locally so later starts reuse the same node.
     */
    private void getFirbaseid() {
        Cursor cursor = db.getfirbaseid();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            stfirbaseid = cursor.getString(1);
            cursor.moveToNext();
        }
        cursor.close();
        if (stfirbaseid == null) {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
            stfirbaseid = ref.push().getKey();
            ref.child(stfirbaseid).child("driverid").setValue(stdriverid);
            db.Addfirbaseid(stfirbaseid);
        }
        Log.e("id", "nn" + stfirbaseid);
    }

    private void requestLocationUpdates() {
        // Without fine-location permission no updates are registered, so the listener never runs
        // and nothing is written to Firebase.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks for GPS fixes with a 10000 ms (10 s) minimum interval and a 0 m minimum
            // distance, so only time limits how often updates come.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, listener);
        }
    }
}
