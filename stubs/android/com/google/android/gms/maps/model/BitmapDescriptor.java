// Stand-in for Google Maps' marker image (not the real library: maps render in Google Play services,
// which nothing here has); only the hue of a default marker.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
