// Stand-in for Google Maps' drawn line (not the real library: maps render in Google Play services,
// which nothing here has); holds the options it was added with.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
