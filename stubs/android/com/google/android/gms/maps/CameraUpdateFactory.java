// Stand-in for Google Maps' camera move factory (not the real library: maps render in Google Play
// services, which nothing here has).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * This stub drops width, height and padding; Google Maps uses them to fit the bounds into the
     * view.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(bounds);
    }
}
