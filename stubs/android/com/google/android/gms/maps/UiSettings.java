// Stand-in for Google Maps' UI settings (not the real library: maps render in Google Play services,
// which nothing here has); only remembers the scroll setting.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}
