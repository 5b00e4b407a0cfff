// Stand-in for Google Maps' ready callback (not the real library: maps render in Google Play
// services, which nothing here has).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
